/*
 * Tag identifier and display name pair, both kept as strings.
 */
package tv.solvalin.hbtv.model;

public class HotTag {
    public String tag_id;
    public String name;
}
