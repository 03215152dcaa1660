package tv.solvalin.hbtv.GTsdk;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;

import tv.solvalin.hbtv.imageloader.utils.IoUtils;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;

/**
 * Asks the server for a captcha. checkServer() blocks, so call it off the main thread; a true
 * answer leaves gt and challenge ready for a GtDialog. The dialog posts its answer to
 * Constants.GtURL2, the validate URL the callers pass here.
 */
public class Geetest {

    private static final String TAG = "Geetest";
    private static final int TIMEOUT = 10 * 1000;

    private final String captchaUrl;
    private String gt;
    private String challenge;

    public Geetest(String captchaUrl, String validateUrl) {
        this.captchaUrl = captchaUrl;
    }

    /**
     * GETs the captcha URL and reads {"success":1,"gt":...,"challenge":...}.
     *
     * @return true when the server is up and gave a challenge
     */
    public boolean checkServer() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(captchaUrl).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                SolvaLinLog.e(TAG, "checkServer http " + conn.getResponseCode());
                return false;
            }
            JSONObject obj = new JSONObject(new String(IoUtils.readAll(conn.getInputStream()), "UTF-8"));
            gt = obj.optString("gt");
            challenge = obj.optString("challenge");
            return obj.optInt("success") == 1 && challenge.length() > 0;
        } catch (Exception e) {
            SolvaLinLog.e(TAG, "checkServer failed " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public String getGt() {
        return gt;
    }

    public String getChallenge() {
        return challenge;
    }
}
