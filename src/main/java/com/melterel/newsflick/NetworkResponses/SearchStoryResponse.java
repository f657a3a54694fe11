/*
 * Gson model of a search result page: a top-level "response" object holds a "search_result" array,
 * and each entry is one story with its id, title, publish time, intro text, template code and
 * channel. Gson fills every field from its SerializedName key and leaves it null when the key is
 * missing. The classes expose only getters, so a parsed result is read-only.
 */
package com.melterel.newsflick.NetworkResponses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The stories that match a search. The list is empty, not null, when nothing matches.
 */
public class SearchStoryResponse {

    /**
     * Null when the body has no "response" key, so check it before calling getSearchList.
     */
    @SerializedName("response")
    private Response response;

    public Response getResponse() {
        return response;
    }


    public class Response {
        /**
         * The Java name differs from the JSON key. Renaming the field is harmless, but changing
         * the annotation stops the array from being read.
         */
        @SerializedName("search_result")
        private List<SearchResult> searchList;

        public List<SearchResult> getSearchList() {
            return searchList;
        }


        public class SearchResult {
            /**
             * The story id.
             */
            @SerializedName("id")
            private String id;
            /**
             * The story title.
             */
            @SerializedName("name")
            private String name;
            /**
             * Kept as the text the server sends; no date parsing happens here.
             */
            @SerializedName("published_on")
            private String published_on;
            @SerializedName("intro_text")
            private String intro_text;
            @SerializedName("template_code")
            private String template_code;
            /**
             * The channel is nested two levels deep. Reaching text1 goes through
             * getParent_flick_info and then getParent_flick_desc, and either can be null when its
             * key is absent.
             */
            @SerializedName("parent_flick_info")
            private Parentflickinfo parent_flick_info;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPublished_on() {
                return published_on;
            }

            public String getIntro_text() {
                return intro_text;
            }

            public String getTemplate_code() {
                return template_code;
            }

            public Parentflickinfo getParent_flick_info() {
                return parent_flick_info;
            }

            /**
             * The story's channel, with the keys of Relstories.Parentflickinfo.
             */
            public class Parentflickinfo {
                @SerializedName("parent_flick_desc")
                private Parentflickdesc parent_flick_desc;

                public Parentflickdesc getParent_flick_desc() {
                    return parent_flick_desc;
                }

                /**
                 * Both texts are plain strings. A missing key gives null, not an empty string.
                 */
                public class Parentflickdesc {
                    @SerializedName("text1")
                    private String text1;
                    @SerializedName("text2")
                    private String text2;

                    public String getText1() {
                        return text1;
                    }

                    public String getText2() {
                        return text2;
                    }
                }
            }
        }
    }
}
