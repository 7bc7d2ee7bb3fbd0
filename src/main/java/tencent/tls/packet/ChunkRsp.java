package tencent.tls.packet;

import tencent.tls.tools.util;

/**
 * Reads a command-294 response: its payload has 2 bytes that are not read, a 2-byte data length at
 * offset 2 and the data from offset 4. checkValid requires all of it to fit, and getData copies
 * dataLength bytes, returning an empty array until checkValid has run.
 */
public class ChunkRsp extends Packet2 {

    int dataLength = 0;

    public ChunkRsp() {
        m_cmd = 294;
    }

    @Override
    public boolean checkValid() {
        boolean valid = false;
        int minLength = 2 + 2;
        if (m_length < minLength) {
            valid = false;
        } else {
            dataLength = util.buf_to_int16(m_buffer, m_head_len + 2);
            if ((dataLength < 0) || (2 + 2 + dataLength > m_length)) {
                valid = false;
            } else {
                valid = true;
            }
        }
        return valid;
    }

    public byte[] getData() {
        byte[] data = new byte[this.dataLength];
        System.arraycopy(this.m_buffer, 4 + m_head_len, data, 0, data.length);
        return data;
    }

}
