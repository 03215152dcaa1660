/*
 * Result of one finished game for a player: placing, win and out flags, awards, beat count and the
 * player's profile fields.
 */
package tv.solvalin.hbtv.model;

public class GameFinishInfo {
    public int total;
    public int order;
    public int total_order;
    public boolean win;
    public boolean outed;
    public boolean normal;
    public int awards;
    public int beat_count;
    public int players_count;
    public int level;
    public String sex;
    public String user_id;
    public String nickname;
    public String avatar;
}
