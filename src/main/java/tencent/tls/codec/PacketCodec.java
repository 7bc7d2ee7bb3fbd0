/*
 * Frames request bodies and reads framed responses. encode wraps a body in a fixed header that
 * carries this instance's version and sequence. The static decode finds the body through
 * findBodyOffset and reads a result code and a command-specific layout into the given ResponseInfo
 * and into some static ResponseInfo fields. For most commands it then reads clear check bytes and
 * a payload with a 2-byte length. decode returns 0 on success or one of the two negative
 * constants.
 */
package tencent.tls.codec;

import java.nio.ByteBuffer;
import java.util.Arrays;

import tencent.tls.report.QLog;
import tencent.tls.tools.HashUtil;
import tencent.tls.tools.PacketCrypto;
import tencent.tls.tools.util;

public class PacketCodec {

    /**
     * decode's result when a length is out of range, decryption fails or the check bytes differ.
     */
    public static final int PACKET_RCHECK_ERROR = -1002;
    /**
     * decode's result when the length field does not match the packet size or the body offset
     * falls outside the packet.
     */
    public static final int PACKET_NOTFOUND_ERROR = -1009;

    protected int headerLength;
    protected int sequence;
    protected int sendFlag;
    protected int recvFlag;
    protected int version;

    public PacketCodec() {
        headerLength = 11;
        sequence = 0;
        sendFlag = 5;
        recvFlag = 0;
        version = 1;
    }

    public int getSequence() {
        return sequence;
    }

    /**
     * Writes byte 2, the total length, version, sequence, byte 4, four zero bytes, the body and
     * byte 3. The 11 header bytes are those after the first byte and before the body, so the
     * length field equals the array size: a 5-byte body gives 2 + 11 + 5 = 18.
     */
    protected byte[] encode(byte[] body) {
        ByteBuffer buffer = ByteBuffer.allocate(2 + this.headerLength + body.length);
        buffer.put((byte) 2);
        buffer.putShort((short) (1 + this.headerLength + body.length + 1));
        buffer.putShort((short) this.version);
        buffer.putShort((short) this.sequence);
        buffer.put((byte) 4);
        buffer.putInt(0);
        buffer.put(body);
        buffer.put((byte) 3);
        return buffer.array();
    }

    /**
     * Skips the first byte and requires the next 2-byte length to equal the packet length. It then
     * skips 4 bytes and reads a signed offset byte; the body starts that far past position 8, so
     * an offset of 3 gives 11. A mismatch or an exception leaves -1009.
     */
    private static int findBodyOffset(byte[] packet) {
        int i = -1009;
        ByteBuffer buffer = ByteBuffer.wrap(packet);
        try {
            buffer.get();
            if (buffer.getShort() == packet.length) {
                buffer.getInt();
                byte offset = buffer.get();
                i = offset + buffer.position();
            }
        } catch (Exception e) {
            QLog.e(e);
        }
        return i;
    }

