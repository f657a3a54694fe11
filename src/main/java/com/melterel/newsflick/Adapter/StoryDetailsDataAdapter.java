/*
 * Supplies the rows of a story detail ListView in one of three layouts: story content rows (HTML
 * in WebViews with an image or a video thumbnail), related-story rows with like and dislike
 * controls, and one email-style row with an inbox list. Which rows appear, and how many, depends
 * on which constructor built the adapter and on which of its fields are null, and getCount,
 * getItemViewType, getItem and getView each derive this again. setFeedback must supply the
 * feedback object for the active layout before related rows bind, because their click handlers
 * read and change it and call updateFeedbackToServer, which later overwrites the counts from the
 * server reply. Images load through Picasso from cache first, then from the network, or through
 * Glide for gifs. Images whose height suffix reaches maxTextureSize go through a per-row Target
 * that cuts them into six stacked slices.
 */
package com.melterel.newsflick.Adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.melterel.newsflick.R;
import com.melterel.newsflick.Base.VolleyCallBackInterface;
import com.melterel.newsflick.ConstantsDefine.APPConstants;
import com.melterel.newsflick.Database.DatabaseHandler;
import com.melterel.newsflick.Database.LocallyData;
import com.melterel.newsflick.NetworkManager.NetworkInteraction;
import com.melterel.newsflick.NetworkResponses.Templetegt4StoryResponse.Response.Content;
import com.melterel.newsflick.NetworkResponses.Templetegt4StoryResponse.Response.Relstories;
import com.melterel.newsflick.NetworkResponses.Templetegt4StoryResponse.Response.StoryFeedbacks;
import com.melterel.newsflick.NetworkResponses.Templetegt4StoryResponse2;
import com.melterel.newsflick.NetworkResponses.Templetegt4StoryResponseEmail;
import com.melterel.newsflick.Utils.BasicDeviceInfo;
import com.melterel.newsflick.Utils.MyApplication;
import com.melterel.newsflick.Utils.Util;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The mode is never stored as such. With stringContent and storyList3 both null, content rows come
 * first and related stories follow. With stringContent set (first constructor), one content row is
 * followed by the storyList2 rows. With respnseEmail set (second constructor), the email row comes
 * first and at most one storyList3 row follows.
 */
public class StoryDetailsDataAdapter extends BaseAdapter {
	private List<Content> content;
	private List<Relstories> storyList;
	/**
	 * Only whether this is null is read here; that test separates the two layouts the first
	 * constructor can produce.
	 */
	private String stringContent;
	private Context context;
	/**
	 * Height threshold for images whose URL carries a "|height" suffix. Heights at or above it are
	 * sliced into six pieces instead of being shown in one view.
	 */
	private int maxTextureSize;
	private List<Templetegt4StoryResponse2.Response.Relstories> storyList2;
	private List<Templetegt4StoryResponseEmail.Response.Relstories> storyList3;
	private boolean enableScroll;
	/**
	 * Starts false and is set by the first getView call, so only the very first row this adapter
	 * builds fades in.
	 */
	private boolean flag;
	/**
	 * Non-null only when the second constructor ran; its presence adds the email row to getCount
	 * and routes position 0 to view type 2.
	 */
	private Templetegt4StoryResponseEmail.Response respnseEmail;
	/**
	 * One feedback object per response family. setFeedback fills just one of them, and related
	 * rows read the one that matches their list: 1 for storyList, 2 for storyList2, 3 for
	 * storyList3.
	 */
	private StoryFeedbacks feedbacks1;
	private Templetegt4StoryResponse2.Response.StoryFeedbacks feedbacks2;
	private Templetegt4StoryResponseEmail.Response.StoryFeedbacks feedbacks3;
	/**
	 * Sent with every vote and parsed as an int to delete the story's local copy after a
	 * successful vote.
	 */
	private String storyid;

	/**
	 * storyListReference must be non-null even when stringContent is set, because getItemViewType
	 * and getItem read storyList.size() for every position in every mode.
	 */
	public StoryDetailsDataAdapter(List<Content> content,
			List<Relstories> storyListReference, List<Templetegt4StoryResponse2.Response.Relstories> storyListReference2,
			String stringContent,boolean enableScroll ,Context context,int maxTextureSize) {
		this.content=content;
		this.storyList=storyListReference;
		this.stringContent = stringContent;
		this.storyList2 = storyListReference2;
		this.context = context;
		this.maxTextureSize=maxTextureSize;
	}

	/**
	 * content and storyList become empty lists so the size checks shared with the first mode still
	 * run. storyList2 stays null, which sends getCount and getView past the storyList2 branches to
	 * the storyList3 ones.
	 */
	public StoryDetailsDataAdapter(
			Templetegt4StoryResponseEmail.Response respnseEmail,
			List<Templetegt4StoryResponseEmail.Response.Relstories> storyListReference3,
			Object object, boolean enableScroll, Context context,
			int maxTextureSize) {
		this.respnseEmail=respnseEmail;
		this.storyList3=storyListReference3;
		this.context = context;
		this.maxTextureSize=maxTextureSize;
		this.stringContent=null;
		this.content= new ArrayList<>();
		this.storyList= new ArrayList<>();
	
	}


	/**
	 * i picks which one of the three feedback fields is replaced; the other two keep whatever they
	 * held before. storyid is overwritten on every call, whatever i is. Example: setFeedback(2,
	 * null, f2, null, "42") sets feedbacks2 to f2 and storyid to "42", leaving feedbacks1 as it
	 * was.
	 */
	public void setFeedback(int i,
			StoryFeedbacks feedbacks1,
			Templetegt4StoryResponse2.Response.StoryFeedbacks feedbacks2,
			Templetegt4StoryResponseEmail.Response.StoryFeedbacks feedbacks3,
			String id) {
		if(i==1){
		this.feedbacks1=feedbacks1;
		}
		else if(i==2){
			this.feedbacks2 = feedbacks2;
		}
		else if(i==3){
			this.feedbacks3 = feedbacks3;
		}
		storyid=id;
		
	}

	/**
	 * Worked counts. In the content-first mode, 3 content items and 2 related stories give 5. With
	 * stringContent set, 4 storyList2 entries give 5, and an empty storyList2 gives 0. In email
	 * mode, a non-empty storyList3 adds 1 whatever its size, and the email row adds 1, so 2 in
	 * total; with an empty list the total is 1.
	 */
	@Override
	public int getCount() {
		int itemsInListView = 0;
		if(stringContent==null && storyList3==null){
			itemsInListView =content.size()+storyList.size();
		}else if(storyList2!=null){
			if(storyList2.size()>0)
			{
				itemsInListView = storyList2.size()+1;
			}
		}else if(storyList3!=null){
			if(storyList3.size()>0)
			{
				itemsInListView = itemsInListView+1;
			}
		}
		if(respnseEmail!=null){
		    itemsInListView=itemsInListView+1;
		}
		return itemsInListView;
	}

	/**
	 * Must agree with getCount and getView. Example in the content-first mode with 3 content items
	 * and 2 related stories: positions 0 to 2 give type 0 and positions 3 and 4 give type 1.
	 */
	@Override
	public int getItemViewType(int pos) {
		int type = 0;
		// Read before any mode test, so storyList must be non-null in every mode.
		int storyentity = storyList.size();
		if(stringContent==null && storyList3==null){
			int contentlist = content.size();
			if (contentlist > pos)
				type = 0;
			else if (storyentity > 0)
				type = 1;
		}else if(storyList3==null && respnseEmail==null){
			if (pos == 0)
				type = 0;
			else if (storyList2.size() > 0)
				type = 1;
		}
		
		else{
			if(pos==0  )
			type=2;
		    else if(storyList3!=null){
			if (storyList3.size() > 0)
				type = 1;
		}
		}

		return type;
	}

