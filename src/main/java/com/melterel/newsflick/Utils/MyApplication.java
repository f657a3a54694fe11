/*
 * Process-wide setup for the app: at startup it initializes crash reporting and a push/engagement
 * SDK, copies font files from the "roboto" asset folder into private storage, and loads typefaces
 * into the static Fonts fields. The static context and instance are only set once onCreate runs,
 * and are null before that. It lazily builds a single Volley request queue that the
 * addToRequestQueue overloads add to and that cancelPendingRequests cancels by tag. The analytics
 * tracker is likewise created on first use. The push token arrives through onTokenReceived and is
 * recorded by setUserID.
 */
package com.melterel.newsflick.Utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.melterel.newsflick.ConstantsDefine.APPConstants;
import com.melterel.newsflick.R;
import com.moe.pushlibrary.MoEHelper;
import com.moengage.push.PushManager;

import io.fabric.sdk.android.Fabric;

import java.io.FileOutputStream;
import java.io.InputStream;

public class MyApplication extends Application implements PushManager.OnTokenReceivedListener {

    /**
     * Default request tag, applied when no tag is given, so callers can cancel untagged requests
     * by passing this constant.
     */
    public static final String TAG = "VolleyPatterns";

    /**
     * Application Context
     */
    private static Context mContext;
    /**
     * Global request queue for Volley
     */
    private RequestQueue mRequestQueue;

    /**
     * A singleton instance of the application class for easy access in other places
     */
    private static MyApplication sInstance;

    /**
     * Created on first call to getDefaultTracker; the method is synchronized so concurrent callers
     * share one tracker.
     */
    private Tracker mTracker;

    /**
     * Gets the default {@link Tracker} for this {@link Application}.
     *
     * @return tracker
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        // Both statics must be set before the copyFile calls below, which read the context through
        // getContext().
        sInstance = this;
        mContext = getApplicationContext();
        MoEHelper.getInstance(getApplicationContext()).autoIntegrate(MyApplication.this);
        // Makes this class receive the push token in onTokenReceived.
        PushManager.getInstance().setTokenObserver(MyApplication.this);
        // Runs on every launch and overwrites each file in internal storage. Return values are
        // ignored, so a failed copy, such as for a name with no matching asset, goes unnoticed.
        copyFile(MyApplication.this.getContext(), "RobotoBlack.ttf");
        copyFile(MyApplication.this.getContext(), "Roboto-BlackItalic.ttf");
        copyFile(MyApplication.this.getContext(), "Roboto-Bold.ttf");
        copyFile(MyApplication.this.getContext(), "Roboto-BoldItalic.ttf");
        copyFile(MyApplication.this.getContext(), "RobotoCondensed-Bold.ttf");
        copyFile(MyApplication.this.getContext(), "RobotoCondensed-BoldItalic.ttf");
        copyFile(MyApplication.this.getContext(), "RobotoCondensed-Italic.ttf");
        copyFile(MyApplication.this.getContext(), "RobotoCondensed-Light.ttf");
        copyFile(MyApplication.this.getContext(), "RobotoCondensed-LightItalic.ttf");
        copyFile(MyApplication.this.getContext(), "RobotoCondensed-Regular.ttf");
        copyFile(MyApplication.this.getContext(), "Roboto-Italic.ttf");
        copyFile(MyApplication.this.getContext(), "Roboto-Light.ttf");
        copyFile(MyApplication.this.getContext(), "Roboto-LightItalic.ttf");
        copyFile(MyApplication.this.getContext(), "Roboto-Medium.ttf");
        copyFile(MyApplication.this.getContext(), "Roboto-MediumItalic.ttf");
        copyFile(MyApplication.this.getContext(), "Roboto-Regular.ttf");
        copyFile(MyApplication.this.getContext(), "Roboto-Thin.ttf");
        copyFile(MyApplication.this.getContext(), "Roboto-ThinItalic.ttf");
        copyFile(MyApplication.this.getContext(), "RobotoSlab-Bold.ttf");
        copyFile(MyApplication.this.getContext(), "RobotoSlab-Light.ttf");
        copyFile(MyApplication.this.getContext(), "RobotoSlab-Regular.ttf");
        copyFile(MyApplication.this.getContext(), "RobotoSlab-Thin.ttf");
        copyFile(MyApplication.this.getContext(), "codropsicons.ttf");
        copyFile(MyApplication.this.getContext(), "fontawesome.ttf");
        copyFile(MyApplication.this.getContext(), "icomoon.ttf");
        copyFile(MyApplication.this.getContext(), "ionicons.ttf");
        copyFile(MyApplication.this.getContext(), "mangalb.ttf");
        copyFile(MyApplication.this.getContext(), "OpenSans-Bold.ttf");
        copyFile(MyApplication.this.getContext(), "OpenSans-BoldItalic.ttf");
        copyFile(MyApplication.this.getContext(), "OpenSans-ExtraBold.ttf");
        copyFile(MyApplication.this.getContext(), "OpenSans-Italic.ttf");
        copyFile(MyApplication.this.getContext(), "OpenSans-Light.ttf");
        copyFile(MyApplication.this.getContext(), "OpenSans-LightItalic.ttf");
        copyFile(MyApplication.this.getContext(), "OpenSans-Regular.ttf");
        copyFile(MyApplication.this.getContext(), "OpenSans-Semibold.ttf");
        copyFile(MyApplication.this.getContext(), "OpenSans-SemiboldItalic.ttf");
        // Loads typefaces directly from assets rather than from the copied files, and some asset
        // names here differ from the copied ones.
        initializeTypefaces();
    }

    @Override
    public void onTokenReceived(String s) {
        setUserID(s);
    }

    /**
     * Reads the "isExistingUser" flag before updating it. On the first non-empty token the SDK is
     * told the user is new, then the flag is stored as true, so later calls report an existing
     * user. With a null or empty token nothing is written and no unique id is set.
     */
    void setUserID(String token) {
        SharedPreferences my_sharedprefernece = getApplicationContext().getSharedPreferences("BASIC", Context.MODE_PRIVATE);
        boolean existing_value_user = my_sharedprefernece.getBoolean("isExistingUser", false);
        if (existing_value_user) {
            MoEHelper.getInstance(getApplicationContext()).setExistingUser(true);
        } else {
            MoEHelper.getInstance(getApplicationContext()).setExistingUser(false);
        }
        if (!TextUtils.isEmpty(token)) {
            my_sharedprefernece.edit().putBoolean("isExistingUser", true).apply();
            MoEHelper.getInstance(getApplicationContext()).setUniqueId(token);
        }
    }

