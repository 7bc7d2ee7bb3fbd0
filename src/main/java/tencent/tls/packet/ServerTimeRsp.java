/*
 * Reads an 8-byte time value from the start of a command-387 response payload; getServerTime
 * returns 0 until checkValid has succeeded.
 */
package tencent.tls.packet;

import tencent.tls.tools.util;

public class ServerTimeRsp extends Packet2 {

    long serverTime = 0L;

    public ServerTimeRsp() {
        m_cmd = 387;
    }

    @Override
    public boolean checkValid() {
        boolean valid = false;
        if (m_length < 8) {
            valid = false;
        } else {
            serverTime = util.buf_to_int64(m_buffer, m_head_len);
            valid = true;
        }
        return valid;
    }

    public long getServerTime() {
        return this.serverTime;
    }

}
