/*
 * Builds GET URLs for the news backend and sends each one through a single shared Volley path.
 * Every public method joins a base URL constant from APPConstants with query parameters, mostly
 * the CURRENT_LOCALE language and the device id from Util, and then calls the private GET. GET
 * puts a StringRequest on MyApplication's queue under the caller's tag. Results come back later
 * through VolleyCallBackInterface: success gets the raw response body and failure gets the error's
 * toString. If building or queuing throws, the exception is printed and swallowed, so neither
 * callback runs.
 */
package com.melterel.newsflick.NetworkManager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melterel.newsflick.Base.VolleyCallBackInterface;
import com.melterel.newsflick.Utils.MyApplication;
import com.melterel.newsflick.Utils.Util;

import static com.melterel.newsflick.ConstantsDefine.APPConstants.*;

public class NetworkInteraction {

    /**
     * Created on the first getInstance call and reused afterwards; no locking guards the creation.
     */
    private static NetworkInteraction networkInteraction = null;

    /**
     * Private so the only way to get an instance is getInstance.
     */
    private NetworkInteraction() {

    }

    public static NetworkInteraction getInstance() {
        if (networkInteraction == null) {
            networkInteraction = new NetworkInteraction();
        }
        return networkInteraction;
    }

    /**
     * The tag is used twice: as the Log tag and as the queue tag passed to addToRequestQueue, so
     * every request started by one caller shares that caller's tag.
     */
    private void GET(String URL, Context context, final String tag, final VolleyCallBackInterface callBackInterface) {
        StringRequest strRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String val) {

                        // Response bodies are logged only when the showlog constant is on.
                        if (showlog) {
                            Log.d(tag, val);
                        }

                        // Volley delivers listener calls on the main thread by default, so the
                        // callback must not block.
                        callBackInterface.success(val);


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (showlog) {
                    Log.e(tag, error.toString());
                }
                // The callback receives only the error's text form, not the VolleyError object, so
                // status codes are not available to callers.
                callBackInterface.failure(error.toString());


            }
        });
        // Nothing is sent until the request joins the application-wide queue.
        MyApplication.getInstance().addToRequestQueue(strRequest, tag);
    }

    public void deleteAllBookmark(Context context, String tag, final VolleyCallBackInterface callback) {
        try {

            // The bookmark endpoint with bookmark=3 removes every bookmark of this uuid; the token
            // and story id are sent empty.
            String url = API_ADDUSERBOOKMARKFORSTORY_URL + "?token=" + "&device_type=" + DEVICE
                    + "&uuid=" + Util.getInstance().getDeviceID() + "&story_id=" + "&bookmark=" + 3;
            GET(url, context, tag, callback);

        } catch (Exception e1) {
            // A failure here is only printed, so the callback never hears about it.
            e1.printStackTrace();
        }
    }

    public void getBookmark(Context context, String tag, final VolleyCallBackInterface callback) {

        try {


            // Unlike the other calls, device is fixed to "ipad" and token is sent empty.
            String url = API_USERBOOKMARKLIST_URL + "?lang_id=" + CURRENT_LOCALE + "&token=" + "&device=" + "ipad"
                    + "&uuid=" + Util.getInstance().getDeviceID();
            GET(url, context, tag, callback);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public void getHomePage(Context context, String tag, final VolleyCallBackInterface callback) {

        try {


            // For example, if CURRENT_LOCALE were 2, the URL would be API_HOMEPAGE_URL followed by
            // "?lang_id=2".
            String url = API_HOMEPAGE_URL + "?lang_id=" + CURRENT_LOCALE;
            GET(url, context, tag, callback);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public void getChannelData(int channelID, Context context, String tag, final VolleyCallBackInterface callback) {

        try {


            // Same endpoint as getHomePage with the channel id as an extra path segment; channel 7
            // gives API_HOMEPAGE_URL + "/7?lang_id=" + CURRENT_LOCALE.
            String url = API_HOMEPAGE_URL + "/" + channelID + "?lang_id=" + CURRENT_LOCALE;
            GET(url, context, tag, callback);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public void getMenu(Context context, String tag, final VolleyCallBackInterface callback) {

        try {


            String url = API_MENU_URL + "?lang_id=" + CURRENT_LOCALE;
            GET(url, context, tag, callback);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    public void getStoryGT4(String storyID, Context context, String tag, final VolleyCallBackInterface callback, String lang_id) {

        try {
            String url = null;


            // A null or empty lang_id falls back to CURRENT_LOCALE; in both branches the device id
            // is added as uuid.
            if (TextUtils.isEmpty(lang_id))
                url = API_STORY_URL + "/" + storyID + "?lang_id=" + CURRENT_LOCALE + "&uuid=" + Util.getInstance().getDeviceID();
            else
                url = API_STORY_URL + "/" + storyID + "?" + "lang_id=" + lang_id + "&uuid=" + Util.getInstance().getDeviceID();

            GET(url, context, tag, callback);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public String getSearchStory(String txt, Context context, String tag, final VolleyCallBackInterface callback) {

        try {
            // Unlike the other methods, which concatenate strings, this one uses Uri.Builder, so
            // the search text is percent-encoded; a query of "a b" is sent as query=a%20b.
            // BASIC_URL goes in as an already-encoded authority, and the scheme is fixed to http.
            Uri.Builder builder = new Uri.Builder();
            builder.scheme("http")
                    .encodedAuthority(BASIC_URL)
                    .appendPath(VERSIONNAME)
                    .appendPath(PATH_MOBILE)
                    .appendPath("searchStory")
                    .appendQueryParameter("query", txt)
                    .appendQueryParameter("lang_id", "" + CURRENT_LOCALE);

            String myUrl = builder.build().toString();

            GET(myUrl, context, tag, callback);

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // The method returns null on every path; the search result reaches the caller only through
        // the callback.
        return null;
    }


    public void updateFeedbackToServer(String token, String device, String uuid, String story_id, String feedback, Context context, String tag, final VolleyCallBackInterface callback) {
        try {

            // Values are joined without URL encoding, so callers must pass text that is already
            // safe in a query string.
            String url = API_ADDUSERFEEDBACKFORSTORY_URL + "?"
                    + "token=" + token
                    + "&device=" + device
                    + "&uuid=" + uuid
                    + "&story_id=" + story_id
                    + "&feedback=" + feedback
                    + "&appversion=" + APPVERSION
                    + "&unpublish=" + UNPUBLISH
                    + "&lang_id=" + CURRENT_LOCALE;

            GET(url, context, tag, callback);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void addUserBookmarkforStory(String token, String deviceType, String uuid, String story_id, int bookmark, Context context, String tag, final VolleyCallBackInterface callback) {

        try {

            // bookmark is an int and is appended in decimal form; the string arguments are not
            // encoded.
            String url = API_ADDUSERBOOKMARKFORSTORY_URL + "?"
                    + "token=" + token
                    + "&device_type=" + deviceType
                    + "&uuid=" + uuid
                    + "&story_id=" + story_id
                    + "&bookmark=" + bookmark;
            GET(url, context, tag, callback);

        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }
}
