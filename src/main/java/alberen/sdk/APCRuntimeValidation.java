/*
 * Filters runtime configuration strings before they reach the shared static settings in
 * AlberenConstants, using one lazily created instance of this class. Every check starts in
 * runTimeValueCheck, which rejects null, empty and the literal text null. runTimeValueWithNumeric
 * then demands digits only, and runTimeValueNonNumeric demands at least one non-digit. Boolean
 * setters add isBooleanLiteral, and a few setters add fixed word or comma-list tests. Some setters
 * keep the text as given, while others convert it with Integer.parseInt or Boolean.parseBoolean
 * before storing. Each setter is independent of the others, so callers may invoke any subset in
 * any order, and the last accepted value for a field wins.
 */
package alberen.sdk;

/**
 * Each setter validates a string and, only when it passes, writes it into a static field of
 * AlberenConstants. Invalid input is dropped with no error, so the previous value stays in
 * effect.
 */
public class APCRuntimeValidation {
	/**
	 * Private, so instances are created only inside this class, in practice through getInstance.
	 */
	private APCRuntimeValidation() {

	}

	/**
	 * Holds the instance that getInstance hands out; it is public and non-final, so code elsewhere
	 * can read or replace it directly.
	 */
	public static APCRuntimeValidation _instance;

	/**
	 * Creates the instance on the first call and returns that same object on later calls, for as
	 * long as _instance stays non-null.
	 */
	public static APCRuntimeValidation getInstance() {
		if (_instance == null) {
			_instance = new APCRuntimeValidation();
		}
		return _instance;
	}

	/**
	 * Typical numeric setter: "30" passes and is stored as text, while "-30", "3.5" or " 30" each
	 * contain a non-digit character and leave the old value in place.
	 */
	public void setStrAutoRefreshRate(String strAutoRefreshRate) {
		if (runTimeValueWithNumeric(strAutoRefreshRate)) {
			AlberenConstants.strAutoRefreshRate = strAutoRefreshRate;
		}
	}

	/**
	 * The value is kept as a digit string rather than an int, so leading zeros such as "007"
	 * survive unchanged.
	 */
	public void setStrAdToCloseAfter(String strAdToCloseAfter) {
		if (runTimeValueWithNumeric(strAdToCloseAfter)) {
			AlberenConstants.strAdToCloseAfter = strAdToCloseAfter;
		}
	}

	public void setStrSkipToAppearAfter(String strSkipToAppearAfter) {
		// The extra test rejects only the exact text "0"; other all-zero forms such as "00" are
		// still digits only, differ from "0", and are stored.
		if (runTimeValueWithNumeric(strSkipToAppearAfter)
				&& !strSkipToAppearAfter.equalsIgnoreCase("0")) {
			AlberenConstants.strSkipToAppearAfter = strSkipToAppearAfter;
		}
	}

	public void setStrSkipTextLaunchSplash(String strSkipTextLaunchSplash) {
		// Non-numeric here means the text holds at least one non-digit, so "Skip" or "Skip 5" is
		// stored but a bare "5" is rejected.
		if (runTimeValueNonNumeric(strSkipTextLaunchSplash)) {
			AlberenConstants.strSkipTextLaunchSplash = strSkipTextLaunchSplash;
		}
	}

	public void setStrSkipTextExitSplash(String strSkipTextExitSplash) {
		if (runTimeValueNonNumeric(strSkipTextExitSplash)) {
			AlberenConstants.strSkipTextExitSplash = strSkipTextExitSplash;
		}
	}

	public void setStrLaunchSplashNotClick(String strLaunchSplashNotClick) {
		// isBooleanLiteral is case-sensitive, so "True" or "FALSE" is dropped here even though the
		// null check before it ignores case.
		if (runTimeValueCheck(strLaunchSplashNotClick)
				&& isBooleanLiteral(strLaunchSplashNotClick)) {
			AlberenConstants.strLaunchSplashNotClick = strLaunchSplashNotClick;
		}
	}

	public void setStrExitSplashNotClick(String strExitSplashNotClick) {
		if (runTimeValueCheck(strExitSplashNotClick)
				&& isBooleanLiteral(strExitSplashNotClick)) {
			AlberenConstants.strExitSplashNotClick = strExitSplashNotClick;
		}
	}

