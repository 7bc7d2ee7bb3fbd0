/*
 * Parses a command-312 response: a 4-byte record count, then records of 10 bytes each. Records
 * with tag 266 or 323 set field266 or field323 from the 4-byte integer after the tag; the last 4
 * bytes of each record are not read.
 */
package tencent.tls.packet;

import tencent.tls.tools.util;

public class RecordListRsp extends Packet2 {

    public int field266 = 0;
    public int field323 = 0;

    private int recordCount = 0;

    public RecordListRsp() {
        m_cmd = 312;
    }

    @Override
    public boolean checkValid() {
        boolean valid = false;
        int minLength = 4;
        if (m_length < minLength) {
            valid = false;
        } else {
            recordCount = util.buf_to_int32(m_buffer, m_head_len);
            // The count is capped by the space after it: a 24-byte payload allows at most (24 - 4)
            // / 10 = 2 records.
            if ((recordCount < 0) || (recordCount > (m_length - minLength) / 10)) {
                valid = false;
            } else {
                valid = true;
                // each record: 2-byte tag followed by its value
                int recordsStart = m_head_len + 4;
                // Unknown tags are skipped, a repeated tag keeps its last value, and an absent tag
                // leaves its field as it was.
                for (int k = 0; k < recordCount; k++) {
                    int recordPos = recordsStart + k * 10;
                    switch (util.buf_to_int16(m_buffer, recordPos)) {
                        case 266:
                            field266 = util.buf_to_int32(m_buffer, recordPos + 2);
                            break;
                        case 323:
                            field323 = util.buf_to_int32(m_buffer, recordPos + 2);
                            break;
                    }
                }
            }
        }
        return valid;
    }
}