    public static int decode(int command, byte[] packet, ResponseInfo info) {
        int i = PACKET_RCHECK_ERROR;
        byte[] expectedCheck = null;
        ByteBuffer buffer = ByteBuffer.wrap(packet);
        int j = findBodyOffset(packet);
        if (j == PACKET_NOTFOUND_ERROR) {
            return j;
        }
        if ((j < 0) || (j >= packet.length)) {
            return PACKET_NOTFOUND_ERROR;
        }
        buffer.position(j);
        info.resultCode = buffer.get();
        switch (command) {
            default:
                break;
            case 65:
            case 52:
            case 64:
            case 33:
            case 36:
            case 49:
                buffer.getShort();
                info.detailCode = buffer.getShort();
                info.detailValue = buffer.getShort();
                break;
            case 53:
            case 37:
            case 66:
                // accountId is static on ResponseInfo, so it is shared rather than stored in info,
                // and each later decode that sets it overwrites it.
                ResponseInfo.accountId = buffer.getLong();
                break;
            case 54:
            case 38:
            case 67:
                int encryptedLength = buffer.getShort();
                if (!hasBytes(buffer, encryptedLength)) {
                    return PACKET_RCHECK_ERROR;
                }
                byte[] encrypted = new byte[encryptedLength];
                buffer.get(encrypted);
                byte[] key;
                // An absent or empty keySeed falls back to the bytes of the shared default seed;
                // otherwise the key is the hash of keySeed.
                if ((info.keySeed == null) || (info.keySeed.length == 0)) {
                    byte[] fallbackKey = ResponseInfo.defaultKeySeed.getBytes();
                    key = fallbackKey;
                } else {
                    byte[] hashedKey = HashUtil.hashBytes(info.keySeed);
                    key = hashedKey;
                }
                byte[] decrypted = PacketCrypto.decrypt(encrypted, 0, encrypted.length, key);
                if (decrypted == null) {
                    return PACKET_RCHECK_ERROR;
                }
                // The plaintext holds a one-byte length and that many check bytes, then a 2-byte
                // length and the session data. The check bytes are kept to be compared with the
                // clear ones read below.
                ByteBuffer decryptedBuffer = ByteBuffer.wrap(decrypted);
                int expectedLength = decryptedBuffer.get();
                if (!hasBytes(decryptedBuffer, expectedLength)) {
                    return PACKET_RCHECK_ERROR;
                }
                byte[] checkBytes = new byte[expectedLength];
                decryptedBuffer.get(checkBytes);
                int dataLength = decryptedBuffer.getShort();
                if (!hasBytes(decryptedBuffer, dataLength)) {
                    return PACKET_RCHECK_ERROR;
                }
                info.sessionData = new byte[dataLength];
                decryptedBuffer.get(info.sessionData);
                expectedCheck = checkBytes;
                break;
            case 102:
                skipField(command, buffer);
                break;
            case 97:
                ResponseInfo.accountId = buffer.getLong();
                int skipLength = buffer.getShort();
                if (skipLength > 0) {
                    if (skipLength > buffer.remaining()) {
                        return PACKET_RCHECK_ERROR;
                    }
                    int newPosition = skipLength + buffer.position();
                    buffer.position(newPosition);
                }
                break;
            case 118:
                ResponseInfo.accountId = buffer.getLong();
                ResponseInfo.linkedAccountId = buffer.getLong();
                int nameLength = buffer.get();
                if (!hasBytes(buffer, nameLength)) {
                    return PACKET_RCHECK_ERROR;
                }
                byte[] nameBytes = new byte[nameLength];
                buffer.get(nameBytes);
                info.accountName = new String(nameBytes);
                skipField(command, buffer);
                int payloadSize = buffer.getShort();
                if (!hasBytes(buffer, payloadSize)) {
                    return PACKET_RCHECK_ERROR;
                }
                info.payload = new byte[payloadSize];
                buffer.get(info.payload);
                // This command carries no check bytes, so it returns success right after its
                // payload.
                return 0;
        }
        // The one-byte length is signed, so a value above 127 reads as negative and fails
        // hasBytes.
        int checkLength = buffer.get();
        if (!hasBytes(buffer, checkLength)) {
            return PACKET_RCHECK_ERROR;
        }
        info.verifyBytes = new byte[checkLength];
        buffer.get(info.verifyBytes);
        // the decrypted check bytes, if any, must match the ones sent in clear
        if ((expectedCheck == null) || (Arrays.equals(info.verifyBytes, expectedCheck))) {
            int payloadLength = buffer.getShort();
            if (!hasBytes(buffer, payloadLength)) {
                return PACKET_RCHECK_ERROR;
            }
            info.payload = new byte[payloadLength];
            buffer.get(info.payload);
            i = 0;
        }
        // Check bytes that do not match leave i at PACKET_RCHECK_ERROR, and this call sets no
        // payload.
        return i;
    }

    private static boolean hasBytes(ByteBuffer buffer, int length) {
        return (length >= 0) && (length <= buffer.remaining());
    }

    private static void skipField(int command, ByteBuffer buffer) {
        // one-byte field that is read and ignored
        buffer.get();
    }

    /**
     * Prefixes data with a one-byte length and encrypts it with the hashed keySeed, giving the
     * length-then-bytes start that decode expects in a decrypted block. For example, 10 bytes of
     * data become 11, the first holding 10.
     */
    protected byte[] encrypt(byte[] data, byte[] keySeed) {
        byte[] prefixed = new byte[1 + data.length];
        util.int8_to_buf(prefixed, 0, data.length);
        System.arraycopy(data, 0, prefixed, 1, data.length);
        byte[] key = HashUtil.hashBytes(keySeed);
        return PacketCrypto.encrypt(prefixed, 0, prefixed.length, key);
    }
}
