package tv.solvalin.hbtv.sqllite.modle;

/**
 * Only named as the type of fields that nothing uses.
 */
public class Banned {
}
