package tencent.tls.packet;

import tencent.tls.tools.PacketCrypto;
import tencent.tls.tools.util;

/**
 * Request packet for command 324 carrying an encrypted bundle of up to four parts.
 */
public class SignedReq extends Packet2 {

    public int signedLength = 0;

    public SignedReq() {
        m_cmd = 324;
    }

    /**
     * Null or empty parts are left out both from the count and the data; with parts of 3 and 5
     * bytes the plain text is 2 + 8 = 10 bytes and the count is 2.
     */
    public byte[] buildSigned(byte[] first, byte[] second, byte[] third, byte[] fourth, byte[] key) {
        byte[] plain = null;
        int i = 0;
        int j = 0;
        if ((first != null) && (first.length > 0)) {
            i += first.length;
            j++;
        }
        if ((second != null) && (second.length > 0)) {
            i += second.length;
            j++;
        }
        if ((third != null) && (third.length > 0)) {
            i += third.length;
            j++;
        }
        if ((fourth != null) && (fourth.length > 0)) {
            i += fourth.length;
            j++;
        }
        i += 2;
        plain = new byte[i];
        int k = 0;
        // count of non-empty parts, then the parts themselves
        util.int16_to_buf(plain, k, j);
        k += 2;
        if ((first != null) && (first.length > 0)) {
            System.arraycopy(first, 0, plain, k, first.length);
            k += first.length;
        }
        if ((second != null) && (second.length > 0)) {
            System.arraycopy(second, 0, plain, k, second.length);
            k += second.length;
        }
        if ((third != null) && (third.length > 0)) {
            System.arraycopy(third, 0, plain, k, third.length);
            k += third.length;
        }
        if ((fourth != null) && (fourth.length > 0)) {
            System.arraycopy(fourth, 0, plain, k, fourth.length);
        }
        // signedLength records the encrypted size, which may differ from the plain length.
        byte[] encrypted = PacketCrypto.encrypt(plain, 0, plain.length, key);
        this.signedLength = encrypted.length;
        writePayload(encrypted, encrypted.length);
        return toBytes();
    }

}
