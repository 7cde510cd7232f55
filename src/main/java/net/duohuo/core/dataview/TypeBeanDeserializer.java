package net.duohuo.core.dataview;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;

/**
 * Lets fastjson read a TypeBean wherever one is declared: the row's "_type" and the row itself as data.
 */
public class TypeBeanDeserializer implements ObjectDeserializer {
    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        // The declared bean class is unknown here, so the data always stays a JSONObject.
        JSONObject row = parser.parseObject();
        return row == null ? null : (T) TypeBean.of(row, null);
    }

    @Override
    public int getFastMatchToken() {
        // A TypeBean always starts as a JSON object.
        return JSONToken.LBRACE;
    }
}
