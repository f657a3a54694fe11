package com.melterel.newsflick.NetworkResponses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The home page, and a channel page, which has the same shape: lead stories shown as banners, then
 * the other stories as mugshots. Every nested class is a non-static inner class, like the story
 * models.
 */
public class HomePageResponse {

    /**
     * Null when the key is missing or null, so check it before reading the lists.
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
        @SerializedName("banner_lead_stories")
        private List<BannerLeadStories> banner_lead_storiesList;
        @SerializedName("mugshots")
        private List<Mugshots> mugshotsList;

        public List<BannerLeadStories> getBanner_lead_storiesList() {
            return banner_lead_storiesList;
        }

        public List<Mugshots> getMugshotsList() {
            return mugshotsList;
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


        /**
         * What a banner and a mugshot share. Ids are strings, so a JSON number arrives as its text.
         */
        public class Story {

            @SerializedName("story_id")
            private String story_id;

            @SerializedName("template_code")
            private String template_code;

            @SerializedName("url")
            private String url;

            @SerializedName("channel_id")
            private String channel_id;

            /**
             * A colour that Color.parseColor reads, such as "#C62828".
             */
            @SerializedName("channel_bg")
            private String channel_bg;

            @SerializedName("channel_name")
            private ChannelName channelName;

            public String getStory_id() {
                return story_id;
            }

            public String getTemplate_code() {
                return template_code;
            }

            public String getUrl() {
                return url;
            }

            public String getChannel_id() {
                return channel_id;
            }

            public String getChannel_bg() {
                return channel_bg;
            }

            public ChannelName getChannelName() {
                return channelName;
            }
        }

        /**
         * One banner.
         */
        public class BannerLeadStories extends Story {

            @SerializedName("lead_story")
            private LeadStory leadStory;

            public LeadStory getLeadStory() {
                return leadStory;
            }

            public class LeadStory {
                /**
                 * A relative image path, loaded as TEMP_IMAGE_API_URL + path.
                 */
                @SerializedName("bg_image_mobile")
                private String bg_image_mobile;

                public String getBg_image_mobile() {
                    return bg_image_mobile;
                }
            }
        }


        /**
         * One story of the list below the banners.
         */
        public class Mugshots extends Story {

            @SerializedName("mugshot")
            private Mugshot mugshot;

            /**
             * The adapters read the first entry without a check, so the list must hold one.
             */
            @SerializedName("content")
            private List<Content> contentList;

            public Mugshot getMugshot() {
                return mugshot;
            }

            public List<Content> getContentList() {
                return contentList;
            }

            /**
             * Same shape as Relstories.Mugshot: only the upper-case key "IPAD" is read.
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
             * Same keys as Templetegt4StoryResponse.Response.Content. is_video is "no" for an
             * image; any other value makes the row a video.
             */
            public class Content {
                @SerializedName("is_video")
                private String is_video;
                @SerializedName("video_url")
                private String video_url;
                @SerializedName("image")
                private String image;

                public String getIs_video() {
                    return is_video;
                }

                public String getVideo_url() {
                    return video_url;
                }

                public String getImage() {
                    return image;
                }
            }
        }
    }
}