	/**
	 * ListView recycles views per type, so getItemViewType must stay within 0 to 2.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	/**
	 * In email mode, stringContent is null and both content and storyList are empty, so every
	 * position falls through to respnseEmail. In the content-first mode, positions past the
	 * content items index storyList after subtracting content.size(). Example: with 3 content
	 * items, position 4 returns storyList.get(1).
	 */
	@Override
	public Object getItem(int position) {
		Object o = null;
		int storyentity = storyList.size();
		if(stringContent==null){
			int contentlist = content.size();
			if (contentlist > position)
				o = content.get(position);
			else if (storyentity > 0)
				o = storyList.get(position - contentlist);
			else{
				o=respnseEmail;
			}
		}
		else{
			// With stringContent set, position 0 is content item 0 and position p is
			// storyList2.get(p - 1).
			if(position==0){ 
				o = content.get(position);
			}
			else
			{
				if(storyList2.size()>0)
				{
					o = storyList2.get(position - 1);
				}else if(storyList3.size()>0)
				{
					o = storyList3.get(position);
				}
			}
		}
		return o;
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id names a slot in the list, not a particular story.
		return position;
	}

	/**
	 * Inflates a layout per view type only when no recycled row is passed in, and keeps the row's
	 * views in a holders tag. Then it binds the data for the position's type, and fades in the
	 * first row ever returned. Image loads and click handlers registered here capture the holder,
	 * so a recycled row's views are rebound by later calls.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View row = view;
		holders hh;
		int type = getItemViewType(position);
		// Read on every call. These values feed the font-size branches and, in related rows, the
		// mugshot size.
		int w = BasicDeviceInfo.getWidth(context);
		int h = BasicDeviceInfo.getHeight(context);
		Resources res = context.getResources();
		if (row == null) {
			LayoutInflater inflater = LayoutInflater.from(context
					.getApplicationContext());
			hh = new holders();
			// The content layout has one main image, five further image views used only for slices
			// of a tall image, a video frame with its thumbnail and logo, and two WebViews for the
			// HTML text.
			if (type == 0) {
				
				row = inflater.inflate(R.layout.row_story_gt4_template, parent, false);
				
				hh.imageview = (ImageView) row.findViewById(R.id.thumbnail);
				hh.thumbnail2 = (ImageView) row.findViewById(R.id.thumbnail2);
				hh.thumbnail3 = (ImageView) row.findViewById(R.id.thumbnail3);
				hh.thumbnail4 = (ImageView) row.findViewById(R.id.thumbnail4);
				hh.thumbnail5 = (ImageView) row.findViewById(R.id.thumbnail5);
				hh.thumbnail6 = (ImageView) row.findViewById(R.id.thumbnail6);
				hh.iv_yt_logo = (ImageView) row.findViewById(R.id.iv_yt_logo);
				hh.videoViewLayout = (FrameLayout) row.findViewById(R.id.videoViewLayout);
				hh.text1 = (WebView) row.findViewById(R.id.text1);
				// Render priority is set only on API 18 and below, where WebSettings still applies
				// it.
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					hh.text1.getSettings().setRenderPriority(
							WebSettings.RenderPriority.HIGH);
				}
				// Resources the loaded HTML refers to are fetched without the WebView cache on
				// every bind.
				hh.text1.getSettings().setCacheMode(
						WebSettings.LOAD_NO_CACHE);
				hh.text2 = (WebView) row.findViewById(R.id.text2);
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					hh.text2.getSettings().setRenderPriority(
							WebSettings.RenderPriority.HIGH);
				}
				hh.text2.getSettings().setCacheMode(
						WebSettings.LOAD_NO_CACHE);

				// Hardware layers from API 19 up, software layers below.
				if (Build.VERSION.SDK_INT >= 19)
				{
					hh.text1.setLayerType(WebView.LAYER_TYPE_HARDWARE,null);
					hh.text2.setLayerType(WebView.LAYER_TYPE_HARDWARE,null);
				} else {
					hh.text1.setLayerType(WebView.LAYER_TYPE_SOFTWARE,null);
					hh.text2.setLayerType(WebView.LAYER_TYPE_SOFTWARE,null);

				}
				
				
				hh.YouTubeThumbnailView = (ImageView) row
						.findViewById(R.id.videoView);
				// Hidden when the row is created; only the video binding shows the logo.
				hh.iv_yt_logo.setVisibility(View.GONE);
			    row.setTag(hh);
			} else if(type==1) {
				row = inflater.inflate(R.layout.relativestorymugshot, parent,
						false);

				hh.imageview2 = (ImageView) row.findViewById(R.id.thumbnail);
				hh.channelName2 = (TextView) row.findViewById(R.id.channelname);
				hh.text = (TextView) row.findViewById(R.id.text);
				hh.title = (TextView) row.findViewById(R.id.title);
				hh.likedislikeLayout=(LinearLayout) row.findViewById(R.id.likedislikeLayout);
				hh.yesssTV = (TextView) row.findViewById(R.id.yesssTV);
				hh.noooTV = (TextView) row.findViewById(R.id.noooTV);
				hh.likeImageView = (ImageView) row.findViewById(R.id.likeImageView);
				hh.dislikeImageView = (ImageView) row.findViewById(R.id.dislikeImageView);
				row.setTag(hh);
			}
			else if(type==2){
				row = inflater.inflate(R.layout.emailtemplate, parent, false);
				hh.titleEmail =(WebView) row.findViewById(R.id.text1);
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					hh.titleEmail.getSettings().setRenderPriority(
							WebSettings.RenderPriority.HIGH);
				}
				hh.titleEmail.getSettings().setCacheMode(
						WebSettings.LOAD_NO_CACHE);
				if (Build.VERSION.SDK_INT >= 19)
					hh.titleEmail.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
				else
					hh.titleEmail.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
				// Both width branches pick the same integer resource.
				if (w >= 300 && w <= 500) {
					hh.titleEmail.getSettings().setDefaultFontSize(res.getInteger(R.integer.storytextsize));
				} else {
					hh.titleEmail.getSettings().setDefaultFontSize(res.getInteger(R.integer.storytextsize));
				}
				hh.imageView =(ImageView) row.findViewById(R.id.imageView);
				hh.inboxTV= (TextView) row.findViewById(R.id.inboxTV);
				hh.emailTV = (TextView) row.findViewById(R.id.emailTV);
				hh.listView = (ListView) row.findViewById(R.id.listView);
                hh.inboxTV.setTypeface(MyApplication.Fonts.PLAYBOLD);
                hh.emailTV.setTypeface(MyApplication.Fonts.ROBOTO);
                row.setTag(hh);
			}
		} else {
			// ListView hands back only views of the same type, so the tag carries the fields this
			// type's binding uses.
			hh = (holders) row.getTag();
		}
		
		// Content rows are bound only in the content-first mode; with stringContent set, row 0
		// keeps whatever its views already showed.
		if(type==0){
				if (stringContent==null) {
				// position indexes content directly, which holds because type 0 positions in this
				// mode are all below content.size().
				Content c = this.content.get(position);

				// Only the exact value "no" takes the image path. Any other value, null included,
				// takes the video path below.
				String isVideo = c.getIs_video();
				// A recycled row may still show the slices of a split image; only a tall image's
				// target shows them again.
				hh.thumbnail2.setVisibility(View.GONE);
				hh.thumbnail3.setVisibility(View.GONE);
				hh.thumbnail4.setVisibility(View.GONE);
				hh.thumbnail5.setVisibility(View.GONE);
				hh.thumbnail6.setVisibility(View.GONE);
				if ("no".equals(isVideo)) {
					
					hh.videoViewLayout.setVisibility(View.GONE);
					hh.YouTubeThumbnailView.setVisibility(View.GONE);
					hh.imageview.setVisibility(View.VISIBLE);
                    // A null image becomes "", which contains neither "|" nor ".gif", so it goes
                    // to the plain Picasso path with only the base URL.
                    String url = c.getImage() == null ? "" : c.getImage();
					
					// The Target is built once per row and kept in its holder, since Picasso
					// holds targets only weakly. It draws into this row's views, with slices of
					// its own, and its retry loads the URL the row was last bound to.
					hh.imageUrl = url;
					// Reset on each bind, so the tall-image target may retry from the network once
					// per bind even though the same target object lives on.
					hh.retried = false;
					if(hh.target==null){
						hh.target = new Target() {
							// Six slots, one per slice, kept inside this row's target and
							// overwritten on each load.
							private final Bitmap[] bitmap = new Bitmap[6];

							@Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                            	
                            }
							@Override
                            public void onBitmapLoaded(Bitmap bm, Picasso.LoadedFrom from) {
                            	// Only a successful tall-image load shows the five extra slice
                            	// views; every bind hides them again first.
                            	if(bm!=null){                            		
                            		hh.thumbnail2.setVisibility(View.VISIBLE);
                                    hh.thumbnail3.setVisibility(View.VISIBLE);
                                    hh.thumbnail4.setVisibility(View.VISIBLE);
                                    hh.thumbnail5.setVisibility(View.VISIBLE);
                                    hh.thumbnail6.setVisibility(View.VISIBLE);
                                	int h=bm.getHeight();
                                	int w=bm.getWidth();
                                // split the tall image into six stacked slices
                                try{                                	
                                	// Each slice is w by h/6 rows, with integer division. Example:
                                	// h 6000 gives six slices of 1000 rows each. With h 6005 the
                                	// slices are still 1000 rows, so the bottom 5 rows are not
                                	// shown.
                                	bitmap[0]= Bitmap.createBitmap(bm, 0, 0, w, h/6);
                                	hh.imageview.setImageBitmap(bitmap[0]);
                                	// Each slice starts where the earlier slices end, so slice k
                                	// begins at k times h/6. With h 6000 the starts are 0, 1000,
                                	// 2000, 3000, 4000 and 5000.
                                	bitmap[1]=Bitmap.createBitmap(bm, 0, bitmap[0].getHeight(), w, h/6);
                                	hh.thumbnail2.setImageBitmap(bitmap[1]);
                                	bitmap[2]=Bitmap.createBitmap(bm, 0, bitmap[0].getHeight()+bitmap[1].getHeight(), w, h/6);
                                	hh.thumbnail3.setImageBitmap(bitmap[2]);
                                	bitmap[3]=Bitmap.createBitmap(bm, 0, bitmap[0].getHeight()+bitmap[1].getHeight()+bitmap[2].getHeight(), w, h/6);
                                	hh.thumbnail4.setImageBitmap(bitmap[3]);
                                	bitmap[4]=Bitmap.createBitmap(bm, 0, bitmap[0].getHeight()+bitmap[1].getHeight()+bitmap[2].getHeight()+bitmap[3].getHeight(), w, h/6);
                                	hh.thumbnail5.setImageBitmap(bitmap[4]);                                	
                                	bitmap[5]=Bitmap.createBitmap(bm, 0, bitmap[0].getHeight()+bitmap[1].getHeight()+bitmap[2].getHeight()+bitmap[3].getHeight()+bitmap[4].getHeight(), w, h/6);
                                	hh.thumbnail6.setImageBitmap(bitmap[5]);
                                }catch (OutOfMemoryError e) {
                                	  // Slices made before memory ran out are recycled and their
                                	  // views cleared, so the retry below starts with only the
                                	  // source bitmap in memory.
                                	  e.printStackTrace();
                                	  
                                	  if(bitmap[0]!=null){
                                 			if(!bitmap[0].isRecycled()){
                                 				bitmap[0].recycle();
                                 				bitmap[0]=null;
                                 				hh.imageview.setImageBitmap(null);	
                                 			}
                                 		}if(bitmap[1]!=null){                                 		
                                 			if(!bitmap[1].isRecycled()){
                                 			bitmap[1].recycle();
                                 			bitmap[1]=null;
                                 			hh.thumbnail2.setImageBitmap(null);
                                 			}
                                 		}if(bitmap[2]!=null){                                 		
                                 			if(!bitmap[2].isRecycled()){
                                 			bitmap[2].recycle();
                                 			bitmap[2]=null;
                                 			hh.thumbnail3.setImageBitmap(null);
                                 			}
                                 		}if(bitmap[3]!=null){                                 		
                                 			if(!bitmap[3].isRecycled()){
                                 			bitmap[3].recycle();
                                 			bitmap[3]=null;
                                 			hh.thumbnail4.setImageBitmap(null);
                                 			}
                                 		}if(bitmap[4]!=null){                                 		
                                 			if(!bitmap[4].isRecycled()){
                                 			bitmap[4].recycle();
                                 			bitmap[4]=null;
                                 			hh.thumbnail5.setImageBitmap(null);
                                 			}
                                 		}if(bitmap[5]!=null){                                 		
                                 			if(!bitmap[5].isRecycled()){
                                 			bitmap[5].recycle();
                                 			bitmap[5]=null;
                                 			hh.thumbnail6.setImageBitmap(null);
                                 			}
                                 		}                                 		
                                 		try {
                                 			 ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                 			   // The loaded bitmap is written out as PNG bytes so
                                 			   // that it can be decoded again with a sample size,
                                 			   // which Bitmap itself cannot do.
                                 			   bm.compress(Bitmap.CompressFormat.PNG, 50, bos);
                                 			   byte[] bitmapdata = bos.toByteArray();                                           
                                 			   BitmapFactory.Options o2 = new BitmapFactory.Options();
                                 			   // Decoded at half width and height, a quarter of the
                                 			   // memory; the slices below are cut from its own size.
                                 			   o2.inSampleSize = 2;
                                 			   // Example: a 1080 by 9000 source decodes as 540 by
                                 			   // 4500, and the slices become 540 by 750.
                                 			   Bitmap bitmap1 = BitmapFactory.decodeByteArray(bitmapdata, 0, bitmapdata.length,o2);
                                 			   w = bitmap1.getWidth();
                                 			   h = bitmap1.getHeight();
                                 			   
                                 			  bitmap[0]= Bitmap.createBitmap(bitmap1, 0, 0,w, h/6);
                                             	hh.imageview.setImageBitmap(bitmap[0]);
                                             	bitmap[1]=Bitmap.createBitmap(bitmap1, 0, bitmap[0].getHeight(), w, h/6);
                                             	hh.thumbnail2.setImageBitmap(bitmap[1]);
                                             	bitmap[2]=Bitmap.createBitmap(bitmap1, 0, bitmap[0].getHeight()+bitmap[1].getHeight(), w, h/6);
                                             	hh.thumbnail3.setImageBitmap(bitmap[2]);
                                             	bitmap[3]=Bitmap.createBitmap(bitmap1, 0, bitmap[0].getHeight()+bitmap[1].getHeight()+bitmap[2].getHeight(), w, h/6);
                                             	hh.thumbnail4.setImageBitmap(bitmap[3]);
                                             	bitmap[4]=Bitmap.createBitmap(bitmap1, 0, bitmap[0].getHeight()+bitmap[1].getHeight()+bitmap[2].getHeight()+bitmap[3].getHeight(), w, h/6);
                                             	hh.thumbnail5.setImageBitmap(bitmap[4]);                                	
                                             	bitmap[5]=Bitmap.createBitmap(bitmap1, 0, bitmap[0].getHeight()+bitmap[1].getHeight()+bitmap[2].getHeight()+bitmap[3].getHeight()+bitmap[4].getHeight(), w, h/6);
                                             	hh.thumbnail6.setImageBitmap(bitmap[5]);
                                 		} catch (OutOfMemoryError e2) {
                                 			// A second OutOfMemoryError is only logged; the views
                                 			// keep whatever slices were set before it.
                                 			e2.printStackTrace();
                                 		}
                                     }
                            	}
                            }
							@Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                                // The retry drops the query string and goes through the same
                                // target without the offline policy, so it may reach the network.
                                // It runs once per bind, so an image missing there too ends here.
                                if (hh.retried) return;
                                hh.retried = true;
                                String imageUrl = hh.imageUrl;
                                Picasso.with(context)
                                .load(APPConstants.TEMP_IMAGE_API_URL + (imageUrl.contains("?") ? imageUrl.substring(0, imageUrl.indexOf("?")) : imageUrl))
                                .into(this);
                            }
                        };						 
					}
                       
					if (url.contains("|"))
					{// gif images are loaded with Glide, all others with Picasso
						// Everything after the first "|" must be a plain integer, or parseInt
						// throws NumberFormatException. Example: "img/a.jpg|1200" yields 1200.
						String hImg = url.substring(url.indexOf("|") + 1);
						int imageHeight=Integer.parseInt(hImg);
						// Strictly below maxTextureSize takes the single-view path. Example: with
						// a limit of 4096, a height of 1200 loads normally, while 4096 or 5000
						// goes to the slicing target.
						if (imageHeight < maxTextureSize) {
							if (url.contains(".gif")) {

								// Layout params built from the height suffix hold the image's
								// space while it loads; once the gif is ready they are replaced by
								// the params Util gives for null.
								hh.imageview.setLayoutParams(Util
										.getInstance().setImageHeight(hImg));								
								final holders holders1=hh;								
								// The URL is the image base plus the path with its query string
								// cut off. Example: "pics/a.gif?v=2" becomes the base plus
								// "pics/a.gif".
								Glide.with(context)
										.load(APPConstants.TEMP_IMAGE_API_URL
												+ (url.contains("?") ? url.substring(0, url.indexOf("?")) : url))									
										.listener(
												new RequestListener<String, GlideDrawable>() {

													@Override
													public boolean onException(
															Exception e,
															String model,
															com.bumptech.glide.request.target.Target<GlideDrawable> target,
															boolean isFirstResource) {
														// Returning false lets Glide put the result into the
														// view itself.
														return false;
													}

													@Override
													public boolean onResourceReady(
															GlideDrawable resource,
															String model,
															com.bumptech.glide.request.target.Target<GlideDrawable> target,
															boolean isFromMemoryCache,
															boolean isFirstResource) {
														holders1.imageview
																.setLayoutParams(Util
																		.getInstance()
																		.setImageHeight(
																				null));
														return false;
													}
												}).into(hh.imageview);
							} else {
								hh.imageview.setLayoutParams(Util
										.getInstance().setImageHeight(hImg));	
								 final holders holders1=hh;
								// The offline policy allows only cached copies. onError repeats
								// the load without it, and both outcomes reset the height params.
								Picasso.with(context)
										.load(APPConstants.TEMP_IMAGE_API_URL
												+ (url.contains("?") ? url.substring(0, url.indexOf("?")) : url))
												.networkPolicy(NetworkPolicy.OFFLINE)
												.into(hh.imageview, new ImageLoadedCallback() {
											        @Override
											        public void onSuccess() {
											        	holders1.imageview
														.setLayoutParams(Util
																.getInstance()
																.setImageHeight(
																		null));
											        }

													@Override
											        public void onError() {
											            Picasso.with(context)
											                    .load(APPConstants.TEMP_IMAGE_API_URL + (url.contains("?") ? url.substring(0, url.indexOf("?")) : url))
											                    .into(holders1.imageview, new ImageLoadedCallback() {
								
											                        @Override
											                        public void onSuccess() 
											                        {																		

											                        	holders1.imageview
																	.setLayoutParams(Util
																			.getInstance()
																			.setImageHeight(
																					null));
											                        }
								
											                        @Override
											                        public void onError() {
											                        	holders1.imageview
																	.setLayoutParams(Util
																			.getInstance()
																			.setImageHeight(
																					null));
											                        }
											                    });
											        }
											    });
							}
						} else
						{	hh.imageview
									.setLayoutParams(Util.getInstance()
											.setImageHeight(null));
							
							// Picasso holds targets only weakly, so this load relies on the holder
							// keeping hh.target alive.
							Picasso.with(context)
							.load(APPConstants.TEMP_IMAGE_API_URL + (url.contains("?") ? url.substring(0, url.indexOf("?")) : url))
							.networkPolicy(NetworkPolicy.OFFLINE).into(hh.target);
						}
					} else {
						// Without a height suffix no height is reserved while the image loads.
						hh.imageview.setLayoutParams(Util
								.getInstance().setImageHeight(null));
						if (url.contains(".gif")) {
							Glide.with(context)
									.load(APPConstants.TEMP_IMAGE_API_URL
											+ (url.contains("?") ? url.substring(0, url.indexOf("?")) : url)).asGif().into(hh.imageview);							
						} else {
							
							  final holders holders1=hh;
							  // Cache first; on a miss the same URL is loaded again without the
							  // offline policy. Neither callback changes layout.
							  Picasso.with(context) .load(APPConstants.TEMP_IMAGE_API_URL+ (url.contains("?") ? url.substring(0, url.indexOf("?")) : url))
							  .networkPolicy(NetworkPolicy.OFFLINE) .into(hh.imageview,	new ImageLoadedCallback() {
							  
							  @Override 
							  public void onSuccess() { 									
							  
							  }
							  
							  @Override public void onError() {
							  Picasso.with(context)
							  .load(APPConstants.TEMP_IMAGE_API_URL + (url.contains("?") ? url.substring(0, url.indexOf("?")) : url))
							  .into(holders1.imageview, new ImageLoadedCallback(){
							  
							  @Override public void onSuccess() {
							  
							  }
							  
							  @Override public void onError() {
							  
							  } }); } });
							 
						}
					} 

                     
					// Text longer than 75 characters gets the body size and shorter text gets the
					// heading size. Example: an 80-character plain_text1 uses storytextsize. An
					// empty value leaves the size from the previous bind.
					String plain_text1 = c.getPlain_text1();
					if(!TextUtils.isEmpty(plain_text1)){
					if (plain_text1.length() > 75) {
						if (w >= 300 && w <= 500)
							hh.text1.getSettings().setDefaultFontSize(res.getInteger(R.integer.storytextsize));
						else
							hh.text1.getSettings().setDefaultFontSize(res.getInteger(R.integer.storytextsize));
					} else {
						if (w >= 300 && w <= 500)
							hh.text1.getSettings().setDefaultFontSize(res.getInteger(R.integer.headingstorytextsize));
						else
						    hh.text1.getSettings().setDefaultFontSize(res.getInteger(R.integer.headingstorytextsize));
					}
					}
					String text1 = c.getText1();
					String text2 = c.getText2();

					if (TextUtils.isEmpty(text1)) {
						hh.text1.setVisibility(View.GONE);
					} else {
						
						 // Every "px" becomes "dp", "<br />" tags and CRLF pairs are removed, and
						 // "&nbsp;" is dropped without a space, so "a&nbsp;b" becomes "ab".
						 text1= text1.replaceAll("px", "dp");
						 text1= text1.replaceAll("<br \\/>", "");
						 text1= text1.replaceAll("\\r\\n", "");
						 text1= text1.replaceAll("&nbsp;", "");
						final String data = Util.getHtmlData(context,
								text1);						
						// With a null base URL, relative links in the HTML have no site to resolve
						// against.
						hh.text1.loadDataWithBaseURL(null, data,
								"text/html", "utf-8", null);
						hh.text1.setVisibility(View.VISIBLE);
					}
					if (TextUtils.isEmpty(text2)) {
						hh.text2.setVisibility(View.GONE);
					} else {
						
						 text2= text2.replaceAll("px", "dp");
						 text2= text2.replaceAll("<br \\/>", "");
						 text2= text2.replaceAll("\\r\\n", "");
						 text2= text2.replaceAll("&nbsp;", "");
						hh.text2.loadDataWithBaseURL(null,
								Util.getHtmlData(context, text2),
								"text/html", "utf-8", null);
						hh.text2.setVisibility(View.VISIBLE);
					}
				}
				else {
					
					// Video rows treat text1 differently from image rows: font sizes are scaled
					// down instead of px being renamed to dp, while text2 gets the same cleanup as
					// before.
					String text1 = c.getText1();
					String text2 = c.getText2();

					if (TextUtils.isEmpty(text1)) {
						hh.text1.setVisibility(View.GONE);
					} else {
						
						// Each font-size from 20 to 100 px, written with or without a space after
						// the colon, is divided by 1.5. Example: "font-size: 30px" becomes
						// "font-size:20.0px", and 25px becomes 16.666666666666668px. Sizes outside
						// 20 to 100 stay as they are. The decimal point keeps results from
						// matching later iterations.
						for(int i=20 ;i<=100;i++){
						text1= text1.replaceAll("font-size:"+i+"px", "font-size:"+i/1.5+"px");
						text1= text1.replaceAll("font-size: "+i+"px", "font-size:"+i/1.5+"px");
						}
						final String data = Util.getHtmlData(context,
								text1);						
						hh.text1.loadDataWithBaseURL(null, data,
								"text/html", "utf-8", null);
						hh.text1.setVisibility(View.VISIBLE);
					}
					if (TextUtils.isEmpty(text2)) {
						hh.text2.setVisibility(View.GONE);
					} else {
						
						 text2= text2.replaceAll("px", "dp");
						 text2= text2.replaceAll("<br \\/>", "");
						 text2= text2.replaceAll("\\r\\n", "");
						 text2= text2.replaceAll("&nbsp;", "");
						hh.text2.loadDataWithBaseURL(null,
								Util.getHtmlData(context, text2),
								"text/html", "utf-8", null);
						hh.text2.setVisibility(View.VISIBLE);
					}
					// The video frame, logo and thumbnail are shown and the plain image is hidden.
					// The five slice views were already hidden at the start of this bind.
					hh.iv_yt_logo.setVisibility(View.VISIBLE);
					hh.videoViewLayout.setVisibility(View.VISIBLE);
					hh.YouTubeThumbnailView.setVisibility(View.VISIBLE);
					hh.imageview.setVisibility(View.GONE);

					
					final String m = Util.extractYTId(c
							.getVideo_url());
					
					String image = c.getImage();
					// The story's own image, with its query string cut off, is preferred; with no
					// image, the thumbnail URL is built from the extracted video id m.
					final String thumbUrl=TextUtils.isEmpty(image)?"https://img.youtube.com/vi/"+m+"/0.jpg":(APPConstants.TEMP_IMAGE_API_URL + (image.contains("?") ? image.substring(0, image.indexOf("?")) : image));
					final holders holders1=hh;
					// The placeholder shows until a copy is found in the cache; on a cache miss
					// the load repeats without the offline policy.
					Picasso.with(context)
			         .load(thumbUrl)
			         .placeholder(R.drawable.defaultimg)
			         .networkPolicy(NetworkPolicy.OFFLINE)
			         .into(hh.YouTubeThumbnailView,new ImageLoadedCallback() {
			        @Override
			        public void onSuccess() {
			        	
			        }

					@Override
			        public void onError() {
			    	   Picasso.with(context)
			            .load(thumbUrl)
			            .placeholder(R.drawable.defaultimg) 
			            .into(holders1.YouTubeThumbnailView,new ImageLoadedCallback() {
			        		@Override
			       			 public void onSuccess() {
			        		}

			        		 @Override
			        		 public void onError() {        	
			        		 }
			                    }); 
			        }
			    });
					// Replaced on each bind, so a tap opens the video of the story this row was
					// last bound to.
					hh.videoViewLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Util.getInstance().goVideoActivity(context, m);
						}
					});
				}
			}		
		}
		else if(type==1){
				// In the content-first mode, related stories are numbered from 0 after the content
				// items.
				if (stringContent==null && storyList3==null) {
				// Example: with 3 content items, position 3 gives pos 0, the first related story,
				// which carries the underlined heading.
				int pos = position - this.content.size();
				if (pos == 0) {
					hh.title.setVisibility(View.VISIBLE);
					SpannableString content = new SpannableString(context
							.getString(R.string.relatedstoriestxt));
					content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
					hh.title.setText(content);
				} else
					hh.title.setVisibility(View.GONE);
				Relstories r = storyList.get(pos);
				// getRel_type must be non-null. "emptydata", in any case, hides the heading,
				// label, text and mugshot, but the like bar below is still shown.
				if (r.getRel_type().equalsIgnoreCase("emptydata")) {
					hh.title.setVisibility(View.GONE);
					hh.channelName2.setVisibility(View.GONE);
					hh.text.setVisibility(View.GONE);
					hh.imageview2.setVisibility(View.GONE);
				} else {
					hh.title.setVisibility(View.VISIBLE);
					hh.channelName2.setVisibility(View.VISIBLE);
					hh.text.setVisibility(View.VISIBLE);
					hh.imageview2.setVisibility(View.VISIBLE);

					// The parent flick info and its description must be non-null for any row that
					// is not emptydata.
					String channel_name = r.getParent_flick_info()
							.getParent_flick_desc().getText1();
					if (TextUtils.isEmpty(channel_name)) {
						hh.channelName2.setText("");
					} else {
						hh.channelName2.setText(channel_name);
						// getChannel_bg must be a string Color.parseColor accepts, or it throws
						// IllegalArgumentException. An empty channel name leaves the background
						// from the previous bind.
						hh.channelName2.setBackgroundColor(Color.parseColor(r
								.getParent_flick_info().getChannel_bg()));
					}

					hh.text.setText(r.getRel_text());
					// The mugshot is 62.5 percent of the width and three quarters as tall.
					// Example: w 1080 gives 675 by 506. When getRotation is false, h is used in
					// place of w.
					int width = (int) (w * 2.5 / 4);
					int height = (width * 3) / 4;
					if (!Util.getInstance().getRotation(context)) {
						width = (int) (h * 2.5 / 4);
						height = (width * 3) / 4;
					}
					LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
							width, height);
					// The background image path is appended to the base URL as it is, with no
					// query stripping.
					String url = r.getMugshot().getIpad().getBg_image();
					Picasso.with(context)
							.load(APPConstants.TEMP_IMAGE_API_URL + url)
							.placeholder(R.drawable.defaultimg)
							.into(hh.imageview2);

					hh.imageview2.setLayoutParams(lParams);
				}
				// The bar appears on every related row, and all of them read the single feedbacks1
				// object, so every row shows the same counts and state. feedbacks1 must be set
				// through setFeedback(1, ...) before these rows bind.
				hh.likedislikeLayout.setVisibility(View.VISIBLE);
				// The empty listener makes the bar clickable; taps outside its two icons do
				// nothing.
				hh.likedislikeLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						
					}
				});
				final  holders holders1=hh;
				// my_feedback is "1" for like, "0" for dislike and empty for none. A like from
				// none adds one to the shown likes. A like after a dislike also takes one from the
				// shown dislikes unless they are 0, and liking twice does nothing. my_feedback and
				// the counts are kept locally, so the next tap starts from them, and are replaced
				// when the server answers.
				hh.likeImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(TextUtils.isEmpty(feedbacks1.getMy_feedback())){
							updateFeedbackToServer(storyid, "1");
							feedbacks1.setMy_feedback("1");
							int likes =Integer.parseInt(feedbacks1.getLikes());
						    holders1.yesssTV.setText(Integer.toString(likes+1));
						    feedbacks1.setLikes(Integer.toString(likes+1));
						}
						else{
							if(feedbacks1.getMy_feedback().equals("0")){
								updateFeedbackToServer(storyid, "1");
								feedbacks1.setMy_feedback("1");
								int likes =Integer.parseInt(feedbacks1.getLikes());
							    int dislikes =Integer.parseInt(feedbacks1.getDislikes());
							    holders1.yesssTV.setText(Integer.toString(likes+1));
							    feedbacks1.setLikes(Integer.toString(likes+1));
								if(dislikes!=0){
							     	holders1.noooTV.setText(Integer.toString(dislikes-1));
							     	feedbacks1.setDislikes(Integer.toString(dislikes-1));
								}
							}
						}
						// The icons switch to the liked state on every tap, including a repeat
						// like that changes no counts.
						holders1.likeImageView.setImageResource(R.drawable.like);
						holders1.dislikeImageView.setImageResource(R.drawable.pen_dislike);
					}
				});
				// Mirrors the like handler. From no vote, it adds one to the shown dislikes. From
				// a like, it takes one from the likes unless they are 0 and adds one dislike.
				// Example: likes 5, dislikes 2, my_feedback "1" gives likes 4, dislikes 3.
				// Disliking twice changes nothing but the icons.
				hh.dislikeImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(TextUtils.isEmpty(feedbacks1.getMy_feedback())){
							updateFeedbackToServer(storyid, "0");
							feedbacks1.setMy_feedback("0");
						    Integer.parseInt(feedbacks1.getLikes());
						    int dislikes =Integer.parseInt(feedbacks1.getDislikes());
						    holders1.noooTV.setText(Integer.toString(dislikes+1));
						    feedbacks1.setDislikes(Integer.toString(dislikes+1));
						}else{
							if(feedbacks1.getMy_feedback().equals("1")){
								updateFeedbackToServer(storyid, "0");
								feedbacks1.setMy_feedback("0");
								  int likes =Integer.parseInt(feedbacks1.getLikes());
								    int dislikes =Integer.parseInt(feedbacks1.getDislikes());
								    if(likes!=0){
								     holders1.yesssTV.setText(Integer.toString(likes-1));
								     feedbacks1.setLikes(Integer.toString(likes-1));
								    }
								    holders1.noooTV.setText(Integer.toString(dislikes+1));
								    feedbacks1.setDislikes(Integer.toString(dislikes+1));
							}
						}
						
						holders1.likeImageView.setImageResource(R.drawable.pen_like);
						holders1.dislikeImageView.setImageResource(R.drawable.dislike);
					}
				});
				// Bind-time state comes only from feedbacks1. A my_feedback other than empty, "1"
				// or "0" leaves the icons and counts as the recycled row had them.
				if(TextUtils.isEmpty(feedbacks1.getMy_feedback())){
					hh.likeImageView.setImageResource(R.drawable.pen_like);
					hh.dislikeImageView.setImageResource(R.drawable.pen_dislike);
					hh.yesssTV.setText(feedbacks1.getLikes());
					hh.noooTV.setText(feedbacks1.getDislikes());
				}
				else{
					//like
					if(feedbacks1.getMy_feedback().equals("1")){
						hh.likeImageView.setImageResource(R.drawable.like);
						hh.dislikeImageView.setImageResource(R.drawable.pen_dislike);
						hh.yesssTV.setText(feedbacks1.getLikes());
						hh.noooTV.setText(feedbacks1.getDislikes());
					}
					//dislike
					else if(feedbacks1.getMy_feedback().equals("0")){
						hh.likeImageView.setImageResource(R.drawable.pen_like);
						hh.dislikeImageView.setImageResource(R.drawable.dislike);
						hh.yesssTV.setText(feedbacks1.getLikes());
						hh.noooTV.setText(feedbacks1.getDislikes());
					}
				}
			}
				 else
				 {				
					   // With stringContent set, position p shows storyList2 entry p - 1. Example:
					   // position 1 shows entry 0 with the heading.
					   if(storyList2!=null)
					   {
					   int s= position-1;
					    if(s==0)
						{
						hh.title.setVisibility(View.VISIBLE);
						SpannableString content = new SpannableString(context.getString(R.string.relatedstoriestxt)); 
						content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
						hh.title.setText(content);
					    }
					   else
						hh.title.setVisibility(View.GONE);
					   
					   
					   Templetegt4StoryResponse2.Response.Relstories r = storyList2.get(s);
					   
					   if(r.getRel_type().equalsIgnoreCase("emptydata"))
					   {
						   hh.title.setVisibility(View.GONE);
						   hh.channelName2.setVisibility(View.GONE);
						   hh.text.setVisibility(View.GONE);
						   hh.imageview2.setVisibility(View.GONE);
					   }
					   else
					   {
						   hh.title.setVisibility(View.VISIBLE);
						   hh.channelName2.setVisibility(View.VISIBLE);
						   hh.text.setVisibility(View.VISIBLE);
						   hh.imageview2.setVisibility(View.VISIBLE);
						   
						   String channel_name=r.getParent_flick_info().getParent_flick_desc().getText1();
						   if(TextUtils.isEmpty(channel_name))
						   {
							   hh.channelName2.setText("");
						   }
						   else
						   {
							   hh.channelName2.setText(channel_name);
							   hh.channelName2.setBackgroundColor(Color.parseColor(r.getParent_flick_info().getChannel_bg()));
						   }
						   
						   hh.text.setText(r.getRel_text());
						   // This layout uses a smaller mugshot. Example: w 1080 gives width 594
						   // and height 594 * 2.5 / 4 = 371.25, truncated to 371.
						   int width = (int) (w * 2.2 / 4);
						   int height = (int) (width * 2.5 / 4);
						   if(!Util.getInstance().getRotation(context)){
								 width = (int) (h * 2.2 / 4);
								 height = (int) (width * 2.5 / 4);
						   }
						   LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(width,height);
						   String url = r.getMugshot().getIpad().getBg_image();			
							Picasso.with(context)
								.load(APPConstants.TEMP_IMAGE_API_URL + url)
								.placeholder(R.drawable.defaultimg)
								.into(hh.imageview2);
						
						 hh.imageview2.setLayoutParams(lParams);
					   }
					   // Same bar rules as the first related list, but reading and changing
					   // feedbacks2, which must be set through setFeedback(2, ...).
					   hh.likedislikeLayout.setVisibility(View.VISIBLE);
						hh.likedislikeLayout.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								
							}
						});
						final  holders holders1=hh;
						// Like rules as above, applied to feedbacks2.
						hh.likeImageView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(TextUtils.isEmpty(feedbacks2.getMy_feedback())){
									updateFeedbackToServer(storyid, "1");
									feedbacks2.setMy_feedback("1");
									int likes =Integer.parseInt(feedbacks2.getLikes());
								    holders1.yesssTV.setText(Integer.toString(likes+1));
								    feedbacks2.setLikes(Integer.toString(likes+1));
								}
								else{
									if(feedbacks2.getMy_feedback().equals("0")){
										updateFeedbackToServer(storyid, "1");
										feedbacks2.setMy_feedback("1");
										int likes =Integer.parseInt(feedbacks2.getLikes());
									    int dislikes =Integer.parseInt(feedbacks2.getDislikes());
									    holders1.yesssTV.setText(Integer.toString(likes+1));
									    feedbacks2.setLikes(Integer.toString(likes+1));
										if(dislikes!=0){
									     	holders1.noooTV.setText(Integer.toString(dislikes-1));
									     	feedbacks2.setDislikes(Integer.toString(dislikes-1));
										}
									}
								}
								holders1.likeImageView.setImageResource(R.drawable.like);
								holders1.dislikeImageView.setImageResource(R.drawable.pen_dislike);
							}
						});
						// Dislike rules as above, applied to feedbacks2.
						hh.dislikeImageView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(TextUtils.isEmpty(feedbacks2.getMy_feedback())){
									updateFeedbackToServer(storyid, "0");
									feedbacks2.setMy_feedback("0");
								    int dislikes =Integer.parseInt(feedbacks2.getDislikes());
								    holders1.noooTV.setText(Integer.toString(dislikes+1));
								    feedbacks2.setDislikes(Integer.toString(dislikes+1));
								}else{
									if(feedbacks2.getMy_feedback().equals("1")){
										updateFeedbackToServer(storyid, "0");
										feedbacks2.setMy_feedback("0");
										  int likes =Integer.parseInt(feedbacks2.getLikes());
										    int dislikes =Integer.parseInt(feedbacks2.getDislikes());
										    if(likes!=0){
										     holders1.yesssTV.setText(Integer.toString(likes-1));
										     feedbacks2.setLikes(Integer.toString(likes-1));
										    }
										    holders1.noooTV.setText(Integer.toString(dislikes+1));
										    feedbacks2.setDislikes(Integer.toString(dislikes+1));
									}
								}
								
								holders1.likeImageView.setImageResource(R.drawable.pen_like);
								holders1.dislikeImageView.setImageResource(R.drawable.dislike);
							}
						});
						// Bind-time icons and counts for this list come from feedbacks2.
						if(TextUtils.isEmpty(feedbacks2.getMy_feedback())){
							
							hh.likeImageView.setImageResource(R.drawable.pen_like);
							hh.dislikeImageView.setImageResource(R.drawable.pen_dislike);
							hh.yesssTV.setText(feedbacks2.getLikes());
							hh.noooTV.setText(feedbacks2.getDislikes());
						}
						else{
							//like
							if(feedbacks2.getMy_feedback().equals("1")){
								hh.likeImageView.setImageResource(R.drawable.like);
								hh.dislikeImageView.setImageResource(R.drawable.pen_dislike);
								hh.yesssTV.setText(feedbacks2.getLikes());
								hh.noooTV.setText(feedbacks2.getDislikes());
							}
							//dislike
							else if(feedbacks2.getMy_feedback().equals("0")){
								hh.likeImageView.setImageResource(R.drawable.pen_like);
								hh.dislikeImageView.setImageResource(R.drawable.dislike);
								hh.yesssTV.setText(feedbacks2.getLikes());
								hh.noooTV.setText(feedbacks2.getDislikes());
							}
							
						}
					   
					   } 
					   else if(storyList3!=null){
					   
					   // s is fixed at 0, so the single email-mode related row always shows the
					   // first storyList3 entry with the heading.
					   int s =0;
					  if(s==0)
						{
						hh.title.setVisibility(View.VISIBLE);
						SpannableString content = new SpannableString(context.getString(R.string.relatedstoriestxt)); 
						content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
						hh.title.setText(content);
					    }
					   else
						hh.title.setVisibility(View.GONE);
				
				
					Templetegt4StoryResponseEmail.Response.Relstories r = storyList3.get(s);
					   
					   if(r.getRel_type().equalsIgnoreCase("emptydata"))
					   {
						   hh.title.setVisibility(View.GONE);
						   hh.channelName2.setVisibility(View.GONE);
						   hh.text.setVisibility(View.GONE);
						   hh.imageview2.setVisibility(View.GONE);
					   }
					   else
					   {
						   hh.title.setVisibility(View.VISIBLE);
						   hh.channelName2.setVisibility(View.VISIBLE);
						   hh.text.setVisibility(View.VISIBLE);
						   hh.imageview2.setVisibility(View.VISIBLE);
						   
						   String channel_name=r.getParent_flick_info().getParent_flick_desc().getText1();
						   if(TextUtils.isEmpty(channel_name))
						   {
							   hh.channelName2.setText("");
						   }
						   else
						   {
							   hh.channelName2.setText(channel_name);
							   hh.channelName2.setBackgroundColor(Color.parseColor(r.getParent_flick_info().getChannel_bg()));
						   }
						   
						   hh.text.setText(r.getRel_text());
						   // Same mugshot size as in the content-first mode: w 1080 gives 675 by
						   // 506.
						   int width = (int) (w * 2.5 / 4);
						   int height = (width * 3) / 4;
						   if(!Util.getInstance().getRotation(context)){
								 width = (int) (h * 2.5 / 4);
								 height = (width * 3) / 4;
							 
						   }
						   LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(width,height);
						   String url = r.getMugshot().getIpad().getBg_image();			
							Picasso.with(context)
								.load(APPConstants.TEMP_IMAGE_API_URL + url)
								.placeholder(R.drawable.defaultimg)
								.into(hh.imageview2);
						   hh.imageview2.setLayoutParams(lParams);
					   }
					   // Counts and votes in email mode go through feedbacks3, which must be set
					   // through setFeedback(3, ...).
					   hh.likedislikeLayout.setVisibility(View.VISIBLE);
						hh.likedislikeLayout.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								
							}
						});
						final  holders holders1=hh;
						// Like rules as above, applied to feedbacks3.
						hh.likeImageView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(TextUtils.isEmpty(feedbacks3.getMy_feedback())){
									updateFeedbackToServer(storyid, "1");
									feedbacks3.setMy_feedback("1");
									int likes =Integer.parseInt(feedbacks3.getLikes());
								    holders1.yesssTV.setText(Integer.toString(likes+1));
								    feedbacks3.setLikes(Integer.toString(likes+1));
								}
								else{
									if(feedbacks3.getMy_feedback().equals("0")){
										updateFeedbackToServer(storyid, "1");
										feedbacks3.setMy_feedback("1");
										int likes =Integer.parseInt(feedbacks3.getLikes());
									    int dislikes =Integer.parseInt(feedbacks3.getDislikes());
									    holders1.yesssTV.setText(Integer.toString(likes+1));
									    feedbacks3.setLikes(Integer.toString(likes+1));
										if(dislikes!=0){
									     	holders1.noooTV.setText(Integer.toString(dislikes-1));
									     	feedbacks3.setDislikes(Integer.toString(dislikes-1));
										}
										
									}
								}
								holders1.likeImageView.setImageResource(R.drawable.like);
								holders1.dislikeImageView.setImageResource(R.drawable.pen_dislike);
							}
						});
						// Dislike rules as above, applied to feedbacks3.
						hh.dislikeImageView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(TextUtils.isEmpty(feedbacks3.getMy_feedback())){
									updateFeedbackToServer(storyid, "0");
									feedbacks3.setMy_feedback("0");
								    int dislikes =Integer.parseInt(feedbacks3.getDislikes());
								    holders1.noooTV.setText(Integer.toString(dislikes+1));
								    feedbacks3.setDislikes(Integer.toString(dislikes+1));
								}else{
									if(feedbacks3.getMy_feedback().equals("1")){
										updateFeedbackToServer(storyid, "0");
										feedbacks3.setMy_feedback("0");
										  int likes =Integer.parseInt(feedbacks3.getLikes());
										    int dislikes =Integer.parseInt(feedbacks3.getDislikes());
										    
										    if(likes!=0){
										     holders1.yesssTV.setText(Integer.toString(likes-1));
										     feedbacks3.setLikes(Integer.toString(likes-1));
										    }
										    
										    holders1.noooTV.setText(Integer.toString(dislikes+1));
										    feedbacks3.setDislikes(Integer.toString(dislikes+1));
									}
								}
								
								holders1.likeImageView.setImageResource(R.drawable.pen_like);
								holders1.dislikeImageView.setImageResource(R.drawable.dislike);
							}
						});
						// Bind-time icons and counts for email mode come from feedbacks3.
						if(TextUtils.isEmpty(feedbacks3.getMy_feedback())){		
							hh.likeImageView.setImageResource(R.drawable.pen_like);
							hh.dislikeImageView.setImageResource(R.drawable.pen_dislike);
							hh.yesssTV.setText(feedbacks3.getLikes());
							hh.noooTV.setText(feedbacks3.getDislikes());
						}
						else{
							//like
							if(feedbacks3.getMy_feedback().equals("1")){
								hh.likeImageView.setImageResource(R.drawable.like);
								hh.dislikeImageView.setImageResource(R.drawable.pen_dislike);
								hh.yesssTV.setText(feedbacks3.getLikes());
								hh.noooTV.setText(feedbacks3.getDislikes());
							}
							//dislike
							else if(feedbacks3.getMy_feedback().equals("0")){
								hh.likeImageView.setImageResource(R.drawable.pen_like);
								hh.dislikeImageView.setImageResource(R.drawable.dislike);
								hh.yesssTV.setText(feedbacks3.getLikes()); 
								hh.noooTV.setText(feedbacks3.getDislikes());
							}
							
						}
				   }
			}			
		}
		else if(type==2){			
		    // The email title is HTML and gets the same 20 to 100 px font-size scaling as video
		    // rows, then Util.getHtmlEmailData builds the page from it.
		    String title = respnseEmail.getTitle();
				if (TextUtils.isEmpty(title)) {
					hh.titleEmail.setVisibility(View.GONE);
				} else {
					
					for(int i=20 ;i<=100;i++){
					title=title.replaceAll("font-size:"+i+"px", "font-size:"+i/1.5+"px");
					title=title.replaceAll("font-size: "+i+"px", "font-size:"+i/1.5+"px");
					}
					
					final String data = Util.getHtmlEmailData(context,
							title);						
					hh.titleEmail.loadDataWithBaseURL(null, data,
							"text/html", "utf-8", null);
					hh.titleEmail.setVisibility(View.VISIBLE);
				}
				// The label text is a fixed literal rather than a string resource.
				hh.inboxTV.setText("Inbox");
				// respnseEmail.getContent() must be non-null; it supplies the address, the avatar
				// path and the inbox table.
				hh.emailTV.setText(respnseEmail.getContent().getEmail_id());
				Picasso.with(context)
                .load(APPConstants.TEMP_IMAGE_API_URL + respnseEmail.getContent().getInbox_avatar())
                .placeholder(R.drawable.defaultimg)
                .into(hh.imageView); 
				// A new EmailData adapter is built on every bind of this row and replaces the
				// list's previous one.
				EmailData adapter = new EmailData(respnseEmail.getContent().getInbox_table(),context);
				hh.listView.setAdapter(adapter);
				
				hh.listView.setOnTouchListener(new View.OnTouchListener() {
		            // Handles touches on the nested list so the parent does not steal them
		            @Override
		            public boolean onTouch(View v, MotionEvent event) {
		                // Disallow the touch request for parent scroll on touch of child view
		            	
		            	switch (event.getAction()) {
		                // On a press, the parent chain is asked not to intercept, so drags inside
		                // the inbox list scroll it instead of the outer ListView.
		                case MotionEvent.ACTION_DOWN:
		                    v.getParent().requestDisallowInterceptTouchEvent(true);
		                    break;
		                case MotionEvent.ACTION_UP:
		                    // Allow the parent to intercept touch events again.
		                    v.getParent().requestDisallowInterceptTouchEvent(false);
		                    break;
		            	}
		        
		                // Handle ListView touch events.
		                v.onTouchEvent(event);
		                // Returning true consumes the event here; the inner list sees it only
		                // through the explicit onTouchEvent call above.
		                return true;
		            }
		        });
			
		}	 

		
		// Only the first getView call for this adapter animates. Every later row, including later
		// rebinds of that first one, appears at once.
		if (!flag) {
			flag = true;
			// Fades the row from fully transparent to opaque over 800 ms.
			ObjectAnimator animator = ObjectAnimator.ofFloat(row, View.ALPHA, 0f,1f);
			animator.setDuration(800);
            animator.start();
		}

		return row;
	}

	/**
	 * One instance per row view, created with it and kept in its tag. Only the fields for that
	 * row's view type are filled, so a related-row holder has null WebViews, and a content-row
	 * holder has null like controls.
	 */
	private static class holders {
		private  ImageView imageview;
		private   ImageView imageview2;
		private   TextView  channelName2;
		public  TextView  title;
		public  TextView  text;
		public WebView text1, text2;
		private ImageView thumbnail2;
		private ImageView thumbnail3;
		private ImageView thumbnail4;
		private ImageView thumbnail5;
		private ImageView thumbnail6;
		/**
		 * The target, the last bound URL and the retry flag live per row. The reused target reads
		 * imageUrl when a load fails, so a retry follows the row's latest bind.
		 */
		private Target target;
		private String imageUrl;
		private boolean retried;
		private ImageView YouTubeThumbnailView;
		private FrameLayout videoViewLayout;
		private ImageView iv_yt_logo;
		private LinearLayout likedislikeLayout;
		private TextView yesssTV,noooTV;
		private ImageView likeImageView,dislikeImageView;	
		private WebView titleEmail;
		private ImageView imageView;
		private TextView inboxTV,emailTV;
		private ListView listView;
	}

