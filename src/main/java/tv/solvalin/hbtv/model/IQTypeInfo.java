/*
 * Category id and name pair, both strings, for one IQ type.
 */
package tv.solvalin.hbtv.model;

public class IQTypeInfo {
    public String category_id;
    public String name;
}
