/*
 * Builds a command-324 request: up to four byte arrays joined after a 2-byte count, encrypted with
 * the given key and stored as the payload.
 */
package tencent.tls.packet;

import tencent.tls.tools.PacketCrypto;
import tencent.tls.tools.util;

public class SignedReq extends Packet2 {

    public int signedLength = 0;

    public SignedReq() {
        m_cmd = 324;
    }

    /**
     * Null and empty parts are left out of both the count and the data, and the parts are joined
     * with no lengths of their own. With a 3-byte first, a null second, a 5-byte third and an
     * empty fourth, the count is 2 and the plaintext is 2 + 3 + 5 = 10 bytes.
     */
    public byte[] buildSigned(byte[] first, byte[] second, byte[] third, byte[] fourth, byte[] key) {
        byte[] plain = null;
        int plainLength = 0;
        int partCount = 0;
        if ((first != null) && (first.length > 0)) {
            plainLength += first.length;
            partCount++;
        }
        if ((second != null) && (second.length > 0)) {
            plainLength += second.length;
            partCount++;
        }
        if ((third != null) && (third.length > 0)) {
            plainLength += third.length;
            partCount++;
        }
        if ((fourth != null) && (fourth.length > 0)) {
            plainLength += fourth.length;
            partCount++;
        }
        plainLength += 2;
        plain = new byte[plainLength];
        int pos = 0;
        // count of non-empty parts, then the parts themselves
        util.int16_to_buf(plain, pos, partCount);
        pos += 2;
        if ((first != null) && (first.length > 0)) {
            System.arraycopy(first, 0, plain, pos, first.length);
            pos += first.length;
        }
        if ((second != null) && (second.length > 0)) {
            System.arraycopy(second, 0, plain, pos, second.length);
            pos += second.length;
        }
        if ((third != null) && (third.length > 0)) {
            System.arraycopy(third, 0, plain, pos, third.length);
            pos += third.length;
        }
        if ((fourth != null) && (fourth.length > 0)) {
            System.arraycopy(fourth, 0, plain, pos, fourth.length);
        }
        byte[] encrypted = PacketCrypto.encrypt(plain, 0, plain.length, key);
        // signedLength records the encrypted size, which writePayload also puts in the header's
        // length field.
        this.signedLength = encrypted.length;
        writePayload(encrypted, encrypted.length);
        return toBytes();
    }

}
