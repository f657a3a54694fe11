package alberen.sdk;

import android.util.Log;

/**
 * Error reporter used in the SDK's catch blocks. It never throws, so a report cannot replace the
 * error being handled.
 */
public class DebugTrack {

	private static final String TAG = "AlberenSDK";

	/**
	 * Logs the error with the class and method it came from while the error log flag is set
	 * (config debug_mode "true"). Arguments 3 to 6 are extra details, printed when given.
	 */
	public static void SendExceptionReport(String error, String method,
			String detail1, String detail2, String detail3, String detail4, String className,
			int code) {
		try {
			if (AlberenConstants.flagerror) {
				StringBuilder report = new StringBuilder();
				report.append(className).append('.').append(method).append(": ")
						.append(error);
				for (String detail : new String[] { detail1, detail2, detail3, detail4 }) {
					if (detail != null && detail.length() > 0)
						report.append(" | ").append(detail);
				}
				if (code != 0)
					report.append(" (").append(code).append(')');
				Log.e(TAG, report.toString());
			}
		} catch (Throwable t) {
		}
	}
}
