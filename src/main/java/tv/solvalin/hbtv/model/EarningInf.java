/*
 * Prop entry with id, image, name, quantity and value; prop_id starts non-null.
 */
package tv.solvalin.hbtv.model;

public class EarningInf {
    public String prop_id = "";
    public String img;
    public String prop_name;
    public String qty;
    public String value;
}
