/*
 * Fetches ad server responses and turns the creative JSON into the lists the ad code reads.
 * fetchData resets the shared request flags, has requestToServer start a worker thread that calls
 * openHttpConnection and copies a 200 response body into byteArr, then polls every 200 ms until
 * the worker reports success, the budget in iSetTimeOut runs out, or a connection error clears
 * boolKeepLoading. parseCreative reads a stream through convertStreamToString and empties the
 * AlberenConstants vectors with initialiseCreativeVector. It then sends each banner either to a
 * HashMap in vast79Data or to per-field entries in those parallel vectors. getstrWrapper and
 * getIpAddress each make a blocking GET of their own on the calling thread.
 */
package alberen.sdk;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that fetches ad responses over HTTP and parses the creative JSON into vast79Data and
 * the AlberenConstants vectors.
 */
public class AJ
{
	/**
	 * Created on first use by getInstance and shared by every caller, so the request flags below
	 * are shared by every fetch as well.
	 */
	private static AJ _instance;
	String szResponse="";			// Set to "success" once the response has been read
	/**
	 * Holds the URL of the latest fetchData call, which is passed on to requestToServer.
	 */
	String szUrl="";
	/**
	 * Body of the last 200 response, written by the worker thread and returned by fetchData;
	 * fetchData sets it to null at the start of each call, so a failed or timed-out fetch returns
	 * null.
	 */
	byte [] byteArr;
	/**
	 * Advanced by the 200 ms of each poll in fetchData and compared against iSetTimeOut.
	 */
	int iTimeOut=0;
	/**
	 * One HashMap per mediation banner from the last parseCreative, keyed by names such as vWidth
	 * and vClickTrackURL; a new list is assigned on every parse and it is cleared when the parse
	 * throws.
	 */
	public static ArrayList vast79Data;	
	/**
	 * Serves both as the poll budget in fetchData and as the read timeout openHttpConnection sets,
	 * in milliseconds.
	 */
	static int iSetTimeOut = 4000; //in milliseconds
	/**
	 * Incremented on a non-200 response and on a response body shorter than 200 bytes.
	 */
	static int iXmlFailure = 0;		
	static int iXmlRetryLimit = 3;
	static int iRuntimeXmlRetryFailure = 0;
	static int iRuntimeXmlRetryLimit = 3;
	/**
	 * Static and read across threads: fetchData sets it true and loops while it stays true; it is
	 * cleared on success, on timeout, and by openHttpConnection after an IOException other than a
	 * malformed URL.
	 */
	public static boolean boolKeepLoading = true;
	/**
	 * Set by openHttpConnection on a 200 response; the worker reads the body only while it is
	 * true.
	 */
	boolean boolConnectionOpened=false;
	/**
	 * Set by the worker once the body is stored; while it is true fetchData stops counting toward
	 * the timeout.
	 */
	boolean boolReadData=false;
	/**
	 * Set when fetchData times out, so a worker that connects late skips reading.
	 */
	boolean boolTerminated=false;
	/**
	 * Number of connection attempts each worker makes; at 1 the worker's loop runs once.
	 */
	int istrHitURLTimes=1;
	/** The worker thread of the current fetchData call. */
	volatile Thread worker;
	/**
	 * Instances are obtained only through getInstance.
	 */
	private AJ()											// Private constructor for singleton class
	{
	}
	/**
	 * Returns the one instance, creating it on the first call; an exception during creation is
	 * swallowed and the current value returned.
	 */
	public static AJ getInstance() {  

        try{  
            if(_instance == null) _instance=new AJ(); 
        }catch(Exception e) {}

        return _instance;  

    } 
	
