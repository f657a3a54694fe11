/*
 * Builds and runs a full-window web browser activity. The static open() packs the address, the
 * full-screen choice and the bar title into intent extras, and onCreate() reads them back to lay
 * out the bar and the WebView and load the page. The webView field is set in onCreate() and is
 * then used by back handling and teardown.
 */
package alberen.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The SDK's own browser for ad clicks: a bar with a title and a close control above a WebView.
 * Links open inside it; back goes back in its history before it closes.
 */
public class InAppBrowser extends Activity {

	/**
	 * Keys shared by open() and onCreate(), so both must use the same names.
	 */
	private static final String EXTRA_URL = "url";
	private static final String EXTRA_FULL_SCREEN = "fullScreen";
	private static final String EXTRA_TITLE = "title";

	private WebView webView;

	/**
	 * Opens url in the browser. ctx need not be an Activity: the browser starts in a new task.
	 *
	 * @param fullScreen true hides the status bar
	 * @param title      text of the bar; empty shows the address's host
	 */
	public static void open(Context ctx, String url, boolean fullScreen,
			String title) {
		// Failures are reported through DebugTrack rather than thrown, so the caller gets no sign
		// that the browser did not start.
		try {
			Intent intent = new Intent(ctx, InAppBrowser.class);
			intent.putExtra(EXTRA_URL, url);
			intent.putExtra(EXTRA_FULL_SCREEN, fullScreen);
			intent.putExtra(EXTRA_TITLE, title);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "open()", "", "", "",
					"", "InAppBrowser", 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView(), which the platform requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		String url = intent.getStringExtra(EXTRA_URL);
		// A missing address becomes empty so that Uri.parse() and loadUrl() are never given null.
		if (url == null)
			url = "";
		if (intent.getBooleanExtra(EXTRA_FULL_SCREEN, false))
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		String title = intent.getStringExtra(EXTRA_TITLE);
		if (title == null || title.length() == 0) {
			// The host can be null, for example for an empty address; the null check when setting
			// the text turns that into an empty title.
			title = Uri.parse(url).getHost();
		}

		LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		// Converts 12 dp to pixels, so a density of 2.0 gives 24 px.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		LinearLayout bar = new LinearLayout(this);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setBackgroundColor(Color.parseColor("#4C5B68"));
		bar.setGravity(Gravity.CENTER_VERTICAL);

		TextView titleView = new TextView(this);
		titleView.setText(title == null ? "" : title);
		titleView.setTextColor(Color.WHITE);
		titleView.setSingleLine(true);
		titleView.setPadding(padding, padding, padding, padding);
		// Zero width with weight 1 lets the title take the leftover width and pushes Close to the
		// right end.
		bar.addView(titleView, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		TextView close = new TextView(this);
		close.setText("Close");
		close.setContentDescription("close");
		close.setTextColor(Color.WHITE);
		close.setPadding(padding, padding, padding, padding);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bar.addView(close);
		mainLayout.addView(bar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		// Zero height with weight 1 makes the page fill all the height below the bar.
		mainLayout.addView(webView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(mainLayout);
		webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		// webView is null until onCreate() has created it.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// Frees the WebView's resources before the activity is torn down.
			webView.destroy();
		}
		super.onDestroy();
	}
}
