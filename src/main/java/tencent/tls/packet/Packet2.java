/*
 * Holds a packet as a 2-byte command and a 2-byte payload length followed by the payload, all in
 * one growable buffer. Requests fill it through writePayload or pack and read it back with
 * toBytes. Responses are found by tag in a tag/length/value stream through parseResponse or
 * decryptAt, copied in, then passed to checkValid. Subclasses override checkValid to validate the
 * payload and pull fields from m_buffer starting at m_head_len. m_cmd labels outgoing packets and
 * is also the tag searched for.
 */
package tencent.tls.packet;

import tencent.tls.tools.PacketCrypto;
import tencent.tls.tools.util;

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

    public void writePayload(byte[] payload, int length) {
        if (this.m_head_len + length > this.m_size) {
            // Grows with 128 bytes of slack: a 200-byte payload in the default 128-byte buffer
            // gives 332. Only the header area is copied, because the payload is written next.
            this.m_size = (this.m_head_len + length + 128);
            byte[] grown = new byte[this.m_size];
            System.arraycopy(this.m_buffer, 0, grown, 0, this.m_head_len);
            this.m_buffer = grown;
        }
        this.m_body_len = (this.m_head_len + length);
        System.arraycopy(payload, 0, this.m_buffer, this.m_head_len,
                length);
        this.m_length = length;
        // The header is written after the copy, so it matches the command and the length just
        // stored.
        util.int16_to_buf(this.m_buffer, 0, this.m_cmd);
        util.int16_to_buf(this.m_buffer, 2, this.m_length);
    }

    public byte[] pack(byte[] payload) {
        // A null payload is sent as an empty one, leaving only the 4-byte header.
        if (payload == null) {
            payload = new byte[0];
        }
        writePayload(payload, payload.length);
        return toBytes();
    }

    /**
     * Copies a whole entry, header included, and reads the command from its first 2 bytes; the
     * payload length is whatever follows the header.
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
        this.m_length = (length - this.m_head_len);
    }

    // Returns the offset of the first tag/length/value entry with the given tag, or -1.
    int findField(byte[] data, int offset, int length,
                  int tag) {
        int found = -1;
        int end = offset + length;
        int pos = offset;
        // Each entry is a 2-byte tag, a 2-byte length and that many bytes, so an entry at 0 with
        // length 3 moves the scan to 7. The tag is compared before its length is read, and a
        // missing or negative length ends the search.
        while ((pos < end) && (pos + 2 <= end)) {
            int fieldTag = util.buf_to_int16(data, pos);
            int lengthPos = pos + 2;
            if (fieldTag == tag) {
                found = lengthPos - 2;
                break;
            }
            if (lengthPos + 2 > end) {
                break;
            }
            int fieldLength = util.buf_to_int16(data, lengthPos);
            if (fieldLength < 0) {
                break;
            }
            pos = lengthPos + 2 + fieldLength;
        }
        return found;
    }

    int decryptPayload(byte[] data, int length, byte[] key) {
        int result = -1;
        // Decrypts only the entry's declared length after the header and keeps the original header
        // in front of the plaintext. Returns -1 for a short or inconsistent entry, -1002 when
        // decryption fails, -1005 when checkValid rejects it, and 0 otherwise.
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
                // m_length now holds the plaintext size, while the length bytes in m_buffer still
                // hold the encrypted size.
                this.m_length = decrypted.length;
                boolean valid = checkValid();
                if (!valid) {
                    result = -1005;
                } else {
                    result = 0;
                }
            }
        }
        return result;
    }

    /**
     * Returns the offset just past the matched entry so callers can keep reading: an entry at 10
     * with a 6-byte payload returns 20. Returns -1 when the tag is missing or its length does not
     * fit, and -1005 when checkValid fails.
     */
    public int parseResponse(byte[] data, int offset,
                             int length) {
        int result = -1;
        int start = findField(data, offset, length, this.m_cmd);
        if (start >= 0) {
            int available = length - (start - offset);
            if (this.m_head_len < available) {
                this.m_length = util.buf_to_int16(data, start + 2);
                if ((this.m_length >= 0) && (this.m_head_len + this.m_length <= available)) {
                    parse(data, start, this.m_head_len + this.m_length);
                    boolean valid = checkValid();
                    if (!valid) {
                        result = -1005;
                    } else {
                        result = start + this.m_head_len + this.m_length;
                    }
                }
            }
        }
        return result;
    }

    public int decryptAt(byte[] data, int offset, int length,
                         byte[] key) {
        int result = -1;
        int start = findField(data, offset, length, this.m_cmd);
        if (start >= 0) {
            int available = length - (start - offset);
            // Copies everything from the entry to the end of the range; decryptPayload limits
            // decryption to the entry's own length field.
            byte[] field = new byte[available];
            System.arraycopy(data, start, field, 0, available);
            result = decryptPayload(field, available, key);
        }
        return result;
    }

    public boolean checkValid() {
        return true;
    }

    public int clampLength(byte[] data, int length) {
        int clamped = 0;
        if (data != null) {
            clamped = length > data.length ? data.length : length;
        }
        return clamped;
    }
}
