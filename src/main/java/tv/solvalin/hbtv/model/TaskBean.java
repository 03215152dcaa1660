/*
 * Data holder for one task entry: its id, title, description, image and award state. It also
 * carries two UI-side fields for the amount just claimed and whether to play the claim animation.
 */
package tv.solvalin.hbtv.model;

/**
 * 任务列表的一项. award is "claimed", "unclaimed" or "unavailable".
 */
public class TaskBean {

    private String task_id;
    private String task;
    private String task_desc;
    /**
     * img has a setter but no getter, so readers use this public field directly.
     */
    public String img;
    public String award;
    /** 刚领取到的小草数量 */
    public int jiangliMoney;
    /** 是否播放领取动画 */
    public boolean mIsShowGif;

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getTask_desc() {
        return task_desc;
    }

    public void setTask_desc(String task_desc) {
        this.task_desc = task_desc;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }
}
