// Stand-in for the volley-manager upload helper (not served by any registry here): the parts of a
// multipart upload, files and text fields, in insertion order.
package android.volley.manager;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestMap {
    final Map<String, File> files = new LinkedHashMap<String, File>();
    final Map<String, String> fields = new LinkedHashMap<String, String>();

    public void put(String key, File file) {
        files.put(key, file);
    }

    public void put(String key, String value) {
        fields.put(key, value);
    }
}
