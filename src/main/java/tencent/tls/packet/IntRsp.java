/*
 * Accepts a command-287 response with at least 8 payload bytes and exposes the 4-byte integer at
 * payload offset 4; the first 4 bytes are not read.
 */
package tencent.tls.packet;

import tencent.tls.tools.util;

public class IntRsp extends Packet2 {

    public IntRsp() {
        m_cmd = 287;
    }

    @Override
    public boolean checkValid() {
        int minLength = 4 + 4;
        boolean valid = false;
        if (m_length < minLength) {
            valid = false;
        } else {
            valid = true;
        }
        return valid;
    }

    public int getValue() {
        return util.buf_to_int32(m_buffer, 4 + m_head_len);
    }

}
