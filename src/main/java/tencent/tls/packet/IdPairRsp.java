package tencent.tls.packet;

/**
 * Needs 14 payload bytes: 2 leading bytes, then ids at offsets 2 and 6, four bytes each.
 */
public class IdPairRsp extends Packet2 {

    public IdPairRsp() {
        m_cmd = 304;
    }

    @Override
    public boolean checkValid() {
        boolean bool = false;
        int i = 2 + 12;
        if (m_length < i) {
            bool = false;
        } else {
            bool = true;
        }
        return bool;
    }

    public byte[] getFirstId() {
        byte[] id = new byte[4];
        System.arraycopy(this.m_buffer, 2 + m_head_len, id, 0, 4);
        return id;
    }

    public byte[] getSecondId() {
        byte[] id = new byte[4];
        System.arraycopy(this.m_buffer, 2 + 4 + m_head_len, id, 0, 4);
        return id;
    }

}
