/*
 * Holds a viewer's state for one room. Its three flags read false until set, and its ids and
 * counts are kept as strings, so the counts arrive unparsed and may be null. toString quotes every
 * field.
 */
package tv.solvalin.hbtv.model;

/**
 * 会员状态
 */
public class UserLineStatus {

    public boolean is_lived;
    public boolean is_followed;
    public boolean has_award;
    public String task_id;
    public String audience;  //观众
    public String follows;
    public String ticket_id;
    public String control_flag;
    public String likes;

    @Override
    public String toString() {
        return "UserLineStatus" + "{" +
                "is_lived='" + is_lived + '\'' + "is_followed='" + is_followed + '\'' +
                ", has_award='" + has_award + '\'' +
                ", task_id='" + task_id + '\'' +
                ", audience='" + audience + '\'' +
                ", follows='" + follows + '\'' +
                ", ticket_id='" + ticket_id + '\'' +
                ", control_flag='" + control_flag + '\'' +
                ", likes='" + likes + '\'' +
                '}';
    }
}
