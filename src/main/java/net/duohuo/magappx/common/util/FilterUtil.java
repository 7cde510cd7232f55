package net.duohuo.magappx.common.util;

import com.alibaba.fastjson.JSONArray;

/**
 * Helpers for the random feed order.
 */
public class FilterUtil {
    /**
     * The ids of the contents of a page, joined by commas: totalList holds, page by page, the ids of the
     * order page 1 set. Empty when there is no such page.
     */
    public static String filterVideoIds(int page, JSONArray totalList) {
        // page is 1-based: page 1 reads totalList[0]. Zero, negative and past-the-end pages give
        // "".
        if (totalList == null || page < 1 || page > totalList.size()) {
            return "";
        }
        JSONArray ids = totalList.getJSONArray(page - 1);
        StringBuilder joined = new StringBuilder();
        for (int i = 0; ids != null && i < ids.size(); i++) {
            // For example, [5, 8, 13] joins to "5,8,13".
            joined.append(i == 0 ? "" : ",").append(ids.getString(i));
        }
        return joined.toString();
    }
}
