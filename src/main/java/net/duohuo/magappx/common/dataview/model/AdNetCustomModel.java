/*
 * Pairs a native ad object from the ad SDK with an ad type string that fastjson reads from JSON.
 */
package net.duohuo.magappx.common.dataview.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.qq.e.ads.nativ.NativeUnifiedADData;

public class AdNetCustomModel {
    /**
     * Fastjson skips this field both ways, so it stays null after parsing until code calls the
     * setter.
     */
    @JSONField(deserialize = false, serialize = false)
    private NativeUnifiedADData nativeUnifiedADData;

    public NativeUnifiedADData getNativeUnifiedADData() {
        return nativeUnifiedADData;
    }

    public void setNativeUnifiedADData(NativeUnifiedADData nativeUnifiedADData) {
        this.nativeUnifiedADData = nativeUnifiedADData;
    }

    /**
     * Fastjson maps this field to the JSON key cloud_ad_type, not the Java field name.
     */
    @JSONField(name = "cloud_ad_type")
    private String cloudAdType;

    public String getCloudAdType() {
        return cloudAdType;
    }

    public void setCloudAdType(String cloudAdType) {
        this.cloudAdType = cloudAdType;
    }
}
