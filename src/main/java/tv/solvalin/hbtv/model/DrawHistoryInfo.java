/*
 * Keeps one request's amount, status, apply time and total, all as strings.
 */
package tv.solvalin.hbtv.model;

public class DrawHistoryInfo {

    public String amount;
    public String Status;
    public String apply_time;
    public String total_amount;

}