	public void setStrAdPlacementLaunchSplash(String strAdPlacementLaunchSplash) {
		if (runTimeValueNonNumeric(strAdPlacementLaunchSplash)) {
			// The three accepted placements are matched ignoring case, but the caller's spelling
			// is what gets stored, so "VIDEO" is kept as "VIDEO". Any other non-numeric text
			// passes the outer check and then matches none of the branches, leaving the old value.
			if (strAdPlacementLaunchSplash
					.equalsIgnoreCase("Video else Interstitial")) {
				AlberenConstants.strAdPlacementLaunchSplash = strAdPlacementLaunchSplash;
			} else if (strAdPlacementLaunchSplash
					.equalsIgnoreCase("Video")) {
				AlberenConstants.strAdPlacementLaunchSplash = strAdPlacementLaunchSplash;
			} else if (strAdPlacementLaunchSplash
					.equalsIgnoreCase("Interstitial")) {
				AlberenConstants.strAdPlacementLaunchSplash = strAdPlacementLaunchSplash;
			}
		}
	}

	public void setStrAdPlacementExitSplash(String strAdPlacementExitSplash) {
		if (runTimeValueNonNumeric(strAdPlacementExitSplash)) {
			// Same three placements and same case-insensitive matching as the launch splash
			// setter.
			if (strAdPlacementExitSplash
					.equalsIgnoreCase("Video else Interstitial")) {
				AlberenConstants.strAdPlacementExitSplash = strAdPlacementExitSplash;
			} else if (strAdPlacementExitSplash
					.equalsIgnoreCase("Video")) {
				AlberenConstants.strAdPlacementExitSplash = strAdPlacementExitSplash;
			} else if (strAdPlacementExitSplash
					.equalsIgnoreCase("Interstitial")) {
				AlberenConstants.strAdPlacementExitSplash = strAdPlacementExitSplash;
			}
		}
	}

	public void setStrVideoLandMode(String strVideoLandMode) {
		// Only the exact lower-case strings "true" and "false" are stored, and they stay as text
		// rather than becoming a boolean.
		if (runTimeValueCheck(strVideoLandMode)
				&& isBooleanLiteral(strVideoLandMode)) {
			AlberenConstants.strVideoLandMode = strVideoLandMode;
		}
	}

	public void setStrBannerExpTime(String strBannerExpTime) {
		if (runTimeValueWithNumeric(strBannerExpTime)) {
			AlberenConstants.strBannerExpTime = strBannerExpTime;
		}
	}

	public void setStrCreativeExpTime(String strCreativeExpTime) {
		if (runTimeValueWithNumeric(strCreativeExpTime)) {
			AlberenConstants.strCreativeExpTime = strCreativeExpTime;
		}
	}

	public void setIminVideoBanners(String iminVideoBanners) {
		if (runTimeValueWithNumeric(iminVideoBanners)) {
			// Converted to int after the digits-only check. A digit string beyond the int range,
			// such as "3000000000", passes that check, so Integer.parseInt throws
			// NumberFormatException and the exception reaches the caller.
			AlberenConstants.iminVideoBanners = Integer.parseInt(iminVideoBanners);
		}
	}

	public void setIminInterstitialBanners(String iminInterstitialBanners) {
		if (runTimeValueWithNumeric(iminInterstitialBanners)) {
			AlberenConstants.iminInterstitialBanners = Integer.parseInt(iminInterstitialBanners);
		}
	}

	public void setIminImageBanners(String iminImageBanners) {
		if (runTimeValueWithNumeric(iminImageBanners)) {
			AlberenConstants.iminImageBanners = Integer.parseInt(iminImageBanners);
		}
	}

	public void setIminTextBanners(String iminTextBanners) {
		if (runTimeValueWithNumeric(iminTextBanners)) {
			AlberenConstants.iminTextBanners = Integer.parseInt(iminTextBanners);
		}
	}

	public void setStrAdText(String strAdText) {
		// "Watch now" or "v2" is stored, but a purely numeric text such as "5" is rejected, since
		// it has no non-digit character.
		if (runTimeValueNonNumeric(strAdText)) {
			AlberenConstants.strAdText = strAdText;
		}
	}

