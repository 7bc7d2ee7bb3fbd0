/*
 * Keeps one TCP connection to a host and exchanges length-prefixed frames over it on its own
 * thread. The constructor starts a thread that connects with blocking I/O and then switches to a
 * non-blocking selector loop. send stages one outgoing frame and wakes the selector so the loop
 * adds write interest. Incoming bytes are assembled in two steps, first a 4-byte length and then
 * the rest, and each complete frame is version-checked and parsed into a Packet. Each outcome
 * (connected, frame received, frame written, error) is posted to the supplied Handler, so
 * IDUCallback methods run on that handler's thread, not the network thread.
 */
package com.xl.rent.net;

import android.os.Handler;

import com.squareup.wire.Wire;
import com.fennolin.common.proto.Packet;
import com.xl.rent.App;
import com.xl.rent.util.SLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;

public class DUTransfer {
    public static final String Tag="DUTransfer";
    private Selector selector;
    private SocketChannel socket;
    IDUCallback callback;
    private String hostAddress;
    private ByteBuffer writeBuffer;
    private Wire wire=App.getWire();
    private ByteBuffer readBuffer=null;
    private int port;
    /**
     * Length of the frame being read, or -1 while the 4-byte length prefix is still being
     * collected.
     */
    private int duLen=-1;
    private ByteBuffer lengthBuffer=ByteBuffer.allocate(4);
    private static final int INITIAL_READ_CAPACITY=8192;
    /**
     * Set by send and cleared by onWriteFin; getMonitorEvent reads it at the top of every loop
     * pass to decide whether to ask for OP_WRITE.
     */
    boolean monitorWrite=false;
    SLog log=new SLog("NetworkManager."+getClass().getSimpleName(),true);
    private Handler callbackHandler;
    public  DUTransfer(String host, int port, IDUCallback aCallback,Handler callbackHandler){
        this.callback=aCallback;
        this.hostAddress=host;
        this.port=port;
        this.callbackHandler=callbackHandler;
        new Thread(new Runnable() {
            @Override
            public void run() {
                runLoop();
            }
        },"nettcp").start();

    }
    static final int CurVersion=1;
    /**
     * Accepts a frame only when none is staged: while writeBuffer is non-null a previous frame is
     * still being written, so this returns false and the caller must retry. A 100-byte packet
     * gives len 108, because the length field counts itself and the version field. If the selector
     * is not open yet, the flag is picked up when the channel is registered.
     */
    public boolean send(Packet cmd){

        if(writeBuffer==null){
            // frame: total length, version, packet body
            byte[] pb=cmd.toByteArray();
            int len=4+4+pb.length;
            writeBuffer=ByteBuffer.allocate(len);
            writeBuffer.order(ByteOrder.BIG_ENDIAN);
            writeBuffer.putInt(len);
            writeBuffer.putInt(CurVersion);
            writeBuffer.put(pb);
            // Rewind so the write starts from the length field.
            writeBuffer.position(0);
            monitorWrite=true;
            if(selector!=null)
                selector.wakeup();
            return true;
        }
        return false;
    }
    int getMonitorEvent(){
        int reacte=SelectionKey.OP_READ;
        if(monitorWrite)
            reacte|=SelectionKey.OP_WRITE;
        return reacte;
    }

