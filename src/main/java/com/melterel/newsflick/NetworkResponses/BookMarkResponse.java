package com.melterel.newsflick.NetworkResponses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The bookmarked stories of one device. The keys are those of HomePageResponse, but the classes
 * are its own, because the bookmark screen imports BookMarkResponse.Response.Mugshots by name.
 * Bookmarks come only as mugshots.
 */
public class BookMarkResponse {

    /**
     * Null when the key is missing or null.
     */
    @SerializedName("response")
    private Response response;

    public Response getResponse() {
        return response;
    }


    public class Response {
        /**
         * Null, not empty, when the key is absent.
         */
        @SerializedName("mugshots")
        private List<Mugshots> mugshotsList;

        public List<Mugshots> getMugshotsList() {
            return mugshotsList;
        }

        /**
         * Used to empty the list once every bookmark has been removed.
         */
        public void setMugshotsList(List<Mugshots> mugshotsList) {
            this.mugshotsList = mugshotsList;
        }


        /**
         * The channel of a story, in the text1/text2 shape of Parentflickdesc. Only text1 is read.
         */
        public class ChannelName {
            @SerializedName("text1")
            private String text1;

            public String getText1() {
                return text1;
            }
        }


        public class BannerLeadStories {
            @SerializedName("story_id")
            private String story_id;
            @SerializedName("channel_name")
            private ChannelName channelName;

            public String getStory_id() {
                return story_id;
            }

            public ChannelName getChannelName() {
                return channelName;
            }
        }


        public class Mugshots {
            @SerializedName("story_id")
            private String story_id;
            @SerializedName("template_code")
            private String template_code;
            @SerializedName("url")
            private String url;
            /**
             * A colour that Color.parseColor reads, such as "#C62828".
             */
            @SerializedName("channel_bg")
            private String channel_bg;
            @SerializedName("channel_name")
            private ChannelName channelName;
            @SerializedName("mugshot")
            private Mugshot mugshot;
            /**
             * The adapter reads the first entry without a check, so the list must hold one.
             */
            @SerializedName("content")
            private List<Content> contentList;

            public String getStory_id() {
                return story_id;
            }

            public String getTemplate_code() {
                return template_code;
            }

            public String getUrl() {
                return url;
            }

            public String getChannel_bg() {
                return channel_bg;
            }

            public ChannelName getChannelName() {
                return channelName;
            }

            public Mugshot getMugshot() {
                return mugshot;
            }

            public List<Content> getContentList() {
                return contentList;
            }

            /**
             * Only the upper-case key "IPAD" is read.
             */
            public class Mugshot {
                @SerializedName("IPAD")
                private IPAD IPAD;

                public IPAD getIpad() {
                    return IPAD;
                }

                public class IPAD {
                    /**
                     * The headline, as HTML.
                     */
                    @SerializedName("text")
                    private String text;
                    @SerializedName("bg_image")
                    private String bg_image;

                    public String getText() {
                        return text;
                    }

                    public String getBg_image() {
                        return bg_image;
                    }
                }
            }

            /**
             * is_video is "no" for an image; any other value makes the row a video.
             */
            public class Content {
                @SerializedName("is_video")
                private String is_video;
                @SerializedName("video_url")
                private String video_url;

                public String getIs_video() {
                    return is_video;
                }

                public String getVideo_url() {
                    return video_url;
                }
            }
        }
    }
}
