/*
 * Maps JSON strings to response models with Gson; the plain parsers return null whenever parsing
 * throws. getStoryGT4() works differently: it inspects the raw tree first, fills one of three
 * story models according to the type of response.content, and records the response, message and
 * code on a root object it always returns. The nested adapter classes let a Gson instance accept a
 * string where a story Content object is expected, reading the string as null. ArrayAdapter builds
 * such a Gson around ArrayAdapterFactory on each read.
 */
package com.melterel.newsflick.JSonParser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.melterel.newsflick.NetworkResponses.BookMarkResponse;
import com.melterel.newsflick.NetworkResponses.GetFlicksResponse;
import com.melterel.newsflick.NetworkResponses.HomePageResponse;
import com.melterel.newsflick.NetworkResponses.SearchStoryResponse;
import com.melterel.newsflick.NetworkResponses.Templetegt4StoryROOT;
import com.melterel.newsflick.NetworkResponses.Templetegt4StoryResponse;
import com.melterel.newsflick.NetworkResponses.Templetegt4StoryResponse2;
import com.melterel.newsflick.NetworkResponses.Templetegt4StoryResponseEmail;

import java.io.IOException;

@SuppressWarnings("ALL")
public class JsonResponseParser {

    public static final String TAG = JsonResponseParser.class.getSimpleName();
    private static JsonResponseParser jsonResponseParser = null;

    /**
     * Created lazily on first use and then shared by every caller.
     */
    public static JsonResponseParser getInstance() {
        if (jsonResponseParser == null)
            jsonResponseParser = new JsonResponseParser();
        return jsonResponseParser;
    }

    private JsonResponseParser() {
    }

