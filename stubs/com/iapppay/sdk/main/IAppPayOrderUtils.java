// Stand-in for the iapppay billing SDK (not served by any registry here): builds the order
// (transdata, a JSON object of the setters' values) and checks a pay result's signature.
// Plain billing stand-in. The string format is "transdata=<JSON>&sign=<Base64>&signtype=RSA",
// each value URL-encoded; sign is SHA1withRSA over the JSON's UTF-8 bytes.
package com.iapppay.sdk.main;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

public class IAppPayOrderUtils {
    private final JSONObject mOrder = new JSONObject();

    public void setAppid(String appid) {
        put("appid", appid);
    }

    public void setWaresid(int waresid) {
        put("waresid", waresid);
    }

    public void setCporderid(String cporderid) {
        put("cporderid", cporderid);
    }

    public void setAppuserid(String appuserid) {
        put("appuserid", appuserid);
    }

    public void setPrice(float price) {
        put("price", Float.valueOf(price));
    }

    public void setWaresname(String waresname) {
        put("waresname", waresname);
    }

    public void setCpprivateinfo(String cpprivateinfo) {
        put("cpprivateinfo", cpprivateinfo);
    }

    public void setNotifyurl(String notifyurl) {
        put("notifyurl", notifyurl);
    }

    /**
     * The order, signed with privateKey (Base64 PKCS#8 RSA) when that key parses; otherwise the
     * unsigned "transdata=<JSON>".
     */
    public String getTransdata(String privateKey) {
        String transdata = mOrder.toString();
        String unsigned = "transdata=" + encode(transdata);
        try {
            KeyFactory factory = KeyFactory.getInstance("RSA");
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(factory.generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
            signature.update(transdata.getBytes(StandardCharsets.UTF_8));
            String sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
            return unsigned + "&sign=" + encode(sign) + "&signtype=RSA";
        } catch (Exception e) {
            return unsigned;
        }
    }

    /** True only when signvalue's sign is a valid signature of its transdata under publicKey. */
    public static boolean checkPayResult(String signvalue, String publicKey) {
        if (signvalue == null || publicKey == null) {
            return false;
        }
        try {
            Map<String, String> fields = new HashMap<String, String>();
            for (String pair : signvalue.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            String transdata = fields.get("transdata");
            String sign = fields.get("sign");
            if (transdata == null || sign == null) {
                return false;
            }
            KeyFactory factory = KeyFactory.getInstance("RSA");
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(factory.generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
            signature.update(transdata.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    private void put(String key, Object value) {
        try {
            mOrder.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
