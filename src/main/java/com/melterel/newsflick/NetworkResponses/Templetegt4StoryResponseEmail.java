/*
 * Holds the parsed form of a JSON reply with a numeric rcode, a text rmsg and a nested response
 * object. Gson @SerializedName bindings fill each field from the JSON key given in its annotation.
 * Parsing runs from the outer class into Response and then into its nested types: Content with its
 * inbox_table rows, the rel_stories list with each entry's parent flick data and Mugshot, the
 * top-level parent flick description and the feedback counts. All nested types are non-static
 * inner classes with only getters and setters, so callers walk the tree through getters and must
 * null-check each level, because Gson leaves a field at its default when its key is absent. Apart
 * from rcode, every value is kept as a String or a nested object, so ids, counts and flags arrive
 * as text.
 */
package com.melterel.newsflick.NetworkResponses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root of the tree. Its three fields mirror the three top-level keys, and no code here links them,
 * so a caller checks rcode and response separately. For example, a reply that carries rcode but no
 * response key gives a non-null object whose getResponse() returns null.
 */
public class Templetegt4StoryResponseEmail {
    /**
     * Declared as int, so a missing or JSON-null rcode leaves it at 0 rather than null, and a
     * caller cannot tell an absent code from an explicit 0.
     */
    @SerializedName("rcode")
    private int rcode;

    /**
     * Message text stored exactly as received; it is null when the key is missing.
     */
    @SerializedName("rmsg")
    private String rmsg;

    /**
     * Null when the reply omits response, and every deeper getter chain starts here, so this is
     * the first null check a reader needs.
     */
    @SerializedName("response")
    private Response response;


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
     * Inner (non-static) class, so building one in Java code needs an enclosing instance, as in
     * outer.new Response(). The same holds for every nested type below it.
     */
    public class Response {

        /**
         * The presentation values here (arrow position, colors, background image, arrow images)
         * are plain strings passed through unchanged; this class neither parses nor validates
         * them.
         */
        @SerializedName("arrow_position")
        private String arrow_position;

        /**
         * bg_color and bg_image are independent fields, and nothing here chooses between them when
         * both are set.
         */
        @SerializedName("bg_color")
        private String bg_color;

        @SerializedName("template_name")
        private String template_name;

        @SerializedName("template_code")
        private String template_code;

        @SerializedName("bg_image")
        private String bg_image;

        @SerializedName("left_arrow")
        private String left_arrow;

        @SerializedName("right_arrow")
        private String right_arrow;

        /**
         * story_id, next_story_id and prev_story_id are all text, so comparing them needs equals
         * rather than ==, and an absent neighbour id comes back as null.
         */
        @SerializedName("story_id")
        private String story_id;

        @SerializedName("next_story_id")
        private String next_story_id;

        @SerializedName("prev_story_id")
        private String prev_story_id;

        @SerializedName("intro_text")
        private String intro_text;

        @SerializedName("url")
        private String url;

        /**
         * bookmark is a string, not a boolean, so treating it as a flag depends on the exact text
         * the caller compares it with.
         */
        @SerializedName("bookmark")
        private String bookmark;

        @SerializedName("flick_id")
        private String flick_id;

        @SerializedName("title")
        private String title;

        @SerializedName("subtitle")
        private String subtitle;

        @SerializedName("rating_id")
        private String rating_id;

        /**
         * last_modify and created_date are raw strings; any date handling must parse them with
         * whatever format the server sends.
         */
        @SerializedName("last_modify")
        private String last_modify;

        @SerializedName("footer")
        private String footer;

        @SerializedName("created_date")
        private String created_date;

        @SerializedName("lang_id")
        private String lang_id;

        /**
         * Bound to content, whose shape here is an avatar string, an address string and a list of
         * inbox rows.
         */
        @SerializedName("content")
        private Content content;

        /**
         * Each element is built as a Relstories. An absent key gives null, not an empty list. The
         * getter returns this same list object, so changes a caller makes to it are seen by later
         * readers of this Response.
         */
        @SerializedName("rel_stories")
        private List<Relstories> rel_stories;

        /**
         * Bound to the same key name as Relstories.parent_flick_info but to a smaller type that
         * keeps only parent_flick_desc.text1. Any other keys under it are dropped, because Gson
         * finds no field to receive them.
         */
        @SerializedName("parent_flick_info")
        private ParentFlickInfos parent_flick_info;

        @SerializedName("story_feedbacks")
        private StoryFeedbacks story_feedbacks;

        /**
         * Accessors from here down only read or overwrite one field with no checks, and a setter
         * replaces the value outright, including with null.
         */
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

        public Content getContent() {
            return content;
        }

        public void setContent(Content content) {
            this.content = content;
        }

        public List<Relstories> getRel_stories() {
            return rel_stories;
        }

        public void setRel_stories(List<Relstories> rel_stories) {
            this.rel_stories = rel_stories;
        }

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
         * Likes, dislikes and the caller's own feedback are strings, so arithmetic on them needs a
         * parse first and must cope with null or non-numeric text.
         */
        public class StoryFeedbacks {
            @SerializedName("dislikes")
            private String dislikes;

