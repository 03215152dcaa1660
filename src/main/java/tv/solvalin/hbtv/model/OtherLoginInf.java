/*
 * Flat holder of profile and token fields from a third-party sign-in. It has no logic, so every
 * String field stays null until something sets it.
 */
package tv.solvalin.hbtv.model;

public class OtherLoginInf {

       public String is_yellow_year_vip;
        public String yellow_vip_level;
	
	public String expires_in;
    public String city;
    public String nickname;
    public String gender;
    public String province;
    public String openid;
    public String access_token;
    public String figureurl_qq_1;
    public String figureurl_qq_2;
    public String location;
    public String sex;
	
	public String headimgurl;
	
	public String country;
    public String profile_image_url;
    public String description;
    public String friends_count;
    public String followers_count;
    public String screen_name;

    public String scope;
    public String unionid;
    public String refresh_token;
	   
    public String is_yellow_vip;
    /**
     * The only boolean field, so it reads false, not null, when never set.
     */
    public boolean verified;

}
