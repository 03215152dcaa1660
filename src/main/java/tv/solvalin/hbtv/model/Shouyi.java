/*
 * Pairs a type label with a boxed Double amount that stays null until set.
 */
package tv.solvalin.hbtv.model;

public class Shouyi {
    public String type;
    public Double shouyi;
}
