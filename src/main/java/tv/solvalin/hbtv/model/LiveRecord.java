/*
 * Stats for one past live session, with boxed Integer counts that are null when absent.
 */
package tv.solvalin.hbtv.model;

public class LiveRecord {
    public String name;
    public String start_time;
    public Integer duration;
    public Integer max_audience;
    public Integer gains_likes;
    public Integer gains_follow;
    public Integer gains_subscription;
    public Integer total_audience;

    @Override
    public String toString() {
        // The first five fields print in single quotes and the last three without; a null count
        // prints as null.
        return "LiveRecord{" +
                "name='" + name + '\'' +
                ", start_time='" + start_time + '\'' +
                ", duration='" + duration + '\'' +
                ", max_audience='" + max_audience + '\'' +
                ", gains_likes='" + gains_likes + '\'' +
                ", gains_follow=" + gains_follow +
                ", gains_subscription=" + gains_subscription +
                ", total_audience=" + total_audience +
                '}';
    }
}
