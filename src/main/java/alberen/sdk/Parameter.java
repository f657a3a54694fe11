package alberen.sdk;

import java.security.MessageDigest;

/**
 * Small helpers for request parameters.
 */
public class Parameter {

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes of s, 32 characters. Returns "" on failure.
	 */
	public static String md5(String s) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] hash = digest.digest(s.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : hash) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			DebugTrack.SendExceptionReport(e.toString(), "md5()", "", "", "",
					"", "Parameter", 0);
		}
		return "";
	}
}
