package alberen.sdk;

import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One tracking hit: run() expands the macros in the URL, encodes its spaces as %20 and sends a
 * GET. The response body is read and dropped. Run it on TrackingPool.getExecutorThread().
 */
public class TrackingProcessor implements Runnable {

	private static final int TIMEOUT = 4000;

	private final String strUrl;
	private final String strTrackingType;
	private final String strExtra;

	/**
	 * @param url          tracking URL
	 * @param trackingType kind of hit, e.g. "Impression", "Click", "Opportunity"
	 * @param extra        detail for the log, e.g. the placement
	 */
	public TrackingProcessor(String url, String trackingType, String extra) {
		this.strUrl = url;
		this.strTrackingType = trackingType;
		this.strExtra = extra;
	}

	@Override
	public void run() {
		if (strUrl == null || strUrl.trim().length() == 0)
			return;
		HttpURLConnection httpConn = null;
		try {
			String hitUrl = MacroHandling.MacroReplacing(strUrl.trim(), "url")
					.replace(" ", "%20");
			httpConn = (HttpURLConnection) new URL(hitUrl).openConnection();
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setConnectTimeout(TIMEOUT);
			httpConn.setReadTimeout(TIMEOUT);
			httpConn.setRequestMethod("GET");
			int resCode = httpConn.getResponseCode();
			InputStream in = resCode < 400 ? httpConn.getInputStream()
					: httpConn.getErrorStream();
			if (in != null) {
				byte[] buffer = new byte[1024];
				while (in.read(buffer) != -1) {
				}
				in.close();
			}
			if (AlberenConstants.flagdebug)
				Log.d("AlberenSDK", strTrackingType + " " + strExtra + " "
						+ resCode + " " + hitUrl);
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "run()", strTrackingType,
					"", "", "", "TrackingProcessor", 0);
		} finally {
			if (httpConn != null)
				httpConn.disconnect();
		}
	}
}
