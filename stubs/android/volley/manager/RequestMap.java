// Stand-in for the volley-manager upload helper (not served by any registry here): the parts of a
// multipart upload, its files in insertion order.
package android.volley.manager;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestMap {
    final Map<String, File> files = new LinkedHashMap<String, File>();

    public void put(String key, File file) {
        files.put(key, file);
    }
}
