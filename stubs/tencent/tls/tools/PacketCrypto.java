// Stand-in for the Tencent TLS SDK's PacketCrypto: symmetric packet cipher. The original is
// TEA-style; this one is AES-128 (ECB, PKCS5 padding) keyed with the MD5 of the given key.
package tencent.tls.tools;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PacketCrypto {
    private static byte[] run(int mode, byte[] data, int off, int len, byte[] key) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(mode, new SecretKeySpec(HashUtil.hashBytes(key), "AES"));
            return c.doFinal(data, off, len);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] encrypt(byte[] data, int off, int len, byte[] key) {
        return run(Cipher.ENCRYPT_MODE, data, off, len, key);
    }

    /** @return the plain bytes, or null when data is not a packet encrypted with key */
    public static byte[] decrypt(byte[] data, int off, int len, byte[] key) {
        return run(Cipher.DECRYPT_MODE, data, off, len, key);
    }
}