	public void setStrAdTextDelay(String strAdTextDelay) {
		if (runTimeValueWithNumeric(strAdTextDelay)) {
			AlberenConstants.strAdTextDelay = strAdTextDelay;
		}
	}

	public void setStrAdFetchTimeout(String strAdFetchTimeout) {
		if (runTimeValueWithNumeric(strAdFetchTimeout)) {
			AlberenConstants.strAdFetchTimeout = strAdFetchTimeout;
		}
	}

	public void setStrAjRetryLimit(String strAjRetryLimit) {
		if (runTimeValueWithNumeric(strAjRetryLimit)) {
			AlberenConstants.strAjRetryLimit = strAjRetryLimit;
		}
	}

	public void setStrIsStartZoneActive(String strIsStartZoneActive) {
		// Passing the digits-only check is not enough: only "0" or "1" are stored, so "2" or "01"
		// leave the previous flag.
		if (runTimeValueWithNumeric(strIsStartZoneActive)) {

			if (strIsStartZoneActive.equalsIgnoreCase("0")) {

				AlberenConstants.strIsStartZoneActive = strIsStartZoneActive;

			} else if (strIsStartZoneActive.equalsIgnoreCase("1")) {
				AlberenConstants.strIsStartZoneActive = strIsStartZoneActive;

			}

		}

	}

	public void setStrIsEndZoneActive(String strIsEndZoneActive) {
		// Same 0/1 rule as the start zone.
		if (runTimeValueWithNumeric(strIsEndZoneActive)) {
			if (strIsEndZoneActive.equalsIgnoreCase("0")) {
				AlberenConstants.strIsEndZoneActive = strIsEndZoneActive;

			} else if (strIsEndZoneActive.equalsIgnoreCase("1")) {
				AlberenConstants.strIsEndZoneActive = strIsEndZoneActive;

			}
		}

	}

	public void setStrIsTopZoneActive(String strIsTopZoneActive) {
		if (runTimeValueWithNumeric(strIsTopZoneActive)) {
			// The "1" test comes first here, unlike the other zone setters, but only one branch
			// can ever match, so the result is the same.
			if (strIsTopZoneActive.equalsIgnoreCase("1")) {
				AlberenConstants.strIsTopZoneActive = strIsTopZoneActive;

			} else if (strIsTopZoneActive.equalsIgnoreCase("0")) {
				AlberenConstants.strIsTopZoneActive = strIsTopZoneActive;

			}
		}

	}

	public void setStrIsBottomZoneActive(String strIsBottomZoneActive) {
		if (runTimeValueWithNumeric(strIsBottomZoneActive)) {

			if (strIsBottomZoneActive.equalsIgnoreCase("0")) {
				AlberenConstants.strIsBottomZoneActive = strIsBottomZoneActive;

			} else if (strIsBottomZoneActive.equalsIgnoreCase("1")) {
				AlberenConstants.strIsBottomZoneActive = strIsBottomZoneActive;

			}

		}

	}

	public void setStrDebugMode(String strDebugMode) {
		// The debug flag stays a string, and only the lower-case "true" or "false" replaces it.
		if (runTimeValueCheck(strDebugMode) && isBooleanLiteral(strDebugMode)) {
			AlberenConstants.strDebugMode = strDebugMode;
		}
	}

	public void setStrMaxMemoryUsed(String strMaxMemoryUsed) {

		// Any length of digits is accepted, because no range is checked before storing.
		if (runTimeValueWithNumeric(strMaxMemoryUsed)) {
			AlberenConstants.strMaxMemoryUsed = strMaxMemoryUsed;
		}

	}

	public void setStrOkCounter(String strOkCounter) {

		if (runTimeValueWithNumeric(strOkCounter)) {
			AlberenConstants.strOkCounter = strOkCounter;
		}

	}

	public void setStrErrorCounter(String strErrorCounter) {

		if (runTimeValueWithNumeric(strErrorCounter)) {
			AlberenConstants.strErrorCounter = strErrorCounter;
		}

	}

	public void setStrOkSleep(String strOkSleep) {

		if (runTimeValueWithNumeric(strOkSleep)) {
			AlberenConstants.strOkSleep = strOkSleep;
		}

	}

