/*
 * Reads two 16-bit values from a command-1285 response: major at payload offset 0 and minor at
 * offset 2. checkValid needs 4 bytes, and the getters return 0 until it succeeds.
 */
package tencent.tls.packet;

import tencent.tls.tools.util;

public class VersionRsp extends Packet2 {

    int majorVersion = 0;
    int minorVersion = 0;

    public VersionRsp() {
        m_cmd = 1285;
    }

    @Override
    public boolean checkValid() {
        int minorOffset = 2;
        boolean valid = false;
        if (m_length < 4) {
            valid = false;
        } else {
            majorVersion = util.buf_to_int16(m_buffer, m_head_len);
            minorVersion = util.buf_to_int16(m_buffer, m_head_len + minorOffset);
            valid = true;
        }
        return valid;
    }

    public int getMajorVersion() {
        return this.majorVersion;
    }

    public int getMinorVersion() {
        return this.minorVersion;
    }
}
