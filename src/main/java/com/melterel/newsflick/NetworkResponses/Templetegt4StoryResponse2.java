/*
 * Holds the parsed form of a JSON reply about one story: Gson fills the top-level rcode, rmsg and
 * response fields from the matching keys. It then builds the nested Response object and, inside
 * it, the parent-flick, feedback and related-story objects by following each field's declared
 * type. Every class here is a plain holder whose getters return the stored field and whose setters
 * assign it without checks, so values read back are exactly what the JSON carried or what a caller
 * last set. Almost every value, including ids, counts and flags, is kept as a String, and a key
 * absent from the JSON leaves its field null, except rcode, which stays 0.
 */
package com.melterel.newsflick.NetworkResponses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Templetegt4StoryResponse2 {
    @SerializedName("rcode")
    private int rcode;
    /**
     * Read from the "rmsg" key and null when the reply omits it, so callers that show it should
     * check for null first.
     */
    @SerializedName("rmsg")
    private String rmsg;
    /**
     * Null if the reply has no "response" key or gives it as JSON null, so getResponse() must be
     * null-checked before any nested getter is called on it.
     */
    @SerializedName("response")
    private Response response;

    /**
     * rcode is the only primitive field in these classes: a missing "rcode" key leaves it at 0
     * rather than null, so a code of 0 cannot be told apart from an absent one.
     */
    public int getRcode() {
        return rcode;
    }

    public void setRcode(int rcode) {
        this.rcode = rcode;
    }

    public String getRmsg() {
        return rmsg;
    }

    public void setRmsg(String rmsg) {
        this.rmsg = rmsg;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Response is a non-static inner class, so building one in code needs an enclosing instance,
     * as in outer.new Response(). Gson fills it from the "response" object with the same
     * annotation-to-key mapping as the outer class.
     */
    public class Response {
        @SerializedName("story_id")
        private String story_id;
        @SerializedName("intro_text")
        private String intro_text;
        @SerializedName("flick_id")
        private String flick_id;
        @SerializedName("title")
        private String title;
        @SerializedName("subtitle")
        private String subtitle;
        @SerializedName("template_code")
        private String template_code;
        @SerializedName("bg_image")
        private String bg_image;
        @SerializedName("bg_color")
        private String bg_color;
        @SerializedName("left_arrow")
        private String left_arrow;
        @SerializedName("arrow_position")
        private String arrow_position;
        /**
         * prev_story_id and next_story_id are stored as raw strings with no check, and a missing
         * key arrives as null, so callers must handle null before using them to look up another
         * story.
         */
        @SerializedName("prev_story_id")
        private String prev_story_id;
        @SerializedName("next_story_id")
        private String next_story_id;
        @SerializedName("right_arrow")
        private String right_arrow;
        @SerializedName("template_name")
        private String template_name;
        /**
         * Parsed as ParentFlickInfos, which reads only the nested description's text1. The
         * related-story entries parse a key of the same name into the richer
         * Relstories.Parentflickinfo type, and Gson skips JSON keys that have no matching field.
         */
        @SerializedName("parent_flick_info")
        private ParentFlickInfos parent_flick_info;
        /**
         * content is read as a single string. If the server sends a JSON object or array under
         * this key, Gson cannot parse it into a String field and parsing of the reply fails.
         */
        @SerializedName("content")
        private String content;
        @SerializedName("story_feedbacks")
        private StoryFeedbacks story_feedbacks;
        @SerializedName("footer")
        private String footer;
        @SerializedName("last_modify")
        private String last_modify;
        @SerializedName("rating_id")
        private String rating_id;
        @SerializedName("created_date")
        private String created_date;
        @SerializedName("lang_id")
        private String lang_id;
        @SerializedName("publish_to_web")
        private String publish_to_web;
        @SerializedName("url")
        private String url;
        /**
         * Gson uses the generic type List<Relstories> to turn each array element into a
         * Relstories. An empty array yields an empty list, while a missing key leaves the field
         * null.
         */
        @SerializedName("rel_stories")
        private List<Relstories> rel_stories;
        @SerializedName("bookmark")
        private String bookmark;

        public String getBookmark() {
            return bookmark;
        }

        public void setBookmark(String bookmark) {
            this.bookmark = bookmark;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPrev_story_id() {
            return prev_story_id;
        }

        public void setPrev_story_id(String prev_story_id) {
            this.prev_story_id = prev_story_id;
        }

        public String getNext_story_id() {
            return next_story_id;
        }

        public void setNext_story_id(String next_story_id) {
            this.next_story_id = next_story_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Returns the stored list itself, so a caller that adds or removes entries changes this
         * response's data.
         */
        public List<Relstories> getRel_stories() {
            return rel_stories;
        }

        /**
         * Stores the given list without copying it, so later changes the caller makes to that list
         * show through getRel_stories().
         */
        public void setRel_stories(List<Relstories> rel_stories) {
            this.rel_stories = rel_stories;
        }

        public String getTemplate_name() {
            return template_name;
        }

        public void setTemplate_name(String template_name) {
            this.template_name = template_name;
        }

        public String getTemplate_code() {
            return template_code;
        }

        public void setTemplate_code(String template_code) {
            this.template_code = template_code;
        }

        public String getBg_image() {
            return bg_image;
        }

        public void setBg_image(String bg_image) {
            this.bg_image = bg_image;
        }

        public String getBg_color() {
            return bg_color;
        }

        public void setBg_color(String bg_color) {
            this.bg_color = bg_color;
        }

        public String getLeft_arrow() {
            return left_arrow;
        }

        public void setLeft_arrow(String left_arrow) {
            this.left_arrow = left_arrow;
        }

        public String getRight_arrow() {
            return right_arrow;
        }

        public void setRight_arrow(String right_arrow) {
            this.right_arrow = right_arrow;
        }

        public String getArrow_position() {
            return arrow_position;
        }

        public void setArrow_position(String arrow_position) {
            this.arrow_position = arrow_position;
        }

        public String getStory_id() {
            return story_id;
        }

        public void setStory_id(String story_id) {
            this.story_id = story_id;
        }

        public String getIntro_text() {
            return intro_text;
        }

        public void setIntro_text(String intro_text) {
            this.intro_text = intro_text;
        }

        public String getFlick_id() {
            return flick_id;
        }

        public void setFlick_id(String flick_id) {
            this.flick_id = flick_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getRating_id() {
            return rating_id;
        }

        public void setRating_id(String rating_id) {
            this.rating_id = rating_id;
        }

        public String getLast_modify() {
            return last_modify;
        }

        public void setLast_modify(String last_modify) {
            this.last_modify = last_modify;
        }

        public String getFooter() {
            return footer;
        }

        public void setFooter(String footer) {
            this.footer = footer;
        }

        public String getCreated_date() {
            return created_date;
        }

        public void setCreated_date(String created_date) {
            this.created_date = created_date;
        }

        public String getLang_id() {
            return lang_id;
        }

        public void setLang_id(String lang_id) {
            this.lang_id = lang_id;
        }

        public String getPublish_to_web() {
            return publish_to_web;
        }

        public void setPublish_to_web(String publish_to_web) {
            this.publish_to_web = publish_to_web;
        }

        /**
         * Returns null when the story has no "parent_flick_info" key, so a chain such as
         * getParent_flick_info().getParent_flick_desc().getText1() needs a null check at each
         * step.
         */
        public ParentFlickInfos getParent_flick_info() {
            return parent_flick_info;
        }

        public void setParent_flick_info(ParentFlickInfos parent_flick_info) {
            this.parent_flick_info = parent_flick_info;
        }

        public StoryFeedbacks getStory_feedbacks() {
            return story_feedbacks;
        }

        public void setStory_feedbacks(StoryFeedbacks story_feedbacks) {
            this.story_feedbacks = story_feedbacks;
        }

        /**
         * Holds the "story_feedbacks" object. likes and dislikes arrive as strings, so a count
         * such as "12" must be parsed before arithmetic: Integer.parseInt("12") gives 12, while a
         * missing key gives null, which parseInt rejects with a NumberFormatException.
         */
        public class StoryFeedbacks {
            @SerializedName("dislikes")
            private String dislikes;
            @SerializedName("likes")
            private String likes;
            /**
             * Kept exactly as sent, and no set of allowed values is enforced here.
             */
            @SerializedName("my_feedback")
            private String my_feedback;

            public String getDislikes() {
                return dislikes;
            }

            public void setDislikes(String dislikes) {
                this.dislikes = dislikes;
            }

            public String getLikes() {
                return likes;
            }

            public void setLikes(String likes) {
                this.likes = likes;
            }

            public String getMy_feedback() {
                return my_feedback;
            }

            public void setMy_feedback(String my_feedback) {
                this.my_feedback = my_feedback;
            }
        }

        /**
         * Describes one content item with a sequence number, two rich and two plain text variants,
         * an image and video fields. All are strings, so sequence_no must be parsed before
         * ordering: compared as strings, "10" sorts before "2".
         */
        public class Content {
            @SerializedName("sequence_no")
            private String sequence_no;
            @SerializedName("text1")
            private String text1;
            @SerializedName("text2")
            private String text2;
            @SerializedName("plain_text1")
            private String plain_text1;
            @SerializedName("plain_text2")
            private String plain_text2;
            @SerializedName("image")
            private String image;
            /**
             * is_url_code and is_video are strings, so tests on them must use string equality with
             * equals() rather than boolean logic. This class does not define which values count as
             * set.
             */
            @SerializedName("is_url_code")
            private String is_url_code;
            @SerializedName("is_video")
            private String is_video;
            @SerializedName("video_url")
            private String video_url;

            public String getSequence_no() {
                return sequence_no;
            }

            public void setSequence_no(String sequence_no) {
                this.sequence_no = sequence_no;
            }

            public String getIs_url_code() {
                return is_url_code;
            }

            public void setIs_url_code(String is_url_code) {
                this.is_url_code = is_url_code;
            }

            public String getIs_video() {
                return is_video;
            }

            public void setIs_video(String is_video) {
                this.is_video = is_video;
            }

            public String getVideo_url() {
                return video_url;
            }

            public void setVideo_url(String video_url) {
                this.video_url = video_url;
            }

            public String getText1() {
                return text1;
            }

            public void setText1(String text1) {
                this.text1 = text1;
            }

            public String getText2() {
                return text2;
            }

            public void setText2(String text2) {
                this.text2 = text2;
            }

            public String getPlain_text1() {
                return plain_text1;
            }

            public void setPlain_text1(String plain_text1) {
                this.plain_text1 = plain_text1;
            }

            public String getPlain_text2() {
                return plain_text2;
            }

            public void setPlain_text2(String plain_text2) {
                this.plain_text2 = plain_text2;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }


        }

        /**
         * Wraps only the parent_flick_desc object, and its inner ParentFlickDescs reads text1
         * alone, so any other keys the server puts in that description are dropped during parsing.
         */
        public class ParentFlickInfos {
            @SerializedName("parent_flick_desc")
            private ParentFlickDescs parent_flick_desc;

            public ParentFlickDescs getParent_flick_desc() {
                return parent_flick_desc;
            }

            public void setParent_flick_desc(ParentFlickDescs parent_flick_desc) {
                this.parent_flick_desc = parent_flick_desc;
            }

            public class ParentFlickDescs {
                @SerializedName("text1")
                private String text1;

                public String getText1() {
                    return text1;
                }

                public void setText1(String text1) {
                    this.text1 = text1;
                }
            }
        }

        /**
         * One element of the rel_stories array. It pairs the related story's id, text, type, url
         * and template fields with its own parent-flick details and a mugshot object, each parsed
         * from the matching key.
         */
        public class Relstories {
            @SerializedName("url")
            private String url;
            @SerializedName("parent_flick_info")
            private Parentflickinfo parent_flick_info;
            @SerializedName("template_name")
            private String template_name;
            @SerializedName("rel_story_id")
            private String rel_story_id;
            /**
             * Parsed as a Mugshot, which reads only its "IPAD" sub-object, so other keys at that
             * level, if present, are skipped.
             */
            @SerializedName("mugshot")
            private Mugshot mugshot;
            @SerializedName("rel_text")
            private String rel_text;
            @SerializedName("rel_type")
            private String rel_type;
            @SerializedName("template_code")
            private String template_code;

            public Mugshot getMugshot() {
                return mugshot;
            }

            public void setMugshot(Mugshot mugshot) {
                this.mugshot = mugshot;
            }

            public String getRel_type() {
                return rel_type;
            }

            public void setRel_type(String rel_type) {
                this.rel_type = rel_type;
            }

            public String getRel_story_id() {
                return rel_story_id;
            }

            public void setRel_story_id(String rel_story_id) {
                this.rel_story_id = rel_story_id;
            }

            public String getRel_text() {
                return rel_text;
            }

            public void setRel_text(String rel_text) {
                this.rel_text = rel_text;
            }


            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getTemplate_name() {
                return template_name;
            }

            public void setTemplate_name(String template_name) {
                this.template_name = template_name;
            }

            public String getTemplate_code() {
                return template_code;
            }

            public void setTemplate_code(String template_code) {
                this.template_code = template_code;
            }

            public Parentflickinfo getParent_flick_info() {
                return parent_flick_info;
            }

            public void setParent_flick_info(Parentflickinfo parent_flick_info) {
                this.parent_flick_info = parent_flick_info;
            }

            /**
             * Richer counterpart of Response.ParentFlickInfos, carrying id, code, icon and
             * channel_bg alongside a description with both text1 and text2. The two classes are
             * separate types, so an instance of one cannot be assigned where the other is
             * expected.
             */
            public class Parentflickinfo {
                @SerializedName("parent_flick_id")
                private String parent_flick_id;
                @SerializedName("parent_flick_code")
                private String parent_flick_code;
                @SerializedName("parent_flick_icon")
                private String parent_flick_icon;
                @SerializedName("channel_bg")
                private String channel_bg;
                @SerializedName("parent_flick_desc")
                private Parentflickdesc parent_flick_desc;

                public String getParent_flick_id() {
                    return parent_flick_id;
                }

                public void setParent_flick_id(String parent_flick_id) {
                    this.parent_flick_id = parent_flick_id;
                }

                public String getParent_flick_code() {
                    return parent_flick_code;
                }

                public void setParent_flick_code(String parent_flick_code) {
                    this.parent_flick_code = parent_flick_code;
                }

                public String getParent_flick_icon() {
                    return parent_flick_icon;
                }

                public void setParent_flick_icon(String parent_flick_icon) {
                    this.parent_flick_icon = parent_flick_icon;
                }

                public String getChannel_bg() {
                    return channel_bg;
                }

                public void setChannel_bg(String channel_bg) {
                    this.channel_bg = channel_bg;
                }

                public Parentflickdesc getParent_flick_desc() {
                    return parent_flick_desc;
                }

                public void setParent_flick_desc(Parentflickdesc parent_flick_desc) {
                    this.parent_flick_desc = parent_flick_desc;
                }

                /**
                 * Reads both text1 and text2, whereas the top-level ParentFlickDescs reads only
                 * text1 from a description of the same key name.
                 */
                public class Parentflickdesc {
                    @SerializedName("text1")
                    private String text1;
                    @SerializedName("text2")
                    private String text2;

                    public String getText1() {
                        return text1;
                    }

                    public void setText1(String text1) {
                        this.text1 = text1;
                    }

                    public String getText2() {
                        return text2;
                    }

                    public void setText2(String text2) {
                        this.text2 = text2;
                    }
                }
            }

            public class Mugshot {
                @SerializedName("IPAD")
                private IPAD ipad;

                public IPAD getIpad() {
                    return ipad;
                }

                public void setIpad(IPAD ipad) {
                    this.ipad = ipad;
                }

                /**
                 * Holds presentation strings for the mugshot. color and position are plain strings
                 * whose format is not checked here, so whatever the server sends reaches the
                 * caller unchanged.
                 */
                public class IPAD {
                    @SerializedName("text")
                    private String text;
                    @SerializedName("bg_image")
                    private String bg_image;
                    @SerializedName("color")
                    private String color;
                    @SerializedName("template_type")
                    private String template_type;
                    @SerializedName("position")
                    private String position;

                    public String getText() {
                        return text;
                    }

                    public void setText(String text) {
                        this.text = text;
                    }

                    public String getBg_image() {
                        return bg_image;
                    }

                    public void setBg_image(String bg_image) {
                        this.bg_image = bg_image;
                    }

                    public String getColor() {
                        return color;
                    }

                    public void setColor(String color) {
                        this.color = color;
                    }

                    public String getTemplate_type() {
                        return template_type;
                    }

                    public void setTemplate_type(String template_type) {
                        this.template_type = template_type;
                    }

                    public String getPosition() {
                        return position;
                    }

                    public void setPosition(String position) {
                        this.position = position;
                    }
                }
            }
        }
    }
}
