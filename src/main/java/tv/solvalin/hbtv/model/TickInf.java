/*
 * Holds two integer money amounts, each 0 until set, and a ticket id.
 */
package tv.solvalin.hbtv.model;

public class TickInf {

    public int mGlassMoney;

    public int mBoneMoney;

    public String mTickId;
}
