// Stand-in for the Tencent TLS SDK's HashUtil: MD5 digests (16 bytes).
package tencent.tls.tools;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
    public static byte[] hashBytes(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data == null ? new byte[0] : data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** MD5 of the UTF-8 bytes of s. */
    public static byte[] hashString(String s) {
        return hashBytes(s == null ? null : s.getBytes(Charset.forName("UTF-8")));
    }
}
