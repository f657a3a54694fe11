/*
 * Fills a RecyclerView with a home page made of banner lead stories followed by mugshot stories,
 * each taken from its own list. getItemViewType picks the row kind from the position,
 * onCreateViewHolder inflates the matching layout, and MyViewHolder looks up only that layout's
 * views. onBindViewHolder fills those views, loads images through Picasso with a cache-only first
 * try and a network retry, and wires the click handlers. Story clicks pass the combined
 * banner-then-mugshot story ID list together with the row position, so both lists must keep the
 * order in which the adapter shows them. One isFabOpen flag is shared by the share-menu toggle of
 * every row.
 */
package com.melterel.newsflick.Adapter;

import android.content.Context;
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

/**
 * Row positions run through bannerList first and then mugshotsList, so position p below
 * bannerList.size() is banner p and any later position is mugshot p - bannerList.size().
 */
public class ChannelsPageAdapter extends RecyclerView.Adapter<ChannelsPageAdapter.MyViewHolder> {

    /**
     * Used for screen size, Picasso, animation loading, network checks and dialogs, so it must
     * stay valid while rows are bound or clicked.
     */
    private Context context;
    /**
     * Set here or through setOrientationPortrait, and only read when a click hands it to
     * Util.callStoryDetails.
     */
    private boolean ORIENTATION_PORTRAIT;
    /**
     * One flag for the whole adapter rather than one per row, so every banner and mugshot share
     * button reads and flips the same value.
     */
    private boolean isFabOpen = false;
    private List<HomePageResponse.Response.BannerLeadStories> bannerList;
    private List<HomePageResponse.Response.Mugshots> mugshotsList;

    /**
     * The list references are stored as given, not copied, so later edits to them show up on the
     * next bind, and RecyclerView must still be told through its notify methods.
     */
    public ChannelsPageAdapter(Context context, List<HomePageResponse.Response.BannerLeadStories> bannerList, List<HomePageResponse.Response.Mugshots> mugshotsList, boolean orientation) {
        this.context = context;
        this.bannerList = bannerList;
        this.mugshotsList = mugshotsList;
        this.ORIENTATION_PORTRAIT = orientation;
    }