	/**
	 * Expects a JSON array whose element 0 is an object mapping each zone key to an array of
	 * banner objects; any other array elements are ignored. Banners whose from is "mediation"
	 * become one HashMap each in vast79Data. All others append one entry per field to the parallel
	 * vectors in AlberenConstants, in banner order.
	 */
	public void  parseCreative(InputStream is) throws IOException
	{
		try{
		// The whole body is read first; convertStreamToString closes the stream and returns
		// whatever it read before an error, so a cut-off body surfaces below as a JSONException.
		String json=convertStreamToString(is);//convert the inputstream to string
		             
		   try{
				// Emptied before parsing so entries from an earlier response are not mixed with
				// this one.
				initialiseCreativeVector();						 // remove all vectors previous data if any
				// A new list object is assigned, so code still holding the previous vast79Data
				// keeps the old maps.
				vast79Data = new ArrayList();
				vast79Data.clear();           
		        // The body must be a JSON array; anything else throws JSONException, and the catch
		        // below clears vast79Data and reports it.
		        JSONArray jsarry = new JSONArray(json);//get the array from json data
		        
		        JSONObject zoneIDS=jsarry.getJSONObject(0);//get the json object from array at 0th index
		        int zoneCount=zoneIDS.length();//get the length 
		        // The iterator is advanced once per counted key, so each zone key of element 0 is
		        // visited exactly once.
		        Iterator<String> iter = zoneIDS.keys();
		        for(int i=0;i <zoneCount;i++){
		        	String key = iter.next();
		        	// optJSONArray gives null when the value is absent or not an array, which
		        	// sends the key to the else branch at the end of the loop.
		        	JSONArray zonearray=zoneIDS.optJSONArray(key); //get the array from object using the array key
		        	if(zonearray!=null){
		        		if(zonearray.length()==0){
		        			     
  			        		   // A zone that is present but lists no banners is recorded with its
  			        		   // key and two zeros; the banner loop below then runs zero times.
  			        		   Database.getInstance().insertZoneIdTable(""+key,0,0);
  			        	   }   
		        		
		        		
				        // Each pass handles one banner; its tracking-URL buffers are created fresh
				        // inside the loop, so collected URLs never carry over to the next banner.
				        for(int j=0;j<zonearray.length();j++){  
				        	// Filled only when the banner routes to "3rd", and then added to
				        	// vast79Data further down.
				        	HashMap map = new HashMap();
				        	StringBuffer LogURLs=new StringBuffer();
		         			StringBuffer ClikTrackUrls=new StringBuffer();
		         			StringBuffer StartUrls=new StringBuffer();
		         			StringBuffer FirstQuartUrls=new StringBuffer();
		         			StringBuffer SecondQuartUrls=new StringBuffer();
		         			StringBuffer MidpointUrls=new StringBuffer();
		         			StringBuffer CompleteUrls=new StringBuffer();
		         			// Collects the lg URLs, including those under snt, as the input for
		         			// the md5 value stored with the banner.
		         			StringBuffer strMD5forBanner=new StringBuffer();
		         			
				        	// getJSONObject throws JSONException when an element is not an object,
				        	// which ends the parse through the inner catch.
				        	JSONObject banner_obj=zonearray.getJSONObject(j); //get object from array at j index
				        	
				        	// Routing value for the rest of the pass: "3rd" sends every field to
				        	// the map, any other value sends it to the vectors.
				        	String from=banner_obj.optString("from");
				        	// Example: t "native" with from "mediation" still ends as "3rd",
				        	// because the mediation test runs afterwards; t "native" with any
				        	// other from becomes "79". A from of "3rd" in the JSON also routes to
				        	// the map.
				        	if(banner_obj.optString("t").equalsIgnoreCase("native")){
				        		from = "79";
				        	}
				        	if(banner_obj.optString("from").equalsIgnoreCase("mediation"))
				        		from="3rd";

				        	if(from.equalsIgnoreCase("3rd"))
				        		map.put("vSourceType","1");
				        	else
				        		AlberenConstants.vSourceType.add("1");
				        	String zone_width=banner_obj.optString("w");
				        	// optString gives "" for a missing w. A non-numeric w makes
				        	// parseDouble throw NumberFormatException, which only the outer catch
				        	// handles, so the whole parse ends. Example: "0" and "0.0" both store
				        	// "", while "320" is kept as given.
				        	if(zone_width.equals("") || zone_width.equals(null) || (Double.parseDouble(zone_width)==0))				        		
				        		if(from.equalsIgnoreCase("3rd"))
				        			map.put("vWidth","");
				        		else
				        			AlberenConstants.vWidth.add("");
				        		else
				        			if(from.equalsIgnoreCase("3rd"))
				        				map.put("vWidth",zone_width);
				        			else
				        				AlberenConstants.vWidth.add(zone_width);
				             
					        String zone_height=banner_obj.optString("h");
					        // Same rule as width: empty or numerically zero stores "", and a
					        // non-numeric value ends the parse.
					        if(zone_height.equals("") || zone_height.equals(null) || (Double.parseDouble(zone_height)==0))
					        	if(from.equalsIgnoreCase("3rd"))
					        		map.put("vHeight","");
					        	else
					        		AlberenConstants.vHeight.add("");
					        else
					        	if(from.equalsIgnoreCase("3rd"))
					        		map.put("vHeight",zone_height);
					        	else
					        		AlberenConstants.vHeight.add(zone_height);
					        	

					        String bannerid=banner_obj.optString("bid");
					        // Banner ids follow the same numeric rule, so a bid that does not
					        // parse as a number ends the parse.
					        if(bannerid.equals("") || bannerid.equals(null) || (Double.parseDouble(bannerid)==0))

					        	if(from.equalsIgnoreCase("3rd"))
					        		map.put("vBannerId","");
					        	else
					        		AlberenConstants.vBannerId.add("");
					        else
					        	if(from.equalsIgnoreCase("3rd"))
					        		map.put("vBannerId",bannerid);
					        	else
					        		AlberenConstants.vBannerId.add(bannerid);

					        String bannerContent=banner_obj.optString("c");
					        // When c is empty, an own banner of type html takes its url field as
					        // the banner URL; every other empty case stores "".
					        if(bannerContent.equals("") || bannerContent.equals(null) || bannerContent.length()==0)
					        	if(from.equalsIgnoreCase("3rd"))
					        		map.put("vBannerURL","");
					        	else
					        		if(banner_obj.optString("t").equalsIgnoreCase("html")){
					        			AlberenConstants.vBannerURL.add(banner_obj.optString("url"));
					        		}else{
					        			AlberenConstants.vBannerURL.add("");
					        		}
					        else
					        	if(from.equalsIgnoreCase("3rd")){
					        		map.put("vBannerURL",bannerContent);
					        	}
					        	else{
				        			AlberenConstants.vBannerURL.add(bannerContent);
				        		}
					        
					        
					        
					          // url is stored only in the map, as vVastURL; for own banners both
					          // branches are empty, so no vector grows here.
					          bannerContent=banner_obj.optString("url");
					        if(bannerContent.equals("") || bannerContent.equals(null) || bannerContent.length()==0)
					        	if(from.equalsIgnoreCase("3rd"))
					        		map.put("vVastURL","");
					        	else{
				        		}
					        else
					        	if(from.equalsIgnoreCase("3rd")){
					        		map.put("vVastURL",bannerContent);
					        	}
					        	else{
				        		}

					        // A non-empty type also sets a display type, while an empty type adds
					        // nothing to vDisplayType.
					        String type1=banner_obj.optString("t");
					        if(type1==null){
					        	type1="";
					        }
					        if(type1.equalsIgnoreCase("mraid")){
					        	type1="web";
					        }
					        if(type1.equals("") || type1.equals(null) || type1.length()==0)
					        	if(from.equalsIgnoreCase("3rd"))
					        		map.put("vType","");
					        	else
					        		AlberenConstants.vType.add("");
					       
					       else{
					    		   if(from.equalsIgnoreCase("3rd"))
						        		map.put("vType",type1);
						        	else
						        	{
						        		AlberenConstants.vType.add(type1);
						        	}    
					    	   
					    	   // Example: t "mraid" stores vType "web" and display type "web"; t
					    	   // "video" stores "video" in both; t "html" stores "html" and
					    	   // display type "web".
					    	   if(type1.equalsIgnoreCase("video")){
					    		   if(from.equalsIgnoreCase("3rd"))
						        		map.put("vDisplayType","video");
						        else
						        	{
						        		AlberenConstants.vDisplayType.add("video");
						        		
						        	}        
					    	   }
					    	   else{
					    		   if(from.equalsIgnoreCase("3rd"))
						        		map.put("vDisplayType","web");
						       else
						        	{
						        		AlberenConstants.vDisplayType.add("web");
						        	}        
					    	   }
					       }
					        
					        
					        
					        
					        
					        
					        String contenttype=banner_obj.optString("ct");
					        if(contenttype.equals("") || contenttype.equals(null) || contenttype.length()==0)
					        	if(from.equalsIgnoreCase("3rd"))
					        		map.put("vContentType","");
					        	else
					        		AlberenConstants.vContentType.add("");
					        else
					        	if(from.equalsIgnoreCase("3rd"))
					        		map.put("vContentType",contenttype);
					        	else
					        		AlberenConstants.vContentType.add(contenttype);

					        String zoneid=banner_obj.optString("zid");
					        // zid only decides whether a zone id is stored; the value stored is
					        // the zone key being iterated. Example: key "12" with zid "7" stores
					        // "12", zid "0" stores "", and a non-numeric zid ends the parse.
					        if(zoneid.equals("") || zoneid.equals(null) || (Double.parseDouble(zoneid)==0))
					        	if(from.equalsIgnoreCase("3rd"))
					        		map.put("vZoneId","");
					        	else
					        		AlberenConstants.vZoneId.add("");
					        else
					        	if(from.equalsIgnoreCase("3rd"))
					        		map.put("vZoneId",key);
					        	else
					        		AlberenConstants.vZoneId.add(key);

					        // A missing or zero cexp falls back to
					        // AlberenConstants.strCreativeExpTime. A non-numeric value ends
					        // the parse.
					        String creative_expiry_time=banner_obj.optString("cexp");
					        if(creative_expiry_time.equals("") || creative_expiry_time.equals(null) || (Double.parseDouble(creative_expiry_time)==0))
					        	if(from.equalsIgnoreCase("3rd"))
					        		map.put("vCreativeExpiryTime",AlberenConstants.strCreativeExpTime);
					        	else
					        		AlberenConstants.vCreativeExpiryTime.add(AlberenConstants.strCreativeExpTime);
					        else
					        	if(from.equalsIgnoreCase("3rd"))
					        		map.put("vCreativeExpiryTime",creative_expiry_time);
					        	else
					        		AlberenConstants.vCreativeExpiryTime.add(creative_expiry_time);

					        // A missing or zero bexp falls back to
					        // AlberenConstants.strBannerExpTime.
					        String expiry_time=banner_obj.optString("bexp");
					        if(expiry_time.equals("") || expiry_time.equals(null) || (Double.parseDouble(expiry_time)==0))
					        	if(from.equalsIgnoreCase("3rd"))
					        		map.put("vExpiryTime",AlberenConstants.strBannerExpTime);
					        	else
					        		AlberenConstants.vExpiryTime.add(AlberenConstants.strBannerExpTime);
					        else
					        	if(from.equalsIgnoreCase("3rd"))
					        		map.put("vExpiryTime",expiry_time);
					        	else
					        		AlberenConstants.vExpiryTime.add(expiry_time);

					        // optInt gives 0 when wt is missing or not a number; such a banner gets weight 1.
					        Integer weight=banner_obj.optInt("wt");
					        // The map receives the String "1" for the default but the Integer
					        // itself otherwise, while the vector always receives an Integer.
					        if(weight.equals(0) || weight.equals("") || weight.equals(null))
					        	if(from.equalsIgnoreCase("3rd"))
					        		map.put("vWeight","1");
					        	else
					        		AlberenConstants.vWeight.add(1);
					        else
					        	if(from.equalsIgnoreCase("3rd"))
					        		map.put("vWeight",weight);
					        	else
					        		AlberenConstants.vWeight.add(weight);

					        // The value stored is the optInt result, so a dc that is missing or
					        // not a number stores Integer 0.
					        Integer day_cap=banner_obj.optInt("dc");
					        if(day_cap.equals("") || day_cap.equals(null))
					        	if(from.equalsIgnoreCase("3rd"))
					        		map.put("vDayCap","0");
					        	else
					        		AlberenConstants.vDayCap.add(0);
					        else
					        	if(from.equalsIgnoreCase("3rd"))
					        		map.put("vDayCap",day_cap);
					        	else
					        		AlberenConstants.vDayCap.add(day_cap);
					        
					        // As with dc, the optInt result is stored, giving 0 for a missing or
					        // non-numeric sc.
					        Integer session_cap=banner_obj.optInt("sc");
					        if(session_cap.equals("") || session_cap.equals(null))
					        	if(from.equalsIgnoreCase("3rd"))
					        		map.put("vSessionCap","0");
					        	else
					        		AlberenConstants.vSessionCap.add(0);
					        else
					        	if(from.equalsIgnoreCase("3rd"))
					        		map.put("vSessionCap",session_cap);
					        	else
					        		AlberenConstants.vSessionCap.add(session_cap);

					        // A banner with no sta is stored with status "pause".
					        String status=banner_obj.optString("sta");
					        if(status.equals("") || status.equals(null) || status.length()==0)
					        	if(from.equalsIgnoreCase("3rd"))
					        		map.put("vStatus","pause");
					        	else
					        		AlberenConstants.vStatus.add("pause");
					        else
					        	if(from.equalsIgnoreCase("3rd"))
					        		map.put("vStatus",status);
					        	else
					        		AlberenConstants.vStatus.add(status);
					        
					        String hash_tag=banner_obj.optString("ht");
					          if(hash_tag.equals("") || hash_tag.equals(null) || hash_tag.length()==0)
							      	if(from.equalsIgnoreCase("3rd"))
						        	    map.put("vHashTag","");
								    	   else
								    		   AlberenConstants.vHashTag.add("");
							        else
							        	    if(from.equalsIgnoreCase("3rd"))
							        		    map.put("vHashTag",hash_tag);  
									        	   else
									        		   AlberenConstants.vHashTag.add(hash_tag);
					        
					        // For mediation banners the native fields ti, st, rt, bt, pn, ev, desc
					        // and tc are all put into the map as "" whatever the JSON holds; only
					        // own banners keep their values.
					        String nTitle = banner_obj.optString("ti");
					        	if(nTitle.equals("") || nTitle.equals(null) || nTitle.length()==0)
					        		if(from.equalsIgnoreCase("3rd"))
					        			map.put("nTitle","");
					        		else
					        			AlberenConstants.vNativeTitle.add("");
					        	else
					        		if(from.equalsIgnoreCase("3rd"))
					        			map.put("nTitle","");
					        		else
					        			AlberenConstants.vNativeTitle.add(nTitle);
					        
					        String nSubTitle = banner_obj.optString("st");
				        	if(nSubTitle.equals("") || nSubTitle.equals(null) || nSubTitle.length()==0)
				        		if(from.equalsIgnoreCase("3rd"))
				        			map.put("nSubTitle","");
				        		else
				        			AlberenConstants.vNativeSubTitle.add("");
				        	else
				        		if(from.equalsIgnoreCase("3rd"))
				        			map.put("nSubTitle","");
				        		else
				        			AlberenConstants.vNativeSubTitle.add(nSubTitle);
				        	
				        	String nRating=banner_obj.optString("rt");
				        	// rt also treats the literal text "null" as empty.
				        	if(nRating.equals("") || nRating.equals("null") || nRating.equals(null) || nRating.length()==0)
				        		if(from.equalsIgnoreCase("3rd"))
				        			map.put("nRating","");
				        		else
				        			AlberenConstants.vNativeRating.add("");
				        	else
				        		if(from.equalsIgnoreCase("3rd"))
				        			map.put("nRating","");
				        		else
				        			AlberenConstants.vNativeRating.add(nRating);
				        	
				        	String nBottomText=banner_obj.optString("bt");
				        	if(nBottomText.equals("") || nBottomText.equals(null) || nBottomText.length()==0)
				        		if(from.equalsIgnoreCase("3rd"))
				        			map.put("nBottomText","");
				        		else
				        			AlberenConstants.vNativeBottomText.add("");
				        	else
				        		if(from.equalsIgnoreCase("3rd"))
				        			map.put("nBottomText","");
				        		else
				        			AlberenConstants.vNativeBottomText.add(nBottomText);			        	
				        	
					       String nPkgName=banner_obj.optString("pn");
					       if(nPkgName.equals("") || nPkgName.equals(null) || nPkgName.length()==0)	
					    	   if(from.equalsIgnoreCase("3rd"))
					    		   map.put("nPkgName","");
					    	   else
					    		   AlberenConstants.vNativePkgName.add("");
					       else
					    	   if(from.equalsIgnoreCase("3rd"))
					    		   map.put("nPkgName","");
					    	   else
					    		   AlberenConstants.vNativePkgName.add(nPkgName);
					        
					        String nEarnValue=banner_obj.optString("ev"); 
					        	if(nEarnValue.equals("") || nEarnValue.equals(null) || nEarnValue.length()==0)
					        		if(from.equalsIgnoreCase("3rd"))
					        			map.put("nEarnValue","");
					        		else
					        			AlberenConstants.vNativeEarnValue.add("");
					        	else
					        		if(from.equalsIgnoreCase("3rd"))
					        			map.put("nEarnValue","");
					        		else
					        			AlberenConstants.vNativeEarnValue.add(nEarnValue);
					        
					        String nDescription=banner_obj.optString("desc"); 
					        if(nDescription.equals("") || nDescription.equals(null) || nDescription.length()==0) 
					        	if(from.equalsIgnoreCase("3rd"))
					        		map.put("nDescription","");
					        	else
					        		AlberenConstants.vNativeDescription.add("");
					        else 
					        	if(from.equalsIgnoreCase("3rd"))
					        		map.put("nDescription","");
					        	else
					        		AlberenConstants.vNativeDescription.add(nDescription);
		  
					        String nTc=banner_obj.optString("tc"); 
					        if(nTc.equals("") || nTc.equals(null) || nTc.length()==0) 
					        	if(from.equalsIgnoreCase("3rd"))
					        		map.put("nTc","");
					        	else
					        		AlberenConstants.vNativeTC.add("");
					        else 
					        	if(from.equalsIgnoreCase("3rd"))
					        		map.put("nTc","");
					        	else
					        		AlberenConstants.vNativeTC.add(nTc);
					        
					        
					        // For a mediation banner a non-empty ck is stored unchanged as
					        // vClickTrackURL; the click-tracking list from snt is stored
					        // separately as vClickTrackURL2 further down.
					        String clickUrl=banner_obj.optString("ck");
					        if(clickUrl.equals("") || clickUrl.equals(null) || clickUrl.length()==0)
					        	if(from.equalsIgnoreCase("3rd"))
					        		map.put("vClickTrackURL","");
					        	else
					        		AlberenConstants.vClickURL.add("");
					        else
					        	if(from.equalsIgnoreCase("3rd")){
					        		if(clickUrl.contains("__oadest=__vid="))
					        			map.put("vClickTrackURL",clickUrl);
					        		else if(clickUrl.length()>0)
					        			map.put("vClickTrackURL",clickUrl);
					        		else
					        			map.put("vClickTrackURL","");
					        	}
					        	else
					        		AlberenConstants.vClickURL.add(clickUrl);

					        String campainname=banner_obj.optString("cn");
					        if(campainname.equals("") || campainname.equals(null) || campainname.length()==0)
					        	if(from.equalsIgnoreCase("3rd")){
					        		map.put("vCampainBanner","");
					        	}
					        	else
					        		AlberenConstants.vCampainBanner.add(""); 
					        else
					        	if(from.equalsIgnoreCase("3rd")){
					        		map.put("vCampainBanner",campainname);
					        	}
					        	else
					        		AlberenConstants.vCampainBanner.add(campainname);
					        
					        String eCard=banner_obj.optString("eCard");
					        if(eCard.equals("") || eCard.equals(null) || eCard.length()==0)
					        	if(from.equalsIgnoreCase("3rd")){
					        		map.put("vECard","");
					        	}
					        	else
					        		AlberenConstants.vECard.add(""); 
					        else
					        	if(from.equalsIgnoreCase("3rd")){
					        		map.put("vECard",eCard);
					        	}
					        	else
					        		AlberenConstants.vECard.add(eCard);
					        
					        JSONArray campainzone=null;
					        
					        // Each cmp entry needs both h and ct, or it is skipped. Height "50"
					        // fills the 50 slot; "250" and any other height fill the 250 slot.
					        // An own banner keeps one entry in each slot: the first of its height,
					        // or an empty one.
					        int n50=AlberenConstants.vCampainBanner50.size(), n250=AlberenConstants.vCampainBanner250.size();
					        // A cmp key whose value is not an array takes the else branch below
					        // and stores empty slots, as if cmp were absent.
					        if(banner_obj.has("cmp")){
					        	campainzone=banner_obj.optJSONArray("cmp");
						        if(campainzone!=null){
						        	for(int m=0;m<campainzone.length();m++){  
						        		JSONObject campain_obj=campainzone.getJSONObject(m);
						        		String campain_size=campain_obj.optString("h");
						        		String campainin_type=campain_obj.optString("ct");
						        		if(campain_size.equals("") || campain_size.equals(null) || campain_size.length()==0 || campainin_type.equals("") || campainin_type.equals(null) || campainin_type.length()==0);
						        		else{
						        			// Example for an own banner with two cmp entries of
						        			// height "50": the 50 slot gets two items and the 250
						        			// slot none; setSize below then trims the 50 slot to
						        			// the first item and pads the 250 slot with null, not
						        			// "".
						        			if(campain_size.equalsIgnoreCase("50")){
							        			// The map keeps the last entry of each height,
							        			// because each put replaces the previous one.
							        			if(from.equalsIgnoreCase("3rd")){
							        				map.put("vCampainBanner50",campain_obj.optString("c"));
							        				map.put("vCampainBannerContentType50",campain_obj.optString("ct"));}
							        			else{
							        				AlberenConstants.vCampainBanner50.add(campain_obj.optString("c"));
							        				AlberenConstants.vCampainBannerContentType50.add(campain_obj.optString("ct"));
							        			}
							        			// A valid lone entry also fills the other slot with
							        			// "", so a one-entry list yields both slots without
							        			// relying on setSize padding.
							        			if(campainzone.length()==1){
								        			if(from.equalsIgnoreCase("3rd")){
								        				map.put("vCampainBanner250","");
								        				map.put("vCampainBannerContentType250","");
								        			}
								        			else{
								        				AlberenConstants.vCampainBanner250.add("");
								        				AlberenConstants.vCampainBannerContentType250.add("");
								        			}
							        			}
							        		}else if(campain_size.equalsIgnoreCase("250")){
							        			if(from.equalsIgnoreCase("3rd")){
							        				map.put("vCampainBanner250",campain_obj.optString("c"));
							        				map.put("vCampainBannerContentType250",campain_obj.optString("ct"));}
							        			else{
							        				AlberenConstants.vCampainBanner250.add(campain_obj.optString("c"));
							        				AlberenConstants.vCampainBannerContentType250.add(campain_obj.optString("ct"));
							        			}
							        			if(campainzone.length()==1){
								        			if(from.equalsIgnoreCase("3rd")){
								        				map.put("vCampainBanner50","");
								        				map.put("vCampainBannerContentType50","");
								        				}
								        			else{
								        				AlberenConstants.vCampainBanner50.add("");
								        				AlberenConstants.vCampainBannerContentType50.add("");
								        			}
							        			}
							        		}else{
							        			if(from.equalsIgnoreCase("3rd")){
							        				map.put("vCampainBanner250",campain_obj.optString("c"));
							        				map.put("vCampainBannerContentType250",campain_obj.optString("ct"));}
							        			else{
							        				AlberenConstants.vCampainBanner250.add(campain_obj.optString("c"));
							        				AlberenConstants.vCampainBannerContentType250.add(campain_obj.optString("ct"));
							        			}
							        			if(campainzone.length()==1){
								        			if(from.equalsIgnoreCase("3rd")){
								        				map.put("vCampainBanner50","");
								        				map.put("vCampainBannerContentType50","");
								        				}
								        			else{
								        				AlberenConstants.vCampainBanner50.add("");
								        				AlberenConstants.vCampainBannerContentType50.add("");
								        			}
							        			}
							       
							        		}
						        		}
						        	}
						        	// n50 and n250 were read before the loop, so setSize(n+1)
						        	// leaves exactly one new item per slot for this banner,
						        	// trimming extras or padding with null.
						        	if(!from.equalsIgnoreCase("3rd")){
						        		AlberenConstants.vCampainBanner50.setSize(n50+1);
						        		AlberenConstants.vCampainBannerContentType50.setSize(n50+1);
						        		AlberenConstants.vCampainBanner250.setSize(n250+1);
						        		AlberenConstants.vCampainBannerContentType250.setSize(n250+1);
						        	}
						        }
						     else{
						    	 if(from.equalsIgnoreCase("3rd")){
					        		map.put("vCampainBanner50","");
					        		map.put("vCampainBanner250","");
									map.put("vCampainBannerContentType50","");
									map.put("vCampainBannerContentType250","");
					        		}
					        	else{
					        		AlberenConstants.vCampainBanner50.add("");
					        		AlberenConstants.vCampainBanner250.add("");
					        		AlberenConstants.vCampainBannerContentType50.add("");
					        		AlberenConstants.vCampainBannerContentType250.add("");
					        	}
						     }
						  }
					        else{
					        	if(from.equalsIgnoreCase("3rd")){
					        		map.put("vCampainBanner50","");
					        		map.put("vCampainBanner250","");
									map.put("vCampainBannerContentType50","");
									map.put("vCampainBannerContentType250","");
					        	}else{
					        		AlberenConstants.vCampainBanner50.add("");
					        		AlberenConstants.vCampainBanner250.add("");
					        		AlberenConstants.vCampainBannerContentType50.add("");
					        		AlberenConstants.vCampainBannerContentType250.add("");
					        	}
					        }
					       
					        
					        JSONArray logzoneUrlArray = null;
					        
					        // Each lg entry is followed by a bar, e.g. entries a and b give
					        // "a|b|"; the same text is added to the md5 input.
					        if(banner_obj.has("lg")){
					        	logzoneUrlArray = banner_obj.optJSONArray("lg");
						        if(logzoneUrlArray!=null){
						        	
						        	for(int k=0;k<logzoneUrlArray.length();k++){
						        		String vlogUrl=logzoneUrlArray.get(k).toString();
						        		if(vlogUrl!=null){
						        			LogURLs.append(vlogUrl).append('|');
						        			strMD5forBanner.append(vlogUrl).append("|");
						        		}
						        	}	
						        }	
					        }
					        
					        
					        									
					        String size=banner_obj.optString("size");
					        // size follows the same numeric rule as width and height.
					        if(size.equals("") || size.equals(null) || (Double.parseDouble(size)==0))
					        	if(from.equalsIgnoreCase("3rd"))
					        		map.put("vSize","");
					        	else
					        		AlberenConstants.vSize.add("");
					        else
					        	if(from.equalsIgnoreCase("3rd"))
					        		map.put("vSize",size);
					        	else
					        		AlberenConstants.vSize.add(size);

					        
					        // vFrom ends as "1" for mediation banners and for own banners with an
					        // empty from, and "0" for every other own banner. Example: a native
					        // banner, whose from became "79", stores "0".
					        if(from.equals("") || from.equals(null)){
					        	if(from.equalsIgnoreCase("3rd"))
					        		map.put("vFrom","1");
					        	else
					        		AlberenConstants.vFrom.add("1");}
					        		else{				        	
					        	if(from.equalsIgnoreCase("3rd"))
					        		if(from.equalsIgnoreCase("3rd"))
					        			map.put("vFrom","1");
					        		else
					        			AlberenConstants.vFrom.add("1");
					        	else if(from.equalsIgnoreCase("3rd"))
					        		map.put("vFrom","0");
					        	else
					        		AlberenConstants.vFrom.add("0");
					        }

					        // skp and xt are kept as given when present, with no numeric check;
					        // absent values fall back to AlberenConstants.strAdToCloseAfter and
					        // strSkipToAppearAfter.
					        String skipTime=banner_obj.optString("skp");
					        if(skipTime.equals("") || skipTime.equals(null)){	
					        	if(from.equalsIgnoreCase("3rd"))
					        		map.put("vSkipTime",AlberenConstants.strAdToCloseAfter);					          
					        	else
					        		AlberenConstants.vSkipTime.add(AlberenConstants.strAdToCloseAfter);}					          
					        else {					      
					        	if(from.equalsIgnoreCase("3rd"))
					        		map.put("vSkipTime",skipTime);					          
					        	else
					        		AlberenConstants.vSkipTime.add(skipTime);}
					        String skipCrossTime=banner_obj.optString("xt");	  
					        if(skipCrossTime.equals("") || skipCrossTime.equals(null)) {
					        	if(from.equalsIgnoreCase("3rd"))
					        		map.put("vSkipCrossTime",AlberenConstants.strSkipToAppearAfter);					          
					        	else
					        		AlberenConstants.vSkipCrossTime.add(AlberenConstants.strSkipToAppearAfter);}					          
					        else {					 
					        	if(from.equalsIgnoreCase("3rd"))
					        		map.put("vSkipCrossTime",skipCrossTime);					          
					        	else
					        		AlberenConstants.vSkipCrossTime.add(skipCrossTime);}					          
					        
					        
			        // vdtrack is read from the zone object at element 0, not from the banner, so
			        // every banner of the response gets the same value; it follows the numeric
			        // rule of width.
			        String vtrack=zoneIDS.optString("vdtrack");
				       if(vtrack.equals("") || vtrack.equals(null) || (Double.parseDouble(vtrack)==0)){
				    	   if(from.equalsIgnoreCase("3rd"))map.put("vVidTrack","");
				    	   else AlberenConstants.vVidTrack.add("");}
				       else{
				    	   if(from.equalsIgnoreCase("3rd"))map.put("vVidTrack",vtrack);
				    	   else AlberenConstants.vVidTrack.add(vtrack);}
				       
				       // snt is optional, but once present it must hold a vd object with s, f, m,
				       // t and c arrays; getJSONObject and getJSONArray throw JSONException
				       // otherwise, and the inner catch clears vast79Data and ends the parse.
				       JSONObject SnTrackObj=banner_obj.optJSONObject("snt");
				       if(SnTrackObj!=null){
				    	   // URLs from snt's lg are appended after the banner's own lg URLs in the
				    	   // same log and md5 buffers.
				    	   JSONArray logurlArray=SnTrackObj.optJSONArray("lg");
				    	   if(logurlArray!=null){
				    	   
					    	   for(int k=0;k<logurlArray.length();k++){
					    		   String vlogUrl=logurlArray.get(k).toString();
					    		   if(vlogUrl!=null){
						        		LogURLs.append(vlogUrl).append('|');
						        		strMD5forBanner.append(vlogUrl).append("|"); 
					    		   }
							}	        	
				    	}	
				    	
				    	// ctra URLs become the bar-joined click-tracking list.
				    	JSONArray click_urlArray=SnTrackObj.optJSONArray("ctra");
				    	if(click_urlArray!=null){
				    	   for(int k=0;k<click_urlArray.length();k++){
				    		  String vclickTrackurl=click_urlArray.get(k).toString();
				    		  if(vclickTrackurl!=null){
				    			  ClikTrackUrls.append(vclickTrackurl).append('|');
				    		  }
				    	    }
				    	}

				    	JSONObject start_track = SnTrackObj.getJSONObject("vd");

				    	JSONArray trackurls=start_track.getJSONArray("s");
				    	for(int k=0;k<trackurls.length();k++){     	        		
				    		String vStartTrackurls=trackurls.get(k).toString();

				    		if(vStartTrackurls!=null){
				    			StartUrls.append(vStartTrackurls).append('|');
				    		}
				    	}

				    	trackurls=start_track.getJSONArray("f");
				    	for(int k=0;k<trackurls.length();k++){     	        		
				    		String vFirstQuartileUrls=trackurls.get(k).toString();
				    		if(vFirstQuartileUrls!=null){
				    			FirstQuartUrls.append(vFirstQuartileUrls).append('|');
				    		}
				    	}

				    	// Entries of m go to SecondQuartUrls and entries of t to MidpointUrls,
				    	// which are stored as vdTrackSecondQUrls and vdTrackMidPointUrls.
				    	trackurls=start_track.getJSONArray("m");
				    	for(int k=0;k<trackurls.length();k++){     	        		
				    		String vMidPointUrls=trackurls.get(k).toString();
				    		if(vMidPointUrls!=null){
				    			SecondQuartUrls.append(vMidPointUrls).append('|');
				    		}
				    	}

				    	trackurls=start_track.getJSONArray("t");
				    	for(int k=0;k<trackurls.length();k++){     	        		
				    		String vthirdQuartileUrls=trackurls.get(k).toString();
				    		if(vthirdQuartileUrls!=null){
				    			MidpointUrls.append(vthirdQuartileUrls).append('|');
				    		}
				    	}

				    	trackurls=start_track.getJSONArray("c");
				    	for(int k=0;k<trackurls.length();k++){     	        		
				    		String vCompleteQuartileUrls=trackurls.get(k).toString();
				    		if(vCompleteQuartileUrls!=null){
				    			CompleteUrls.append(vCompleteQuartileUrls).append('|');
				    		}
				    	}
				       }
				    					       
				       // From here each buffer is stored as its bar-joined text, or "" when
				       // nothing was collected for it.
				       if(LogURLs.length()==0){
				    	   if(from.equalsIgnoreCase("3rd"))
				    		   map.put("vLogURL","");
				    	   else
				    		   AlberenConstants.vLogURL.add("");}
				       else{
				    	   if(from.equalsIgnoreCase("3rd"))
				    		   map.put("vLogURL",LogURLs.toString());
				    	   else
				    		   AlberenConstants.vLogURL.add(LogURLs.toString());	}
				       LogURLs.setLength(0);
						
				       if(ClikTrackUrls.length()==0){
				    	   if(from.equalsIgnoreCase("3rd"))
				    		   map.put("vClickTrackURL2","");
				    	   else
				    		   AlberenConstants.vClickTrackURL.add("");
				       }
				       else {
				    	   if(from.equalsIgnoreCase("3rd"))map.put("vClickTrackURL2",ClikTrackUrls.toString());
				    	   else AlberenConstants.vClickTrackURL.add(ClikTrackUrls.toString());}
				       ClikTrackUrls.setLength(0);
				       if(StartUrls.length()==0){
				    	   if(from.equalsIgnoreCase("3rd"))map.put("vdTrackStartURLs","");
				    	   else AlberenConstants.vdTrackStartURLs.add("");}
				       else{
				    	   if(from.equalsIgnoreCase("3rd"))map.put("vdTrackStartURLs",StartUrls.toString());
				    	   else AlberenConstants.vdTrackStartURLs.add(StartUrls.toString());}
				       StartUrls.setLength(0);
						
				       if(FirstQuartUrls.length()==0){
				    	   if(from.equalsIgnoreCase("3rd"))map.put("vdTrackFirstQUrls","");
				    	   else AlberenConstants.vdTrackFirstQUrls.add("");}
				       else{
				    	   if(from.equalsIgnoreCase("3rd"))map.put("vdTrackFirstQUrls",FirstQuartUrls.toString());
				    	   else AlberenConstants.vdTrackFirstQUrls.add(FirstQuartUrls.toString());}
				       FirstQuartUrls.setLength(0);
						
				       if(SecondQuartUrls.length()==0){
				    	   if(from.equalsIgnoreCase("3rd"))map.put("vdTrackSecondQUrls","");
				    	   else AlberenConstants.vdTrackSecondQUrls.add("");}
				       else{
				    	   if(from.equalsIgnoreCase("3rd"))map.put("vdTrackSecondQUrls",SecondQuartUrls.toString());
				    	   else AlberenConstants.vdTrackSecondQUrls.add(SecondQuartUrls.toString());}
				       SecondQuartUrls.setLength(0);
						
				       if(MidpointUrls.length()==0){
				    	   if(from.equalsIgnoreCase("3rd"))map.put("vdTrackMidPointUrls","");
				    	   else AlberenConstants.vdTrackMidPointUrls.add("");}
				       else{
				    	   if(from.equalsIgnoreCase("3rd"))map.put("vdTrackMidPointUrls",MidpointUrls.toString());
				    	   else AlberenConstants.vdTrackMidPointUrls.add(MidpointUrls.toString());}
				       MidpointUrls.setLength(0);
						
				       if(CompleteUrls.length()==0){
				    	   if(from.equalsIgnoreCase("3rd"))map.put("vdTrackCompleteUrls","");
				    	   else AlberenConstants.vdTrackCompleteUrls.add("");}
				       else{
				    	   if(from.equalsIgnoreCase("3rd"))map.put("vdTrackCompleteUrls",CompleteUrls.toString());
				    	   else AlberenConstants.vdTrackCompleteUrls.add(CompleteUrls.toString());}
				       CompleteUrls.setLength(0);
						
				       			
				       
				       
				       
						
				    // The md5 entry is the value Parameter.md5 returns for the joined log URLs, or
				    // "" when the banner has no log URLs in lg or snt.
				    if(strMD5forBanner.length() != 0){
				    	String md5ForBannerZone = Parameter.md5(strMD5forBanner.toString());
				    	if(from.equalsIgnoreCase("3rd"))map.put("md5Vector",md5ForBannerZone);
				    	else AlberenConstants.md5Vector.add(md5ForBannerZone);
				    	strMD5forBanner.setLength(0);				    	
				    }else{
				    	if(from.equalsIgnoreCase("3rd"))map.put("md5Vector","");
				    	else AlberenConstants.md5Vector.add("");					    	
				    }
				    // The map joins vast79Data before its last fields are put; the list holds the
				    // same object, so the puts below still show in vast79Data.
				    if(from.equalsIgnoreCase("3rd"))
				    vast79Data.add(map);
				       String skipText=banner_obj.optString("skpt");
				       // Defaults for absent values: skpt "skip", pf "true" and ckt "2000", all
				       // stored as Strings.
				       if(skipText.equals("") || skipText.equals(null) || skipText.length()==0) 
				    	   if(from.equalsIgnoreCase("3rd")) map.put("vSkipText","skip");
				    	   else AlberenConstants.vSkipText.add("skip");
				       else 
				    	   if(from.equalsIgnoreCase("3rd")) map.put("vSkipText",skipText);
				    	   else AlberenConstants.vSkipText.add(skipText); 
				       
				       String preFetching=banner_obj.optString("pf");
				       if(preFetching.equals("") || preFetching.equals(null) || preFetching.length()==0) 
				    	   if(from.equalsIgnoreCase("3rd")) map.put("vPreFetching","true");
				    	   else AlberenConstants.vPreFetching.add("true");
				       else 
				    	   if(from.equalsIgnoreCase("3rd")) map.put("vPreFetching",preFetching);
				    	   else AlberenConstants.vPreFetching.add(preFetching);
				       
				       String clickTime=banner_obj.optString("ckt");
				       if(clickTime.equals("") || clickTime.equals(null) || clickTime.length()==0) 
				    	   if(from.equalsIgnoreCase("3rd")) map.put("vClickTime","2000");
				    	   else AlberenConstants.vClickTime.add("2000");
				       else
				    	   if(from.equalsIgnoreCase("3rd"))map.put("vClickTime",clickTime);
				    	   else AlberenConstants.vClickTime.add(clickTime);
				       
				     
				       
				       String ratio=banner_obj.optString("rto");
				       // An rto of "0" or empty means ratio 1. The vector stores
				       // Integer.valueOf(rto), so a non-integer such as "1.5" throws
				       // NumberFormatException and ends the parse, while the map keeps the String.
				       if(ratio.equals("0") || ratio.equals("") || ratio.equals(null) || ratio.length()==0) 
				    	   if(from.equalsIgnoreCase("3rd"))
				    		   map.put("vRatio", "1");
				    	   else
				    		   AlberenConstants.vRatio.add(1);
				       else
				    	   if(from.equalsIgnoreCase("3rd"))
				    		   map.put("vRatio",ratio);
				    	   else
				    		   AlberenConstants.vRatio.add(Integer.valueOf(ratio));
				       
				       String local_targeting=banner_obj.optString("cond"); 
				       if(local_targeting.equals("") || local_targeting.equals(null) || local_targeting.length()==0) 
				    	   if(from.equalsIgnoreCase("3rd"))
				    		   map.put("vLocal_targeting", "");
				    	   else AlberenConstants.vLocal_targeting.add("");
				       else{
				    	   try{
				    		   // cond is Base64 text decoded as UTF-8; if decoding throws, the raw
				    		   // value is stored instead.
				    		   byte[] data = Base64.decode(local_targeting, Base64.DEFAULT);
				    		   String text = new String(data, "UTF-8");
				    		   local_targeting=text;
				    	   }catch(Exception ex){
				    	   }
				    	   if(from.equalsIgnoreCase("3rd"))
				    		   map.put("vLocal_targeting",local_targeting);
				    	   else 
				    		   AlberenConstants.vLocal_targeting.add(local_targeting);
				       } 
				       
				       String preview_image=banner_obj.optString("preview_image");
				       if(preview_image.equals("") || preview_image.equals(null) || preview_image.length()==0) 
				    	   if(from.equalsIgnoreCase("3rd")) map.put("vPreview_Image","");
				    	   else AlberenConstants.vPreview_Image.add("");
				       else  
				    	   if(from.equalsIgnoreCase("3rd")) map.put("vPreview_Image",preview_image);
				    	   else AlberenConstants.vPreview_Image.add(preview_image);
				       
				       // preview_name and preview_desc go to vSort_Desc and vLong_Desc in the map
				       // but to vPreview_Name and vPreview_Desc in the vectors.
				       String sort_desc=banner_obj.optString("preview_name");
				       if(sort_desc.equals("") || sort_desc.equals(null) || sort_desc.length()==0) 
				    	   if(from.equalsIgnoreCase("3rd")) map.put("vSort_Desc","");
				    	   else AlberenConstants.vPreview_Name.add("");
				       else   
				    	   if(from.equalsIgnoreCase("3rd")) map.put("vSort_Desc",sort_desc);
				    	   else AlberenConstants.vPreview_Name.add(sort_desc);
				       
				       String long_desc=banner_obj.optString("preview_desc");
				       if(long_desc.equals("") || long_desc.equals(null) || long_desc.length()==0) 
				    	   if(from.equalsIgnoreCase("3rd")) map.put("vLong_Desc","");
				    	   else AlberenConstants.vPreview_Desc.add("");
				       else   
				    	   if(from.equalsIgnoreCase("3rd")) map.put("vLong_Desc",long_desc);
				    	   else AlberenConstants.vPreview_Desc.add(long_desc);
				    	   
				     // An absent preview_price stores "0".
				     String preview_price=banner_obj.optString("preview_price");
				       if(preview_price.equals("") || preview_price.equals(null) || preview_price.length()==0) 
				    	   if(from.equalsIgnoreCase("3rd")) map.put("vPreview_Price","0");
				    	   else AlberenConstants.vPreview_Price.add("0");
				       else   
				    	   if(from.equalsIgnoreCase("3rd")) map.put("vPreview_Price",preview_price);
				    	   else AlberenConstants.vPreview_Price.add(preview_price);
				        }
				     
		        	}else{ 
		        		  // A key whose value is absent or not an array, such as a plain string,
		        		  // is recorded the same way as an empty zone.
		        		  Database.getInstance().insertZoneIdTable(""+key,0,0);
		        	   }

		        }

		      }catch(JSONException e){
		    	  // JSON structure errors end here, including a snt without its required vd
		    	  // arrays; number-format errors are not JSONExceptions and reach the outer catch
		    	  // instead.
		    	  vast79Data.clear();
		    	  DebugTrack.SendExceptionReport(e.toString()  ,"parseCreative()", "", "", "", "","Aj",0); 
				}catch(OutOfMemoryError e){
					  vast79Data.clear();
					DebugTrack.SendExceptionReport(e.toString()  ,"parseCreative()", "", "", "", "","Aj",0);  
				}

		}catch(Exception e){
			  // Catches NumberFormatException from the numeric checks and any other runtime error,
			  // with the same clearing and report.
			  vast79Data.clear();
			DebugTrack.SendExceptionReport(e.toString()  ,"ParseCreative()", "", "", "", "","Aj",0); 
			  }
	}		
	
