/*
 * Validates and parses a command-326 response whose payload starts with a 2-byte result type. Type
 * 0 carries a 2-byte status and three strings (name, value, extra), each with a 2-byte length.
 * Type 1 carries a 4-byte status and one value with a 2-byte length, and any other type is
 * accepted with nothing parsed. checkValid fills the public fields as it goes, so a failed check
 * can leave some of them set.
 */
package tencent.tls.packet;

import tencent.tls.tools.util;

public class AccountRsp extends Packet2 {

    public int nameLength = 0;
    public int valueLength = 0;
    public int extraLength = 0;
    int resultType = 0;
    public int status = 0;
    public String name = "";
    public String value = "";
    public String extra = "";

    public AccountRsp() {
        m_cmd = 326;
    }

    @Override
    public boolean checkValid() {
        boolean valid = false;
        int minLength = 2 + 2;
        // Fewer than 4 payload bytes fail before the result type is even read.
        if (m_length < minLength) {
            valid = false;
        } else {
            resultType = util.buf_to_int16(m_buffer, m_head_len);
            if (resultType == 0) {
                // Type 0 layout from the payload start: type at 0, status at 2, name length at 4,
                // name at 6, value length at 6+n, value at 8+n, extra length at 10+n+v, extra at
                // 12+n+v. Each step requires 12 bytes plus the lengths seen so far, so a 3-byte
                // name and a 4-byte value with no extra need 19.
                minLength = 12;
                status = util.buf_to_int16(m_buffer, m_head_len + 2);
                nameLength = util.buf_to_int16(m_buffer, m_head_len + 4);
                if ((nameLength < 0) || (m_length < minLength + nameLength)) {
                    valid = false;
                } else {
                    byte[] str = new byte[nameLength];
                    System.arraycopy(m_buffer, m_head_len + 6, str, 0, nameLength);
                    // The strings are decoded with the platform default charset.
                    name = new String(str);
                    valueLength = util.buf_to_int16(m_buffer, m_head_len + 6 + nameLength);
                    minLength = nameLength + 12 + valueLength;
                    if ((valueLength < 0) || (m_length < minLength)) {
                        valid = false;
                    } else {
                        str = new byte[valueLength];
                        System.arraycopy(m_buffer, m_head_len + 8 + nameLength, str, 0, valueLength);
                        value = new String(str);
                        extraLength = util.buf_to_int16(m_buffer, m_head_len + 10 + nameLength + valueLength);
                        minLength = nameLength + 6 + 2 + 2 + valueLength + 2 + extraLength;
                        if ((extraLength < 0) || (m_length < minLength)) {
                            valid = false;
                        } else {
                            str = new byte[extraLength];
                            System.arraycopy(m_buffer, m_head_len + 12 + nameLength + valueLength, str, 0, extraLength);
                            extra = new String(str);
                            valid = true;
                        }
                    }

                }
            } else if (resultType == 1) {
                if (m_length < 8) {
                    valid = false;
                } else {
                    // Type 1 reads the status as a 4-byte integer at payload offset 2, then the
                    // value length at offset 6.
                    status = util.buf_to_int32(m_buffer, m_head_len + 2);
                    valueLength = util.buf_to_int16(m_buffer, m_head_len + 2 + 4);
                    if ((valueLength < 0) || (m_length < 2 + 4 + 2 + valueLength)) {
                        valid = false;
                    } else {
                        byte[] str = new byte[valueLength];
                        // The copy starts at payload offset 8, just after the length field.
                        System.arraycopy(m_buffer, m_head_len + 2 + 4 + 2, str, 0, valueLength);
                        value = new String(str);
                        valid = true;
                    }
                }
            } else {
                valid = true;
            }
        }
        return valid;
    }

}
