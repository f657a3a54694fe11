/*
 * Feeds a RecyclerView home page from two lists: banner lead stories first, one row each, then
 * mugshots, where the first mugshot row shows two mugshots and every later row shows one.
 * getItemViewType and getItemCount map each adapter position onto those lists, onCreateViewHolder
 * inflates one of three layouts per type, and the MyViewHolder constructor looks up only that
 * layout's views. onBindViewHolder fills the row, loads its images through Picasso with a
 * cache-only attempt followed by a network retry, and wires taps to open a channel page, a story
 * list, a video or a share action. Story taps pass the combined banner-then-mugshot ID list plus
 * the tapped item's index in it, together with the portrait flag that setOrientationPortrait can
 * change after construction.
 */
package com.melterel.newsflick.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melterel.newsflick.Activites.HomeActivity;
import com.melterel.newsflick.ConstantsDefine.APPConstants;
import com.melterel.newsflick.NetworkResponses.HomePageResponse;
import com.melterel.newsflick.R;
import com.melterel.newsflick.Utils.BasicDeviceInfo;
import com.melterel.newsflick.Utils.MyApplication;
import com.melterel.newsflick.Utils.ShowDialog;
import com.melterel.newsflick.Utils.Util;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HomePageAdapter extends RecyclerView.Adapter<HomePageAdapter.MyViewHolder>  {
	/**
	 * Held by reference, not copied. Banner rows are positions 0 to bannerList.size()-1, and its
	 * size is the offset subtracted to reach mugshotsList.
	 */
	private List<HomePageResponse.Response.BannerLeadStories> bannerList;
	/**
	 * Mugshots shown after the banners. Indices 0 and 1 share the first row and each later one
	 * gets its own row, so after that row a position maps to the index one higher than a plain
	 * offset would give.
	 */
	private List<HomePageResponse.Response.Mugshots> mugshotsList;
	/**
	 * Forwarded to Util.callStoryDetails when a story is tapped, and read at that moment, so a
	 * change made through setOrientationPortrait also reaches listeners that are already attached.
	 */
	private boolean ORIENTATION_PORTRAIT;
	/**
	 * Used for Picasso, animations, dialogs and starting activities. goToChannelPage casts it to
	 * Activity, so it must be an Activity.
	 */
	private Context context;
	/**
	 * One flag for the whole adapter, not one per row. Every share toggle in every view type reads
	 * and flips it.
	 */
	private boolean isFabOpen = false;

	/**
	 * Both lists must be non-null, because getItemViewType and getItemCount call size() on them.
	 */
	public HomePageAdapter(Context context, List<HomePageResponse.Response.BannerLeadStories> bannerList,
						   List<HomePageResponse.Response.Mugshots> mugshotsList, boolean ORIENTATION_PORTRAIT) {
		this.context = context;
		this.bannerList=bannerList;
		this.mugshotsList=mugshotsList;
        this.ORIENTATION_PORTRAIT=ORIENTATION_PORTRAIT;

	}

	/**
	 * Only stores the flag and triggers no rebind. The next story tap reads the new value.
	 */
	public void setOrientationPortrait(boolean ORIENTATION_PORTRAIT) {
		this.ORIENTATION_PORTRAIT=ORIENTATION_PORTRAIT;
	}


	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v;
		MyViewHolder vh;
		switch (viewType) {
			case 0:
				v = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.homepagebannr, parent, false);
				vh = new MyViewHolder(v,viewType);
				break;
			case 1:
				v  =  LayoutInflater.from(parent.getContext())
						.inflate(R.layout.homepagemugshot, parent, false);
				vh = new MyViewHolder(v,viewType);
				break;
			default:
				v  =  LayoutInflater.from(parent.getContext())
						.inflate(R.layout.homepagemugshotmiddle, parent, false);
				vh = new MyViewHolder(v,viewType);
				break;
		}
		return vh;
	}

	@Override
	public int getItemViewType(int position) {
		int viewType=0;
		int bannrSize=bannerList.size();
		int mugSize=mugshotsList.size();
		if(bannrSize>position){
			viewType=0;
		}else if(mugSize>0){
			// Distance from the first non-banner position. Only whether it is zero matters here.
			int n=position-bannrSize;
			if(n==0){
				viewType=1;
			}else{
				viewType=2;
			}
		}
		return viewType;
	}


	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {
		if (holder.getItemViewType()==0) {
			// Screen height and width feed the image heights computed below.
			int h=BasicDeviceInfo.getHeight(context);
			int w=BasicDeviceInfo.getWidth(context);
			// For banners the adapter position is the list index directly.
			final HomePageResponse.Response.BannerLeadStories b = bannerList.get(position);
			holder.channelName.setText(b.getChannelName().getText1());
			// Color.parseColor throws IllegalArgumentException if the channel background string is
			// not a color it can parse.
			holder.channelName.setBackgroundColor(Color.parseColor(b.getChannel_bg()));
			// Hindi text keeps the default typeface in bold. Other locales use the app's light
			// Roboto font.
			if(APPConstants.CURRENT_LOCALE==APPConstants.HINDI_LOCALE)
				holder.channelName.setTypeface(null, Typeface.BOLD);
			else
				holder.channelName.setTypeface(MyApplication.Fonts.ROBOTOLIGHT, Typeface.NORMAL);
			holder.channelName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Integer.parseInt throws NumberFormatException if the channel ID is not a
					// decimal integer.
					goToChannelPage(Integer.parseInt(b.getChannel_id()));
				}
			});
			// Height is the screen width divided by 1.4, or the screen height when getRotation
			// reports false. A 1080-pixel width gives 1080/1.4 = 771.4, truncated to 771.
			int height=(int) (w/1.4);
			if(!Util.getInstance().getRotation(context)){
				height=(int) (h/1.4);
			}
			FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
            // Only the part before the first '?' is appended to the image base URL. For example,
            // 'a/b.jpg?w=2' loads 'a/b.jpg', so the query string never reaches the request.
            String url=b.getLeadStory().getBg_image_mobile();

			// The first load reads only Picasso's caches (NetworkPolicy.OFFLINE). A miss lands in
			// onError, which shows the spinner and retries. Both outcomes of the retry hide the
			// spinner again, so it never stays visible after a failure.
			Picasso.with(context).load(APPConstants.TEMP_IMAGE_API_URL+ (url.contains("?") ? url.substring(0, url.indexOf("?")) : url)).placeholder(R.drawable.defaultimg)
					.networkPolicy(NetworkPolicy.OFFLINE).into(holder.imageview, new ImageLoadedCallback(holder.loadingBarBannr){
				@Override
				public void onSuccess() {
					if(holder.loadingBarBannr!=null)
						holder.loadingBarBannr.setVisibility(View.GONE);
				}

				@Override
				public void onError() {
					holder.loadingBarBannr.setVisibility(View.VISIBLE);
					// The retry drops the OFFLINE policy, so Picasso may fetch from the network.
					// It runs at high priority, and the placeholder stays until the retry
					// completes.
					Picasso.with(context).load(APPConstants.TEMP_IMAGE_API_URL+ (url.contains("?") ? url.substring(0, url.indexOf("?")) : url)).priority(Picasso.Priority.HIGH).placeholder(R.drawable.defaultimg).into(holder.imageview, new ImageLoadedCallback(holder.loadingBarBannr) {
						@Override
						public void onSuccess() {
							if(holder.loadingBarBannr!=null)
								holder.loadingBarBannr.setVisibility(View.GONE);

						}

						@Override
						public void onError() {
							if(holder.loadingBarBannr!=null)
								holder.loadingBarBannr.setVisibility(View.GONE);

						}
					});
				}
			});
			holder.imageview.setLayoutParams(lParams);
			// Animations are loaded once per holder and kept across recycling. The null checks
			// stop a rebind from loading them again.
			if(holder.rotate_forward==null)
				holder.rotate_forward = AnimationUtils.loadAnimation(context, R.anim.rotate_forward);
			if(holder.rotate_backward==null)
				holder.rotate_backward = AnimationUtils.loadAnimation(context, R.anim.rotate_backward);
			if(holder.RightSwipe==null)
				holder.RightSwipe = AnimationUtils.loadAnimation(context, R.anim.right);
			if(holder.LeftSwipe==null)
				holder.LeftSwipe = AnimationUtils.loadAnimation(context, R.anim.left);
				// Checks the network first; an offline tap only shows an alert. The ID list is
				// rebuilt on each tap from the current lists, banners first and then mugshots, so
				// the banner at position p is element p.
				holder.imageview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean isNetwork = Util.getInstance().isNetworkAvailable(context);
						if (!isNetwork) {
							ShowDialog.getInstance().Alert(R.string.newsflicksalerttitle, R.string.nointernet, context);
						} else {
							ArrayList<String> storyIDs = new ArrayList<>();
							// The channel name and template code come from the tapped banner and
							// are forwarded along with the list.
							String channelName = bannerList.get(position).getChannelName().getText1();
							String template_code=bannerList.get(position).getTemplate_code();
							for (int i = 0; i < bannerList.size(); i++) {
								String storyID = bannerList.get(i).getStory_id();
								storyIDs.add(storyID);
							}
							for (int i = 0; i < mugshotsList.size(); i++) {
								String storyID = mugshotsList.get(i).getStory_id();
								storyIDs.add(storyID);
							}
							// The banner's position is also its index in storyIDs, because banners
							// come first.
							Util.callStoryDetails(context, storyIDs, channelName, ORIENTATION_PORTRAIT, false, position, null, template_code);

						}
					}
				});


			// Toggles the share panel. Closing slides it out with RightSwipe and rotates the
			// button back; opening slides it in with LeftSwipe and rotates it forward.
			holder.fab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isFabOpen) {
						holder.linearLayout.startAnimation(holder.RightSwipe);
						holder.fab.startAnimation(holder.rotate_backward);
						holder.linearLayout.setVisibility(View.INVISIBLE);
						isFabOpen = false;
					} else {
						holder.linearLayout.startAnimation(holder.LeftSwipe);
						holder.fab.startAnimation(holder.rotate_forward);
						holder.linearLayout.setVisibility(View.VISIBLE);
						isFabOpen = true;

					}

				}
			});
			// All four share actions use the banner's URL. The generic share below passes an empty
			// string as its text, where mugshot rows pass their headline.
			holder.facebookBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Util.getInstance().onClickFB(context, b.getUrl());
				}
			});
			holder.twitterBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Util.getInstance().onClicktwitter(context, b.getUrl());
				}
			});
			holder.whatsappBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Util.getInstance().onClickWhatsApp(context, b.getUrl());
				}
			});
			holder.shareBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Util.getInstance().onClickShare(context,b.getUrl(),"");
				}
			});
		}else if (holder.getItemViewType()==1) {
			int h=BasicDeviceInfo.getHeight(context);
			int w=BasicDeviceInfo.getWidth(context);
			// Type 1 occurs only at the first post-banner position, so n is 0 and this row shows
			// mugshots 0 and 1, held as m and m3.
			int n=position-bannerList.size();
			final HomePageResponse.Response.Mugshots m=mugshotsList.get(n);
			holder.channelName1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					goToChannelPage(Integer.parseInt(m.getChannel_id()));
				}
			});
			holder.channelName1.setText(m.getChannelName().getText1());
			holder.channelName1.setBackgroundColor(Color.parseColor(m.getChannel_bg()));
			// The mugshot text is HTML. Html.fromHtml renders its markup into the TextView.
			holder.text1.setText(Html.fromHtml(m.getMugshot().getIpad().getText()));
			if(APPConstants.CURRENT_LOCALE==APPConstants.HINDI_LOCALE) {
				holder.channelName1.setTypeface(null, Typeface.BOLD);
				holder.text1.setTypeface(null, Typeface.BOLD);
			}
			else {
				holder.text1.setTypeface(MyApplication.Fonts.ROBOTO, Typeface.NORMAL);
				holder.channelName1.setTypeface(MyApplication.Fonts.ROBOTOLIGHT, Typeface.NORMAL);
			}
			// Mugshot images use the divisor 2.3. For example, 1080/2.3 = 469.6, which is
			// truncated to 469.
			int height1=(int) (w/2.3);
			if(!Util.getInstance().getRotation(context)){
				height1=(int) (h/2.3);
			}
			FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height1);
            String url=m.getMugshot().getIpad().getBg_image();

			// Uses the same cache-first, network-retry pattern as the banner, with
			// loadingBarMiddle2 as this image's spinner.
			Picasso.with(context).load(APPConstants.TEMP_IMAGE_API_URL+(url.contains("?") ? url.substring(0, url.indexOf("?")) : url)).placeholder(R.drawable.defaultimg)
					.networkPolicy(NetworkPolicy.OFFLINE).into(holder.imageview1, new ImageLoadedCallback(holder.loadingBarMiddle2) {
				@Override
				public void onSuccess() {
					if(holder.loadingBarMiddle2!=null)
						holder.loadingBarMiddle2.setVisibility(View.GONE);
				}

				@Override
				public void onError() {
					holder.loadingBarMiddle2.setVisibility(View.VISIBLE);
					Picasso.with(context).load(APPConstants.TEMP_IMAGE_API_URL+(url.contains("?") ? url.substring(0, url.indexOf("?")) : url)).placeholder(R.drawable.defaultimg).priority(Picasso.Priority.HIGH).into(holder.imageview1, new ImageLoadedCallback(holder.loadingBarMiddle2) {
						@Override
						public void onSuccess() {
							if(holder.loadingBarMiddle2!=null)
								holder.loadingBarMiddle2.setVisibility(View.GONE);
						}

						@Override
						public void onError() {
							if(holder.loadingBarMiddle2!=null)
								holder.loadingBarMiddle2.setVisibility(View.GONE);
						}
					});
				}
			});
			holder.imageview1.setLayoutParams(lParams);
			// Mugshot 0 sits at index bannerList.size() in storyIDs, which equals this row's
			// position, so the position is passed unchanged.
			holder.imageview1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					boolean isNetwork=Util.getInstance().isNetworkAvailable(context);
					if (!isNetwork) {
						ShowDialog.getInstance().Alert(R.string.newsflicksalerttitle, R.string.nointernet, context);
					}else {
						ArrayList<String> storyIDs = new ArrayList<>();
						String channelName=mugshotsList.get(n).getChannelName().getText1();
						String template_code=mugshotsList.get(n).getTemplate_code();
						for (int i = 0; i < bannerList.size(); i++) {
							String storyID = bannerList.get(i).getStory_id();
							storyIDs.add(storyID);
						}
						for (int i = 0; i < mugshotsList.size(); i++) {
							String storyID = mugshotsList.get(i).getStory_id();
							storyIDs.add(storyID);
						}
						Util.callStoryDetails(context,storyIDs,channelName, ORIENTATION_PORTRAIT,false,position,null,template_code);


					}

				}
			});

			// Needs at least two mugshots. getItemCount only includes this row when
			// mugshotsList.size() is 2 or more, because it adds the size minus one.
			final HomePageResponse.Response.Mugshots m3=mugshotsList.get(n+1);
			holder.channelName3.setText(m3.getChannelName().getText1());
			holder.channelName3.setBackgroundColor(Color.parseColor(m3.getChannel_bg()));
			holder.text3.setText(Html.fromHtml(m3.getMugshot().getIpad().getText()));
			if(APPConstants.CURRENT_LOCALE==APPConstants.HINDI_LOCALE) {
				holder.channelName3.setTypeface(null, Typeface.BOLD);
				holder.text3.setTypeface(null, Typeface.BOLD);
			}
			else {
				holder.text3.setTypeface(MyApplication.Fonts.ROBOTO, Typeface.NORMAL);
				holder.channelName3.setTypeface(MyApplication.Fonts.ROBOTOLIGHT, Typeface.NORMAL);
			}
			int height3=(int) (w/2.3);
			if(!Util.getInstance().getRotation(context)){
				height3=(int) (h/2.3);
			}
			FrameLayout.LayoutParams lParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height3);
            String url3=m3.getMugshot().getIpad().getBg_image();

			// The second image's spinner is loadingBarMiddle1.
			Picasso.with(context).load(APPConstants.TEMP_IMAGE_API_URL+(url3.contains("?") ? url3.substring(0,url3.indexOf("?")) : url3)).placeholder(R.drawable.defaultimg)
					.networkPolicy(NetworkPolicy.OFFLINE).into(holder.imageview3, new ImageLoadedCallback(holder.loadingBarMiddle1) {
				@Override
				public void onSuccess() {
					if(holder.loadingBarMiddle1!=null)
						holder.loadingBarMiddle1.setVisibility(View.GONE);
				}

				@Override
				public void onError() {
					holder.loadingBarMiddle1.setVisibility(View.VISIBLE);
					Picasso.with(context).load(APPConstants.TEMP_IMAGE_API_URL+(url3.contains("?") ? url3.substring(0,url3.indexOf("?")) : url3)).placeholder(R.drawable.defaultimg).priority(Picasso.Priority.HIGH).into(holder.imageview3, new ImageLoadedCallback(holder.loadingBarMiddle1) {
						@Override
						public void onSuccess() {
							if(holder.loadingBarMiddle1!=null)
								holder.loadingBarMiddle1.setVisibility(View.GONE);
						}

						@Override
						public void onError() {
							if(holder.loadingBarMiddle1!=null)
								holder.loadingBarMiddle1.setVisibility(View.GONE);

						}
					});
				}
			});
			holder.imageview3.setLayoutParams(lParams2);
			if(holder.rotate_forward==null)
				holder.rotate_forward = AnimationUtils.loadAnimation(context, R.anim.rotate_forward);
			if(holder.rotate_backward==null)
				holder.rotate_backward = AnimationUtils.loadAnimation(context, R.anim.rotate_backward);
			if(holder.RightSwipe==null)
				holder.RightSwipe = AnimationUtils.loadAnimation(context, R.anim.right);
			if(holder.LeftSwipe==null)
				holder.LeftSwipe = AnimationUtils.loadAnimation(context, R.anim.left);
			// The second mugshot sits at index bannerList.size()+1 in storyIDs, hence position+1.
			holder.imageview3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean isNetwork = Util.getInstance().isNetworkAvailable(context);
					if (!isNetwork) {
						ShowDialog.getInstance().Alert(R.string.newsflicksalerttitle, R.string.nointernet, context);
					} else {
						ArrayList<String> storyIDs = new ArrayList<>();
						String channelName = mugshotsList.get(n + 1).getChannelName().getText1();
						String template_code=mugshotsList.get(n + 1).getTemplate_code();
						for (int i = 0; i < bannerList.size(); i++) {
							String storyID = bannerList.get(i).getStory_id();
							storyIDs.add(storyID);
						}
						for (int i = 0; i < mugshotsList.size(); i++) {
							String storyID = mugshotsList.get(i).getStory_id();
							storyIDs.add(storyID);
						}
						Util.callStoryDetails(context, storyIDs, channelName, ORIENTATION_PORTRAIT, false, position+1,null,template_code);
					}
				}
			});


			// Toggles gridLayout3 with the same slide and rotate animations, flipping the shared
			// isFabOpen flag.
			holder.fab3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isFabOpen) {
						holder.gridLayout3.startAnimation(holder.RightSwipe);
						holder.fab3.startAnimation(holder.rotate_backward);
						holder.gridLayout3.setVisibility(View.INVISIBLE);
						isFabOpen = false;
					} else {
						holder.gridLayout3.startAnimation(holder.LeftSwipe);
						holder.fab3.startAnimation(holder.rotate_forward);
						holder.gridLayout3.setVisibility(View.VISIBLE);
						isFabOpen = true;

					}

				}
			});
			// These buttons come from the layout's facebookBtn, twitterBtn, whatsappBtn and
			// shareBtn IDs and share m's URL. The generic share also adds m's headline as plain
			// text.
			holder.facebookBtn3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Util.getInstance().onClickFB(context, m.getUrl());
				}
			});
			holder.twitterBtn3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Util.getInstance().onClicktwitter(context, m.getUrl());
				}
			});
			holder.whatsappBtn3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Util.getInstance().onClickWhatsApp(context, m.getUrl());
				}
			});
			holder.shareBtn3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Util.getInstance().onClickShare(context,m.getUrl(), String.valueOf(Html.fromHtml(m.getMugshot().getIpad().getText())));
				}
			});


			// The same toggle as fab3, applied to gridLayoutMiddle2. It reads and flips the same
			// isFabOpen flag.
			holder.fabmiddle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isFabOpen) {
						holder.gridLayoutMiddle2.startAnimation(holder.RightSwipe);
						holder.fabmiddle.startAnimation(holder.rotate_backward);
						holder.gridLayoutMiddle2.setVisibility(View.INVISIBLE);
						isFabOpen = false;
					} else {
						holder.gridLayoutMiddle2.startAnimation(holder.LeftSwipe);
						holder.fabmiddle.startAnimation(holder.rotate_forward);
						holder.gridLayoutMiddle2.setVisibility(View.VISIBLE);
						isFabOpen = true;

					}

				}
			});

			// The "middle" buttons share m3, the second mugshot of the pair, and its headline.
			holder.facebookBtn3Middle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Util.getInstance().onClickFB(context, m3.getUrl());
				}
			});
			holder.twitterBtn3Middle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Util.getInstance().onClicktwitter(context, m3.getUrl());
				}
			});
			holder.whatsappBtn3Middle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Util.getInstance().onClickWhatsApp(context, m3.getUrl());
				}
			});
			holder.shareBtn3Middle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Util.getInstance().onClickShare(context,m3.getUrl(), String.valueOf(Html.fromHtml(m3.getMugshot().getIpad().getText())));
				}
			});
		}else if (holder.getItemViewType()==2) {
			int h=BasicDeviceInfo.getHeight(context);
			int w=BasicDeviceInfo.getWidth(context);
			// Rows after the first mugshot row show one mugshot each, and that first row used two,
			// so the index is position+1 minus the banner count. With 3 banners, position 4 gives
			// n = 2 and position 5 gives n = 3.
			int n=position+1-bannerList.size();
			final HomePageResponse.Response.Mugshots m = mugshotsList.get(n);
			holder.channelName2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					goToChannelPage(Integer.parseInt(m.getChannel_id()));
				}
			});
			holder.channelName2.setText(m.getChannelName().getText1());
			holder.channelName2.setBackgroundColor(Color.parseColor(m.getChannel_bg()));
			holder.text2.setText(Html.fromHtml(m.getMugshot().getIpad().getText()));
			if(APPConstants.CURRENT_LOCALE==APPConstants.HINDI_LOCALE) {
				holder.channelName2.setTypeface(null, Typeface.BOLD);
				holder.text2.setTypeface(null, Typeface.BOLD);
			}
			else {
				holder.text2.setTypeface(MyApplication.Fonts.ROBOTO, Typeface.NORMAL);
				holder.channelName2.setTypeface(MyApplication.Fonts.ROBOTOLIGHT, Typeface.NORMAL);
			}
			// This image gets a fixed width as well as a height. A 1080-pixel width gives 1080/1.6
			// = 675 wide and 1080/2.3 = 469 high; when getRotation is false, the screen height is
			// used instead.
			int width=(int) (w/1.6);
			int height=(int) (w/2.3);
			if(!Util.getInstance().getRotation(context)){
				width=(int) (h/1.6);
				height=(int) (h/2.3);
			}

			FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(width, height);
			// The first content entry decides the mode, so the content list must not be empty.
			// Only "no", in any letter case, counts as an image story; any other value takes the
			// video branch.
			if (m.getContentList().get(0).getIs_video().equalsIgnoreCase("no")) {
                String url=m.getMugshot().getIpad().getBg_image();
 				Picasso.with(context).load(APPConstants.TEMP_IMAGE_API_URL+ (url.contains("?") ? url.substring(0, url.indexOf("?")) : url)).placeholder(R.drawable.defaultimg)
						.networkPolicy(NetworkPolicy.OFFLINE)
						.into(holder.imageview2, new ImageLoadedCallback(holder.loadingBar) {
							@Override
							public void onSuccess() {
								if(holder.loadingBar!=null)
									holder.loadingBar.setVisibility(View.GONE);

							}

							@Override
							public void onError() {
								holder.loadingBar.setVisibility(View.VISIBLE);
								Picasso.with(context).load(APPConstants.TEMP_IMAGE_API_URL+ (url.contains("?") ? url.substring(0, url.indexOf("?")) : url)).placeholder(R.drawable.defaultimg).priority(Picasso.Priority.HIGH).into(holder.imageview2, new ImageLoadedCallback(holder.loadingBar) {
									@Override
									public void onSuccess() {
										if(holder.loadingBar!=null)
											holder.loadingBar.setVisibility(View.GONE);

									}

									@Override
									public void onError() {
										if(holder.loadingBar!=null)
											holder.loadingBar.setVisibility(View.GONE);
									}
								});
							}
						});
				holder.imageview2.setLayoutParams(lParams);

				holder.imageview2.setVisibility(View.VISIBLE);
				// Hides the play icon, since this branch has no video. The holder may have shown
				// the icon for a video item before it was recycled.
				holder.playBtn.setVisibility(View.GONE);
				// Here a tap opens the story list. The item's index in storyIDs is
				// bannerList.size()+n, which equals position+1.
				holder.imageview2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean isNetwork = Util.getInstance().isNetworkAvailable(context);
						if (!isNetwork) {
							ShowDialog.getInstance().Alert(R.string.newsflicksalerttitle, R.string.nointernet, context);
						} else {
							ArrayList<String> storyIDs = new ArrayList<>();
							String channelName = mugshotsList.get(n).getChannelName().getText1();
							String template_code=mugshotsList.get(n).getTemplate_code();
							for (int i = 0; i < bannerList.size(); i++) {
								String storyID = bannerList.get(i).getStory_id();
								storyIDs.add(storyID);
							}
							for (int i = 0; i < mugshotsList.size(); i++) {
								String storyID = mugshotsList.get(i).getStory_id();
								storyIDs.add(storyID);
							}
							Util.callStoryDetails(context, storyIDs, channelName, ORIENTATION_PORTRAIT, false, position+1,null,template_code);
						}
					}
				});
			}else{

				// u is derived from the first content entry's video URL by Util.extractYTId. It is
				// used for the fallback thumbnail and passed to goVideoActivity on tap.
				final String u= Util.extractYTId(m.getContentList().get(0).getVideo_url());
                String url, im=m.getContentList().get(0).getImage();

				// A non-empty content image wins, with its query stripped and the image base URL
				// prepended. Otherwise a thumbnail URL is built from u. TextUtils.isEmpty treats
				// null and empty alike.
				if(!TextUtils.isEmpty(im)){
					url = APPConstants.TEMP_IMAGE_API_URL+(im.contains("?") ? im.substring(0, im.indexOf("?")) : im);
				}else {
					url = "https://img.youtube.com/vi/" + u + "/0.jpg";

				}
				// Logged only when APPConstants.showlog is set.
				if (APPConstants.showlog)
					Log.e("youtube","url = "+ url);
				// The full URL is built once above, so the cache attempt and the network retry
				// load the same string.
				Picasso.with(context).load(url).placeholder(R.drawable.defaultimg)
						.networkPolicy(NetworkPolicy.OFFLINE)
						.into(holder.imageview2, new ImageLoadedCallback(holder.loadingBar){
							@Override
							public void onSuccess() {
								if(holder.loadingBar!=null)
									holder.loadingBar.setVisibility(View.GONE);

							}

							@Override
							public void onError() {
								holder.loadingBar.setVisibility(View.VISIBLE);
								Picasso.with(context).load(url).placeholder(R.drawable.defaultimg).priority(Picasso.Priority.HIGH).into(holder.imageview2, new ImageLoadedCallback(holder.loadingBar) {
									@Override
									public void onSuccess() {
										if(holder.loadingBar!=null)
											holder.loadingBar.setVisibility(View.GONE);
									}

									@Override
									public void onError() {
										if(holder.loadingBar!=null)
											holder.loadingBar.setVisibility(View.GONE);

									}
								});
							}
						});
				holder.imageview2.setLayoutParams(lParams);
				holder.imageview2.setVisibility(View.VISIBLE);
				// Shows the play icon so that video rows look different from image rows after
				// recycling.
				holder.playBtn.setVisibility(View.VISIBLE);
				holder.imageview2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the video with u directly. This path shows no offline alert.
						Util.getInstance().goVideoActivity(context,u);
					}
				});
			}
			if(holder.rotate_forward==null)
				holder.rotate_forward = AnimationUtils.loadAnimation(context, R.anim.rotate_forward);
			if(holder.rotate_backward==null)
				holder.rotate_backward = AnimationUtils.loadAnimation(context, R.anim.rotate_backward);
			if(holder.RightSwipe==null)
				holder.RightSwipe = AnimationUtils.loadAnimation(context, R.anim.right);
			if(holder.LeftSwipe==null)
				holder.LeftSwipe = AnimationUtils.loadAnimation(context, R.anim.left);

			// In both branches the whole card opens the story list, using the same index as the
			// image tap, position+1.
			holder.linearLayoutMugshot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					boolean isNetwork=Util.getInstance().isNetworkAvailable(context);
					if (!isNetwork) {
						ShowDialog.getInstance().Alert(R.string.newsflicksalerttitle, R.string.nointernet, context);
					}else {
						ArrayList<String> storyIDs = new ArrayList<>();
						String channelName=mugshotsList.get(n).getChannelName().getText1();
						String template_code=mugshotsList.get(n).getTemplate_code();
						for (int i = 0; i < bannerList.size(); i++) {
							String storyID = bannerList.get(i).getStory_id();
							storyIDs.add(storyID);
						}
						for (int i = 0; i < mugshotsList.size(); i++) {
							String storyID = mugshotsList.get(i).getStory_id();
							storyIDs.add(storyID);
						}
						Util.callStoryDetails(context, storyIDs, channelName, ORIENTATION_PORTRAIT, false,position+1,null,template_code);


					}

				}
			});
			// The same panel toggle, applied to gridLayout with the shared isFabOpen flag.
			holder.fab2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isFabOpen) {
						holder.gridLayout.startAnimation(holder.RightSwipe);
						holder.fab2.startAnimation(holder.rotate_backward);
						holder.gridLayout.setVisibility(View.INVISIBLE);
						isFabOpen = false;
					} else {
						holder.gridLayout.startAnimation(holder.LeftSwipe);
						holder.fab2.startAnimation(holder.rotate_forward);
						holder.gridLayout.setVisibility(View.VISIBLE);
						isFabOpen = true;

					}

				}
			});

			// The share actions use this row's mugshot m for the URL and, for the generic share,
			// its headline as plain text.
			holder.facebookBtn2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Util.getInstance().onClickFB(context, m.getUrl());
				}
			});
			holder.twitterBtn2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Util.getInstance().onClicktwitter(context, m.getUrl());
				}
			});
			holder.whatsappBtn2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Util.getInstance().onClickWhatsApp(context, m.getUrl());
				}
			});
			holder.shareBtn2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Util.getInstance().onClickShare(context,m.getUrl(), String.valueOf(Html.fromHtml(m.getMugshot().getIpad().getText())));
				}
			});
		}
	}
	/**
	 * Two mugshots share one row, so the count is one less than the total. For example, 3 banners
	 * and 5 mugshots give 7 rows; with no mugshots, the banners alone.
	 */
	@Override
	public int getItemCount() {
		// the first mugshot row shows two mugshots
		return bannerList.size()+Math.max(mugshotsList.size()-1, 0);
	}


	/**
	 * Holds the views for one of three layouts. Only the group for the holder's view type is
	 * looked up, so the other groups' fields stay null. The animations are filled lazily by
	 * onBindViewHolder.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder{
		//<-------------------Banner------------------>
		private ProgressBar loadingBarBannr;
		private ImageView imageview;
		private TextView channelName;
		private ImageView facebookBtn,twitterBtn, whatsappBtn,shareBtn;
		private LinearLayout linearLayout;
		private FloatingActionButton fab;
		//<-------------------MugShot------------------>
		private ProgressBar loadingBarMiddle1,loadingBarMiddle2;
		private ImageView imageview1;
		private TextView channelName1;
		private TextView text1;
		private ImageView imageview3;
		private TextView channelName3;
		private TextView text3;

		private ImageView facebookBtn3, twitterBtn3, whatsappBtn3, shareBtn3;
		private GridLayout gridLayout3;
		private FloatingActionButton fab3;

		private ImageView facebookBtn3Middle, twitterBtn3Middle, whatsappBtn3Middle, shareBtn3Middle;
		private GridLayout gridLayoutMiddle2;
		private FloatingActionButton fabmiddle;

		//<-------------------MugShot2------------------>
		private ProgressBar loadingBar;
		private ImageView playBtn;
		private ImageView imageview2;
		private TextView channelName2;
		private TextView text2;
		private CardView linearLayoutMugshot;

		private ImageView facebookBtn2, twitterBtn2, whatsappBtn2, shareBtn2;
		private GridLayout gridLayout;
		private FloatingActionButton fab2;

		/**
		 * Loaded on a holder's first bind and reused by its share toggles on later binds.
		 */
		private Animation rotate_forward;
		private Animation rotate_backward;
		private Animation RightSwipe;
		private Animation LeftSwipe;

		/**
		 * The layouts reuse IDs such as thumbnail, channelname and fab, so the view type decides
		 * which field each lookup fills.
		 */
		MyViewHolder(View view, int viewType){

			super(view);
	if(viewType==0) {
		loadingBarBannr = (ProgressBar) view.findViewById(R.id.loadingBarBannr);
		imageview = (ImageView) view.findViewById(R.id.thumbnail);
		channelName = (TextView) view.findViewById(R.id.channelname);

		facebookBtn = (ImageView) view.findViewById(R.id.facebookBtn);
		twitterBtn = (ImageView) view.findViewById(R.id.twitterBtn);
		whatsappBtn = (ImageView) view.findViewById(R.id.whatsappBtn);
		shareBtn = (ImageView) view.findViewById(R.id.shareBtn);
		linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
		fab = (FloatingActionButton) view.findViewById(R.id.fab);
	}else if(viewType==1) {
		// In the two-mugshot layout, the first item uses thumbnail and text and the second uses
		// thumbnail2 and text2. The second share group uses the "middle" IDs.
		loadingBarMiddle1 = (ProgressBar) view.findViewById(R.id.loadingBarMiddle1);
		loadingBarMiddle2 = (ProgressBar) view.findViewById(R.id.loadingBarMiddle2);
		imageview1 = (ImageView) view.findViewById(R.id.thumbnail);
		channelName1 = (TextView) view.findViewById(R.id.channelname);
		text1 = (TextView) view.findViewById(R.id.text);

		imageview3 = (ImageView) view.findViewById(R.id.thumbnail2);
		channelName3 = (TextView) view.findViewById(R.id.channelname2);
		text3 = (TextView) view.findViewById(R.id.text2);

		facebookBtn3 = (ImageView) view.findViewById(R.id.facebookBtn);
		twitterBtn3 = (ImageView) view.findViewById(R.id.twitterBtn);
		whatsappBtn3 = (ImageView) view.findViewById(R.id.whatsappBtn);
		shareBtn3 = (ImageView) view.findViewById(R.id.shareBtn);
		gridLayout3 = (GridLayout) view.findViewById(R.id.gridLayout);
		fab3 = (FloatingActionButton) view.findViewById(R.id.fab);

		facebookBtn3Middle = (ImageView) view.findViewById(R.id.facebookBtnmiddle);
		twitterBtn3Middle = (ImageView) view.findViewById(R.id.twitterBtnmiddle);
		whatsappBtn3Middle = (ImageView) view.findViewById(R.id.whatsappBtnmiddle);
		shareBtn3Middle = (ImageView) view.findViewById(R.id.shareBtnmiddle);
		gridLayoutMiddle2 = (GridLayout) view.findViewById(R.id.gridLayoutmiddle2);
		fabmiddle = (FloatingActionButton) view.findViewById(R.id.fabmiddle);
	}else if (viewType==2) {
		loadingBar = (ProgressBar) view.findViewById(R.id.loadingBar);
		playBtn = (ImageView) view.findViewById(R.id.playBtn);
		imageview2 = (ImageView) view.findViewById(R.id.thumbnail);
		channelName2 = (TextView) view.findViewById(R.id.channelname);
		text2 = (TextView) view.findViewById(R.id.text);
		linearLayoutMugshot = (CardView) view.findViewById(R.id.linearLayoutMugshot);
		facebookBtn2 = (ImageView) view.findViewById(R.id.facebookBtn);
		twitterBtn2 = (ImageView) view.findViewById(R.id.twitterBtn);
		whatsappBtn2 = (ImageView) view.findViewById(R.id.whatsappBtn);
		shareBtn2 = (ImageView) view.findViewById(R.id.shareBtn);
		gridLayout = (GridLayout) view.findViewById(R.id.gridLayout);
		fab2 = (FloatingActionButton) view.findViewById(R.id.fab);
	}
	}

	}

	/**
	 * A Picasso callback that keeps the spinner it was built with. The base onSuccess does nothing
	 * and the base onError hides the spinner; the loads above override both.
	 */
	private class ImageLoadedCallback implements Callback {
		ProgressBar avi;

		ImageLoadedCallback(ProgressBar avi) {
			this.avi = avi;

		}
		@Override
		public void onSuccess() {

		}
		@Override
		public void onError() {
			avi.setVisibility(View.GONE);

		}

	}


	/**
	 * Opens HomeActivity with the channel ID under the extra key "channelID". The cast requires
	 * the adapter's context to be an Activity; any other context throws ClassCastException.
	 */
	void goToChannelPage(int channelID) {
		Intent goChannelIntent = new Intent(context, HomeActivity.class);
		goChannelIntent.putExtra("channelID", channelID);
		((Activity)context).startActivity(goChannelIntent);
	}
}
