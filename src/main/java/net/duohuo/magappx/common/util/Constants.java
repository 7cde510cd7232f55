package net.duohuo.magappx.common.util;

/**
 * What a one-tap login is for, and the types of the message centre's accounts.
 */
public class Constants {
    /**
     * These values must stay distinct, since a login's purpose is told apart only by its number.
     */
    public static final int LOGIN_PHONE = 1;
    public static final int LOGIN_WX_BIND_PHONE = 2;
    public static final int LOGIN_QQ_BIND_PHONE = 3;
    /** An assistant account (opened as an assistant chat). */
    public static String SERVICE_CHAT_TYPE = "1";
    /** A subscription account (opened as the subscribed contents). */
    public static String SUBSCRIPTION_CHAT_TYPE = "2";
}
