/*
 * Wraps a single HttpURLConnection for one request: construct it with a URL and method, call
 * connect, then sendData to write the body and read the whole response, then disconnect. connect
 * and sendData report failure by returning false or null and logging, not by throwing. Connection
 * state lives in mHttpurlconnection, so sendData needs a successful connect first.
 */
package com.xl.rent.net;

import android.os.SystemClock;

import com.xl.rent.util.SLog;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

public class HttpEngine {
    public static final String GET="GET";
    public static final String POST="POST";
    SLog log=new SLog("NetworkManager."+getClass().getSimpleName());

    private String mEchoUrlStr;
    private URL mEchoUrl;
    /**
     * Milliseconds; the read timeout is 30000 ms and has no setter.
     */
    private int mConnectTimeout = 10000;
    private int mReadTimeout = 30000;
    private HttpURLConnection mHttpurlconnection;
    private int mResponseCode ;
    private String mResponseHost;
    private String method;
    public HttpEngine(String netUrl,String method){
        this.mEchoUrlStr=netUrl;
        this.method=method;
    }

    public void setConnectTimeout(int timeout) {
        mConnectTimeout = timeout;
    }
    /**
     * 连接URL，并保持住连接，此后使用sendData方法可以直接发送数据
     */
    public boolean connect() {

        boolean isConnSucc = true;

        long startConnTime = 0;

        try {
            startConnTime = SystemClock.elapsedRealtime();
            // Sets a process-wide system property, affecting every HttpURLConnection in the app,
            // not only this one.
            System.setProperty("http.keepAlive", "false");

            mEchoUrl = new URL(mEchoUrlStr);

            mHttpurlconnection = (HttpURLConnection) mEchoUrl.openConnection();

            mHttpurlconnection.setRequestMethod(method);
            // Only POST enables output, and sendData writes the body only for POST.
            if (method.equals(POST))
                mHttpurlconnection.setDoOutput(true);
            mHttpurlconnection.setDoInput(true);
            mHttpurlconnection.setUseCaches(false);

            mHttpurlconnection.setReadTimeout(mReadTimeout);
            mHttpurlconnection.setConnectTimeout(mConnectTimeout);

            mHttpurlconnection.connect();

        }
        catch (Throwable e) {
            // Any Throwable, including a malformed URL, makes connect return false after releasing
            // the half-opened connection.
            isConnSucc = false;
            long cost = SystemClock.elapsedRealtime() - startConnTime;
            try{
                if (mHttpurlconnection != null) {
                    mHttpurlconnection.disconnect();
                }
            }catch(Throwable t){

                log.d("disconnect failed", t);
            }


            String sStr = e.toString().toLowerCase();

            log.d("connect failed", e);

        }

        return isConnSucc;
    }

    public void disconnect() {
        if (mHttpurlconnection != null) {
            mHttpurlconnection.disconnect();
            mHttpurlconnection = null;
        }
    }
    public byte[] sendData(byte[] data) {

        byte[] bytes = null;
        OutputStream outs = null;
        InputStream ins = null;
        long startSendTime = 0;
        try {
            startSendTime = SystemClock.elapsedRealtime();

            if (method.equals(POST)) {
                outs = mHttpurlconnection.getOutputStream();
                outs.write(data);
                outs.flush();
            }
            // getResponseCode waits for the response; the code is kept so the failure log shows
            // which status came back.
            mResponseCode = mHttpurlconnection.getResponseCode();
            mResponseHost = mHttpurlconnection.getURL().getHost();

            // HttpURLConnection throws here for error statuses, so those end in the catch and
            // sendData returns null.
            ins = mHttpurlconnection.getInputStream();
            BufferedInputStream bins = new BufferedInputStream(ins);
            ByteArrayBuffer byteArray = new ByteArrayBuffer(1024);

            // Reads in 50-byte chunks into a buffer that starts at 1024 bytes and grows until end
            // of stream.
            byte[] buffer = new byte[50];
            while (true) {
                int readLen = bins.read(buffer);
                if (readLen == -1)
                    break;

                byteArray.append(buffer, 0, readLen);
            }

            bytes = byteArray.toByteArray();

        }
        catch (Throwable e) {
            log.d(mResponseCode + " ", e);
        }
        finally {
            try {
                if (outs!=null)
                    outs.close();
                if(ins!=null)
                    ins.close();
            } catch (Throwable e) {
                e.printStackTrace();

            }
        }

        // Null on any failure; an empty array when the response body is empty.
        return bytes;
    }


    /**
     * Drops the connection reference without disconnecting it and restores the default connect
     * timeout; mReadTimeout is not touched. The URL and method become null, and only the
     * constructor sets them.
     */
    public void reset() {
        mEchoUrlStr = null;
        mEchoUrl = null;
        mConnectTimeout = 10000;
        mHttpurlconnection = null;
        mResponseCode = 0;
        mResponseHost = null;
        method = null;
    }


}
