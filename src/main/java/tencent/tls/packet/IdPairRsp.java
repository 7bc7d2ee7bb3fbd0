/*
 * Reads two 4-byte ids from a command-304 response payload, at offsets 2 and 6. checkValid only
 * requires 14 payload bytes and parses nothing itself.
 */
package tencent.tls.packet;

public class IdPairRsp extends Packet2 {

    public IdPairRsp() {
        m_cmd = 304;
    }

    @Override
    public boolean checkValid() {
        boolean valid = false;
        int minLength = 2 + 12;
        if (m_length < minLength) {
            valid = false;
        } else {
            valid = true;
        }
        return valid;
    }

    public byte[] getFirstId() {
        byte[] id = new byte[4];
        // The id bytes are copied as they are, with no conversion to a number.
        System.arraycopy(this.m_buffer, 2 + m_head_len, id, 0, 4);
        return id;
    }

    public byte[] getSecondId() {
        byte[] id = new byte[4];
        System.arraycopy(this.m_buffer, 2 + 4 + m_head_len, id, 0, 4);
        return id;
    }

}
