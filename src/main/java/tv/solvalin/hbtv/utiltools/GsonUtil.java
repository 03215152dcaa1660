/*
 * Parses a JSON string into an instance of the given class, using a new Gson for each call.
 */
package tv.solvalin.hbtv.utiltools;

import com.google.gson.Gson;

/**
 * Gson 解析
 */
public class GsonUtil {

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