	public void setStrErrorSleep(String strErrorSleep) {

		if (runTimeValueWithNumeric(strErrorSleep)) {
			AlberenConstants.strErrorSleep = strErrorSleep;
		}

	}

	public void setStrAdPlacementAtHeader(String strAdPlacementAtHeader) {

		if (runTimeValueNonNumeric(strAdPlacementAtHeader)) {
			// Header and footer placements accept any text with a non-digit, unlike the splash
			// placements, which accept only three fixed words.
			AlberenConstants.strAdPlacementAtHeader = strAdPlacementAtHeader;
		}

	}

	public void setStrAdPlacementAtFooter(String strAdPlacementAtFooter) {

		if (runTimeValueNonNumeric(strAdPlacementAtFooter)) {
			AlberenConstants.strAdPlacementAtFooter = strAdPlacementAtFooter;
		}

	}

	public void setYoutubeDelayTimer(String youtubeDelayTimer) {

		if (runTimeValueWithNumeric(youtubeDelayTimer)) {
			AlberenConstants.youtubeDelayTimer = Integer
					.parseInt(youtubeDelayTimer);
		}

	}

	public void setCacheDeletionTimer(String cacheDeletionTimer) {

		if (runTimeValueWithNumeric(cacheDeletionTimer)) {
			AlberenConstants.cacheDeletionTimer = Integer
					.parseInt(cacheDeletionTimer);
		}

	}

	public void setBtnTopPositoion(String btnTopPositoion) {

		if (runTimeValueCheck(btnTopPositoion)
				&& isBooleanLiteral(btnTopPositoion)) {
			// Only "true" or "false" ever reach Boolean.parseBoolean here, so the stored boolean
			// matches the text exactly.
			AlberenConstants.btnTopPositoion = Boolean
					.parseBoolean(btnTopPositoion);
		}

	}

	public void setImaxVideoBanners(String imaxVideoBanners) {

		if (runTimeValueWithNumeric(imaxVideoBanners)) {
			AlberenConstants.imaxVideoBanners = Integer
					.parseInt(imaxVideoBanners);
		}

	}

	public void setImaxInterstitialBanners(String imaxInterstitialBanners) {

		if (runTimeValueWithNumeric(imaxInterstitialBanners)) {
			AlberenConstants.imaxInterstitialBanners = Integer
					.parseInt(imaxInterstitialBanners);
		}

	}

	public void setImaxImageBanners(String imaxImageBanners) {

		if (runTimeValueWithNumeric(imaxImageBanners)) {
			AlberenConstants.imaxImageBanners = Integer
					.parseInt(imaxImageBanners);
		}

	}

	public void setImaxTextBanners(String imaxTextBanners) {

		if (runTimeValueWithNumeric(imaxTextBanners)) {
			AlberenConstants.imaxTextBanners = Integer
					.parseInt(imaxTextBanners);
		}

	}

	public void setCrashTrackingActive(String isCrashTrackingActive) {

		if (runTimeValueCheck(isCrashTrackingActive)
				&& isBooleanLiteral(isCrashTrackingActive)) {
			AlberenConstants.isCrashTrackingActive = Boolean
					.parseBoolean(isCrashTrackingActive);
		}

	}

	public void setStrCacheDeleteTimeStamp(String strCacheDeleteTimeStamp) {

		if (runTimeValueWithNumeric(strCacheDeleteTimeStamp)) {
			AlberenConstants.strCacheDeleteTimeStamp = strCacheDeleteTimeStamp;
		}

	}

	public void setSessionTimeout(String sessionTimeout) {

		if (runTimeValueWithNumeric(sessionTimeout)) {
			AlberenConstants.sessionTimeout = Integer
					.parseInt(sessionTimeout);
		}

	}

	public void setStrProfileUrl(String strProfileUrl) {

		if (runTimeValueNonNumeric(strProfileUrl)) {
			// The only format rule here is that the text contains a non-digit character, so any
			// such string is accepted as the profile address.
			AlberenConstants.strProfileUrl = strProfileUrl;
		}

	}

	public void setStrprofileUpdateTimestamp(String strprofileUpdateTimestamp) {

		if (runTimeValueWithNumeric(strprofileUpdateTimestamp)) {
			AlberenConstants.strprofileUpdateTimestamp = strprofileUpdateTimestamp;
		}

	}

