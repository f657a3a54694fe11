package com.melterel.newsflick.NetworkResponses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The bookmarked stories of one device. The keys are those of HomePageResponse; the story classes
 * are its own, because the bookmark screen imports BookMarkResponse.Response.Mugshots by name,
 * and their values use HomePageResponse's types. Bookmarks come only as mugshots.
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


        public class BannerLeadStories {
            @SerializedName("story_id")
            private String story_id;
            @SerializedName("channel_name")
            private HomePageResponse.Response.ChannelName channelName;

            public String getStory_id() {
                return story_id;
            }

            public HomePageResponse.Response.ChannelName getChannelName() {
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
            private HomePageResponse.Response.ChannelName channelName;
            @SerializedName("mugshot")
            private HomePageResponse.Response.Mugshots.Mugshot mugshot;
            /**
             * The adapter reads the first entry without a check, so the list must hold one.
             */
            @SerializedName("content")
            private List<HomePageResponse.Response.Mugshots.Content> contentList;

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

            public HomePageResponse.Response.ChannelName getChannelName() {
                return channelName;
            }

            public HomePageResponse.Response.Mugshots.Mugshot getMugshot() {
                return mugshot;
            }

            public List<HomePageResponse.Response.Mugshots.Content> getContentList() {
                return contentList;
            }
        }
    }
}
