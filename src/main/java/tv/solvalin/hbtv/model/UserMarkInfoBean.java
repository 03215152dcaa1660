/*
 * Holds a single phone_number string, read only through its getter.
 */
package tv.solvalin.hbtv.model;

/**
 * 用户绑定的手机号 (GET /v1/user?nickname=)
 */
public class UserMarkInfoBean {

    private String phone_number;

    public String getPhone_number() {
        return phone_number;
    }
}
