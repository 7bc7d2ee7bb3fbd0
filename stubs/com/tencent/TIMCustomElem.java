// Stand-in for the Tencent IM SDK (TIM): in-process, in-memory IM service; see IMServer.
package com.tencent;

public class TIMCustomElem extends TIMElem {
    private String desc = "";
    private byte[] data = new byte[0];

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }
}