	public void setStrProfileRetryInterval(String strProfileRetryInterval) {

		if (runTimeValueWithNumeric(strProfileRetryInterval)) {
			AlberenConstants.strProfileRetryInterval = strProfileRetryInterval;
		}

	}

	public void setMediation_fetch_if_meta_less_than_or_equal_to(
			String mediation_fetch_if_meta_less_than_or_equal_to) {

		if (runTimeValueWithNumeric(mediation_fetch_if_meta_less_than_or_equal_to)) {
			// Parsed to int like the other count setters, so the same NumberFormatException
			// applies to digit strings past the int range.
			AlberenConstants.mediation_fetch_if_meta_less_than_or_equal_to = Integer
					.parseInt(mediation_fetch_if_meta_less_than_or_equal_to);
		}
	}

	public void setMediation_minimum_count(String mediation_minimum_count) {

		if (runTimeValueWithNumeric(mediation_minimum_count)) {
			AlberenConstants.mediation_minimum_count = Integer
					.parseInt(mediation_minimum_count);
		}
	}

	public void setMediation_maximum_count(String mediation_maximum_count) {

		if (runTimeValueWithNumeric(mediation_maximum_count)) {
			AlberenConstants.mediation_maximum_count = Integer
					.parseInt(mediation_maximum_count);
		}

	}

	public void setStrProfileRetrycount(String strProfileRetrycount) {

		if (runTimeValueWithNumeric(strProfileRetrycount)) {
			AlberenConstants.strProfileRetrycount = strProfileRetrycount;
		}

	}

	public void setStrmute(String strmute) {

		if (runTimeValueWithNumeric(strmute)) {
			// Stored as a digit string, so "0" and "1" pass, but so does any other unsigned
			// number.
			AlberenConstants.strmute = strmute;
		}

	}
	
	public void setStrBrowser(String strBrowser) {

		if (runTimeValueWithNumeric(strBrowser)) {
			AlberenConstants.strBrowser = strBrowser;
		}

	}
	

	public void setStrAjTheme(String strAjTheme) {

		if (runTimeValueWithNumeric(strAjTheme)) {
			AlberenConstants.strAjTheme = strAjTheme;
		}

	}

	public void setStrLogoPosition(String strLogoPosition) {

		if (runTimeValueNonNumeric(strLogoPosition)) {
			AlberenConstants.strLogoPosition = strLogoPosition;
		}

	}

	public void setFailureTrackingActive(String isFailureTrackingActive) {

		if (runTimeValueCheck(isFailureTrackingActive)
				&& isBooleanLiteral(isFailureTrackingActive)) {
			// For the two literals that can reach it, Boolean.valueOf gives the same truth value
			// as parseBoolean does in the neighbouring setters.
			AlberenConstants.isFailureTrackingActive = Boolean
					.valueOf(isFailureTrackingActive);
		}

	}

	public void setStrSessionFatcher(String strSessionFatcher) {

		// Uses only the base check, then accepts the three words all, even and odd in any case,
		// storing the text as given. Anything else, including digits, is dropped.
		if (runTimeValueCheck(strSessionFatcher)) {
			if (strSessionFatcher.equalsIgnoreCase("all")) {
				AlberenConstants.strSessionFatcher = strSessionFatcher;

			} else if (strSessionFatcher.equalsIgnoreCase("even")) {
				AlberenConstants.strSessionFatcher = strSessionFatcher;

			} else if (strSessionFatcher.equalsIgnoreCase("odd")) {
				AlberenConstants.strSessionFatcher = strSessionFatcher;

			}
		}

	}

	public void setStrExcludedSession(String strExcludedSession) {

		if (runTimeValueCheck(strExcludedSession)) {
			// The whole original string is stored as soon as any one split element is digits only;
			// not every element has to be. For "1,x" the element "1" matches, so "1,x" is stored.
			// Empty elements also count as digits only, so ",x" qualifies, while "," splits into
			// no elements and is dropped.
			String[] list = strExcludedSession.split(",");

			for (int i = 0; i < list.length; i++) {
				// The assignment repeats for each matching element but always writes the same
				// value, so doing it more than once has no further effect.
				if (isNumeric(list[i])) {
					AlberenConstants.strExcludedSession = strExcludedSession;
				}
			}
		}

	}

