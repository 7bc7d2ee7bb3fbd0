// Stand-in for the Tencent TLS SDK's tencent.tls.tools.util: big-endian buffer helpers.
package tencent.tls.tools;

import java.security.SecureRandom;

public class util {
    private static final SecureRandom random = new SecureRandom();

    public static void int8_to_buf(byte[] buf, int off, int v) {
        buf[off] = (byte) v;
    }

    public static void int16_to_buf(byte[] buf, int off, int v) {
        buf[off] = (byte) (v >>> 8);
        buf[off + 1] = (byte) v;
    }

    public static void int32_to_buf(byte[] buf, int off, long v) {
        buf[off] = (byte) (v >>> 24);
        buf[off + 1] = (byte) (v >>> 16);
        buf[off + 2] = (byte) (v >>> 8);
        buf[off + 3] = (byte) v;
    }

    public static void int64_to_buf(byte[] buf, int off, long v) {
        for (int i = 0; i < 8; i++) {
            buf[off + i] = (byte) (v >>> (56 - 8 * i));
        }
    }

    /** Writes the low 32 bits of v in 4 bytes. */
    public static void int64_to_buf32(byte[] buf, int off, long v) {
        int32_to_buf(buf, off, v);
    }

    public static int buf_to_int16(byte[] buf, int off) {
        return ((buf[off] & 0xff) << 8) | (buf[off + 1] & 0xff);
    }

    public static int buf_to_int32(byte[] buf, int off) {
        return ((buf[off] & 0xff) << 24) | ((buf[off + 1] & 0xff) << 16)
                | ((buf[off + 2] & 0xff) << 8) | (buf[off + 3] & 0xff);
    }

    public static long buf_to_int64(byte[] buf, int off) {
        long v = 0;
        for (int i = 0; i < 8; i++) {
            v = (v << 8) | (buf[off + i] & 0xffL);
        }
        return v;
    }

    public static int get_rand_32() {
        return random.nextInt();
    }

    /** Seconds since the epoch. */
    public static long get_server_cur_time() {
        return System.currentTimeMillis() / 1000;
    }
}
