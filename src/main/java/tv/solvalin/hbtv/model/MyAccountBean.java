/*
 * Holds two integer account balances, vfc and vcy, each 0 until set, and prints both.
 */
package tv.solvalin.hbtv.model;

/**
 * 我的账户余额
 */
public class MyAccountBean {

    public int vfc;
    public int vcy;

    @Override
    public String toString() {
        return "MyAccountBean{" + "vcy=" + vcy + ", vfc=" + vfc + '}';
    }
}