	/**
	 * A Picasso Callback whose methods do nothing; the anonymous subclasses in getView override
	 * both.
	 */
	private class ImageLoadedCallback implements Callback
	{
	    ImageLoadedCallback() {}

	    @Override
	    public void onSuccess()
	    {
	    }

	    @Override
	    public void onError()
	    {
	    }
	}
	/**
	 * Sends the vote for storyID. On success, a background thread deletes the local copy of the
	 * story, so storyID must parse as an int. The reply's likes, dislikes and my_feedback from the
	 * "response" object are copied at once, on the thread Volley delivers on and in the order the
	 * replies come, into the first non-null feedbacks object, checked in the order 1, 2, 3. Views
	 * are not refreshed here, so the new counts appear on the next bind. Failure changes nothing,
	 * and the my_feedback set by the click stays.
	 */
	void updateFeedbackToServer(final String storyID, String feedback){
		NetworkInteraction.getInstance().updateFeedbackToServer("",APPConstants.DEVICE,Util.getInstance().getDeviceID(),storyID,feedback,context, "updateFeedbackToServer", new VolleyCallBackInterface() {
			
			@Override
			public void success(final String result) {
				// The delete runs on its own thread and is not waited for, so it may finish before
				// or after the JSON below is applied.
				new Thread(new Runnable() {
					public void run() {
						LocallyData d=new LocallyData();
						// LocallyData carries the id as an int, so storyID is parsed here on the
						// background thread.
						d.set_id(Integer.parseInt(storyID));
						DatabaseHandler.getInstance(context).deleteStory(d);
					}
				}).start();
				// Keys are read one by one, so a reply missing "likes" has already written
				// dislikes before the JSONException is logged, leaving that object partly updated.
				try {
					JSONObject j=new JSONObject(result);
					JSONObject j1=j.getJSONObject("response");
					if(feedbacks1!=null){
						feedbacks1.setDislikes(j1.getString("dislikes"));
						feedbacks1.setLikes(j1.getString("likes"));
						feedbacks1.setMy_feedback(j1.getString("my_feedback"));
					}
					else if(feedbacks2!=null){
						feedbacks2.setDislikes(j1.getString("dislikes"));
						feedbacks2.setLikes(j1.getString("likes"));
						feedbacks2.setMy_feedback(j1.getString("my_feedback"));
						
					}
					else if(feedbacks3!=null){
						feedbacks3.setDislikes(j1.getString("dislikes"));
						feedbacks3.setLikes(j1.getString("likes"));
						feedbacks3.setMy_feedback(j1.getString("my_feedback"));
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void failure(String error) {
				
				
			}
		});

	}
}
