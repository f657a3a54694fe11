package com.melterel.newsflick.NetworkResponses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The drawer menu: the channels ("flicks") in the current language.
 */
public class GetFlicksResponse {

    @SerializedName("response")
    private Response response;

    public Response getResponse() {
        return response;
    }


    public class Response {
        @SerializedName("flicks")
        private List<Flicks> flicks;

        public List<Flicks> getFlicks() {
            return flicks;
        }


        public class Flicks {
            /**
             * Numeric text: it becomes the drawer item id through Integer.parseInt.
             */
            @SerializedName("id")
            private String id;
            @SerializedName("name")
            private String name;
            /**
             * A relative image path, loaded as API_URL + icon.
             */
            @SerializedName("icon")
            private String icon;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}