	   // clear the vectors holding creative data
	   public void initialiseCreativeVector(){
		   // A vector is emptied in place only when it is non-null and non-empty; a null vector
		   // stays null and is not created here.
		   try{
			if(AlberenConstants.vBannerURL!=null && AlberenConstants.vBannerURL.size()>0)AlberenConstants.vBannerURL.removeAllElements();
			if(AlberenConstants.vClickURL!=null && AlberenConstants.vClickURL.size()>0)AlberenConstants.vClickURL.removeAllElements();
			if(AlberenConstants.vLogURL!=null && AlberenConstants.vLogURL.size()>0)AlberenConstants.vLogURL.removeAllElements();
			if(AlberenConstants.vType!=null && AlberenConstants.vType.size()>0)AlberenConstants.vType.removeAllElements();
			if(AlberenConstants.vExpiryTime!=null && AlberenConstants.vExpiryTime.size()>0)AlberenConstants.vExpiryTime.removeAllElements();
			if(AlberenConstants.vCreativeExpiryTime!=null && AlberenConstants.vCreativeExpiryTime.size()>0)AlberenConstants.vCreativeExpiryTime.removeAllElements();
			if(AlberenConstants.vContentType!=null && AlberenConstants.vContentType.size()>0)AlberenConstants.vContentType.removeAllElements();
			if(AlberenConstants.vZoneId!=null && AlberenConstants.vZoneId.size()>0)AlberenConstants.vZoneId.removeAllElements();
			if(AlberenConstants.vVidTrack!=null && AlberenConstants.vVidTrack.size()>0)AlberenConstants.vVidTrack.removeAllElements();
			if(AlberenConstants.vHeight!=null && AlberenConstants.vHeight.size()>0)AlberenConstants.vHeight.removeAllElements();
			if(AlberenConstants.vWidth!=null && AlberenConstants.vWidth.size()>0)AlberenConstants.vWidth.removeAllElements();
			if(AlberenConstants.vClickTrackURL!=null && AlberenConstants.vClickTrackURL.size()>0)AlberenConstants.vClickTrackURL.removeAllElements();
			if(AlberenConstants.vdTrackStartURLs!=null && AlberenConstants.vdTrackStartURLs.size()>0)AlberenConstants.vdTrackStartURLs.removeAllElements();
			if(AlberenConstants.vdTrackFirstQUrls!=null && AlberenConstants.vdTrackFirstQUrls.size()>0)AlberenConstants.vdTrackFirstQUrls.removeAllElements();

			if(AlberenConstants.vdTrackSecondQUrls!=null && AlberenConstants.vdTrackSecondQUrls.size()>0)AlberenConstants.vdTrackSecondQUrls.removeAllElements();
			if(AlberenConstants.vdTrackMidPointUrls!=null && AlberenConstants.vdTrackMidPointUrls.size()>0)AlberenConstants.vdTrackMidPointUrls.removeAllElements();
			if(AlberenConstants.vdTrackCompleteUrls!=null && AlberenConstants.vdTrackCompleteUrls.size()>0)AlberenConstants.vdTrackCompleteUrls.removeAllElements();
			if(AlberenConstants.md5Vector!=null && AlberenConstants.md5Vector.size()>0)AlberenConstants.md5Vector.removeAllElements();
			if(AlberenConstants.vBannerId!=null && AlberenConstants.vBannerId.size()>0)AlberenConstants.vBannerId.removeAllElements();
			if(AlberenConstants.vSessionCap!=null && AlberenConstants.vSessionCap.size()>0)AlberenConstants.vSessionCap.removeAllElements();
			if(AlberenConstants.vDayCap!=null && AlberenConstants.vDayCap.size()>0)AlberenConstants.vDayCap.removeAllElements();
			if(AlberenConstants.vWeight!=null && AlberenConstants.vWeight.size()>0)AlberenConstants.vWeight.removeAllElements();
			if(AlberenConstants.vSkipTime!=null && AlberenConstants.vSkipTime.size()>0)AlberenConstants.vSkipTime.removeAllElements();
			if(AlberenConstants.vSkipCrossTime!=null && AlberenConstants.vSkipCrossTime.size()>0)AlberenConstants.vSkipCrossTime.removeAllElements();
			if(AlberenConstants.vSourceType!=null && AlberenConstants.vSourceType.size()>0)AlberenConstants.vSourceType.removeAllElements();
			if(AlberenConstants.vHashTag!=null && AlberenConstants.vHashTag.size()>0)AlberenConstants.vHashTag.removeAllElements();
			if(AlberenConstants.vStatus!=null && AlberenConstants.vStatus.size()>0)AlberenConstants.vStatus.removeAllElements();
			if(AlberenConstants.vSize!=null && AlberenConstants.vSize.size()>0)AlberenConstants.vSize.removeAllElements();
			if(AlberenConstants.vFrom!=null && AlberenConstants.vFrom.size()>0)AlberenConstants.vFrom.removeAllElements();
			if(AlberenConstants.vECard!=null && AlberenConstants.vECard.size()>0)AlberenConstants.vECard.removeAllElements();
			if(AlberenConstants.vCampainBanner!=null && AlberenConstants.vCampainBanner.size()>0) AlberenConstants.vCampainBanner.removeAllElements();
			if(AlberenConstants.vCampainBanner50!=null && AlberenConstants.vCampainBanner50.size()>0) AlberenConstants.vCampainBanner50.removeAllElements();
			if(AlberenConstants.vCampainBanner250!=null && AlberenConstants.vCampainBanner250.size()>0) AlberenConstants.vCampainBanner250.removeAllElements();
			if(AlberenConstants.vCampainBannerContentType50!=null && AlberenConstants.vCampainBannerContentType50.size()>0) AlberenConstants.vCampainBannerContentType50.removeAllElements();
			if(AlberenConstants.vCampainBannerContentType250!=null && AlberenConstants.vCampainBannerContentType250.size()>0) AlberenConstants.vCampainBannerContentType250.removeAllElements();
			if(AlberenConstants.vNativeTitle!=null && AlberenConstants.vNativeTitle.size()>0) AlberenConstants.vNativeTitle.removeAllElements();
			if(AlberenConstants.vNativeSubTitle!=null && AlberenConstants.vNativeSubTitle.size()>0) AlberenConstants.vNativeSubTitle.removeAllElements();
			if(AlberenConstants.vNativeRating!=null && AlberenConstants.vNativeRating.size()>0) AlberenConstants.vNativeRating.removeAllElements();
			if(AlberenConstants.vNativeBottomText!=null && AlberenConstants.vNativeBottomText.size()>0) AlberenConstants.vNativeBottomText.removeAllElements();
			if(AlberenConstants.vNativePkgName!=null && AlberenConstants.vNativePkgName.size()>0) AlberenConstants.vNativePkgName.removeAllElements();
			if(AlberenConstants.vNativeEarnValue!=null && AlberenConstants.vNativeEarnValue.size()>0) AlberenConstants.vNativeEarnValue.removeAllElements();
			if(AlberenConstants.vNativeDescription!=null && AlberenConstants.vNativeDescription.size()>0) AlberenConstants.vNativeDescription.removeAllElements();
			if(AlberenConstants.vNativeTC!=null && AlberenConstants.vNativeTC.size()>0)	AlberenConstants.vNativeTC.removeAllElements();
			if(AlberenConstants.vSkipText!=null && AlberenConstants.vSkipText.size()>0)	AlberenConstants.vSkipText.removeAllElements();
			if(AlberenConstants.vPreFetching!=null && AlberenConstants.vPreFetching.size()>0)	AlberenConstants.vPreFetching.removeAllElements();
			if(AlberenConstants.vClickTime!=null && AlberenConstants.vClickTime.size()>0)	AlberenConstants.vClickTime.removeAllElements();
			if(AlberenConstants.vRatio!=null && AlberenConstants.vRatio.size()>0)	AlberenConstants.vRatio.removeAllElements();
			if(AlberenConstants.vLocal_targeting!=null && AlberenConstants.vLocal_targeting.size()>0)	AlberenConstants.vLocal_targeting.removeAllElements();
			if(AlberenConstants.vHashTag!=null && AlberenConstants.vHashTag.size()>0)	AlberenConstants.vHashTag.removeAllElements();
			if(AlberenConstants.vPreview_Image!=null && AlberenConstants.vPreview_Image.size()>0)	AlberenConstants.vPreview_Image.removeAllElements();
			if(AlberenConstants.vPreview_Name!=null && AlberenConstants.vPreview_Name.size()>0)	AlberenConstants.vPreview_Name.removeAllElements();
			if(AlberenConstants.vPreview_Desc!=null && AlberenConstants.vPreview_Desc.size()>0)	AlberenConstants.vPreview_Desc.removeAllElements();
			if(AlberenConstants.vPreview_Price!=null && AlberenConstants.vPreview_Price.size()>0)	AlberenConstants.vPreview_Price.removeAllElements();
			
			   	
		}catch(Exception e){
			 DebugTrack.SendExceptionReport(e.toString()  ,"initialiseCreativeVector()", "", "", "", "","Aj",0);
			 }
	   }
	/**
	 * Returns the stream's lines, each ended by "\n" whatever its original ending, so "a\r\nb"
	 * becomes "a\nb\n"; an empty stream gives "". IOException or OutOfMemoryError stops reading
	 * and returns the text read so far.
	 */
	protected static String convertStreamToString(InputStream is) {  
	    /*
	     * To convert the InputStream to String we use the BufferedReader.readLine()
	     * method. We iterate until the BufferedReader return null which means
	     * there's no more data to read. Each line will appended to a StringBuilder
	     * and returned as String.
	     */

	    StringBuilder sb = new StringBuilder(); 
	    try{
	    
	    // Decodes with the platform default charset, which is UTF-8 on Android.
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is));  
	    String line = null;

