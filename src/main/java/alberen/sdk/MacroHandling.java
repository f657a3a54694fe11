package alberen.sdk;

import java.net.URLEncoder;

/**
 * Expands the SDK's macros in tracking and click URLs:
 * {publisher_id}, {advertising_id}, {ip} and {timestamp} (milliseconds). Callers replace their
 * own macros, such as {order_id} or {eventId}, themselves.
 */
public class MacroHandling {

	/**
	 * Returns url with every macro replaced. In mode "url" the values are URL-encoded; any other
	 * mode inserts them as they are. A null url gives "".
	 */
	public static String MacroReplacing(String url, String mode) {
		if (url == null)
			return "";
		String result = url;
		try {
			boolean encode = "url".equalsIgnoreCase(mode);
			result = result.replace("{publisher_id}",
					value(AlberenConstants.strPublisherId, encode));
			result = result.replace("{advertising_id}",
					value(AlberenConstants.strAdId, encode));
			result = result.replace("{ip}", value(AlberenConstants.strIp, encode));
			result = result.replace("{timestamp}",
					"" + System.currentTimeMillis());
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "MacroReplacing()",
					"", "", "", "", "MacroHandling", 0);
		}
		return result;
	}

	private static String value(String value, boolean encode) throws Exception {
		if (value == null)
			return "";
		return encode ? URLEncoder.encode(value, "UTF-8") : value;
	}
}
