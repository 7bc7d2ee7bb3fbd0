package tencent.tls.packet;

import tencent.tls.tools.util;

/**
 * The value sits at payload offset 4, so a payload of 8 bytes covers it.
 */
public class IntRsp extends Packet2 {

    public IntRsp() {
        m_cmd = 287;
    }

    @Override
    public boolean checkValid() {
        int i = 4 + 4;
        boolean bool = false;
        if (m_length < i) {
            bool = false;
        } else {
            bool = true;
        }
        return bool;
    }

    public int getValue() {
        return util.buf_to_int32(m_buffer, 4 + m_head_len);
    }

}
