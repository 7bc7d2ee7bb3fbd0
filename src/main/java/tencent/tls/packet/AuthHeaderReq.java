package tencent.tls.packet;

import tencent.tls.tools.util;

/**
 * Request packet for command 1; its payload buffer has a fixed size of offset = 24 bytes.
 */
public class AuthHeaderReq extends Packet2 {

    int cmd = 4;
    int serviceType = 14;
    int useExt = 1;
    int offset = 24;
    byte[] extLength = new byte[2];

    public AuthHeaderReq() {
        m_cmd = 1;
    }

    @Override
    public boolean checkValid() {
        int i = 24;
        boolean bool = false;
        if (m_length < i) {
            bool = false;
        } else {
            bool = true;
        }
        return bool;
    }

    /**
     * Layout is useExt(2), random(4), accountId(8), server time(4), extraData, then a 2-byte zero;
     * extraData longer than 4 bytes overflows the 24-byte array.
     */
    public byte[] buildRequest(long accountId, byte[] extraData) {
        byte[] request = new byte[this.offset];
        int i = 0;
        util.int16_to_buf(request, i, this.useExt);
        i += 2;
        util.int32_to_buf(request, i, util.get_rand_32());
        i += 4;
        util.int64_to_buf(request, i, accountId);
        i += 8;
        util.int64_to_buf32(request, i, util.get_server_cur_time());
        i += 4;
        System.arraycopy(extraData, 0, request, i, extraData.length);
        i += extraData.length;
        util.int16_to_buf(request, i, 0);
        writePayload(request, request.length);
        return toBytes();
    }

}
