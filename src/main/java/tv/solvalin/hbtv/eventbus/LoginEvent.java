/*
 * Holds a single public int type, set by the constructor.
 */
package tv.solvalin.hbtv.eventbus;

public class LoginEvent {
    public LoginEvent(int type) {
        this.type = type;
    }
    public int type;

}