            @SerializedName("likes")
            private String likes;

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
         * Wrapper that exists only to reach parent_flick_desc, matching the nesting
         * parent_flick_info.parent_flick_desc.text1. Reading text1 therefore takes three null
         * checks after getResponse().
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

            /**
             * Binds only text1, unlike Parentflickdesc under Relstories, which also binds text2.
             */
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
         * One entry of rel_stories. It binds url and rel_url to separate keys, so the two can
         * differ and neither falls back to the other when one is missing.
         */
        public class Relstories {
            @SerializedName("rel_url")
            private String rel_url;

            @SerializedName("rel_type")
            private String rel_type;

            @SerializedName("rel_story_id")
            private String rel_story_id;

            @SerializedName("rel_text")
            private String rel_text;

            @SerializedName("url")
            private String url;

            @SerializedName("template_name")
            private String template_name;

            /**
             * template_name and template_code are repeated per related entry, so each entry can
             * carry its own values independent of the enclosing Response.
             */
            @SerializedName("template_code")
            private String template_code;

            /**
             * Richer counterpart of ParentFlickInfos: besides the description, it keeps the parent
             * flick id, code, icon and channel_bg.
             */
            @SerializedName("parent_flick_info")
            private Parentflickinfo parent_flick_info;

            /**
             * Null when the entry has no mugshot key, so getMugshot().getIPAD() needs a guard at
             * both steps.
             */
            @SerializedName("mugshot")
            private Mugshot mugshot;

            public Mugshot getMugshot() {
                return mugshot;
            }

            public void setMugshot(Mugshot mugshot) {
                this.mugshot = mugshot;
            }

            public String getRel_url() {
                return rel_url;
            }

            public void setRel_url(String rel_url) {
                this.rel_url = rel_url;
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

            public class Parentflickinfo {
                /**
                 * parent_flick_id and parent_flick_code are separate strings, and no lookup
                 * between id and code happens here.
                 */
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
                 * Holds text1 and text2 as separate strings; neither is derived from the other.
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

            /**
             * Holds one object under the upper-case key IPAD. The field shares its name with its
             * type, which Java allows because type names and variable names live in different
             * namespaces.
             */
            public class Mugshot {

                @SerializedName("IPAD")
                private IPAD IPAD;

                /**
                 * getIPAD/setIPAD and getIpad/setIpad read and write the same field, so a value
                 * set through either pair is returned by both. Gson fills the field directly and
                 * does not go through these methods.
                 */
                public IPAD getIPAD() {
                    return IPAD;
                }

                public void setIPAD(IPAD IPAD) {
                    this.IPAD = IPAD;
                }

                public IPAD getIpad() { return IPAD; }

                public void setIpad(IPAD ipad) { IPAD = ipad; }

                /**
                 * Display attributes of a mugshot, all as text. template_type and position are not
                 * checked against any set of allowed values here.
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

        /**
         * Binds inbox_avatar and email_id as single strings and inbox_table as a list of rows.
         * Each may be null on its own when its key is absent.
         */
        public class Content {

            @SerializedName("inbox_avatar")
            private String inbox_avatar;

            @SerializedName("email_id")
            private String email_id;

            @SerializedName("inbox_table")
            private List<InboxTable> inbox_table;

            public String getInbox_avatar() {
                return inbox_avatar;
            }

            public void setInbox_avatar(String inbox_avatar) {
                this.inbox_avatar = inbox_avatar;
            }

            public String getEmail_id() {
                return email_id;
            }

            public void setEmail_id(String email_id) {
                this.email_id = email_id;
            }

            /**
             * Returns the stored list itself, or null when inbox_table was absent, so callers
             * iterating it should guard against null first.
             */
            public List<InboxTable> getInbox_table() {
                return inbox_table;
            }

            public void setInbox_table(List<InboxTable> inbox_table) {
                this.inbox_table = inbox_table;
            }

            /**
             * One row of inbox_table. is_read and is_imp are text, so a caller tests them by
             * string comparison against the values the server sends. time is also raw text with no
             * date parsing here.
             */
            public class InboxTable {
                @SerializedName("from_name")
                private String from_name;

                @SerializedName("subject")
                private String subject;

                @SerializedName("time")
                private String time;

                @SerializedName("is_read")
                private String is_read;

                @SerializedName("is_imp")
                private String is_imp;

                public String getFrom_name() {
                    return from_name;
                }

                public void setFrom_name(String from_name) {
                    this.from_name = from_name;
                }

                public String getSubject() {
                    return subject;
                }

                public void setSubject(String subject) {
                    this.subject = subject;
                }

                public String getTime() {
                    return time;
                }

                public void setTime(String time) {
                    this.time = time;
                }

                public String getIs_read() {
                    return is_read;
                }

                public void setIs_read(String is_read) {
                    this.is_read = is_read;
                }

                public String getIs_imp() {
                    return is_imp;
                }

                public void setIs_imp(String is_imp) {
                    this.is_imp = is_imp;
                }
            }
        }
    }
}