    public HomePageResponse getHomePageResponse(String response) {
        HomePageResponse homePageResponse = null;
        try {

            // A new Gson is built for each call. Any parse error is printed, and the method
            // returns null.
            Gson gson = new Gson();

            homePageResponse = gson.fromJson(response, HomePageResponse.class);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return homePageResponse;
    }

    public BookMarkResponse getBookmarkResponse(String response) {
        BookMarkResponse bookmarkResponse = null;
        try {
            Gson gson = new Gson();
            bookmarkResponse = gson.fromJson(response, BookMarkResponse.class);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return bookmarkResponse;
    }


    public GetFlicksResponse getMenu(String response) {
        GetFlicksResponse getFlicksResponse = null;
        try {

            Gson gson = new Gson();

            getFlicksResponse = gson.fromJson(response, GetFlicksResponse.class);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return getFlicksResponse;
    }

    public SearchStoryResponse getSearchStory(String response) {
        SearchStoryResponse searchStoryResponse = null;
        try {

            Gson gson = new Gson();

            searchStoryResponse = gson.fromJson(response, SearchStoryResponse.class);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return searchStoryResponse;
    }

    // picks the story model by the JSON type of response.content
    public Templetegt4StoryROOT getStoryGT4(String json) {
        // The root is created before anything is parsed, so every path, failures included, returns
        // it with its response either set or null.
        Templetegt4StoryROOT storyRoot = new Templetegt4StoryROOT();
        try {
            Gson gson = new Gson();
            try {

                // A "response" that is JSON null is reported as a null response. If the key is
                // missing, get() returns a Java null instead; the else branch then throws on it,
                // and the catch below records the exception.
                JsonObject jsonObj = gson.fromJson(json, JsonObject.class);
                JsonElement jsonElement = jsonObj.get("response");
                if (jsonElement instanceof JsonNull) {
                    storyRoot.showResponse(null);
                } else {
                    JsonElement contentElement = jsonObj.getAsJsonObject("response").get("content");
                    // Array content maps to T1, a string, number or boolean maps to T2, and
                    // anything else (an object or JSON null) maps to T3. Exactly one of the three
                    // is non-null afterwards; for example, "content": [] gives T1.
                    if (contentElement.isJsonArray()) {
                        Templetegt4StoryResponse storyResponse = gson.fromJson(json,
                                Templetegt4StoryResponse.class);
                        storyRoot.setT1(storyResponse);
                        storyRoot.setT2(null);
                        storyRoot.setT3(null);
                        storyRoot.showResponse(storyResponse.toString());
                    } else if (contentElement.isJsonPrimitive()) {
                        Templetegt4StoryResponse2 storyResponse = gson.fromJson(json,
                                Templetegt4StoryResponse2.class);
                        storyRoot.setT1(null);
                        storyRoot.setT2(storyResponse);
                        storyRoot.setT3(null);
                        storyRoot.showResponse(storyResponse.toString());
                    } else {
                        Templetegt4StoryResponseEmail storyResponse = gson.fromJson(json,
                                Templetegt4StoryResponseEmail.class);
                        storyRoot.setT1(null);
                        storyRoot.setT2(null);
                        storyRoot.setT3(storyResponse);
                        storyRoot.showResponse(storyResponse.toString());
                    }
                }
                // These are read after the branch, so a missing rmsg or rcode throws. The catch
                // then clears the response set above, even though the content parsed.
                storyRoot.showMessage(jsonObj.get("rmsg").getAsString());
                storyRoot.showRCode(jsonObj.get("rcode").getAsInt());

            } catch (Exception exp) {
                exp.printStackTrace();

                // On failure, the message holds the exception text and the response is null; rcode
                // is not set on this path.
                storyRoot.showResponse(null);
                storyRoot.showMessage(exp.toString());
            }
        } catch (Exception exp) {
            exp.printStackTrace();
            storyRoot.showResponse(null);
            storyRoot.showMessage(exp.toString());
        }


        return storyRoot;
    }



    public class ArrayAdapterFactory implements TypeAdapterFactory {

        /**
         * Only the story Content type gets a custom adapter. Returning null for every other type
         * tells Gson to keep looking in its other factories.
         */
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {

            TypeAdapter<T> defaultAdapter = null;

            Class<?> expectedType = type.getRawType();

            if (expectedType == Templetegt4StoryResponse.Response.Content.class) {

                // getDelegateAdapter() skips this factory, so the wrapped adapter is Gson's normal
                // one and the wrapper does not end up wrapping itself.
                defaultAdapter = (TypeAdapter<T>) gson.getDelegateAdapter(this, (TypeToken<Templetegt4StoryResponse.Response.Content>) type);
                return (TypeAdapter<T>) new AddressAdapter((TypeAdapter<Templetegt4StoryResponse.Response.Content>) defaultAdapter);
            }
            return defaultAdapter;
        }
    }


    // treats a string in place of a Content object as null
    public class AddressAdapter extends TypeAdapter<Templetegt4StoryResponse.Response.Content> {

        protected TypeAdapter<Templetegt4StoryResponse.Response.Content> defaultAdapter;

        public AddressAdapter(TypeAdapter<Templetegt4StoryResponse.Response.Content> defaultAdapter) {
            this.defaultAdapter = defaultAdapter;
        }

        /**
         * Writing is passed straight to the normal adapter; only reading differs.
         */
        public void write(JsonWriter out, Templetegt4StoryResponse.Response.Content jsonElement) throws IOException {

            defaultAdapter.write(out, jsonElement);
            return;
        }

        public Templetegt4StoryResponse.Response.Content read(JsonReader in) throws IOException {

            Templetegt4StoryResponse.Response.Content jsonElement;
            JsonToken token = in.peek();
            // skipValue() consumes the string so the reader moves past it. For example, "content":
            // "none" reads as null, while an object is read normally.
            if (token == JsonToken.STRING) {
                in.skipValue();
                jsonElement = null;
            } else {
                jsonElement = defaultAdapter.read(in);
            }

            return jsonElement;
        }
    }


    class ArrayAdapter extends TypeAdapter {

        /**
         * The class that read() parses scalar tokens into.
         */
        private Class adapterclass;

        public ArrayAdapter(Class className) {

            adapterclass = className;

        }

        /**
         * Writing produces no output.
         */
        @Override
        public void write(JsonWriter out, Object value)
                throws IOException {


        }

        @Override
        public Object read(JsonReader reader) throws IOException {

            Object outObj = null;

            // A new factory and Gson are built on every read, so Content values inside
            // adapterclass are parsed through AddressAdapter.
            ArrayAdapterFactory factory = new ArrayAdapterFactory();


            Gson gson = new GsonBuilder()
                    .registerTypeAdapterFactory(factory)
                    .create();

            // peek() does not consume the token, so the scalar case can hand that same token to
            // Gson to parse as adapterclass.
            JsonToken token = reader.peek();
            switch (token) {
                case STRING:
                case BOOLEAN:
                case NUMBER: {

                    outObj = gson.fromJson(reader, adapterclass);
                    break;
                }
                case BEGIN_OBJECT: {
                    reader.skipValue();
                    outObj = gson.fromJson(reader, adapterclass);
                    break;
                }
                case BEGIN_ARRAY: {
                    break;
                }
                case END_ARRAY:
                case END_DOCUMENT:
                case END_OBJECT:
                case NAME:
                case NULL:
                // End, name and null tokens all give null.
                default: {
                    outObj = null;
                    break;
                }
            }

            return outObj;

        }

    }

}
