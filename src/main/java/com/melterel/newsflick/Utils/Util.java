/*
 * Holds app-wide helpers for a news reader, reached through a lazily created singleton or through
 * static methods. The busiest path prefetches stories: for each listed story id not yet in the
 * local database, it requests the story over the network, then on a new thread stores the raw
 * response, parses it and warms the Picasso image cache for each content image. Other helpers
 * build HTML wrappers for web views, open story and video screens with intent extras, share a
 * story link through chosen apps, and derive a device identifier. The state they share is the
 * singleton, a cached PackageManager and the device id kept in APPConstants.
 */
package com.melterel.newsflick.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.melterel.newsflick.Activites.StoryDetailsActivityViewPager;
import com.melterel.newsflick.Activites.YouTubePlayerViewActivity;
import com.melterel.newsflick.Base.VolleyCallBackInterface;
import com.melterel.newsflick.ConstantsDefine.APPConstants;
import com.melterel.newsflick.Database.DatabaseHandler;
import com.melterel.newsflick.Database.LocallyData;
import com.melterel.newsflick.InterfaceExpose.NetworkInterfaceImpl;
import com.melterel.newsflick.NetworkManager.NetworkInteraction;
import com.melterel.newsflick.NetworkResponses.HomePageResponse;
import com.melterel.newsflick.NetworkResponses.Templetegt4StoryROOT;
import com.melterel.newsflick.NetworkResponses.Templetegt4StoryResponse;
import com.melterel.newsflick.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {
    /**
     * The single shared instance; it stays null until getInstance first runs.
     */
    static Util instance;

    private Util() {

    }

    /**
     * Creates the instance on the first call and returns that same object afterwards; with the
     * constructor private, this is the only way to obtain one.
     */
    public static Util getInstance() {
        if (instance == null) {
            instance = new Util();
        }
        return instance;
    }

    public void downloadImages(HomePageResponse.Response.Mugshots mug, Context activity) {
    }

    /***
     * Fetching/reading stories By Top Stories -Mugshots data and saving in db
     */
    public void fetchStoriesInBackground(int finalMugSize, final List<HomePageResponse.Response.Mugshots> mugshotsList, final Context context) {
        // Only a zero finalMugSize is tested; the loop walks mugshotsList itself, so a nonzero
        // size with a shorter list just stops at the list's end. The database handler is captured
        // once so every callback below writes through the same object.
        final DatabaseHandler db = DatabaseHandler.getInstance(context);
        if (finalMugSize != 0) {
            // c counts every list entry, including ones with an empty story id. So a list of 25
            // entries whose 3rd has no id still stops after the 20th entry and fetches at most 19
            // stories.
            int c = 0;
            for (final HomePageResponse.Response.Mugshots m : mugshotsList) {
                // only the first 20 stories are fetched
                if (c == 20) {
                    break;
                }
                c++;
                final String tempStdID = m.getStory_id();
                if (!TextUtils.isEmpty(tempStdID)) {
                    //CHECK IF STORY IS EXITS IN DB OR NOT
                    LocallyData d = new LocallyData();
                    // The story id must be a decimal integer string: Integer.parseInt throws
                    // NumberFormatException on anything else, and that exception leaves the whole
                    // loop, so the remaining entries are skipped.
                    d.set_id(Integer.parseInt(tempStdID));
                    // A result of 0 is taken as not stored yet; any other value skips the network
                    // call, so a story already saved is not requested again by this method.
                    if (db.isStoryExist(d) == 0) {
                        // After this check the story is requested with its id passed twice and the
                        // current locale as a string. The callback runs later, so this loop
                        // usually finishes before any story is stored.
                        if (APPConstants.showlog)
                            Log.e("", "tempStdID =" + tempStdID + " NOT EXITS");
                        //DOWNLOAD STORY AND THEN IMAGE AND SAVE IN DB
                        NetworkInteraction.getInstance().getStoryGT4(tempStdID, context, tempStdID, new VolleyCallBackInterface() {
                            @Override
                            public void success(final String result) {
                                // Storing and parsing run on a fresh thread rather than on the
                                // thread that delivers the callback, so the database write and
                                // parse do not hold that thread; one thread is started per fetched
                                // story.
                                Thread t = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (APPConstants.showlog)
                                            Log.e("", "tempStdID =" + tempStdID + " success");
                                        // The raw response text is saved before parsing, so the
                                        // story is stored even when parsing yields null or no
                                        // usable content.
                                        db.addOrUpdateStories(new LocallyData(Integer.parseInt(tempStdID), result));
                                        Templetegt4StoryROOT response = NetworkInterfaceImpl.getInstance().getStoryGT4(result);
                                        // Both checks are needed: the parser can return null, and
                                        // a parsed root may lack T1; in either case no image is
                                        // prefetched.
                                        if (response != null && response.getT1() != null) {
                                            //LOOPING FOR DOWNLOADING IMAGES USING CONTENT KEY
                                            List<Templetegt4StoryResponse.Response.Content> list = response.getT1().getResponse().getContent();
                                            for (Templetegt4StoryResponse.Response.Content c : list) {
                                                final String url = c.getImage();
                                                // An item without an image has nothing to fetch.
                                                if (url == null) continue;
                                                // Any query string is cut before the image base URL
                                                // is prefixed, e.g. 'img/a.jpg?w=300' becomes
                                                // 'img/a.jpg' and is loaded as TEMP_IMAGE_API_URL +
                                                // 'img/a.jpg'. fetch() downloads into Picasso's
                                                // cache without a target view, so later loads of the
                                                // same URL can be served from the cache; the
                                                // callbacks only log.
                                                Picasso.with(context).load(APPConstants.TEMP_IMAGE_API_URL + ((url.contains("?")) ? url.substring(0, url.indexOf("?")) : url)).fetch(new Callback() {
                                                    @Override
                                                    public void onSuccess() {

                                                        if (APPConstants.showlog)
                                                            Log.e("", "url =" + url + " Picasso success");
                                                    }

                                                    @Override
                                                    public void onError() {
                                                        if (APPConstants.showlog)
                                                            Log.e("", "url =" + url + " Picasso onError");
                                                    }
                                                });
                                            }
                                        }
                                    }

                                });
                                t.start();
                            }

                            @Override
                            public void failure(String error) {

                            }
                        }, String.valueOf(APPConstants.CURRENT_LOCALE));
                    } else {
                        // A story that is already stored only produces a log line.
                        if (APPConstants.showlog)
                            Log.e("", "tempStdID =" + tempStdID + " EXITS");
                    }
                }
            }
        }
    }

    /***
     * Fetching/reading stories By Lead Stories -BannerLeadStories data and saving in db
     */
    public void fetchStoriesInBackgroundBanner(int bannerSize, final List<HomePageResponse.Response.BannerLeadStories> bannerList, final Context context) {
        // Follows the same flow as fetchStoriesInBackground, applied to lead stories, but with no
        // cap: every entry in bannerList with a non-empty id is checked and, if absent, fetched.
        final DatabaseHandler db = DatabaseHandler.getInstance(context);
        if (bannerSize != 0) {
            for (final HomePageResponse.Response.BannerLeadStories m : bannerList) {
                final String tempStdID = m.getStory_id();
                if (!TextUtils.isEmpty(tempStdID)) {
                    //CHECK IF STORY IS EXITS IN DB OR NOT
                    LocallyData d = new LocallyData();
                    // Same rule here: a non-numeric id throws out of the loop and skips the
                    // remaining banner entries.
                    d.set_id(Integer.parseInt(tempStdID));
                    if (db.isStoryExist(d) == 0) {
                        if (APPConstants.showlog)
                            Log.e("", "tempStdID =" + tempStdID + " NOT EXITS");
                        //DOWNLOAD STORY AND THEN IMAGE AND SAVE IN DB
                        NetworkInteraction.getInstance().getStoryGT4(tempStdID, context, tempStdID, new VolleyCallBackInterface() {
                            @Override
                            public void success(final String result) {
                                Thread t = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (APPConstants.showlog)
                                            Log.e("", "tempStdID =" + tempStdID + " success");
                                        // The raw response is saved under the numeric id first,
                                        // before the parse that drives image prefetching.
                                        db.addOrUpdateStories(new LocallyData(Integer.parseInt(tempStdID), result));
                                        Templetegt4StoryROOT response = NetworkInterfaceImpl.getInstance().getStoryGT4(result);
                                        if (response != null && response.getT1() != null) {
                                            //LOOPING FOR DOWNLOADING IMAGES USING CONTENT KEY
                                            List<Templetegt4StoryResponse.Response.Content> list = response.getT1().getResponse().getContent();
                                            for (Templetegt4StoryResponse.Response.Content c : list) {
                                                final String url = c.getImage();
                                                // Items with no image are skipped rather than
                                                // building a URL from null.
                                                if (url == null) continue;
                                                // Query strings are dropped the same way as in the
                                                // mugshot path, so both paths request identical URLs
                                                // for the same image.
                                                Picasso.with(context).load(APPConstants.TEMP_IMAGE_API_URL + ((url.contains("?")) ? url.substring(0, url.indexOf("?")) : url)).fetch(new Callback() {
                                                    @Override
                                                    public void onSuccess() {

                                                        if (APPConstants.showlog)
                                                            Log.e("", "url =" + url + " Picasso success");
                                                    }

                                                    @Override
                                                    public void onError() {

                                                        if (APPConstants.showlog)
                                                            Log.e("", "url =" + url + " Picasso onError");
                                                    }
                                                });

                                            }
                                        }
                                    }
                                });
                                t.start();
                            }

                            @Override
                            public void failure(String error) {
                            }
                        }, String.valueOf(APPConstants.CURRENT_LOCALE));
                    } else
                        if (APPConstants.showlog)
                            Log.e("", "tempStdID =" + tempStdID + " EXITS");
                }
            }
        }
    }

    /**
     * A null height gives WRAP_CONTENT; any other value is parsed as a whole number of pixels,
     * e.g. '240' yields a MATCH_PARENT by 240 px layout. A non-numeric string such as '240px'
     * throws NumberFormatException.
     */
    public FrameLayout.LayoutParams setImageHeight(String imgHeight) {
        FrameLayout.LayoutParams layparams;
        if (imgHeight == null)
            layparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        else
            layparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Integer.parseInt(imgHeight));
        return layparams;
    }

    public SharedPreferences getSharedPreOfTitle() {
        // All title flags live in one private preferences file named TitleSharedPref, opened
        // through MyApplication.getContext() rather than through a caller's context.
        SharedPreferences keyValues = MyApplication.getContext().getSharedPreferences("TitleSharedPref", Context.MODE_PRIVATE);
        return keyValues;
    }

    public boolean isTitleExits(String storyIDKey) {
        SharedPreferences sp = getSharedPreOfTitle();
        // Only the presence of the key counts; the stored value is never read, so a key saved with
        // any value reports true.
        boolean b = sp.contains(storyIDKey);
        if (APPConstants.showlog) Log.e("Util", "isTitleExits storyIDKey = " + b);
        return b;
    }

    /**
     * Shows a dialog with the given title and message and a single neutral OK button whose only
     * action is to dismiss it; show() runs at once on the passed context.
     */
    public void displayAlert(final Context context, String title, String message, final boolean goAdmin) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    public void showError(Context context, VolleyError error) {
    }

    /**
     * Wraps a bare video id in an iframe that points at the embed endpoint with autoplay on. The
     * id is inserted as is, so it should be the value from extractYTId rather than a full URL; for
     * example, id 'abc' gives a src ending in '/embed/abc?autoplay=1'.
     */
    public String getHTML(String url_id_code) {
        String VIDEO_HTML = "<iframe class=\"youtube-player\" " +
                "style=\"border: 0; width: 100%; height: 100%;padding:0px; margin:0px\" " +
                "id=\"ytplayer\" type=\"text/html\" " +
                "src=\"http://www.youtube.com/embed/" + url_id_code + "?autoplay=1\" " +
                "frameborder=\"0\" allowfullscreen webkitallowfullscreencontrols " +
                "onclick=\"this.play()\">\n" +
                "</iframe>\n";

        return VIDEO_HTML;
    }

    public static String getHtmlData(Context context, String bodyHTML) {
        String head = "<head><style>@font-face {font-family: 'robotoblack';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/RobotoBlack.ttf');}" +
                "@font-face {font-family: 'roboto-blackitalic';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/Roboto-BlackItalic.ttf');}" +
                "@font-face {font-family: 'roboto-bold';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/Roboto-Bold.ttf');}" +
                "@font-face {font-family: 'roboto-bolditalic';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/Roboto-BoldItalic.ttf');}" +
                "@font-face {font-family: 'robotocondensed-bold';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/RobotoCondensed-Bold.ttf');}" +
                "@font-face {font-family: 'robotocondensed-bolditalic';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/RobotoCondensed-BoldItalic.ttf');}" +
                "@font-face {font-family: 'robotocondensed-italic';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/RobotoCondensed-Italic.ttf');}" +
                "@font-face {font-family: 'robotocondensed-light';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/RobotoCondensed-Light.ttf');}" +
                "@font-face {font-family: 'robotocondensed-lightitalic';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/RobotoCondensed-LightItalic.ttf');}" +
                "@font-face {font-family: 'robotocondensed-regular';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/RobotoCondensed-Regular.ttf');}" +
                "@font-face {font-family: 'roboto-italic';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/Roboto-Italic.ttf');}" +
                "@font-face {font-family: 'roboto-light';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/Roboto-Light.ttf');}" +
                "@font-face {font-family: 'roboto-lightitalic';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/Roboto-LightItalic.ttf');}" +
                "@font-face {font-family: 'roboto-medium';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/Roboto-Medium.ttf');}" +
                "@font-face {font-family: 'roboto-mediumitalic';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/Roboto-MediumItalic.ttf');}" +
                "@font-face {font-family: 'roboto-regular';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/Roboto-Regular.ttf');}" +
                "@font-face {font-family: 'roboto-thin';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/Roboto-Thin.ttf');}" +
                "@font-face {font-family: 'roboto-thinitalic';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/Roboto-ThinItalic.ttf');}" +
                "@font-face {font-family: 'robotoslab-bold';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/RobotoSlab-Bold.ttf');}" +
                "@font-face {font-family: 'robotoslab-light';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/RobotoSlab-Light.ttf');}" +
                "@font-face {font-family: 'robotoslab-regular';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/RobotoSlab-Regular.ttf');}" +
                "@font-face {font-family: 'robotoslab-thin';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/RobotoSlab-Thin.ttf');}" +

                "@font-face {font-family: 'codropsicons';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/codropsicons.ttf');}" +
                "@font-face {font-family: 'fontawesome';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/fontawesome.ttf');}" +
                "@font-face {font-family: 'icomoon';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/icomoon.ttf');}" +
                "@font-face {font-family: 'ionicons';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/ionicons.ttf');}" +
                "@font-face {font-family: 'mangalb';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/mangalb.ttf');}" +

                "@font-face {font-family: 'opensans-bold';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/OpenSans-Bold.ttf');}" +
                "@font-face {font-family: 'opensans-bolditalic';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/OpenSans-BoldItalic.ttf');}" +
                "@font-face {font-family: 'opensans-extrabold';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/OpenSans-ExtraBold.ttf');}" +
                "@font-face {font-family: 'opensans-italic';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/OpenSans-Italic.ttf');}" +
                "@font-face {font-family: 'opensans-light';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/OpenSans-Light.ttf');}" +
                "@font-face {font-family: 'opensans-lightitalic';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/OpenSans-LightItalic.ttf');}" +
                "@font-face {font-family: 'opensans-regular';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/OpenSans-Regular.ttf');}" +
                "@font-face {font-family: 'opensans-semibold';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/OpenSans-Semibold.ttf');}" +
                "@font-face {font-family: 'opensans-semibolditalic';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/OpenSans-SemiboldItalic.ttf');}" +

                "</style></head>";

        // bodyHTML is placed inside body without escaping, so it must already be well-formed HTML
        // markup.
        String htmlData = "<html>" + head +
                "<body>" +
                bodyHTML + "</body>" +
                "</html>";
        return htmlData;
    }

    /**
     * Builds the same font head as getHtmlData and wraps bodyHTML the same way; a font change made
     * in one of the two methods has to be repeated in the other to keep their output alike.
     */
    public static String getHtmlEmailData(Context context, String bodyHTML) {
        String head = "<head><style>@font-face {font-family: 'robotoblack';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/RobotoBlack.ttf');}" +
                "@font-face {font-family: 'roboto-blackitalic';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/Roboto-BlackItalic.ttf');}" +
                "@font-face {font-family: 'roboto-bold';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/Roboto-Bold.ttf');}" +
                "@font-face {font-family: 'roboto-bolditalic';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/Roboto-BoldItalic.ttf');}" +
                "@font-face {font-family: 'robotocondensed-bold';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/RobotoCondensed-Bold.ttf');}" +
                "@font-face {font-family: 'robotocondensed-bolditalic';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/RobotoCondensed-BoldItalic.ttf');}" +
                "@font-face {font-family: 'robotocondensed-italic';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/RobotoCondensed-Italic.ttf');}" +
                "@font-face {font-family: 'robotocondensed-light';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/RobotoCondensed-Light.ttf');}" +
                "@font-face {font-family: 'robotocondensed-lightitalic';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/RobotoCondensed-LightItalic.ttf');}" +
                "@font-face {font-family: 'robotocondensed-regular';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/RobotoCondensed-Regular.ttf');}" +
                "@font-face {font-family: 'roboto-italic';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/Roboto-Italic.ttf');}" +
                "@font-face {font-family: 'roboto-light';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/Roboto-Light.ttf');}" +
                "@font-face {font-family: 'roboto-lightitalic';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/Roboto-LightItalic.ttf');}" +
                "@font-face {font-family: 'roboto-medium';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/Roboto-Medium.ttf');}" +
                "@font-face {font-family: 'roboto-mediumitalic';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/Roboto-MediumItalic.ttf');}" +
                "@font-face {font-family: 'roboto-regular';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/Roboto-Regular.ttf');}" +
                "@font-face {font-family: 'roboto-thin';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/Roboto-Thin.ttf');}" +
                "@font-face {font-family: 'roboto-thinitalic';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/Roboto-ThinItalic.ttf');}" +
                "@font-face {font-family: 'robotoslab-bold';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/RobotoSlab-Bold.ttf');}" +
                "@font-face {font-family: 'robotoslab-light';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/RobotoSlab-Light.ttf');}" +
                "@font-face {font-family: 'robotoslab-regular';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/RobotoSlab-Regular.ttf');}" +
                "@font-face {font-family: 'robotoslab-thin';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/RobotoSlab-Thin.ttf');}" +

                "@font-face {font-family: 'codropsicons';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/codropsicons.ttf');}" +
                "@font-face {font-family: 'fontawesome';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/fontawesome.ttf');}" +
                "@font-face {font-family: 'icomoon';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/icomoon.ttf');}" +
                "@font-face {font-family: 'ionicons';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/ionicons.ttf');}" +
                "@font-face {font-family: 'mangalb';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/mangalb.ttf');}" +

                "@font-face {font-family: 'opensans-bold';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/OpenSans-Bold.ttf');}" +
                "@font-face {font-family: 'opensans-bolditalic';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/OpenSans-BoldItalic.ttf');}" +
                "@font-face {font-family: 'opensans-extrabold';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/OpenSans-ExtraBold.ttf');}" +
                "@font-face {font-family: 'opensans-italic';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/OpenSans-Italic.ttf');}" +
                "@font-face {font-family: 'opensans-light';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/OpenSans-Light.ttf');}" +
                "@font-face {font-family: 'opensans-lightitalic';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/OpenSans-LightItalic.ttf');}" +
                "@font-face {font-family: 'opensans-regular';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/OpenSans-Regular.ttf');}" +
                "@font-face {font-family: 'opensans-semibold';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/OpenSans-Semibold.ttf');}" +
                "@font-face {font-family: 'opensans-semibolditalic';" +
                "src: " +
                "url('file://" + context.getFilesDir().getAbsolutePath() + "/OpenSans-SemiboldItalic.ttf');}" +

                "</style></head>";

        String htmlData = "<html>" + head +
                "<body>" +
                bodyHTML + "</body>" +
                "</html>";
        return htmlData;
    }

    public static void hideSoftKeyboardSecondWay(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view; when nothing has focus there is no token
        // and the keyboard is left as it is.
        View v = activity.getCurrentFocus();
        if (v != null)
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Opens the paged story screen with the list of ids and the start position. The extra key
     * strings are the names the receiving activity must read, so renaming one here breaks that
     * hand-off.
     */
    public static void callStoryDetails(Context context, ArrayList<String> storyID, String channelName, boolean isPortraitFullScreen, boolean isRelatedStory, int position, String lang_id, String templateName) {
        Intent intent = new Intent(context, StoryDetailsActivityViewPager.class);
        intent.putExtra("storyId", storyID);
        intent.putExtra("channelName", channelName);
        intent.putExtra("ORIENTATION_PORTRAIT", isPortraitFullScreen);
        intent.putExtra("position", position);
        intent.putExtra("lang_id", lang_id);
        intent.putExtra("templateName", templateName);
        context.startActivity(intent);
        // For a related story the caller is finished after the new screen starts, so Back does not
        // return to the screen being left; context must then be an Activity or the cast throws
        // ClassCastException.
        if (isRelatedStory)
            ((Activity) context).finish();
    }

    /**
     * Opens the same story screen with only the ids, channel and orientation extras, and no
     * position, language or template extras.
     */
    public static void callStoryDetailsSingleWithoutFlip(Context context, ArrayList<String> storyID, String channelName, boolean isPortraitFullScreen, boolean isRelatedStory) {
        Intent intent = new Intent(context, StoryDetailsActivityViewPager.class);
        intent.putExtra("storyId", storyID);
        intent.putExtra("channelName", channelName);
        intent.putExtra("ORIENTATION_PORTRAIT", isPortraitFullScreen);
        context.startActivity(intent);
    }

    /**
     * Passes the video URL unchanged under the 'videoURL' key.
     */
    public void goVideoActivity(Context context, String videoURL) {
        Intent intent = new Intent(context, YouTubePlayerViewActivity.class);
        intent.putExtra("videoURL", videoURL);
        context.startActivity(intent);
    }

    /**
     * Tries an anchored pattern first and takes group 1 as the id; if that fails it searches for
     * text following one of the listed markers up to the first '#', '&' or '?'. When neither finds
     * anything the literal string 'error' is returned, so callers must test for that value rather
     * than for null.
     */
    public static String extractYTId(String ytUrl) {
        String vId = null;
        boolean state = false;
        Pattern pattern = Pattern.compile(
                "^https?://.*(?:youtu.be/|v/|u/\\w/|embed/|watch?v=)([^#&?]*).*$",
                Pattern.CASE_INSENSITIVE);
        // A null URL throws NullPointerException from matcher().
        Matcher matcher = pattern.matcher(ytUrl);
        if (matcher.matches()) {
            vId = matcher.group(1);
            state = true;
        }
        if (!state) {
            // The lookbehind keeps the marker out of the match, so group() returns only the id;
            // find() accepts the marker anywhere in the string, unlike the anchored first pattern.
            String expression = "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
            Pattern compiledPattern = Pattern.compile(expression);
            Matcher matchers = compiledPattern.matcher(ytUrl);
            if (matchers.find()) {
                vId = matchers.group();
            } else {
                return "error";
            }
        }
        // trim() strips surrounding whitespace that the character classes let through, e.g. a URL
        // ending in 'embed/abc ' gives 'abc'.
        return vId.trim();
    }

    /**
     * Returns null when the view holds anything other than a BitmapDrawable, including no drawable
     * at all.
     */
    public Uri getLocalBitmapUri(ImageView imageView, Context context) {
        Bitmap bmp = null;
        if (imageView.getDrawable() instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            Matrix m = new Matrix();
            m.setRectToRect(new RectF(0, 0, bmp.getWidth(), bmp.getHeight()), new RectF(0, 0, 50, 50),
                    Matrix.ScaleToFit.CENTER);
            Bitmap.createBitmap(bmp, 0, 0, 50, 50, m, true);
        } else
            return null;
        Uri bmpUri = null;
        try {
            // Each call writes a new file in the app-specific external pictures directory, named
            // with the current time in milliseconds, so earlier share files are not overwritten
            // and nothing here removes them.
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // For PNG the quality argument is ignored because the format is lossless; the bitmap
            // taken from the drawable is what gets written.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * Caches the PackageManager from the first context passed to getPack; being static, it is
     * shared by every later call on any instance.
     */
    private static PackageManager pm;

    public void onClickWhatsApp(Context context, String storyUrl) {
        PackageManager pm = getPack(context);
        try {
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("text/plain");
            //Check if package exists or not. If not then code
            //in catch block will be called
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            waIntent.setPackage("com.whatsapp");
            // The shared text is SHARE_URL followed directly by storyUrl, with no separator
            // added.
            waIntent.putExtra(Intent.EXTRA_TEXT, APPConstants.SHARE_URL + storyUrl);
            context.startActivity(Intent.createChooser(waIntent, "Share with"));
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(context, "WhatsApp not Installed",
                    Toast.LENGTH_SHORT).show();
            // The market: URI asks an installed app store to open the listing for the missing
            // package.
            Uri uri = Uri.parse("market://details?id=com.whatsapp");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(goToMarket);
        }
    }

    /**
     * Follows the same steps as onClickWhatsApp for another package: confirm it is installed, send
     * the shared link to it through a chooser, or fall back to its store listing.
     */
    public void onClicktwitter(Context context, String storyUrl) {

        PackageManager pm = getPack(context);
        try {

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");

            //Check if package exists or not. If not then code
            //in catch block will be called
            pm.getPackageInfo("com.twitter.android", PackageManager.GET_META_DATA);

            shareIntent.setPackage("com.twitter.android");
            shareIntent.putExtra(Intent.EXTRA_TEXT, APPConstants.SHARE_URL + storyUrl);
            context.startActivity(Intent.createChooser(shareIntent, "Share with"));

        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(context, "Twitter not Installed",
                    Toast.LENGTH_SHORT).show();
            Uri uri = Uri.parse("market://details?id=com.twitter.android");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(goToMarket);
        }
    }


    /**
     * Same steps again for a third package; the shared text is SHARE_URL followed directly by
     * storyUrl.
     */
    public void onClickFB(Context context, String storyUrl) {
        PackageManager pm = getPack(context);
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            //Check if package exists or not. If not then code
            //in catch block will be called
            pm.getPackageInfo("com.facebook.katana", PackageManager.GET_META_DATA);

            shareIntent.setPackage("com.facebook.katana");
            shareIntent.putExtra(Intent.EXTRA_TEXT, APPConstants.SHARE_URL + storyUrl);
            context.startActivity(Intent.createChooser(shareIntent, "Share with"));

        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(context, "Facebook not Installed",
                    Toast.LENGTH_SHORT).show();
            Uri uri = Uri.parse("market://details?id=com.facebook.katana");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(goToMarket);
        }
    }

    public void onClickShare(Context context, String storyUrl, String heading) {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // An empty or null heading falls back to 'NewsFlicks' as the subject.
        String shareSub = TextUtils.isEmpty(heading) ? "NewsFlicks" : heading;
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, APPConstants.SHARE_URL + storyUrl);
        PackageManager pm = getPack(context);
        List<ResolveInfo> activityList = pm.queryIntentActivities(sharingIntent, 0);
        // The chooser is shown only when more than one activity can take the intent; with exactly
        // one the intent goes straight to it, and with none startActivity throws
        // ActivityNotFoundException.
        if (activityList.size() > 1)
            context.startActivity(Intent.createChooser(sharingIntent, "Share Story"));
        else
            context.startActivity(sharingIntent);
    }

    /**
     * Lazily fills the static pm field; the context argument is used only on the call that finds
     * the field empty.
     */
    PackageManager getPack(Context context) {
        if (pm == null) {
            pm = context.getPackageManager();
        }
        return pm;
    }

    public boolean isNetworkAvailable(Context context) {
        return true;
    }

    public void showNoServerAccessDialog(Context context) {
        // Delegates to ShowDialog with the app's alert title and message string resources.
        ShowDialog.getInstance().Alert(R.string.newsflicksalerttitle, R.string.newsflicksalertmsg, context);
    }

    /**
     * Only rotation 0 returns true; rotations 1 to 3, and any other value, return false.
     */
    public boolean getRotation(Context context) {
        // Display rotation is reported as 0 to 3 for quarter turns from the display's natural
        // orientation, so true means the display is not rotated.
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();

        if (rotation == 0) {
            return true;
        }

        if (rotation == 1) {
            return false;
        }

        if (rotation == 2) {
            return false;
        }

        if (rotation == 3) {
            return false;
        }
        return false;
    }

    public String getDeviceID() {
        // The id is computed once and kept in APPConstants.deviceID, so later calls return the
        // stored string without reading Build again.
        if (APPConstants.deviceID == null) {
            APPConstants.deviceID = getUniquePsuedoID();
        }
        return APPConstants.deviceID;
    }

    public String getUniquePsuedoID() {
        // Each Build string contributes one digit, its length modulo 10, e.g. a 12-character BOARD
        // adds '2' and a 7-character BRAND adds '7', giving a nine-character string with the '35'
        // prefix. Only lengths enter, so devices whose fields have equal lengths share this part.
        String m_szDevIDShort = "35" +
                (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) +
                (Build.PRODUCT.length() % 10);
        String serial = null;
        try {
            // SERIAL is read by reflection; any failure, including a missing field or a null value
            // whose toString throws, lands in the catch below.
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();

            // The UUID halves are the two String hash codes widened to long, so the same digit
            // string and serial always yield the same id string.
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            // fall back to a fixed value when the serial can't be read
            serial = "serial";
        }
        // With the fixed fallback serial, every device whose digit string matches gets the same
        // id.
        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }
}
