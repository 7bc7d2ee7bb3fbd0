package tencent.tls.packet;

import tencent.tls.tools.PacketCrypto;
import tencent.tls.tools.util;

/**
 * Base packet whose buffer holds a 4-byte header, a 2-byte command and a 2-byte payload length,
 * followed by the payload.
 */
public class Packet2{

    protected int m_length;
    protected byte[] m_buffer;
    protected int m_size;
    protected int m_body_len;
    protected int m_head_len;
    protected int m_cmd;

    public Packet2() {
        this.m_size = 128;
        this.m_head_len = 4;
        this.m_length = 0;
        this.m_buffer = new byte[this.m_size];
        this.m_body_len = 0;
        this.m_cmd = 0;
    }

    public Packet2(int cmd) {
        this();
        this.m_cmd = cmd;
    }

    /**
     * Returns the header plus payload, m_body_len bytes in all.
     */
    public byte[] toBytes() {
        byte[] bytes = new byte[this.m_body_len];
        System.arraycopy(this.m_buffer, 0, bytes, 0, this.m_body_len);
        return bytes;
    }

    public byte[] getPayload() {
        byte[] payload = new byte[this.m_length];
        System.arraycopy(this.m_buffer, this.m_head_len, payload, 0,
                this.m_length);
        return payload;
    }

    /**
     * Growing keeps only the header bytes, which are rewritten below anyway; a 200-byte payload
     * grows the buffer to 4 + 200 + 128 = 332.
     */
    public void writePayload(byte[] payload, int length) {
        if (this.m_head_len + length > this.m_size) {
            this.m_size = (this.m_head_len + length + 128);
            byte[] grown = new byte[this.m_size];
            System.arraycopy(this.m_buffer, 0, grown, 0, this.m_head_len);
            this.m_buffer = grown;
        }
        this.m_body_len = (this.m_head_len + length);
        System.arraycopy(payload, 0, this.m_buffer, this.m_head_len,
                length);
        this.m_length = length;
        // The header is written after the payload copy, so command and length always describe the
        // newest payload.
        util.int16_to_buf(this.m_buffer, 0, this.m_cmd);
        util.int16_to_buf(this.m_buffer, 2, this.m_length);
    }

    public byte[] pack(byte[] payload) {
        if (payload == null) {
            payload = new byte[0];
        }
        writePayload(payload, payload.length);
        return toBytes();
    }

    /**
     * A shorter buffer is replaced without copying, which is fine because the whole of data is
     * then copied in from index 0.
     */
    public void parse(byte[] data, int offset, int length) {
        if (length > this.m_size) {
            this.m_size = (length + 128);
            this.m_buffer = new byte[this.m_size];
        }
        this.m_body_len = length;
        System
                .arraycopy(data, offset, this.m_buffer, 0, length);
        this.m_cmd = util.buf_to_int16(data, offset);
        // Payload length comes from the total length given, not from the length field inside the
        // data.
        this.m_length = (length - this.m_head_len);
    }

    // Returns the offset of the first tag/length/value entry with the given tag, or -1.
    int findField(byte[] data, int offset, int length,
                  int tag) {
        int i = -1;
        int j = offset + length;
        int k = offset;
        while ((k < j) && (k + 2 <= j)) {
            int m = util.buf_to_int16(data, k);
            int n = k + 2;
            if (m == tag) {
                i = n - 2;
                break;
            }
            if (n + 2 > j) {
                break;
            }
            int fieldLength = util.buf_to_int16(data, n);
            if (fieldLength < 0) {
                break;
            }
            k = n + 2 + fieldLength;
        }
        return i;
    }

    /**
     * Decrypts the payload after the header into this packet; returns 0, -1 for a bad length,
     * -1002 when decryption fails or -1005 when checkValid rejects it.
     */
    int decryptPayload(byte[] data, int length, byte[] key) {
        int i = -1;
        if (this.m_head_len < length) {
            this.m_length = util.buf_to_int16(data, 2);
            if ((this.m_length >= 0) && (this.m_length + this.m_head_len <= length)) {
                byte[] decrypted = PacketCrypto.decrypt(data,
                        this.m_head_len, this.m_length,
                        key);
                if (decrypted == null) {
                    return -1002;
                }
                if (this.m_head_len + decrypted.length > this.m_size) {
                    this.m_size = (this.m_head_len + decrypted.length);
                    this.m_buffer = new byte[this.m_size];
                }
                this.m_body_len = 0;
                System.arraycopy(data, 0, this.m_buffer, 0,
                        this.m_head_len);
                this.m_body_len += this.m_head_len;
                System.arraycopy(decrypted, 0, this.m_buffer, this.m_body_len,
                        decrypted.length);
                this.m_body_len += decrypted.length;
                this.m_length = decrypted.length;
                boolean bool = checkValid();
                if (!bool) {
                    i = -1005;
                } else {
                    i = 0;
                }
            }
        }
        return i;
    }

    /**
     * Returns the offset just past the matched entry so callers can keep scanning, or -1 / -1005.
     */
    public int parseResponse(byte[] data, int offset,
                             int length) {
        int i = -1;
        int j = findField(data, offset, length, this.m_cmd);
        if (j >= 0) {
            int k = length - (j - offset);
            if (this.m_head_len < k) {
                this.m_length = util.buf_to_int16(data, j + 2);
                if ((this.m_length >= 0) && (this.m_head_len + this.m_length <= k)) {
                    parse(data, j, this.m_head_len + this.m_length);
                    boolean bool = checkValid();
                    if (!bool) {
                        i = -1005;
                    } else {
                        i = j + this.m_head_len + this.m_length;
                    }
                }
            }
        }
        return i;
    }

    /**
     * Copies everything from the matched entry to the end of the range, then decrypts it as a
     * single packet.
     */
    public int decryptAt(byte[] data, int offset, int length,
                         byte[] key) {
        int i = -1;
        int j = findField(data, offset, length, this.m_cmd);
        if (j >= 0) {
            int k = length - (j - offset);
            byte[] field = new byte[k];
            System.arraycopy(data, j, field, 0, k);
            i = decryptPayload(field, k, key);
        }
        return i;
    }

    public boolean checkValid() {
        return true;
    }

    /**
     * Null data yields 0; otherwise length is capped at data.length.
     */
    public int clampLength(byte[] data, int length) {
        int i = 0;
        if (data != null) {
            i = length > data.length ? data.length : length;
        }
        return i;
    }
}
