/*
 * Converts a server answer into a list of beans by reflection. toList reads the top-level
 * "results" array and, for each object, builds a bean with the no-argument constructor and copies
 * each key into the declared field of the same name. The public methods differ only in the bean
 * type, and the truck one also renames keys. The empty text GetHttpUrl returns on failure makes
 * the parse throw JSONException.
 */
package com.example.pushsoft.pushcon.httpcomm;

import com.example.pushsoft.pushcon.Bean.CheliangdiaoduBean;
import com.example.pushsoft.pushcon.Bean.FaTYSBean;
import com.example.pushsoft.pushcon.Bean.GongChengKHBean;
import com.example.pushsoft.pushcon.Bean.ShengChanRWBean;
import com.example.pushsoft.pushcon.Bean.TruckBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the "results" array of a server answer into beans: each key is copied into the bean's
 * field of the same name (JSON null stays null).
 */
public class JsonTools {
    public static List<FaTYSBean> FaTYSBeanJsonCatListString(String json) throws JSONException {
        return toList(json, FaTYSBean.class);
    }

    public static List<CheliangdiaoduBean> CheLDDJsonListString(String json) throws JSONException {
        return toList(json, CheliangdiaoduBean.class);
    }

    public static List<ShengChanRWBean> ChildBeanJsonCatListString(String json) throws JSONException {
        return toList(json, ShengChanRWBean.class);
    }

    public static List<GongChengKHBean> GroupBeanJsonListString(String json) throws JSONException {
        return toList(json, GongChengKHBean.class);
    }

    //车辆记录的键名与TruckBean的字段名不同
    public static List<TruckBean> TrucksonListString(String json) throws JSONException {
        // The arguments after the class come in key-then-field pairs, e.g. the key CLBH fills
        // FTYS_CLBH and GD_latitude fills GDlatitude.
        return toList(json, TruckBean.class, "CLBH", "FTYS_CLBH", "PJBH", "FTYS_BH", "CPH", "FTYS_CPH",
                "RWBH", "SCRW_BH", "GD_latitude", "GDlatitude", "GD_longitude", "GDlongitude");
    }

    /**
     * renames holds pairs of a key and the field it goes to; keys without a field are skipped.
     */
    private static <T> List<T> toList(String json, Class<T> type, String... renames) throws JSONException {
        List<T> list = new ArrayList<>();
        // A missing results key or a body that is not JSON throws JSONException here; an empty
        // array gives an empty list.
        JSONArray results = new JSONObject(json).getJSONArray("results");
        try {
            for (int i = 0; i < results.length(); i++) {
                JSONObject item = results.getJSONObject(i);
                T bean = type.newInstance();
                for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    String name = key;
                    for (int r = 0; r < renames.length; r += 2) {
                        // The loop has no break, so a key listed twice takes its last field; keys
                        // not listed keep their own name.
                        if (renames[r].equals(key)) name = renames[r + 1];
                    }
                    Field field;
                    try {
                        // getDeclaredField sees only fields the bean class declares itself, not
                        // inherited ones.
                        field = type.getDeclaredField(name);
                    } catch (NoSuchFieldException e) {
                        continue;
                    }
                    field.setAccessible(true);
                    Class<?> fieldType = field.getType();
                    if (item.isNull(key)) {
                        // A primitive field cannot hold null, so it keeps its default value.
                        if (!fieldType.isPrimitive()) field.set(bean, null);
                    } else if (fieldType == String.class) {
                        field.set(bean, item.getString(key));
                    } else if (fieldType == int.class || fieldType == Integer.class) {
                        field.set(bean, item.getInt(key));
                    } else {
                        // Any other field type is filled from getDouble, as a double or Double
                        // field needs.
                        field.set(bean, item.getDouble(key));
                    }
                }
                list.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown as JSONException, so callers handle one exception
            // type.
            throw new JSONException(e.toString());
        }
        return list;
    }
}