	public void setSessionTimeBetweenTwoAd(String sessionTimeBetweenTwoAd) {

		if (runTimeValueWithNumeric(sessionTimeBetweenTwoAd)) {
			AlberenConstants.sessionTimeBetweenTwoAd = sessionTimeBetweenTwoAd;
		}

	}

	public void setSessionDuretion(String sessionDuretion) {

		if (runTimeValueWithNumeric(sessionDuretion)) {
			AlberenConstants.sessionDuretion = sessionDuretion;
		}

	}

	public void setSessionExpiryTime(String sessionExpiryTime) {

		if (runTimeValueWithNumeric(sessionExpiryTime)) {
			AlberenConstants.sessionExpiryTime = sessionExpiryTime;
		}

	}

	public void setUserDayCap(String userDayCap) {

		if (runTimeValueWithNumeric(userDayCap)) {
			AlberenConstants.userDayCap = userDayCap;
		}

	}

	public void setUserSessionCap(String userSessionCap) {

		if (runTimeValueWithNumeric(userSessionCap)) {
			AlberenConstants.userSessionCap = userSessionCap;
		}

	}

	public void setQueueAvailable(String isQueueAvailable) {

		if (runTimeValueCheck(isQueueAvailable)
				&& isBooleanLiteral(isQueueAvailable)) {
			AlberenConstants.isQueueAvailable = Boolean
					.parseBoolean(isQueueAvailable);
		}

	}

	public void setStrAjBackgroundhitTime(String strAjBackgroundhitTime) {

		if (runTimeValueWithNumeric(strAjBackgroundhitTime)) {
			AlberenConstants.strAjBackgroundhitTime = strAjBackgroundhitTime;
		}

	}

	public void setStrAjRetryWhenfail(String strAjRetryWhenfail) {

		if (runTimeValueCheck(strAjRetryWhenfail)) {
			// Same any-element list rule as setStrExcludedSession: the full text is kept once any
			// single element is digits only.
			String[] list = strAjRetryWhenfail.split(",");

			for (int i = 0; i < list.length; i++) {
				if (isNumeric(list[i])) {
					AlberenConstants.strAjRetryWhenfail = strAjRetryWhenfail;
				}
			}
		}

	}

	public void setStrRetryForDownload(String strRetryForDownload) {

		if (runTimeValueCheck(strRetryForDownload)) {
			// Download retries follow the same comma-list rule and keep the original text
			// unchanged.
			String[] list = strRetryForDownload.split(",");

			for (int i = 0; i < list.length; i++) {
				if (isNumeric(list[i])) {
					AlberenConstants.strRetryForDownload = strRetryForDownload;
				}
			}
		}

	}

	public void setMainThreadSleepTime(String mainThreadSleepTime) {

		if (runTimeValueWithNumeric(mainThreadSleepTime)) {
			AlberenConstants.mainThreadSleepTime = mainThreadSleepTime;
		}

	}

	public void setMeditionTimmer(String meditionTimmer) {

		if (runTimeValueWithNumeric(meditionTimmer)) {
			AlberenConstants.meditionTimmer = meditionTimmer;
		}

	}

	public void setSendAppList(String isSendAppList) {

		// Both checks run with a short-circuit AND, so isBooleanLiteral never sees null or empty
		// input here.
		if (runTimeValueCheck(isSendAppList) && isBooleanLiteral(isSendAppList)) {
			AlberenConstants.isSendAppList = Boolean
					.parseBoolean(isSendAppList);
		}

	}

	public void setVideoResume(String isVideoResume) {

		if (runTimeValueCheck(isVideoResume) && isBooleanLiteral(isVideoResume)) {
			AlberenConstants.isVideoResume = Boolean
					.parseBoolean(isVideoResume);
		}

	}

	public void setServiceRunning(String isServiceRunning) {

		if (runTimeValueCheck(isServiceRunning)
				&& isBooleanLiteral(isServiceRunning)) {
			AlberenConstants.isServiceRunning = Boolean
					.parseBoolean(isServiceRunning);
		}

	}

