/*
 * Stream data with two uri and quality pairs, airtime, and boxed height and width that are null
 * when absent.
 */
package tv.solvalin.hbtv.model;

import java.io.Serializable;

public class MainLiveInfo implements Serializable {
    public String uriNormal;//标准质量
    public String qualityNormal;
    public String uriHeight;//高清
    public String qualityHeight;
    public String airtime;
    public Integer height;
    public Integer width;
}
