/*
 * Builds a command-1 request payload from fixed fields, an account id, random and time values and
 * caller bytes, and accepts responses with at least 24 payload bytes.
 */
package tencent.tls.packet;

import tencent.tls.tools.util;

/**
 * Request packet for command 1; its payload buffer has a fixed size of requestSize = 24 bytes.
 */
public class AuthHeaderReq extends Packet2 {

    int cmd = 4;
    int serviceType = 14;
    int useExt = 1;
    int requestSize = 24;
    byte[] extLength = new byte[2];

    public AuthHeaderReq() {
        m_cmd = 1;
    }

    @Override
    public boolean checkValid() {
        int minLength = 24;
        boolean valid = false;
        if (m_length < minLength) {
            valid = false;
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Layout: the 2-byte value 1, a random 4-byte int, the 8-byte accountId, a 4-byte server time,
     * extraData at offset 18, then a 2-byte zero. The 24 bytes are filled exactly when extraData
     * has 4 bytes (18 + 4 + 2); a shorter array leaves zero bytes at the end, and a longer one
     * overruns the array.
     */
    public byte[] buildRequest(long accountId, byte[] extraData) {
        byte[] request = new byte[this.requestSize];
        int pos = 0;
        util.int16_to_buf(request, pos, this.useExt);
        pos += 2;
        util.int32_to_buf(request, pos, util.get_rand_32());
        pos += 4;
        util.int64_to_buf(request, pos, accountId);
        pos += 8;
        util.int64_to_buf32(request, pos, util.get_server_cur_time());
        pos += 4;
        System.arraycopy(extraData, 0, request, pos, extraData.length);
        pos += extraData.length;
        util.int16_to_buf(request, pos, 0);
        writePayload(request, request.length);
        return toBytes();
    }

}
