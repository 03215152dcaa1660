/*
 * Holds a single access_token string, read only through its getter.
 */
package tv.solvalin.hbtv.model;

/**
 * 重置密码成功的返回
 */
public class RegistSucessBean {

    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