    /**
     * Only changes the value passed on later story clicks; it does not rebind or refresh any row.
     */
    public void setOrientationPortrait(boolean orientation) {
        this.ORIENTATION_PORTRAIT = orientation;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder vh;
        View v ;

        // Each view type maps to one layout: 0 is the banner, 1 is the two-image mugshot row, and
        // every other value uses the single mugshot layout.
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.homepagebannr, parent, false);
                // The same viewType goes to the holder so its constructor looks up the view IDs of
                // the layout that was just inflated.
                vh = new MyViewHolder(v, viewType);
                break;
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.homepagemugshot, parent, false);
                vh = new MyViewHolder(v, viewType);
                break;
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.homepagemugshotmiddle, parent, false);
                vh = new MyViewHolder(v, viewType);
                break;
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 banners and 5 mugshots, positions 0 to 2 give type 0 and positions 3 to
        // 7 give type 2. When mugshotsList is empty the result stays 0, but getItemCount then only
        // covers banner positions.
        int viewType = 0;
        int bannrSize = bannerList.size();
        int mugSize = mugshotsList.size();

        if (bannrSize> position) {
            viewType = 0;
        }else if (mugSize > 0){
            viewType = 2;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Read once for all branches, because each branch switches its size base from width to
        // height when getRotation returns false.
        final int h = BasicDeviceInfo.getHeight(context);
        if (holder.getItemViewType() == 0) {
            int w  = BasicDeviceInfo.getWidth(context);

            // Banners come first, so the adapter position is the banner index with no offset.
            final HomePageResponse.Response.BannerLeadStories b = bannerList.get(position);
            holder.channelName.setText(b.getChannelName().getText1());
            // Color.parseColor throws IllegalArgumentException when the channel background is not
            // a color string it recognizes, so bad data here fails the bind.
            holder.channelName.setBackgroundColor(Color.parseColor(b.getChannel_bg()));

            // The Hindi locale keeps the default typeface in bold; every other locale uses the
            // Roboto face held by MyApplication.
            if (APPConstants.CURRENT_LOCALE == APPConstants.HINDI_LOCALE){
                holder.channelName.setTypeface(null, Typeface.BOLD);
            }else {
                holder.channelName.setTypeface(MyApplication.Fonts.ROBOTO, Typeface.NORMAL);
            }

            // The banner is a fixed ratio of the screen width, for example w = 1080 gives (int)
            // 771.4 = 771 pixels.
            int height  = (int) (w / 1.4);
            // When getRotation returns false the height comes from the screen height instead, for
            // example h = 1920 gives 1371.
            if (!Util.getInstance().getRotation(context)){
                height  = (int) (h / 1.4);
            }

            // The width fills the parent and only the height is computed; these params are applied
            // to the image after the load request starts.
            FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height);

            // Everything from the first '?' on is dropped before the image base URL is prefixed,
            // so "a/b.jpg?v=2" is loaded as "a/b.jpg"; a URL without '?' is used whole.
            final String url = b.getLeadStory().getBg_image_mobile();
            // NetworkPolicy.OFFLINE makes this first try read only from Picasso's cache, and the
            // callback below falls back to a network load when that fails.
            Picasso.with(context).load(APPConstants.TEMP_IMAGE_API_URL+(url.contains("?") ? url.substring(0, url.indexOf("?")): url))
                    .placeholder(R.drawable.defaultimg).networkPolicy(NetworkPolicy.OFFLINE).into(holder.imageview, new ImageLoadedCallback(holder.loadingBarBannr){

                @Override
                public void onSuccess() {
                    // The bar is hidden once the cached image is shown.
                    if (holder.loadingBarBannr != null){
                        holder.loadingBarBannr.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError() {
                    // This override replaces the base onError, so the bar is shown rather than
                    // hidden while a second request runs with the network allowed and HIGH
                    // priority.
                    holder.loadingBarBannr.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(APPConstants.TEMP_IMAGE_API_URL+(url.contains("?") ? url.substring(0, url.indexOf("?")): url)).priority(Picasso.Priority.HIGH)
                            .placeholder(R.drawable.defaultimg).into(holder.imageview, new ImageLoadedCallback(holder.loadingBarBannr){
                        // Both outcomes of the retry hide the bar, so the spinner never stays up
                        // after the final attempt; on failure the placeholder remains.
                        @Override
                        public void onSuccess() {
                            if (holder.loadingBarBannr != null){
                                holder.loadingBarBannr.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError() {
                            if (holder.loadingBarBannr != null){
                                holder.loadingBarBannr.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });

            holder.imageview.setLayoutParams(lParams);

            // Animations are loaded once per holder and reused each time the holder is rebound,
            // because these null checks skip reloading.
            if (holder.rotate_forward == null)
                holder.rotate_forward =  AnimationUtils.loadAnimation(context, R.anim.rotate_forward);
            if (holder.rotate_backward == null)
                holder.rotate_backward = AnimationUtils.loadAnimation(context, R.anim.rotate_backward);
            if (holder.RightSwipe == null)
                holder.RightSwipe = AnimationUtils.loadAnimation(context, R.anim.right);
            if (holder.LeftSwipe == null)
                holder.LeftSwipe = AnimationUtils.loadAnimation(context, R.anim.left);

            holder.imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isNetwork = Util.getInstance().isNetworkAvailable(context);
                    if (!isNetwork) {
                        ShowDialog.getInstance().Alert(R.string.newsflicksalerttitle, R.string.nointernet, context);
                    } else {
                        // The ID list is built at click time from the current lists, so it
                        // reflects any changes made since the row was bound.
                        ArrayList<String> storyIDs = new ArrayList<>();
                        String channelName = bannerList.get(position).getChannelName().getText1();
                        String template_code = bannerList.get(position).getTemplate_code();

                        // Banners are added first and then mugshots, matching the adapter order,
                        // so the tapped position is also the index of its story in this list; with
                        // 3 banners, tapping position 1 points at index 1.
                        for (int i = 0; i < bannerList.size() ; i++) {
                            String storyID = bannerList.get(i).getStory_id();
                            storyIDs.add(storyID);
                        }

                        for (int i = 0; i < mugshotsList.size(); i++) {
                            String storyID = mugshotsList.get(i).getStory_id();
                            storyIDs.add(storyID);
                        }

                        // Opens the story viewer on this banner's channel and template code,
                        // starting at the tapped position within the combined list.
                        Util.callStoryDetails(context, storyIDs, channelName, ORIENTATION_PORTRAIT, false, position, null, template_code);
                    }
                }
            });

            // The branch depends on the adapter-wide flag, so a tap here takes whatever branch the
            // last toggle on any row left in place.
            holder.fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Closing slides the layout out with RightSwipe, rotates the button back and
                    // hides the layout; opening does the reverse with LeftSwipe and
                    // rotate_forward.
                    if(isFabOpen) {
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

            // Each share button hands the banner's URL to its Util handler; the banner b is
            // captured when the row is bound.
            holder.facebookBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.getInstance().onClickFB(context, b.getUrl());
                }
            });

            holder.twitterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.getInstance().onClicktwitter(context, b.getUrl());
                }
            });

            holder.whatsappBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.getInstance().onClickWhatsApp(context, b.getUrl());
                }
            });

            holder.shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The banner share sends no extra text, unlike the mugshot share further down.
                    Util.getInstance().onClickShare(context, b.getUrl(), "");
                }
            });


        }else if (holder.getItemViewType() == 1){

            // This branch fills two mugshots side by side in one row.
            int w  = BasicDeviceInfo.getWidth(context);
            // Offset into mugshotsList, for example 3 banners and position 5 give n = 2.
            int n = position - bannerList.size();

            HomePageResponse.Response.Mugshots m = mugshotsList.get(n);

            holder.channelName1.setText(m.getChannelName().getText1());
            holder.channelName1.setBackgroundColor(Color.parseColor(m.getChannel_bg()));
            if (APPConstants.CURRENT_LOCALE == APPConstants.HINDI_LOCALE){
                holder.channelName1.setTypeface(null, Typeface.BOLD);
                holder.text1.setTypeface(null, Typeface.BOLD);
            }else {

                holder.text1.setTypeface(MyApplication.Fonts.ROBOTO, Typeface.NORMAL);
                holder.channelName1.setTypeface(MyApplication.Fonts.ROBOTOLIGHT, Typeface.NORMAL);
            }
            // Html.fromHtml turns the mugshot's markup text into styled text for the TextView.
            holder.text1.setText(Html.fromHtml(m.getMugshot().getIpad().getText()));

            // Both images in the row share this height, for example w = 1080 gives (int) 432.0 =
            // 432, or from the screen height when getRotation returns false.
            int height  = (int) (w / 2.5);
            if (!Util.getInstance().getRotation(context)){
                height  = (int) (h / 2.5);
            }


            FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,height);

            final String url = m.getMugshot().getIpad().getBg_image();
            // Same cache-first load with a network retry on error as the banner; the left image is
            // paired with loadingBarMiddle2.
            Picasso.with(context).load(APPConstants.TEMP_IMAGE_API_URL+(url.contains("?") ? url.substring(0, url.indexOf("?")): url)).placeholder(R.drawable.defaultimg)
                    .networkPolicy(NetworkPolicy.OFFLINE).into(holder.imageview1, new ImageLoadedCallback(holder.loadingBarMiddle2){
                @Override
                public void onSuccess() {
                    if (holder.loadingBarMiddle2 !=null){
                        holder.loadingBarMiddle2.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError() {
                    holder.loadingBarMiddle2.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(APPConstants.TEMP_IMAGE_API_URL+(url.contains("?") ? url.substring(0, url.indexOf("?")): url)).placeholder(R.drawable.defaultimg).priority(Picasso.Priority.HIGH)
                            .into(holder.imageview1, new ImageLoadedCallback(holder.loadingBarMiddle2) {
                        @Override
                        public void onSuccess() {
                            if (holder.loadingBarMiddle2 != null){
                                holder.loadingBarMiddle2.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError() {
                            if (holder.loadingBarMiddle2 != null){
                                holder.loadingBarMiddle2.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });

            holder.imageview1.setLayoutParams(lParams);

            //code for Second ImageView in a Row
            HomePageResponse.Response.Mugshots m3 = mugshotsList.get(n + 1);
            // The right-hand image shows the next mugshot, n + 1, so with n = 2 it takes index 3.
            holder.channelName3.setText(m3.getChannelName().getText1());
            holder.channelName3.setBackgroundColor(Color.parseColor(m3.getChannel_bg()));

            if (APPConstants.CURRENT_LOCALE == APPConstants.HINDI_LOCALE){
                holder.channelName3.setTypeface(null, Typeface.BOLD);
                holder.text3.setTypeface(null, Typeface.BOLD);
            }else {
                holder.text3.setTypeface(MyApplication.Fonts.ROBOTO, Typeface.NORMAL);
                holder.channelName3.setTypeface(MyApplication.Fonts.ROBOTOLIGHT, Typeface.NORMAL);
            }
            holder.text3.setText(Html.fromHtml(m3.getMugshot().getIpad().getText()));

            FrameLayout.LayoutParams lParams2 = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,height);

            final String url3 = m3.getMugshot().getIpad().getBg_image();
            // The right image is paired with loadingBarMiddle1, the reverse of the left image's
            // bar, and it uses its own layout params with the same height.
            Picasso.with(context).load(APPConstants.TEMP_IMAGE_API_URL+url3.substring(0, url3.indexOf("?"))).placeholder(R.drawable.defaultimg)
                    .networkPolicy(NetworkPolicy.OFFLINE).into(holder.imageview3, new ImageLoadedCallback(holder.loadingBarMiddle1){
                @Override
                public void onSuccess() {
                    if (holder.loadingBarMiddle1 != null){
                        holder.loadingBarMiddle1.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError() {
                    holder.loadingBarMiddle1.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(APPConstants.TEMP_IMAGE_API_URL+url3.substring(0, url3.indexOf("?"))).placeholder(R.drawable.defaultimg).priority(Picasso.Priority.HIGH).into(holder.imageview3, new ImageLoadedCallback(holder.loadingBarMiddle1) {
                        @Override
                        public void onSuccess() {
                            if (holder.loadingBarMiddle1 != null){
                                holder.loadingBarMiddle1.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError() {
                            if (holder.loadingBarMiddle1 != null){
                                holder.loadingBarMiddle1.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });

            holder.imageview3.setLayoutParams(lParams2);


        } else if (holder.getItemViewType() == 2) {

            int w = BasicDeviceInfo.getWidth(context);
            // Declared final because the click listeners below read it when tapped, after this
            // bind has returned.
            final int n = position - bannerList.size() ;

            final HomePageResponse.Response.Mugshots m = mugshotsList.get(n);

            holder.channelName2.setText(m.getChannelName().getText1());
            holder.channelName2.setBackgroundColor(Color.parseColor(m.getChannel_bg()));

            holder.text2.setText(Html.fromHtml(m.getMugshot().getIpad().getText()));

            if (APPConstants.CURRENT_LOCALE == APPConstants.HINDI_LOCALE){
                holder.channelName2.setTypeface(null, Typeface.BOLD);
                holder.text2.setTypeface(null, Typeface.BOLD);
            }else {
                holder.text2.setTypeface(MyApplication.Fonts.ROBOTO, Typeface.NORMAL);
                holder.channelName2.setTypeface(MyApplication.Fonts.ROBOTOLIGHT, Typeface.NORMAL);
            }

            // This row uses a fixed box rather than the full width, for example w = 1080 gives 675
            // by 469 pixels.
            int width = (int) (w / 1.6);
            int height = (int) (w / 2.3);

            // When getRotation returns false both sides come from the screen height instead, for
            // example h = 1920 gives 1200 by 834.
            if (!Util.getInstance().getRotation(context)){
               width = (int) (h / 1.6);
               height = (int) (h / 2.3);
            }

            FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(width, height);

            // Only the first content entry decides the row kind, so the list needs at least one
            // entry: "no" in any letter case shows an image story, and any other value shows a
            // video.
            if (m.getContentList().get(0).getIs_video().equalsIgnoreCase("no")){

                final String url = m.getMugshot().getIpad().getBg_image();
                // Same cache-only first load and HIGH priority network retry as the other rows,
                // driving the single loadingBar.
                Picasso.with(context).load(APPConstants.TEMP_IMAGE_API_URL+(url.contains("?") ? url.substring(0, url.indexOf("?")): url)).placeholder(R.drawable.defaultimg).networkPolicy(NetworkPolicy.OFFLINE)
                        .into(holder.imageview2, new ImageLoadedCallback(holder.loadingBar) {
                    @Override
                    public void onSuccess() {
                        if (holder.loadingBar != null){
                            holder.loadingBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError() {
                        holder.loadingBar.setVisibility(View.VISIBLE);
                        Picasso.with(context).load(APPConstants.TEMP_IMAGE_API_URL+(url.contains("?") ? url.substring(0, url.indexOf("?")): url)).placeholder(R.drawable.defaultimg).priority(Picasso.Priority.HIGH)
                                .into(holder.imageview2, new ImageLoadedCallback(holder.loadingBar) {
                                    @Override
                                    public void onSuccess() {
                                        if (holder.loadingBar != null){
                                            holder.loadingBar.setVisibility(View.GONE);
                                        }
                                    }

                                    @Override
                                    public void onError() {
                                        if (holder.loadingBar != null){
                                            holder.loadingBar.setVisibility(View.GONE);
                                        }
                                    }
                                });

                    }
                });

                holder.imageview2.setLayoutParams(lParams);
                // Holders are recycled between image and video rows, so both visibilities are set
                // on every bind; without this, a reused video holder would keep its play button.
                holder.imageview2.setVisibility(View.VISIBLE);
                holder.playBtn.setVisibility(View.GONE);

                // In an image row the picture opens the story viewer, the same as tapping the
                // card.
                holder.imageview2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isNetwork = Util.getInstance().isNetworkAvailable(context);
                        if (!isNetwork) {
                            ShowDialog.getInstance().Alert(R.string.newsflicksalerttitle, R.string.nointernet, context);
                        } else {

                            ArrayList<String> storyIDs = new ArrayList<>();
                            // This mugshot's position equals bannerList.size() + n, which is its
                            // index in the combined ID list built below.
                            String channelName = mugshotsList.get(n).getChannelName().getText1();
                            String template_code = mugshotsList.get(n).getTemplate_code();

                            for (int i = 0; i < bannerList.size() ; i++) {
                                String storyID = bannerList.get(i).getStory_id();
                                storyIDs.add(storyID);
                            }

                            for (int i = 0; i < mugshotsList.size(); i++) {
                                String storyID = mugshotsList.get(i).getStory_id();
                                storyIDs.add(storyID);
                            }

                            Util.callStoryDetails(context, storyIDs, channelName, ORIENTATION_PORTRAIT, false, position, null, template_code);

                        }
                    }
                });

            }else {

                // The extracted ID is captured for the video click, and it also forms the fallback
                // thumbnail address.
                final String u = Util.extractYTId((m.getContentList().get(0).getVideo_url()));
               String im = m.getContentList().get(0).getImage();
                String url;

                // A content image, with its query removed and the base URL prefixed, is used when
                // present; otherwise the thumbnail comes from the YouTube thumbnail address built
                // from the extracted ID.
                if (!TextUtils.isEmpty(im)) {
                    url = APPConstants.TEMP_IMAGE_API_URL + (im.contains("?") ? im.substring(0, im.indexOf("?")): im);
                }else {
                    url = "https://img.youtube.com/vi/"+u+"/0.jpg";
                }

                // Logging of the chosen thumbnail only happens when APPConstants.showlog is set.
                if (APPConstants.showlog)
                    Log.e("youtube", "url = " + url);

                final String thumbUrl = url;
                // The thumbnail URL is already complete here, so no prefix or query cutting is
                // applied to either load attempt.
                Picasso.with(context).load(thumbUrl).placeholder(R.drawable.defaultimg).networkPolicy(NetworkPolicy.OFFLINE)
                        .into(holder.imageview2, new ImageLoadedCallback(holder.loadingBar) {
                    @Override
                    public void onSuccess() {
                        if (holder.loadingBar != null){
                            holder.loadingBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError() {
                        holder.loadingBar.setVisibility(View.VISIBLE);
                        Picasso.with(context).load(thumbUrl).placeholder(R.drawable.defaultimg).priority(Picasso.Priority.HIGH).into(holder.imageview2, new ImageLoadedCallback(holder.loadingBar) {
                            @Override
                            public void onSuccess() {
                                if (holder.loadingBar != null){
                                    holder.loadingBar.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onError() {
                                if (holder.loadingBar != null){
                                    holder.loadingBar.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                });

                holder.imageview2.setLayoutParams(lParams);
                // The play overlay marks the row as a video.
                holder.playBtn.setVisibility(View.VISIBLE);
                holder.imageview2.setVisibility(View.VISIBLE);

                // In a video row the picture opens the video screen with the extracted ID, not the
                // story viewer, after the same network check.
                holder.imageview2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isNetwork = Util.getInstance().isNetworkAvailable(context);
                        if (!isNetwork) {
                            ShowDialog.getInstance().Alert(R.string.newsflicksalerttitle, R.string.nointernet, context);
                        } else {
                            Util.getInstance().goVideoActivity(context, u);
                        }
                    }
                });
            }


            // Loaded lazily per holder, as in the banner branch, for the share-menu toggle below.
            if (holder.rotate_forward == null)
                holder.rotate_forward =  AnimationUtils.loadAnimation(context, R.anim.rotate_forward);
            if (holder.rotate_backward == null)
                holder.rotate_backward = AnimationUtils.loadAnimation(context, R.anim.rotate_backward);
            if (holder.RightSwipe == null)
                holder.RightSwipe = AnimationUtils.loadAnimation(context, R.anim.right);
            if (holder.LeftSwipe == null)
                holder.LeftSwipe = AnimationUtils.loadAnimation(context, R.anim.left);

            // The whole card opens the story viewer in both image and video rows, starting at this
            // mugshot's position in the combined list.
            holder.linearLayoutMugshot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isNetwork = Util.getInstance().isNetworkAvailable(context);
                    if (!isNetwork) {
                        ShowDialog.getInstance().Alert(R.string.newsflicksalerttitle, R.string.nointernet, context);
                    } else {

                        ArrayList<String> storyIDs = new ArrayList<>();
                        String channelName = mugshotsList.get(n).getChannelName().getText1();
                        String template_code = mugshotsList.get(n).getTemplate_code();

                        for (int i = 0; i < bannerList.size() ; i++) {
                            String storyID = bannerList.get(i).getStory_id();
                            storyIDs.add(storyID);
                        }

                        for (int i = 0; i < mugshotsList.size(); i++) {
                            String storyID = mugshotsList.get(i).getStory_id();
                            storyIDs.add(storyID);
                        }

                        Util.callStoryDetails(context, storyIDs, channelName, ORIENTATION_PORTRAIT, false, position, null, template_code);
                    }
                }
            });


            // Toggles this row's share grid using the same adapter-wide flag as the banner button,
            // with the same animations.
            holder.fab2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(isFabOpen) {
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

            // The share buttons use the mugshot captured as m when the row was bound.
            holder.facebookBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.getInstance().onClickFB(context, m.getUrl());
                }
            });

            holder.twitterBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.getInstance().onClicktwitter(context, m.getUrl());
                }
            });

            holder.whatsappBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.getInstance().onClickWhatsApp(context, m.getUrl());
                }
            });

            holder.shareBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the banner, the mugshot share also sends the story text, with its
                    // markup removed through Html.fromHtml and String.valueOf.
                    Util.getInstance().onClickShare(context, m.getUrl(), String.valueOf(Html.fromHtml(m.getMugshot().getIpad().getText())));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One row for each banner and for each mugshot.
        return bannerList.size() + mugshotsList.size() ;
    }

    /**
     * Holds fields for all three layouts, but the constructor fills only the set that belongs to
     * its viewType and leaves the rest null, so each bind branch must touch only its own fields.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar loadingBarBannr;
        private ImageView imageview;
        private TextView channelName;
        private ImageView facebookBtn, twitterBtn, whatsappBtn, shareBtn;
        private LinearLayout linearLayout;
        private FloatingActionButton fab;

        private ProgressBar loadingBarMiddle1, loadingBarMiddle2;
        private ImageView imageview1, imageview3;
        private TextView channelName1, channelName3;
        private TextView text1, text3;

        private ProgressBar loadingBar;
        private ImageView imageview2;
        private ImageView playBtn;
        private TextView channelName2;
        private TextView text2;

        private CardView linearLayoutMugshot;
        private ImageView facebookBtn2, twitterBtn2, whatsappBtn2, shareBtn2;
        private GridLayout gridLayout;
        private FloatingActionButton fab2;
        /**
         * These start null and are filled on the first banner or single-mugshot bind, then kept
         * for later binds of the same holder.
         */
        private Animation rotate_forward, rotate_backward, RightSwipe, LeftSwipe;

        MyViewHolder(View view, int viewType) {
            super(view);
            // Banner and single-mugshot layouts reuse the same view IDs (thumbnail, channelname,
            // fab and the share buttons), but the results go into separate fields for each type.
            if (viewType == 0) {

                loadingBarBannr = (ProgressBar) view.findViewById(R.id.loadingBarBannr);
                imageview = (ImageView) view.findViewById(R.id.thumbnail);
                channelName = (TextView) view.findViewById(R.id.channelname);
                facebookBtn = (ImageView) view.findViewById(R.id.facebookBtn);
                twitterBtn = (ImageView) view.findViewById(R.id.twitterBtn);
                whatsappBtn = (ImageView) view.findViewById(R.id.whatsappBtn);
                shareBtn = (ImageView) view.findViewById(R.id.shareBtn);
                linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
                fab = (FloatingActionButton) view.findViewById(R.id.fab);

            } else if (viewType ==1) {

                // The two-image layout uses thumbnail, channelname and text for the left story and
                // thumbnail2, channelname2 and text2 for the right one.
                loadingBarMiddle1 = (ProgressBar) view.findViewById(R.id.loadingBarMiddle1);
                loadingBarMiddle2 = (ProgressBar) view.findViewById(R.id.loadingBarMiddle2);
                imageview1 = (ImageView)view.findViewById(R.id.thumbnail);
                channelName1 = (TextView) view.findViewById(R.id.channelname);
                text1 = (TextView) view.findViewById(R.id.text);

                imageview3 = (ImageView)view.findViewById(R.id.thumbnail2);
                channelName3 = (TextView) view.findViewById(R.id.channelname2);
                text3 = (TextView) view.findViewById(R.id.text2);

            }else if (viewType == 2) {

                // The single-mugshot layout adds a play overlay and a CardView that takes the
                // whole-card click.
                loadingBar = (ProgressBar) view.findViewById(R.id.loadingBar);
                playBtn = (ImageView) view.findViewById(R.id.playBtn);
                imageview2 = (ImageView)view.findViewById(R.id.thumbnail);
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
     * Picasso callback that holds the progress bar of one image; by default it does nothing on
     * success and hides the bar on error.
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
            // Requires a non-null bar, since it is dereferenced without a check.
            avi.setVisibility(View.GONE);
        }
    }
}
