package net.duohuo.core.dataview;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One list item: the "_type" of the JSON row, which picks the cell that shows it, and the row parsed as a bean.
 */
public class TypeBean {
    /**
     * Null when the row has no "_type".
     */
    private String type;
    private Object data;

    public TypeBean(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    /** Parses one row; the data is the row as {@code cls}, or as a JSONObject when cls is null. */
    public static TypeBean parseObject(String json, Class cls) {
        // When the text parses to no object, the result is null.
        JSONObject row = JSON.parseObject(json);
        return row == null ? null : of(row, cls);
    }

    /**
     * Never returns null; when there is no array the list is empty, and null rows are skipped.
     */
    public static List parseList(String jsonArray, Class cls) {
        List<TypeBean> list = new ArrayList<>();
        JSONArray rows = JSON.parseArray(jsonArray);
        if (rows == null) {
            return list;
        }
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row != null) {
                list.add(of(row, cls));
            }
        }
        return list;
    }

    static TypeBean of(JSONObject row, Class cls) {
        String type = row.getString("_type");
        // With cls, fields the bean does not declare are left out of the data.
        return new TypeBean(type, cls == null ? row : row.toJavaObject(cls));
    }
}