    /**
     * Until this runs, every Fonts field is null.
     */
    private void initializeTypefaces() {
        Fonts.PLAYBOLD = Typeface.createFromAsset(getAssets(), "roboto/PlayfairDisplay-Bold.otf");
        Fonts.ROBOTOBOLD = Typeface.createFromAsset(getAssets(), "roboto/Roboto-Bold.ttf");
        Fonts.ROBOTO = Typeface.createFromAsset(getAssets(), "roboto/Roboto-Regular.ttf");
        Fonts.ROBOTOBLACK = Typeface.createFromAsset(getAssets(), "roboto/RobotoBlack.ttf");
        Fonts.ROBOTOTHIN = Typeface.createFromAsset(getAssets(), "roboto/Roboto-Thin.ttf");
        Fonts.ROBOTOLIGHT = Typeface.createFromAsset(getAssets(), "roboto/Roboto-Light.ttf");
        Fonts.ROBOTOSLABBOLD = Typeface.createFromAsset(getAssets(), "roboto/RobotoSlab-Bold.ttf");
        Fonts.ROBOTOCONDENSEDREGULAR = Typeface.createFromAsset(getAssets(), "roboto/RobotoCondensed-Regular.ttf");
        Fonts.AWESOME = Typeface.createFromAsset(getAssets(), "roboto/fontawesomewebfont.ttf");
        Fonts.ROBOTOSLABLIGHT = Typeface.createFromAsset(getAssets(), "roboto/RobotoSlab-Light.ttf");
        Fonts.ROBOTOCONDENSEDLIGHT = Typeface.createFromAsset(getAssets(), "roboto/RobotoCondensed-Light.ttf");
        Fonts.MANGALB = Typeface.createFromAsset(getAssets(), "roboto/mangalbb.ttf");
    }

    /**
     * Streams the asset "roboto/<fileName>" into a private file of the same name, 1 KB at a time.
     * Returns true only if every step succeeds; any exception gives false.
     */
    private boolean copyFile(Context context, String fileName) {
        boolean status = false;
        try {
            FileOutputStream outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            InputStream inputStream = context.getAssets().open("roboto" + "/" + fileName);
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop.
            while ((len = inputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, len);
            }
            outputStream.close();
            inputStream.close();
            status = true;
        } catch (Exception e) {
            status = false;
        }
        return status;
    }

    /**
     * Null until onCreate has run.
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * Static holders filled by initializeTypefaces so any view can share one Typeface per font.
     */
    public static class Fonts {
        public static Typeface ROBOTOBOLD, ROBOTO, ROBOTOBLACK, ROBOTOTHIN, ROBOTOLIGHT, ROBOTOSLABBOLD, ROBOTOCONDENSEDREGULAR, AWESOME, ROBOTOSLABLIGHT, ROBOTOCONDENSEDLIGHT, PLAYBOLD, MANGALB;
    }

    /**
     * @return MyApplication singleton instance
     */
    public static synchronized MyApplication getInstance() {
        return sInstance;
    }

    /**
     * @return The Volley Request queue, the queue will be created if it is null
     */
    public RequestQueue getRequestQueue() {
        // lazy initialize the request queue, the queue instance will be
        // created when it is accessed for the first time
        if (mRequestQueue == null) {
            // Built with the application context so the queue does not hold on to an activity.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    /**
     * @param req The request object
     * @param tag A label which should be attached to this request
     * @param <T> The type of request being sent.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // Arguments are timeout in ms, retry count and backoff multiplier: one attempt with a 50
        // second timeout and no retries.
        RetryPolicy policy = new DefaultRetryPolicy(
                50000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        req.setRetryPolicy(policy);
        /**
         * Set the tag on the request. The tag is used to satisfy extremely common use cases. For example, an Activity can pass in itself as the tag so that when its onStop() method is called, a call to cancelAll(Object) can be made to finish the Activity's work.
         */
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);

        // Logged only when the app's showlog switch is on.
        if (APPConstants.showlog) VolleyLog.d("Adding request to queue: %s", req.getUrl());

        getRequestQueue().add(req);
    }

    /**
     * @param req The request object
     * @param <T> The type of request being sent.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        // set the default tag
        req.setTag(TAG);
        // Unlike the tagged overload, this one keeps the request's own retry policy and always
        // uses TAG.
        getRequestQueue().add(req);
    }


    /**
     * Cancels pending requests by the passed object
     *
     * @param tag
     */
    public void cancelPendingRequests(Object tag) {
        // If the queue was never created, nothing can be pending, so this does nothing.
        if (mRequestQueue != null) {
            // Volley matches the tag by reference, so the same object used when adding must be
            // passed here.
            mRequestQueue.cancelAll(tag);
            if (APPConstants.showlog) VolleyLog.d("cancel cancelPendingRequests: %s", tag);
        }
    }


}
