package tv.solvalin.hbtv.model;

public class EarningCalcInfo {

    /**
     * Amounts default to 0.0 and mStatus to null until assigned.
     */
    public double mTodayMoney;//今日盈利
    public double mNoInvokeMoney;//本月未提现
    public String mStatus;//绑定状态
    public double mMonthMoney;//本月盈利
}
