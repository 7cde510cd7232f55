package com.qq.e.ads.nativ;

/**
 * Stand-in for the ad SDK's native ad type (an ad service, not rebuilt): no ad is ever loaded in this build.
 */
public interface NativeUnifiedADData {
}
