package net.duohuo.core;

/**
 * Process-wide switches of the core library.
 */
public class Const {
    /** When true, a request that fails on the network is tried once more before it reports the error. */
    public static boolean net_error_try = false;
}