	public void setStrAjForgroundhitTime(String strAjForgroundhitTime) {

		if (runTimeValueWithNumeric(strAjForgroundhitTime)) {
			AlberenConstants.strAjForgroundhitTime = strAjForgroundhitTime;
		}

	}

	public void setGetEmailId(String isGetEmailId) {

		if (runTimeValueCheck(isGetEmailId) && isBooleanLiteral(isGetEmailId)) {
			AlberenConstants.isGetEmailId = Boolean
					.parseBoolean(isGetEmailId);
		}

	}

	public void setGeoFetchingSleepTime(String geoFetchingSleepTime) {

		if (runTimeValueWithNumeric(geoFetchingSleepTime)) {
			// The target field is GeoFetchingSleepTime, which begins with a capital letter unlike
			// most neighbouring fields.
			AlberenConstants.GeoFetchingSleepTime = geoFetchingSleepTime;
		}

	}

	public void setStrExportDatabaseName(String strExportDatabaseName) {

		if (runTimeValueNonNumeric(strExportDatabaseName)) {
			AlberenConstants.strExportDatabaseName = strExportDatabaseName;
		}

	}

	public void setMainThreadSleepTimeInGapBackground(
			String mainThreadSleepTimeInGapBackground) {

		if (runTimeValueWithNumeric(mainThreadSleepTimeInGapBackground)) {
			AlberenConstants.mainThreadSleepTimeInGapBackground = mainThreadSleepTimeInGapBackground;
		}

	}

	public void setMainThreadSleepTimeGapInForground(
			String mainThreadSleepTimeGapInForground) {

		if (runTimeValueWithNumeric(mainThreadSleepTimeGapInForground)) {
			AlberenConstants.mainThreadSleepTimeGapInForground = mainThreadSleepTimeGapInForground;
		}

	}

	public void setLocationFromGPA(String isLocationFromGPA) {

		if (runTimeValueCheck(isLocationFromGPA) && isBooleanLiteral(isLocationFromGPA)) {
			AlberenConstants.isLocationFromGPA = Boolean.parseBoolean(isLocationFromGPA);
		}

	}
	
	public void setStrSDKPlushPriority(String strSdkPriority) {

		if (runTimeValueNonNumeric(strSdkPriority)) {
			// Stored in jsonForPriority. The text only has to contain a non-digit; its structure
			// is not parsed here.
			AlberenConstants.jsonForPriority = strSdkPriority;
		}

	}
	
	public void setStrImgeZoneId(String strImgeZoneId) {

		if (runTimeValueWithNumeric(strImgeZoneId)) {
			AlberenConstants.strImgeZoneId = strImgeZoneId;
		}

	}
	
	public void setStrInterZoneId(String strInterZoneId) {

		if (runTimeValueWithNumeric(strInterZoneId)) {
			AlberenConstants.strInterZoneId = strInterZoneId;
		}

	}
	
	public void setStrTextZoneId(String strTextZoneId) {

		if (runTimeValueWithNumeric(strTextZoneId)) {
			AlberenConstants.strTextZoneId = strTextZoneId;
		}

	}
	public void setStrVideoZoneId(String strVideoZoneId) {

		if (runTimeValueWithNumeric(strVideoZoneId)) {
			AlberenConstants.strVideoZoneId = strVideoZoneId;
		}

	}

	public void setChangeRuntimeConfigURL(String ChangeRuntimeConfigURL) {

		if (runTimeValueNonNumeric(ChangeRuntimeConfigURL)) {
			// Both URL setters apply only the non-numeric rule before replacing the stored
			// address.
			AlberenConstants.ChangeRuntimeConfigURL = ChangeRuntimeConfigURL;
		}

	}
	
	public void setChangeBaseUrl(String ChangeBaseUrl) {

		if (runTimeValueNonNumeric(ChangeBaseUrl)) {
			AlberenConstants.ChangeBaseUrl = ChangeBaseUrl;
		}

	}
	
	public void setStrPArallelDownloadVideo(String strPArallelDownloadVideo) {

		if (runTimeValueNonNumeric(strPArallelDownloadVideo)) {
			// Kept as text and required to contain a non-digit, so a plain count such as "3" is
			// rejected.
			AlberenConstants.strPArallelDownloadVideo = strPArallelDownloadVideo;
		}

	}
	
	

