/*
 * Holds one shared, lazily created set of string fields describing the current ad banner: its
 * URLs, tracking URLs, ids, size, skip and click timing, campaign paths and native-ad text.
 * Callers obtain the object through getInstance and fill it with setters, so each new banner
 * overwrites the previous one's values, and any field that is not set again keeps its old value.
 * Most accessors plainly read or write a field. The setters for skip time, skip text and click
 * time substitute AlberenConstants defaults when given an empty string. The setters for skip text,
 * prefetch, ratio and condition also write into AlberenConstants statics, so they change global
 * state too.
 */
package alberen.sdk;

public class BannerDetail{

	/**
	 * The single shared instance. It stays null until the first getInstance call.
	 */
	private static BannerDetail _instance;

	/**
	 * Every field starts as "" rather than null, so a getter returns an empty string until its
	 * setter runs. Most setters store whatever they receive, including null.
	 */
	String clickUrl = "";
	String logUrl = "";
	String bannerPath = "";
	String clickTrackUrl = "";
	String downloadUrl = "";
	/**
	 * Video tracking URLs, one per playback stage (start, first, mid, second, complete) plus a
	 * general one. Each is stored and returned unchanged.
	 */
	String videoTackUrl = "";
	String videoStartTackUrl = "";
	String videoFirstTackUrl = "";
	String videoSecondTackUrl = "";
	String videoMidTackUrl = "";
	String videoCompleteTackUrl = "";
	String bannerId = "";
	String zoneId = "";
	String bannerType = "";
	String bannerHeight = "";
	String bannerSkipTime = "";
	/**
	 * The canpain paths and types come in pairs for the 50 and 250 variants. Each is an
	 * independent string with no link between the pairs.
	 */
	String canpainName = "";
	String canpainPath50 = "";
	String canpainPath250 = "";
	String canpainType50 = "";
	String canpainType250 = "";
	String eCardBanner = "";
	String nativeAdClickUrl = "";
	String nativeAdRating = "";
	String nativeAdTitle = "";
	String nativeAdSubTitle = "";
	String nativeAdCreativeUrl = "";
	String nativeAdBottomText = "";
	String nativeAdEarnvalue = "";
	String bannerSkipText = "";
		
	/**
	 * The setters for these four fields also touch AlberenConstants: click time falls back to a
	 * default, and prefetch, ratio and condition are mirrored into shared statics.
	 */
	String bannerPreFetch = "";
	String bannerClickTime = "";
	String bannerRatio = "";
	String bannerCondition = "";
	
	String crossTime = "";
	String path50Banner = "";

	String hashTag = "";
	String imageContentType = "";
	
