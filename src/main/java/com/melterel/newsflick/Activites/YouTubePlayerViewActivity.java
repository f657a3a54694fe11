package com.melterel.newsflick.Activites;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.melterel.newsflick.R;
import com.melterel.newsflick.Utils.Util;

/**
 * Plays one YouTube video full screen in a WebView, through the autoplay embed of Util.getHTML.
 * Started by Util.goVideoActivity, whose "videoURL" extra is a bare YouTube id (the output of
 * Util.extractYTId), or the literal "error" when no id was found in the story's link.
 */
public class YouTubePlayerViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String videoURL = getIntent().getStringExtra("videoURL");
        // Nothing can be played without an id, so the screen closes at once.
        if (TextUtils.isEmpty(videoURL) || "error".equals(videoURL)) {
            Toast.makeText(this, "Video not available", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        setContentView(R.layout.activity_youtube_player_view);
        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // The YouTube player needs JavaScript, and autoplay must not wait for a tap.
        settings.setJavaScriptEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebChromeClient());
        // The YouTube base URL lets the embed treat the page as its own origin.
        webView.loadDataWithBaseURL("http://www.youtube.com", Util.getInstance().getHTML(videoURL), "text/html", "utf-8", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the sound when the screen is left.
        if (webView != null)
            webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null)
            webView.onResume();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
