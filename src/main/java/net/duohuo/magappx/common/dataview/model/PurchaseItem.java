package net.duohuo.magappx.common.dataview.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Whether paid content may be seen, as its detail sends it: its id, free, already viewable (bought), and whether
 * a part may be seen first (try-see) and has been.
 */
public class PurchaseItem {
    /**
     * The server's snake_case keys map onto these fields; free is read under its own name.
     */
    @JSONField(name = "pics_content_id")
    public String contentId;
    public boolean free;
    @JSONField(name = "can_view")
    public boolean canView;
    @JSONField(name = "is_open_try_see")
    public boolean isOpenTrySee;
    /** Set by the screen once the try-see part has been seen to its end. */
    public boolean hasTry;

    public boolean isFree() {
        return free;
    }

    public boolean isCanView() {
        return canView;
    }

    public boolean getIsOpenTrySee() {
        return isOpenTrySee;
    }

    public void setHasTry(boolean hasTry) {
        this.hasTry = hasTry;
    }
}
