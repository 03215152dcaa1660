/*
 * Holds one user's ranked contribution entry with profile fields as public values.
 */
package tv.solvalin.hbtv.model;

public class ContriButionInfo {
    public String user_id;
    public String name;
    public String rank;
    public int contribution;
    public String value;
    public String avatar;
    public String sex;
    public int level;
}