	/**
	 * Private so that getInstance is the only way to get the object.
	 */
	private BannerDetail(){
		
	}
	/**
	 * Creates the object on the first call and returns the same one afterwards. Any Exception
	 * during creation is swallowed, and the current _instance, which may be null, is returned.
	 */
	public static BannerDetail getInstance(){

		try{
            if( _instance == null ) {

                _instance = new BannerDetail();
            }
        }
        catch(Exception e){

        }
        return _instance;
	}
	public String getImageContentType(){
		return imageContentType;
	}
	public void setImageContentType(String imageContentType) {

		this.imageContentType = imageContentType;
	}
	public String getHashTag(){
		return hashTag;
	}
	public void setHashTag(String hashTag) {

		this.hashTag = hashTag;
	}
	public String getNativeAdClickUrl() {
		
		return nativeAdClickUrl;
	}
	public void setNativeAdClickUrl(String nativeAdClickUrl) {
		
		this.nativeAdClickUrl = nativeAdClickUrl;
	}
	public String getNativeAdRating() {
		
		return nativeAdRating;
	}
	public void setNativeAdRating(String nativeAdRating) {
		
		this.nativeAdRating = nativeAdRating;
	}
	public String getNativeAdTitle() {
		
		return nativeAdTitle;
	}
	public void setNativeAdTitle(String nativeAdTitle) {
		
		this.nativeAdTitle = nativeAdTitle;
	}
	public String getNativeAdSubTitle() {
		
		return nativeAdSubTitle;
	}
	public void setNativeAdSubTitle(String nativeAdSubTitle) {
		
		this.nativeAdSubTitle = nativeAdSubTitle;
	}
	public String getNativeAdCreativeUrl() {
		
		return nativeAdCreativeUrl;
	}
	public void setNativeAdCreativeUrl(String nativeAdCreativeUrl) {
		
		this.nativeAdCreativeUrl = nativeAdCreativeUrl;
	}
	public String getNativeAdBottomText() {
		
		return nativeAdBottomText;
	}
	public void setNativeAdBottomText(String nativeAdBottomText) {
		
		this.nativeAdBottomText = nativeAdBottomText;
	}
	public String getNativeAdEarnvalue() {
		
		return nativeAdEarnvalue;
	}
	public void setNativeAdEarnvalue(String nativeAdEarnvalue) {
		
		this.nativeAdEarnvalue = nativeAdEarnvalue;
	}
	public String getClickUrl() {
		
		return clickUrl;
	}
	public void setClickUrl(String clickUrl) {
		
		this.clickUrl = clickUrl;
	}
	public String getLogUrl() {
		
		return logUrl;
	}
	public void setLogUrl(String logUrl) {
		
		this.logUrl = logUrl;
	}
	public String getBannerPath() {
		
		return bannerPath;
	}
	public void setBannerPath(String bannerPath) {
		
		this.bannerPath = bannerPath;
	}
	public String getClickTrackUrl() {
		
		return clickTrackUrl;
	}
	public void setClickTrackUrl(String clickTrackUrl) {
		
		this.clickTrackUrl = clickTrackUrl;
	}
	public String getDownloadUrl() {
		
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		
		this.downloadUrl = downloadUrl;
	}
	public String getVideoTackUrl() {
		
		return videoTackUrl;
	}
	public void setVideoTackUrl(String videoTackUrl) {
		
		this.videoTackUrl = videoTackUrl;
	}
	public String getVideoStartTackUrl() {
		
		return videoStartTackUrl;
	}
	public void setVideoStartTackUrl(String videoStartTackUrl) {
		
		this.videoStartTackUrl = videoStartTackUrl;
	}
	public String getVideoFirstTackUrl() {
		
		return videoFirstTackUrl;
	}
	public void setVideoFirstTackUrl(String videoFirstTackUrl) {
		
		this.videoFirstTackUrl = videoFirstTackUrl;
	}
	public String getVideoSecondTackUrl() {
		
		return videoSecondTackUrl;
	}
	public void setVideoSecondTackUrl(String videoSecondTackUrl) {
		
		this.videoSecondTackUrl = videoSecondTackUrl;
	}
	public String getVideoMidTackUrl() {
	
		return videoMidTackUrl;
	}
	public void setVideoMidTackUrl(String videoMidTackUrl) {
	
		this.videoMidTackUrl = videoMidTackUrl;
	}
	public String getVideoCompleteTackUrl() {
		
		return videoCompleteTackUrl;
	}
	public void setVideoCompleteTackUrl(String videoCompleteTackUrl) {
		
		this.videoCompleteTackUrl = videoCompleteTackUrl;
	}
	public String getBannerId() {
		
		return bannerId;
	}
	public void setBannerId(String bannerId) {

		this.bannerId = bannerId;
	}
	public String getZoneId() {
		
		return zoneId;
	}
	public void setZoneId(String zoneId) {
		
		this.zoneId = zoneId;
	}
	public String getBannerType() {
		
		return bannerType;
	}
	public void setBannerType(String bannerType) {
		
		this.bannerType = bannerType;
	}
	public String getBannerHeight() {
		
		return bannerHeight;
	}
	public void setBannerHeight(String bannerHeight) {
		
		this.bannerHeight = bannerHeight;
	}
	/**
	 * Returns "" if setBannerSkipTime was never called. The strAdToCloseAfter fallback applies
	 * only when the setter is called with an empty string.
	 */
	public String getBannerSkipTime() {
		
		return bannerSkipTime;
	}
	/**
	 * An empty argument falls back to AlberenConstants.strAdToCloseAfter. A null argument
	 * throws at length(), so callers must pass a non-null string.
	 */
	public void setBannerSkipTime(String bannerSkipTime) {
		
		if(bannerSkipTime.length() > 0){
			
			this.bannerSkipTime = bannerSkipTime;
		}
		else{
			// The default is read at call time. For example, setBannerSkipTime("") followed by a
			// later change to strAdToCloseAfter leaves the older default stored here.
			this.bannerSkipTime = AlberenConstants.strAdToCloseAfter;
		}
	}
	public String getCanpainName() {
		
		return canpainName;
	}
	public void setCanpainName(String canpainName) {
		
		this.canpainName = canpainName;
	}
	public String getCanpainPath50() {
		
		return canpainPath50;
	}
	public void setCanpainPath50(String canpainPath50) {
		
		this.canpainPath50 = canpainPath50;
	}
	public String getCanpainPath250() {
		
		return canpainPath250;
	}
	public void setCanpainPath250(String canpainPath250) {
		
		this.canpainPath250 = canpainPath250;
	}
	public String getCanpainType50() {
		
		return canpainType50;
	}
	public void setCanpainType50(String canpainType50) {
		
		this.canpainType50 = canpainType50;
	}
	public String getCanpainType250() {
		
		return canpainType250;
	}
	public void setCanpainType250(String canpainType250) {
		
		this.canpainType250 = canpainType250;
	}
	public String getBannerSkipText() {
		return bannerSkipText;
	}
	/**
	 * A non-empty text is also copied into AlberenConstants.strSkipTextLaunchSplash. An empty
	 * text falls back to strSkipText and leaves strSkipTextLaunchSplash unchanged. A null argument
	 * throws at length().
	 */
	public void setBannerSkipText(String bannerSkipText) {
		
		if(bannerSkipText.length()>0){
			
			this.bannerSkipText = bannerSkipText;
			// Because only non-empty texts reach this line, strSkipTextLaunchSplash keeps the last
			// non-empty skip text across banners. A later banner with "" does not reset it.
			AlberenConstants.strSkipTextLaunchSplash = bannerSkipText;
		}
		else{
			
			this.bannerSkipText = AlberenConstants.strSkipText;
		}
	}
	public String getBannerPreFetch(){
		return bannerPreFetch;
	}
	/**
	 * Unlike the skip setters, there is no fallback here: any value, even empty or null, is
	 * written straight into AlberenConstants.strPreFetch.
	 */
	public void setBannerPreFetch(String bannerPreFetch){

		// The static and the field receive the same reference, so both always hold the same value
		// after this call.
		AlberenConstants.strPreFetch = bannerPreFetch;
		this.bannerPreFetch = bannerPreFetch;
	}
	public String getBannerClickTime(){
		return bannerClickTime;
	}
	/**
	 * An empty argument falls back to AlberenConstants.strClickTime. A null argument throws at
	 * length().
	 */
	public void setBannerClickTime(String bannerClickTime){
		
		if(bannerClickTime.length()>0){
			
			this.bannerClickTime = bannerClickTime;
		}
		else{
			
			// As with skip time, the default is copied at this moment. Later edits to strClickTime
			// do not update a banner that was already set.
			this.bannerClickTime = AlberenConstants.strClickTime;
		}
	}
	public String getBannerRatio(){
		return bannerRatio;
	}
	/**
	 * Mirrors the value into AlberenConstants.strRatio with no check, so an empty ratio also
	 * clears the shared one.
	 */
	public void setBannerRatio(String bannerRatio){

		// Written before the field, with no empty check, so the shared ratio follows whatever the
		// most recent banner supplied.
		AlberenConstants.strRatio = bannerRatio;
		this.bannerRatio = bannerRatio;
	}
	public String getBannerCondition(){
		return bannerCondition;
	}
	/**
	 * Mirrors the value into AlberenConstants.strCondition with no check, including empty
	 * values.
	 */
	public void setBannerCondition(String bannerCondition){

		AlberenConstants.strCondition = bannerCondition;
		this.bannerCondition = bannerCondition;
	}
	public String getCrossTime() {
		return crossTime;
	}
	public void setCrossTime(String crossTime) {
		
		this.crossTime = crossTime;
	}
	public String getPath50Banner() {
		
		return path50Banner;
	}
	public void setPath50Banner(String path50Banner) {
		
		this.path50Banner = path50Banner;
	}
	public String getECardBanner() {
		
		return eCardBanner;
	}
	public void setECardBanner(String eCardBanner) {
		
		this.eCardBanner = eCardBanner;
	}
}