	public void setStrSkipPosition(String strSkipPosition) {

		if (runTimeValueNonNumeric(strSkipPosition)) {
			// The full string is stored before splitting, so strPlace updates even when the split
			// step below fails.
			AlberenConstants.strPlace = strSkipPosition;

			try {
				// Expects two comma-separated parts. For "right,left", strCrossPlace gets "right"
				// and strLogoPlace gets "left". For "right" alone, strCrossPlace is set, then
				// words[1] throws ArrayIndexOutOfBoundsException, which the empty catch swallows,
				// leaving strLogoPlace unchanged. Parts after the second are ignored.
				String[] words = strSkipPosition.split(",");
				AlberenConstants.strCrossPlace = words[0];
				AlberenConstants.strLogoPlace = words[1];

			} catch (Exception e) {

			}

		}

	}

	
	
	
	
	public void setSrLogoType(String strLogoType) {

		runTimeValueNonNumeric(strLogoType);

	}
	
	
	/**
	 * Digit test shared by the gates and the list setters. An empty string returns true because
	 * the loop never runs, and null would throw NullPointerException from toCharArray. The gates
	 * run runTimeValueCheck first, and split elements are never null. Character.isDigit also
	 * accepts non-ASCII Unicode digits.
	 */
	public static boolean isNumeric(String str) {
		for (char c : str.toCharArray()) {
			if (!Character.isDigit(c))
				return false;
		}
		return true;
	}

	/**
	 * Exact, case-sensitive match on "true" or "false"; null or any other text returns false.
	 */
	private boolean isBooleanLiteral(String value) {
		boolean boolValue = false;

		if ("true".equals(value) || "false".equals(value)) {
			boolValue = true;
		}
		return boolValue;
	}
	
	
	 public void setPlayerInitailDownload(String playerInitailDownload) {

			// The player setters apply only the base check, so any non-empty text other than null,
			// in any case, is stored unchanged, digits or not.
			if (runTimeValueCheck(playerInitailDownload)) {
				AlberenConstants.initialDownload = playerInitailDownload;
			}

		}
	 
	 public void setPlayerTotalAd(String playerTotalAd) {

			if (runTimeValueCheck(playerTotalAd)) {
				AlberenConstants.totalAd = playerTotalAd;
			}

		}
	 
	 
	 public void setPlayerTimeGap(String timeGap) {

			if (runTimeValueCheck(timeGap)) {
				AlberenConstants.timeGap = timeGap;
			}

		}
	 
   public void setPlayerPre(String pre) {

			if (runTimeValueCheck(pre)) {
				AlberenConstants.pre = pre;
			}

		}
	 
	 public void setPlayerBuffer(String buffer) {

			if (runTimeValueCheck(buffer)) {
				AlberenConstants.buffer = buffer;
			}

		}
	 
	 public void setPlayerEnd(String end) {

			if (runTimeValueCheck(end)) {
				AlberenConstants.end = end;
			}

		}

	/**
	 * Digits-only gate. Because the base check runs first, isNumeric never sees null or the empty
	 * string through this path.
	 */
	private boolean runTimeValueWithNumeric(String strValue) {
		boolean value;
		if (runTimeValueCheck(strValue) && isNumeric(strValue)) {
			value = true;
		} else {
			value = false;
		}
		return value;
	}

	/**
	 * The opposite gate: accepts non-empty, non-null text that holds at least one character
	 * Character.isDigit rejects, such as "12a" or "1,2".
	 */
	private boolean runTimeValueNonNumeric(String strValue) {
		boolean value;
		if (runTimeValueCheck(strValue) && !isNumeric(strValue)) {
			value = true;
		} else {
			value = false;
		}
		return value;
	}

	/**
	 * Base gate reached, directly or through the two gates above, by every storing setter. It
	 * rejects null, "" and "null" in any case, such as "NULL". A lone space has length one and
	 * passes.
	 */
	private boolean runTimeValueCheck(String strValue) {
		boolean value;

		if (strValue != null && strValue.length() > 0
				&& !strValue.equalsIgnoreCase("null")) {

			value = true;

		} else {
			value = false;
		}

		return value;
	}

}
