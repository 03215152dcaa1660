/*
 * Game id, name and audience for one interactive game entry, all strings.
 */
package tv.solvalin.hbtv.model;

/**
 * 主页互动游戏的Info
 *
 */
public class MainInteraction {
    public String game_id;
    public String name;
    public String audience;
}