	    try { 
	        while ((line = reader.readLine()) != null) { 
	            sb.append(line + "\n"); 
	        } 
	    } catch (IOException e) { 
	    }catch (OutOfMemoryError e) { 
	    } finally { 
	        // The stream is closed in the finally, so callers must not read it afterwards.
	        try { 

	            is.close(); 
	        } catch (IOException e) { 
	        } 
	    }
	    }catch(OutOfMemoryError e){
	    }
	    catch(Exception e){
	    }

	    return sb!=null?sb.toString():""; 
	} 
	
	
	/**
	 * Fetches the URL on a background thread and blocks the caller until the body arrives, the
	 * poll budget runs out, or openHttpConnection clears boolKeepLoading after an IOException.
	 * Returns null in the last two cases. All request state lives in fields of the shared
	 * instance, so calls run one at a time, and only the current call's worker reads into it.
	 */
	public synchronized byte[] fetchData(String strURL){
		// Resets per-call state before the worker starts: the worker checks boolTerminated and
		// writes byteArr, so both must be reset before requestToServer runs.
		boolKeepLoading=true;
		boolTerminated=false;
		boolConnectionOpened=false;
		boolReadData=false;
		byteArr = null;
		szResponse="";	
		iTimeOut = 0;
		szUrl = strURL;
	try{	
		
		// Returns right after starting the worker; the body arrives in byteArr on that thread.
		requestToServer(szUrl);
		
		// Polls every 200 ms and advances iTimeOut by 200 per pass, so with iSetTimeOut at
		// 4000 the loop gives up after 20 passes, about 4000 ms of sleeping. Once data has been
		// read, iTimeOut is reset to 0 on each pass and the loop waits only for szResponse to
		// become "success".
		while(boolKeepLoading){
			try{
				// Example: openHttpConnection sets iTimeOut to iSetTimeOut on a non-200 response,
				// so the next pass takes the timeout branch and the wait ends after about 200 ms
				// instead of 4000.
				if(iTimeOut<iSetTimeOut && !boolReadData){
					iTimeOut = iTimeOut + 200;
				}
				else if(iTimeOut>=iSetTimeOut && !boolReadData){
					// timed out before any data was read
					boolTerminated=true;
					boolKeepLoading=false;
					// Set only on this timeout path; a connection error that clears
					// boolKeepLoading leaves it unchanged.
					AlberenConstants.boolTimeover = true;
					iTimeOut = 0;
					break;
				}
				else{
					iTimeOut=0;
				}
				Thread.sleep(200);
			}catch(Exception e){
				DebugTrack.SendExceptionReport(e.toString()  ,"fetchData()", "", "", "", "","Aj",0); 
			}
			// The worker writes szResponse before boolReadData, so this check normally ends a
			// successful wait.
			if(szResponse.equalsIgnoreCase("success")){	        	 
				szResponse="";	 
				boolKeepLoading=false;	 
			}	 	         
		}
	}catch(Exception e){
		DebugTrack.SendExceptionReport(e.toString()  ,"fetchData()", "", "", "", "","Aj",0); 
	}		
	// null after a timeout, a non-200 response or a connection error, because byteArr was reset at
	// the start of the call.
	return byteArr;	    
			
	}
	
	
	    /**
	     * Starts one worker thread for the URL and returns at once. worker is set to the new
	     * thread before it starts, so any older worker still running fails the worker==this test
	     * and leaves byteArr alone.
	     */
	    public void requestToServer(final String url){
	    	boolConnectionOpened=false;
			boolReadData=false; 
			
			try{
				Thread t = new Thread() {         
					@Override
					public void run(){
						InputStream is=null;			// Streams for this worker's response
						DataInputStream dis=null;
						int ii = 0;
						// Each attempt opens a fresh connection and resets is and dis to null in
						// its finally.
						while(ii < istrHitURLTimes){
								try {	
									// The network check comes first, so no connection is tried
									// while the device is offline.
									if(AlberenConstants.isNetworkAvailable(AlberenConstants.appContext))is = openHttpConnection(url);
									// Reads only when the response was 200 (boolConnectionOpened)
									// and fetchData has neither given up nor started a newer
									// worker. If the network is unavailable, is stays null,
									// nothing is read, and fetchData waits out its full budget.
									if(boolConnectionOpened && !boolTerminated && is!=null && worker==this){
										
										   dis=new DataInputStream(is);
										   ByteArrayOutputStream baos = new ByteArrayOutputStream();
										   
										   // Copies the body in chunks of up to 5000 bytes until
										   // read returns -1; an IOException mid-body is reported
										   // and leaves byteArr unset, so fetchData times out.
										   byte[] byteArrTemp = new byte[5000];
										   while(true)
								           {
								              int iLen=dis.read(byteArrTemp, 0, 5000);
								              if(iLen==-1)
								                  break;

								              //Append byte array
								              baos.write(byteArrTemp, 0, iLen);
								              byteArrTemp = new byte[5000];
								           }

								           byteArr = baos.toByteArray();
								           baos.flush();
								           
								           // A body under 200 bytes is still returned; it only
								           // increments iXmlFailure.
								           if(byteArr.length<200)iXmlFailure++;				           
								          
								           // szResponse is written before boolReadData, and
								           // fetchData ends its wait when it sees szResponse.
								           szResponse="success";
								           boolReadData=true;
								           if(baos!=null)
								           	baos.close();
										  
									}
								}catch(EOFException e){
								}catch(Exception e){
									DebugTrack.SendExceptionReport(e.toString()  ,"requestToServer()", "", "", "", "","Aj",0); 
								 
									
								}finally{
									// dis wraps is, so both are closed here and set to null before
									// the next attempt.
									if (dis != null){
										 
										try{
											dis.close();
											dis=null;
										}
										catch (Exception e){
											DebugTrack.SendExceptionReport(e.toString()  ,"requestToServer()", "", "", "", "","Aj",0); 
									     
									   
										}
									}							
									if(is!=null){  
										 
										try{ 
												is.close(); 
												is=null;
										}catch(Exception e){
											DebugTrack.SendExceptionReport(e.toString()  ,"requestToServer()", "", "", "", "","Aj",0); 
									   
										}
									}
								}
						

					ii++;
						}
				}
			};worker=t;t.start();
			}catch(OutOfMemoryError e){
			}catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString()  ,"requestToServer()", "", "", "", "","Aj",0); 
				
			}
	}
	    
	    /**
	     * Runs on the worker thread. Returns the response stream only for HTTP 200, otherwise
	     * null; for every response that arrives it also publishes the status code and reports an
	     * "ar" tracking event.
	     */
	    public InputStream openHttpConnection(String urlStr){ 
			HttpURLConnection httpConn = null;
			URLConnection urlConn = null;
			InputStream in = null;
			String requestUrl = "";
			String strFinalData = "";

			try{
				// Looper.prepare throws on a thread that already has a Looper, so a second call on
				// the same thread lands in the outer catch and returns null; each worker is a new
				// thread.
				Looper.prepare();
				StringBuilder strFinalDatas = new StringBuilder(strFinalData);

				try{

					// Only the appended part has its spaces replaced, so urlStr is used exactly as
					// given.
					requestUrl = urlStr + strFinalDatas.toString().replaceAll(" ", "%20");

					URL url = new URL(requestUrl);

					urlConn = url.openConnection();
					// A URL with a non-HTTP scheme throws IOException here, which clears
					// boolKeepLoading in the catch below.
					if (!(urlConn instanceof HttpURLConnection)) {
						throw new IOException("URL is not an Http URL");
					}				

					httpConn = (HttpURLConnection) urlConn;
					httpConn.setRequestMethod("GET");
					httpConn.connect();
					// Uses the same millisecond value as fetchData's poll budget.
					httpConn.setReadTimeout(iSetTimeOut);    			
					int resCode = httpConn.getResponseCode();
					if (resCode == HttpURLConnection.HTTP_OK) {
						boolConnectionOpened=true;
						in = httpConn.getInputStream();
					}
					else{
						
						iXmlFailure++;
						// Setting iTimeOut to the budget makes fetchData stop on its next poll
						// instead of waiting the full 4000 ms.
						iTimeOut = iSetTimeOut;
					}
					
					// adRequested is rebuilt for each response received, holding the code as a
					// String such as "404".
					AlberenConstants.adRequested.clear();
					AlberenConstants.adRequested.put("statusCode",""+resCode);
					AlberenAdSDK.OnTackingChecked("ar");
				} catch (MalformedURLException e) {
					// A malformed URL does not clear boolKeepLoading, so fetchData waits out its
					// full budget and then sets the timeout flag.
					DebugTrack.SendExceptionReport(e.toString()  ,"openHttpConnection()", "", "", "", "","Aj",0); 

				} catch (IOException e) {
					DebugTrack.SendExceptionReport(e.toString()  ,"openHttpConnection()", "", "", "", "","Aj",0); 

					// Ends fetchData's loop early; AlberenConstants.boolTimeover is not set on
					// this path and fetchData returns null.
					boolKeepLoading=false;
				}
			}catch (Exception ex) {
				DebugTrack.SendExceptionReport(ex.toString()  ,"openHttpConnection()", "", "", "", "","Aj",0); 
				
			}
			return in;
		}
	    
	    
	    /**
	     * Fetches the text at strUrl after MacroHandling.MacroReplacing and space encoding,
	     * blocking the calling thread. Returns the body with each line ended by "\n", or the text
	     * read so far when any exception occurs; a failure before reading yields "".
	     */
	    public String getstrWrapper(String strUrl){    	  	 
	  	   StringBuilder text = new StringBuilder();
	  	   HttpURLConnection urlConnection=null;
	  	   InputStreamReader inputreader = null;
	  	   try{	   	   			 	   	            
				   String hiturl=MacroHandling.MacroReplacing(strUrl,"url").replace(" ", "%20");  	   			
			    	 URL url = new URL(hiturl);
					  // A permitAll thread policy lifts StrictMode's ban on network access from
					  // the main thread; the policy stays in force on the calling thread after
					  // this method returns.
					  if(Build.VERSION.SDK_INT > 9)
					  {
					    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					    StrictMode.setThreadPolicy(policy);
					  }  
					 // No method or timeouts are set, so the connection uses HttpURLConnection's
					 // defaults: a GET with no timeout.
					 urlConnection = (HttpURLConnection) url.openConnection(); 
					 inputreader = new InputStreamReader(urlConnection.getInputStream());
										  
				        BufferedReader buffreader = new BufferedReader(inputreader); 
				        String line;

				        while (( line = buffreader.readLine()) != null) {
				        	text.append(line);
				        	text.append('\n');
				        }
			 
	  	   } catch (Exception e) {			
	  		 return text.toString();
			 }
	  	   // These closes run only after a complete read; errors from them are ignored.
	  	   try{

	  		   inputreader.close();

	  	   }catch(Exception ex){

	  	   } 
	  	   try{

	  		   urlConnection.disconnect();

	  	   }catch(Exception ex){

	  	   } 
	  	   return text.toString();
	   }
	    
	   /**
	    * Fetches a JSON object from a fixed endpoint with Apache HttpClient, blocking the calling
	    * thread, and reads its ip field. Any exception, including a missing ip field, is reported
	    * and returns "".
	    */
	   public static String  getIpAddress(){
		   String value="";
			try {
			    
			    HttpClient httpclient = new DefaultHttpClient();
			 
			    // Prepare a request object
			    HttpGet httpget = new HttpGet("http://ip2country.sourceforge.net/ip2c.php?format=JSON");
				     
			    // Execute the request
			    HttpResponse response = httpclient.execute(httpget);
			    // Get hold of the response entity
			    HttpEntity entity = response.getEntity();
			    entity.getContentLength();
		       			      
		       // EntityUtils.toString reads and consumes the whole entity.
		       String str = EntityUtils.toString(entity);
			   JSONObject Jobject = new JSONObject(str);
				
				 String ip = Jobject.getString("ip");
				 SharedPreferences pref=PreferenceManager.getDefaultSharedPreferences(AlberenConstants.appContext);
				 // A value of five characters or fewer is not saved, so an earlier saved ip is
				 // returned instead, or "::1" if none was ever saved; commit writes synchronously.
				 if(ip.length()>5)
					 pref.edit().putString("ip", ip).commit();
				 value=	pref.getString("ip","::1");
			}
			catch (Exception e) {
				DebugTrack.SendExceptionReport(e.toString()  ,"getIpAddress()", "", "", "", "","Aj",0); 
			  }
			return value;
			}

}
