/*
 * Binds bookmarked mugshot stories to cards in a RecyclerView, with one card for each item of the
 * mugshot list. onBindViewHolder fills in the channel label, the HTML text and a Picasso-loaded
 * thumbnail. It then takes either an image path, which opens the story-details screen, or a video
 * path, which opens the video screen with a YouTube id. Each card also has a floating button that
 * slides a grid of share buttons in and out, and those buttons send the item's URL to Util's share
 * helpers. The mugshot list and the adapter's isFabOpen flag are shared by every bound card.
 */
package com.melterel.newsflick.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melterel.newsflick.ConstantsDefine.APPConstants;
import com.melterel.newsflick.NetworkResponses.BookMarkResponse;
import com.melterel.newsflick.R;
import com.melterel.newsflick.Utils.BasicDeviceInfo;
import com.melterel.newsflick.Utils.MyApplication;
import com.melterel.newsflick.Utils.ShowDialog;
import com.melterel.newsflick.Utils.Util;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.MyViewHolder> {
    private Context context;
    /**
     * The row count and the click handlers both read this list; the handlers fetch items by the
     * position captured at bind time, so the list must keep its order while cards are shown.
     */
    private List<BookMarkResponse.Response.Mugshots> mugshotsList;

    /**
     * Kept on the adapter rather than on a holder, so every card's floating button reads and flips
     * this one value; it starts closed.
     */
    private boolean isFabOpen = false;

    public BookmarkAdapter(Context context, List<BookMarkResponse.Response.BannerLeadStories> bannerList,
                           List<BookMarkResponse.Response.Mugshots> mugshotsList, boolean ORIENTATION_PORTRAIT) {
        this.context = context;
        this.mugshotsList = mugshotsList;
    }

    @Override
    public BookmarkAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself;
        // passing the parent still applies the layout's root parameters.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.homepagemugshotmiddle, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        int h = BasicDeviceInfo.getHeight(context);
        int w = BasicDeviceInfo.getWidth(context);
        // The item is captured as final so the share handlers below use this bind's item.
        final BookMarkResponse.Response.Mugshots m = mugshotsList.get(position);

        holder.channelName2.setText(m.getChannelName().getText1());
        // The channel background arrives as a color string and goes through Color.parseColor,
        // which throws IllegalArgumentException on text it cannot parse.
        holder.channelName2.setBackgroundColor(Color.parseColor((m.getChannel_bg())));
        holder.text2.setText(Html.fromHtml(m.getMugshot().getIpad().getText()));

        // Under the Hindi locale both labels use the default typeface in bold; otherwise the two
        // Roboto fonts from MyApplication are applied.
        if (APPConstants.CURRENT_LOCALE == APPConstants.HINDI_LOCALE) {
            holder.channelName2.setTypeface(null, Typeface.BOLD);
            holder.text2.setTypeface(null, Typeface.BOLD);
        } else {
            holder.text2.setTypeface(MyApplication.Fonts.ROBOTO, Typeface.NORMAL);
            holder.channelName2.setTypeface(MyApplication.Fonts.ROBOTOLIGHT, Typeface.NORMAL);
        }

        // The thumbnail width is five eighths of the screen width and the height is three quarters
        // of that. For example, a width of 1080 gives 675 by 506, since 675*3/4 = 506.25 is
        // truncated by integer division.
        int width = (int) (w * 2.5 / 4);
        int height = width * 3 / 4;
        // When Util's getRotation check returns false, the same sizing uses the screen height
        // instead; a height of 1920 gives 1200 by 900.
        if (!Util.getInstance().getRotation(context)) {
            width = (int) (h * 2.5 / 4);
            height = width * 3 / 4;
        }
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(width, height);

        // Only the first content item decides the card type: an is_video of "no", in any case,
        // takes the image path, and any other value takes the video path. An empty content list
        // makes get(0) throw.
        if (m.getContentList().get(0).getIs_video().equalsIgnoreCase("no")) {
            String url = m.getMugshot().getIpad().getBg_image();
            // The progress bar is shown before loading and hidden by the callback: on success by
            // the override below, on error by ImageLoadedCallback itself.
            holder.loadingBar.setVisibility(View.VISIBLE);
            // The background image path is relative, so it is joined to the image base URL.
            Picasso.with(context).load(APPConstants.TEMP_IMAGE_API_URL + url)
                    .placeholder(R.drawable.defaultimg)
                    .into(holder.imageview2, new ImageLoadedCallback(holder.loadingBar) {
                        @Override
                        public void onSuccess() {
                            if (holder.loadingBar != null) {
                                holder.loadingBar.setVisibility(View.GONE);
                            }
                        }
                    });
            holder.imageview2.setLayoutParams(lParams);
            holder.imageview2.setVisibility(View.VISIBLE);
            // The play button is hidden here and shown in the video branch, so a recycled card
            // never keeps the previous row's button state.
            holder.playBtn.setVisibility(View.GONE);
            holder.imageview2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no network only an alert is shown. Otherwise the story ids of every
                    // bookmark are collected in list order, so the details screen can page through
                    // all of them starting at the tapped position.
                    boolean isNetwork = Util.getInstance().isNetworkAvailable(context);
                    if(isNetwork == false){
                        ShowDialog.getInstance().Alert(R.string.newsflicksalerttitle,R.string.nointernet,context);
                    }else{
                        ArrayList<String> storyIDs = new ArrayList<String>();
                        String channelName = mugshotsList.get(position).getChannelName().getText1();
                        String template_code = mugshotsList.get(position).getTemplate_code();
                        for (int i = 0; i < mugshotsList.size(); i++) {
                            String storyID = mugshotsList.get(i).getStory_id();
                            storyIDs.add(storyID);
                        }
                        // The position lines up with the id list because both come from the same
                        // mugshot list; the tapped row's channel name and template code go along
                        // with it.
                        Util.callStoryDetails(context, storyIDs, channelName, APPConstants.ORIENTATION_PORTRAIT, false, position, null, template_code);
                    }
                }
            });
        } else {
            // The video id is taken from the first content item's video URL and kept final for the
            // click handler.
            final String u = Util.extractYTId(m.getContentList().get(0).getVideo_url());
            // The thumbnail comes from the public YouTube image host for that id, with no image
            // base prefix.
            final String url = "https://img.youtube.com/vi/" + u + "/0.jpg";

            if (APPConstants.showlog) Log.e("youtube", "url = " + url);

            holder.loadingBar.setVisibility(View.VISIBLE);
            Picasso.with(context).load(url).placeholder(R.drawable.defaultimg)
                    .into(holder.imageview2, new ImageLoadedCallback(holder.loadingBar) {
                        @Override
                        public void onSuccess() {
                            if (holder.loadingBar != null) {
                                holder.loadingBar.setVisibility(View.GONE);
                            }
                        }
                    });
            holder.imageview2.setLayoutParams(lParams);
            holder.playBtn.setVisibility(View.VISIBLE);
            holder.imageview2.setVisibility(View.VISIBLE);
            // Tapping a video card opens the video screen with the YouTube id directly, with no
            // network check.
            holder.imageview2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.getInstance().goVideoActivity(context, u);
                }
            });
        }


        // Each animation is loaded only on a holder's first bind, while its field is still null,
        // and reused when the holder is recycled.
        if (holder.rotate_forward == null) {
            holder.rotate_forward = AnimationUtils.loadAnimation(context, R.anim.rotate_forward);
        }
        if (holder.rotate_backward == null) {
            holder.rotate_backward = AnimationUtils.loadAnimation(context, R.anim.rotate_backward);
        }
        if (holder.RightSwipe == null) {
            holder.RightSwipe = AnimationUtils.loadAnimation(context, R.anim.right);
        }
        if (holder.LeftSwipe == null) {
            holder.LeftSwipe = AnimationUtils.loadAnimation(context, R.anim.left);
        }

        // Tapping anywhere on the card opens the same story-details flow as the image, with the
        // same network check.
        holder.linearLayoutMugshot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isNetwork = Util.getInstance().isNetworkAvailable(context);
                if(isNetwork == false){
                    ShowDialog.getInstance().Alert(R.string.newsflicksalerttitle,R.string.nointernet,context);
                }else{
                    ArrayList<String> storyIDs = new ArrayList<String>();
                    String channelName = mugshotsList.get(position).getChannelName().getText1();
                    String template_code = mugshotsList.get(position).getTemplate_code();
                    for (int i = 0; i < mugshotsList.size(); i++) {
                        String storyID = mugshotsList.get(i).getStory_id();
                        storyIDs.add(storyID);
                    }
                    Util.callStoryDetails(context, storyIDs, channelName, APPConstants.ORIENTATION_PORTRAIT, false, position, null, template_code);
                }
            }
        });

        /* setting listener for FAB and it's facebook, twitter, whatsApp and Share button */
        holder.fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the flag is set, the grid slides out with the right animation, turns
                // invisible and the button rotates back; otherwise the reverse happens. Because
                // the flag lives on the adapter, opening one card's grid and then tapping another
                // card's button takes the closing branch on that second card.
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

        /* FaceBook share */
        holder.facebookBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each share handler sends the URL of the item captured at bind time.
                Util.getInstance().onClickFB(context, m.getUrl());
            }
        });
        /* Twitter share */
        holder.twitterBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.getInstance().onClicktwitter(context, m.getUrl());
            }
        });
        /*WhatsUP share*/
        holder.whatsappBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.getInstance().onClickWhatsApp(context, m.getUrl());
            }
        });
        /*other intent share*/
        holder.shareBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The generic share also passes the story text, turned from HTML into plain
                // characters by String.valueOf on the Spanned result.
                Util.getInstance().onClickShare(context, m.getUrl(),
                        String.valueOf(Html.fromHtml(m.getMugshot().getIpad().getText())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mugshotsList.size();
    }

    /**
     * Holds a card's views, looked up once when the holder is created; the four Animation fields
     * start null and are filled on first bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar loadingBar;
        private ImageView imageview2;
        private ImageView playBtn;
        private TextView channelName2;
        private TextView text2;

        private CardView linearLayoutMugshot;

        private GridLayout gridLayout;
        private FloatingActionButton fab2;
        private ImageView facebookBtn2;
        private ImageView twitterBtn2;
        private ImageView whatsappBtn2;
        private ImageView shareBtn2;

        private Animation rotate_forward;
        private Animation rotate_backward;
        private Animation RightSwipe;
        private Animation LeftSwipe;

        MyViewHolder(View view) {
            super(view);
            loadingBar = view.findViewById(R.id.loadingBar);
            playBtn = view.findViewById(R.id.playBtn);
            imageview2 = view.findViewById(R.id.thumbnail);
            channelName2 = view.findViewById(R.id.channelname);
            text2 = view.findViewById(R.id.text);

            linearLayoutMugshot = view.findViewById(R.id.linearLayoutMugshot);

            facebookBtn2 = view.findViewById(R.id.facebookBtn);
            twitterBtn2 = view.findViewById(R.id.twitterBtn);
            whatsappBtn2 = view.findViewById(R.id.whatsappBtn);
            shareBtn2 = view.findViewById(R.id.shareBtn);

            gridLayout = view.findViewById(R.id.gridLayout);
            fab2 = view.findViewById(R.id.fab);
        }
    }

    /**
     * Picasso callback that hides the given progress bar when a load fails. Its onSuccess does
     * nothing, so both callers override it to hide the bar on success.
     */
    private class ImageLoadedCallback implements Callback {
        ProgressBar avi;

        public ImageLoadedCallback(ProgressBar avi) {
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
}
