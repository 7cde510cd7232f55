package net.duohuo.magappx.common.util;

/**
 * What a one-tap login is for.
 */
public class Constants {
    public static final int LOGIN_PHONE = 1;
    public static final int LOGIN_WX_BIND_PHONE = 2;
    public static final int LOGIN_QQ_BIND_PHONE = 3;
}
