/*
 * Plain holder pairing an answer id with its text content.
 */
package tv.solvalin.hbtv.model;

public class AnswerInf {
    public int mAnsId;
    public String mAnsContent;

}
