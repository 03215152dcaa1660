/*
 * Builds fixed paths under a json folder in the application's cache directory for several cached
 * list and banner files. It reads such a file back as a UTF-8 string, writes or appends strings to
 * it, and saves a bitmap as PNG at Constants.UPLOAD_URLPATH. I/O errors inside the try blocks are
 * logged and turned into an empty string, a silent return or false, so callers do not get an
 * exception for them.
 */
package tv.solvalin.hbtv.utiltools;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.imageloader.utils.IoUtils;

/**
 * 本地文件: JSON list caches in the app's cache dir, and the upload image at
 * Constants.UPLOAD_URLPATH.
 */
public class StorageUtil {

    /**
     * The json directory is not created here; saveModleListJson creates it before its first write.
     */
    private static String getJsonPath(String name) {
        File dir = new File(SolvaLinApplication.getInstance().getCacheDir(), "json");
        return new File(dir, name).getPath();
    }

    public static String getCompereOneArrayPath() {
        return getJsonPath("compere_one_array.json");
    }

    public static String getGameOneArrayPath() {
        return getJsonPath("game_one_array.json");
    }

    public static String getGameOneBannerPath() {
        return getJsonPath("game_one_banner.json");
    }

    public static String getGameTwoArrayPath() {
        return getJsonPath("game_two_array.json");
    }

    public static String getGameTwoBannerPath() {
        return getJsonPath("game_two_banner.json");
    }

    /** 读取缓存的JSON, 没有时返回 "" */
    public static String getJsonCacheStr(String path) {
        File file = new File(path);
        // A missing file returns the same empty string as a failed read, so callers cannot tell
        // the two cases apart.
        if (!file.exists()) {
            return "";
        }
        try {
            return new String(IoUtils.readAll(new FileInputStream(file)), "UTF-8");
        } catch (Exception e) {
            SolvaLinLog.e("StorageUtil", "getJsonCacheStr " + e.getMessage());
            return "";
        }
    }

    /** 保存JSON; isCover 为 true 时覆盖原文件, 否则追加 */
    public static void saveModleListJson(String json, String path, boolean isCover) {
        try {
            File file = new File(path);
            // mkdirs creates the json folder on first write; its result is not checked, and
            // FileOutputStream throws if the folder is still missing, which the catch block logs.
            file.getParentFile().mkdirs();
            // The append flag is the inverse of isCover: true truncates and rewrites the file,
            // false appends, so repeated appends put whole JSON documents one after another in the
            // file.
            OutputStream out = new FileOutputStream(file, !isCover);
            out.write(json.getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            SolvaLinLog.e("StorageUtil", "saveModleListJson " + e.getMessage());
        }
    }

    /** 把图片保存到 Constants.UPLOAD_URLPATH 以便上传 */
    public static boolean saveMyBitmap(Bitmap bitmap) {
        try {
            File file = new File(Constants.UPLOAD_URLPATH);
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument 100 has no effect; compress reports whether
            // the image was written, and that value becomes the method's result.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return ok;
        } catch (Exception e) {
            SolvaLinLog.e("StorageUtil", "saveMyBitmap " + e.getMessage());
            return false;
        }
    }
}
