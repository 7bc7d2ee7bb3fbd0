package tencent.tls.codec;

/**
 * Fields PacketCodec.decode fills from a reply. accountId and linkedAccountId are static, shared
 * by every reply; defaultKeySeed is the decryption key used when keySeed is empty.
 */
public class ResponseInfo {
    /**
     * These statics belong to the class, so a value written while decoding one reply is what every
     * later reply sees.
     */
    public static long accountId = 0;
    public static long linkedAccountId = 0;
    public static String defaultKeySeed = "";

    public int resultCode;
    public int detailCode;
    public int detailValue;
    public byte[] keySeed;
    public byte[] sessionData;
    public String accountName;
    public byte[] payload;
    public byte[] verifyBytes;
}
