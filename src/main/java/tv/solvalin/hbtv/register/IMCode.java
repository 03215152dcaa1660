/*
 * Holds the code, msg and obj values read from the SMS send reply in FindPasswordActivity2.
 */
package tv.solvalin.hbtv.register;

public class IMCode {

    public int msg;
    public int code;
    public String obj;
}
