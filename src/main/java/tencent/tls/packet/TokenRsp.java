/*
 * Reads a 16-byte token from the start of a command-388 response. Also builds a request whose
 * payload is a hash of the hashed secret followed by the 8-byte accountId.
 */
package tencent.tls.packet;

import tencent.tls.tools.HashUtil;
import tencent.tls.tools.util;

public class TokenRsp extends Packet2 {

    byte[] token = new byte[0];

    public TokenRsp() {
        m_cmd = 388;
    }

    @Override
    public boolean checkValid() {
        int tokenLength = 16;
        boolean valid = false;
        if (m_length < tokenLength) {
            valid = false;
        } else {
            token = new byte[tokenLength];
            System.arraycopy(m_buffer, m_head_len, token, 0, tokenLength);
            valid = true;
        }
        return valid;
    }

    /**
     * The result is the 4-byte header plus that hash, so its length depends on what HashUtil
     * returns.
     */
    public byte[] buildSignature(long accountId, String secret) {
        byte[] hash = HashUtil.hashString(secret);
        byte[] data = new byte[hash.length + 8];
        System.arraycopy(hash, 0, data, 0, hash.length);
        int offset = 0 + hash.length;
        util.int64_to_buf(data, offset, accountId);
        byte[] signature = HashUtil.hashBytes(data);
        writePayload(signature, signature.length);
        return toBytes();
    }

}