    void init() throws IOException {
        selector=Selector.open();
        socket = SocketChannel.open();
        // Connects in blocking mode with a 15000 ms timeout; runLoop switches the channel to
        // non-blocking only afterwards.
        socket.socket().connect(new InetSocketAddress(hostAddress,port),15000);

    }
    void runLoop(){
        try {
            log.d("start connect "+hostAddress+":"+port);
            init();
            socket.configureBlocking(false);
            socket.register(selector, getMonitorEvent());
        } catch (final Exception e) {
            e.printStackTrace();
            onError(e);
            return;
        }
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if(callback!=null){
                    callback.onConnConnect();
                }
            }
        });
        try {
            while(true){
                // Interest ops are refreshed on every pass, so a send made while select was
                // blocked takes effect after its wakeup.
                SelectionKey key= socket.keyFor(selector);
                key.interestOps(getMonitorEvent());

                selector.select();
                Iterator<SelectionKey> iterator = selector.selectedKeys().iterator();
                while(iterator.hasNext()){
                    SelectionKey skey= iterator.next();
                    iterator.remove();
                    if (!skey.isValid()) {
                        continue;
                    }
                    // A readable key is handled instead of a writable one in the same pass; the
                    // pending write waits for the next select.
                    if(skey.isReadable()){
                        onRead(key);
                        continue;
                    }
                    if (skey.isWritable()) {
                        onWrite(key);
                    }

                }
            }
        } catch (Exception e) {

            // Any I/O, bad length, version or parse failure ends the loop and the connection.
            onError(e);
        }
    }
    private void onRead(SelectionKey key) throws Exception {
        log.d("onRead");
        SocketChannel socketChannel = (SocketChannel) key.channel();
        // First phase: fill lengthBuffer, possibly across several reads.
        if(duLen==-1){
            int numRead=socketChannel.read(lengthBuffer);
            if(numRead==-1){
                 throw new IOException("read -1");
            }
            if(!lengthBuffer.hasRemaining()){
                lengthBuffer.position(0);
                duLen=lengthBuffer.order(ByteOrder.BIG_ENDIAN).getInt();
                // frame must hold at least the length and version fields
                if(duLen<8){
                    throw new IOException("bad length "+duLen);
                }
                // The buffer holds version plus body, duLen-4 bytes, but starts at no more than
                // 8192; e.g. duLen 20004 starts at 8192, grows to 16384, then to 20000.
                readBuffer=ByteBuffer.allocate(Math.min(duLen-4,INITIAL_READ_CAPACITY));
            }
        }
        if(duLen!=-1){
            // Grow only when the current buffer is full but the frame is not yet complete.
            if(!readBuffer.hasRemaining()){
                readBuffer=grow(readBuffer,duLen-4);
            }
            int numRead=socketChannel.read(readBuffer);
            if(numRead==-1){
                throw new IOException("read -1");
            }
            // A full buffer counts as a complete frame only once it has reached its final size of
            // duLen-4.
            if(!readBuffer.hasRemaining()&&readBuffer.capacity()==duLen-4){
                ByteBuffer bin=readBuffer;
                readBuffer=null;
                onDuReady(bin.array());
            }
        }


    }
    /**
     * Returns a buffer of twice the capacity, capped at target, holding the bytes already read and
     * positioned after them; the long arithmetic keeps the doubling from overflowing.
     */
    private static ByteBuffer grow(ByteBuffer buf,int target){
        int cap=(int)Math.min((long)target,(long)buf.capacity()*2);
        ByteBuffer bigger=ByteBuffer.allocate(cap);
        buf.flip();
        bigger.put(buf);
        return bigger;
    }
    private void onWrite(SelectionKey key)  throws IOException{
        log.d("onWrite");
        SocketChannel socketChannel = (SocketChannel) key.channel();
        socketChannel.write(writeBuffer);
        if(!writeBuffer.hasRemaining()){
            onWriteFin();
        }

    }
    /**
     * Posts the error to the callback and closes the socket and selector; runLoop calls it on any
     * failure and NetEngine calls it to force a disconnect.
     */
    void onError(final Throwable e){
        log.d("onError:"+e.toString());
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if(callback!=null){
                    callback.onError(e);
                }
            }
        });
        if(socket!=null){
            try {
                socket.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            socket=null;
        }
        if(selector!=null){
            try {
                selector.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            selector=null;
        }

    }
    void onDuReady(byte[] in) throws Exception {
        log.d("onDuReady:"+ duLen);
        // The read state is reset first so the next frame starts from a fresh length prefix, even
        // if parsing below throws.
        lengthBuffer.position(0);
        duLen=-1;
        readBuffer=null;

        if(callback!=null){
            final Packet packet;
            // The first 4 bytes are the version and the Packet is parsed from the remaining bytes;
            // a version mismatch or parse error propagates to runLoop and closes the connection.
            ByteBuffer verB=ByteBuffer.wrap(in,0,4);
            int ver=verB.order(ByteOrder.BIG_ENDIAN).getInt();
            if(ver!=CurVersion)
                throw new RuntimeException("wrong version");
            try {
                packet=(Packet)wire.parseFrom(in, 4, in.length-4,Packet.class);

                callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(callback!=null){
                            callback.onRecvDu(packet);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    void onWriteFin(){
        log.d("onWriteFin len "+writeBuffer.position());
        // Dropping write interest and the buffer lets the next send be accepted; the posted
        // callback then lets the owner send it.
        monitorWrite=false;
        writeBuffer=null;
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if(callback!=null){
                    callback.onWriteDuFin();
                }
            }
        });

    }
}
