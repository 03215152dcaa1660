/*
 * Stats for one past session, kept in boxed Integer fields so an absent number is null rather than
 * zero.
 */
package tv.solvalin.hbtv.model;

public class CpHistoryInfo {

    public Integer duration;
    public Integer max_audience;
    public Integer gains_likes;
    public Integer gains_follow;
    public Integer gains_subscription;
    public String start_time;
    public String name;
    public Integer total_audience;


    /**
     * Leaves every field null; the other constructor sets all eight in its parameter order.
     */
    public CpHistoryInfo() {
    }

    public CpHistoryInfo(Integer duration, Integer max_audience, Integer gains_likes, Integer gains_follow, Integer gains_subscription, String start_time, String name, Integer total_audience) {
        this.duration = duration;
        this.max_audience = max_audience;
        this.gains_likes = gains_likes;
        this.gains_follow = gains_follow;
        this.gains_subscription = gains_subscription;
        this.start_time = start_time;
        this.name = name;
        this.total_audience = total_audience;
    }
}
