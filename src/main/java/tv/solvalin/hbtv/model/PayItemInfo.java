/*
 * Pairs a recharge amount with a weight and a selection flag that starts false.
 */
package tv.solvalin.hbtv.model;

public class PayItemInfo {
    public double mPprice; // 充值金额
    public int mWeight;
    public boolean isSelected = false;

    public PayItemInfo(double price, int weight) {
        mPprice = price;
        mWeight = weight;
    }
}
