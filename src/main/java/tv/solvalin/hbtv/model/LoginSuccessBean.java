/*
 * Login response data: token and expiry, role and user identity, display name and chat
 * credentials, and level, plus nested profile and account binding objects.
 */
package tv.solvalin.hbtv.model;

import java.io.Serializable;
import java.util.List;

public class LoginSuccessBean implements Serializable {

    public String access_token;
    public int expires_in;
    public String role;
    public String user_id;
    public String user_name;
    public String display_name;
    public int up_required;
    public String vip;
    public String avatar;
    public String yxusername;
    public String yxchat_provider;
    public String vip_flag;
    public String yxpassword;
    public int level;
    public int percent_complete;
    public OtherInfoBean mOtherInfoBean;
    public Bindings mBindings;

    /**
     * Nested classes are static and Serializable so the whole bean can pass through Java
     * serialization; a field whose class is not serializable would make that throw
     * NotSerializableException.
     */
    public static class OtherInfoBean implements Serializable {

        public String sex;
        public String 随便;
        public String birth;
        public String 属相;
        public String constellation;//星座

        @Override
        public String toString() {
            return "OtherInfoBean{" +
                    "sex='" + sex + '\'' +
                    ", " +
                    "随便='" + 随便 + '\'' +
                    "constellation='"+ constellation+"\'"+
                    "birth='"+birth+ '\'' +
                    ", 属相='" + 属相 + '\'' +
                    '}';
        }
    }

    public static class Bindings implements Serializable {
        public String mobilephone;
        public String email;
        public boolean mIsBindWeixin;
        /**
         * Each Sns pairs an openid with its provider; the list is null until assigned.
         */
        public List<Sns> mSnsArray;
    }

    public static class Sns implements Serializable {
        public String openid;
        public String provider;
    }


}
