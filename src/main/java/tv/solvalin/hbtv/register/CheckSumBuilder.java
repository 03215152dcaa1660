/*
 * Builds a checksum by hashing the three arguments, concatenated in that order, with SHA1 and
 * hex-encoding the 20-byte digest.
 */
package tv.solvalin.hbtv.register;

import java.security.MessageDigest;

/**
 * 网易短信接口的 CheckSum: lowercase hex SHA1 of appSecret + nonce + curTime.
 */
public class CheckSumBuilder {

    public static String getCheckSum(String appSecret, String nonce, String curTime) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            byte[] hash = digest.digest((appSecret + nonce + curTime).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // b & 0xff turns the signed byte into 0..255, so each byte prints as exactly two
                // lowercase hex digits. For example, -1 becomes ff, giving 40 characters in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A missing SHA1 algorithm or UTF-8 charset is turned into an unchecked exception
            // instead of a return value.
            throw new IllegalStateException(e);
        }
    }
}
