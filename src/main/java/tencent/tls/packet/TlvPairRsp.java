/*
 * Parses a command-261 response holding two byte fields, each with a 2-byte length in front. The
 * field that comes first in the payload is returned by getSecondField and the later one by
 * getFirstField. checkValid records their lengths and offsets, and the getters copy from m_buffer
 * using them.
 */
package tencent.tls.packet;

import tencent.tls.tools.util;

public class TlvPairRsp extends Packet2 {

    int firstLength = 0;
    int secondLength = 0;
    int firstOffset = 0;
    int secondOffset = 0;

    public TlvPairRsp() {
        m_cmd = 261;
    }

    @Override
    public boolean checkValid() {
        boolean valid = false;
        if (m_length < 2) {
            valid = false;
        } else {
            secondLength = util.buf_to_int16(m_buffer, m_head_len);
            // Requiring 4 + secondLength bytes makes sure the next 2-byte length is present. With
            // lengths 3 and 2 the payload needs 9 bytes, and the later field starts at payload
            // offset 7.
            if ((secondLength < 0) || (m_length < 4 + secondLength)) {
                valid = false;
            } else {
                firstLength = util.buf_to_int16(m_buffer, m_head_len + 2 + secondLength);
                if ((firstLength < 0) || (m_length < 4 + secondLength + firstLength)) {
                    valid = false;
                } else {
                    secondOffset = (2 + m_head_len);
                    firstOffset = (4 + secondLength + m_head_len);
                    valid = true;
                }
            }
        }
        return valid;
    }

    public byte[] getFirstField() {
        byte[] field = new byte[this.firstLength];
        // A zero length, as before any successful checkValid, gives an empty array.
        if (this.firstLength > 0) {
            System.arraycopy(this.m_buffer, this.firstOffset, field, 0, this.firstLength);
        }
        return field;

    }

    public byte[] getSecondField() {
        byte[] field = new byte[this.secondLength];
        if (this.secondLength > 0) {
            System.arraycopy(this.m_buffer, this.secondOffset, field, 0, this.secondLength);
        }
        return field;
    }

}
