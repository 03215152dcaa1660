package tv.solvalin.hbtv.model;

/**
 * 设备登记的返回 (reg_device). The "chatroom" part is read by hand in WelcomeActivity.
 */
public class DeviceLoginResponseBean {

    private String pub_key;

    public String getPub_key() {
        return pub_key;
    }
}
