/*
 * Holds fixed values for the payment flow: an app id, a private key, a Base64 public key, and the
 * server's async notify address, which is built from the shared V1 base URL.
 */
package tv.solvalin.hbtv.activity;

import tv.solvalin.hbtv.Constants;

public class PayConfig {
    public static  final String  appid = "YOUR_APP_ID";
    
    public static final String  privateKey = "YOUR_PRIVATE_KEY";
    public static final String  publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCCTLAixOdac/7sgJGtT3dd5gCCzOHJVFsZk6YFmxYaZNb5HJyYvjcW2UQ3DI0T4hhSTkHbEqJ98Dn5CKysMFsuiGXpmhgvnkK9Ad3Fr0TQzDMxNM5sCEzRySTWlDRFgDjYYMXIBfhE4Ew/t/6jFeUsGqb/bs4YK62fjws5drbyYwIDAQAB";
    /**
     * 服务器异步通知地址
     */
    public static final String  notifyurl = Constants.V1_BASE_URL + "/v1/commerce/callback";
}
