/*
 * Computes an HmacSHA256 signature of a timestamp, keyed with the secret, as a lowercase hex
 * string; any failure surfaces as an unchecked IllegalStateException.
 */
package tv.solvalin.hbtv.utiltools;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 设备签名: lowercase hex of HmacSHA256(key = secret, data = timestamp).
 */
public class HMACSHA {

    public static String getSignature(String secret, String timestamp) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA256"));
            byte[] hash = mac.doFinal(timestamp.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xff keeps the byte non-negative, so %02x prints exactly two hex
                // digits (byte -1 becomes ff); the 32-byte hash gives 64 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
