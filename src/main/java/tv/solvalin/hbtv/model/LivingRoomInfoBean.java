/*
 * Serializable model of a live room: whether the viewer follows it, the viewer's role, title
 * styling, and a nested LiveInfoBean. LiveInfoBean holds the stream's audience, channel, host,
 * size and a list of SourcesBean quality and uri pairs. Every field is private behind a getter and
 * setter that store and return the value unchanged. Each toString joins its fields and nests the
 * inner objects' toString output. The nested classes are static, so they can be built without an
 * outer instance.
 */
package tv.solvalin.hbtv.model;

import java.io.Serializable;
import java.util.List;

public class LivingRoomInfoBean implements Serializable {

    /**
     * Boolean accessors put an is prefix on the field name, which gives isIs_followed and
     * isIs_lived.
     */
    private boolean is_followed;
    /**
     * Null until setLive_info is called; toString then prints live_info=null.
     */
    private LiveInfoBean live_info;
    private String room_role;
    private String title_color;
    private String title_flag;

    public boolean isIs_followed() {
        return is_followed;
    }

    public void setIs_followed(boolean is_followed) {
        this.is_followed = is_followed;
    }

    public LiveInfoBean getLive_info() {
        return live_info;
    }

    public void setLive_info(LiveInfoBean live_info) {
        this.live_info = live_info;
    }

    public String getRoom_role() {
        return room_role;
    }

    public void setRoom_role(String room_role) {
        this.room_role = room_role;
    }

    public String getTitle_color() {
        return title_color;
    }

    public void setTitle_color(String title_color) {
        this.title_color = title_color;
    }

    public String getTitle_flag() {
        return title_flag;
    }

    public void setTitle_flag(String title_flag) {
        this.title_flag = title_flag;
    }

    /**
     * Includes live_info through its own toString, so the nested details appear inline.
     */
    @Override
    public String toString() {
        return "LivingRoomInfoBean{" +
                "is_followed=" + is_followed +
                ", live_info=" + live_info +
                ", room_role='" + room_role + '\'' +
                ", title_color='" + title_color + '\'' +
                ", title_flag='" + title_flag + '\'' +
                '}';
    }

    /**
     * Must stay Serializable: serializing the outer bean writes this object too, and a field whose
     * class is not serializable makes that throw NotSerializableException.
     */
    public static class LiveInfoBean implements Serializable{

        /**
         * Numeric fields default to zero when never set, so zero cannot be told apart from a
         * missing value.
         */
        private int audience;
        private String channel;
        private int channel_id;
        private String compere;
        private String compere_id;
        private int follows;
        private int height;
        private boolean is_lived;
        private String room;
        private int width;
        /**
         * Null until set; the List implementation stored here must also be serializable for the
         * outer bean to serialize.
         */
        private List<SourcesBean> sources;


        public int getAudience() {
            return audience;
        }

        public void setAudience(int audience) {
            this.audience = audience;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public int getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(int channel_id) {
            this.channel_id = channel_id;
        }

        public String getCompere() {
            return compere;
        }

        public void setCompere(String compere) {
            this.compere = compere;
        }

        public String getCompere_id() {
            return compere_id;
        }

        public void setCompere_id(String compere_id) {
            this.compere_id = compere_id;
        }

        public int getFollows() {
            return follows;
        }

        public void setFollows(int follows) {
            this.follows = follows;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public boolean isIs_lived() {
            return is_lived;
        }

        public void setIs_lived(boolean is_lived) {
            this.is_lived = is_lived;
        }

        public String getRoom() {
            return room;
        }

        public void setRoom(String room) {
            this.room = room;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        /**
         * Returns the stored list itself, so changes made through it alter this bean's sources.
         */
        public List<SourcesBean> getSources() {
            return sources;
        }

        public void setSources(List<SourcesBean> sources) {
            this.sources = sources;
        }

        /**
         * Prints sources first, calling each SourcesBean's toString through the list's own string
         * form.
         */
        @Override
        public String toString() {
            return "LiveInfoBean{" +
                    "sources=" + sources +
                    ", audience=" + audience +
                    ", channel='" + channel + '\'' +
                    ", channel_id=" + channel_id +
                    ", compere='" + compere + '\'' +
                    ", compere_id='" + compere_id + '\'' +
                    ", follows=" + follows +
                    ", height=" + height +
                    ", is_lived=" + is_lived +
                    ", room='" + room + '\'' +
                    ", width=" + width +
                    '}';
        }

        /**
         * One stream variant: a quality label with its uri.
         */
        public static class SourcesBean implements Serializable{

            private String quality;
            private String uri;

            public String getQuality() {
                return quality;
            }

            public void setQuality(String quality) {
                this.quality = quality;
            }

            public String getUri() {
                return uri;
            }

            public void setUri(String uri) {
                this.uri = uri;
            }

            @Override
            public String toString() {
                return "SourcesBean{" +
                        "quality='" + quality + '\'' +
                        ", uri='" + uri + '\'' +
                        '}';
            }
        }

    }
}
