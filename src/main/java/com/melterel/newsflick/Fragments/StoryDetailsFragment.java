/*
 * Loads one story by its ID and renders it in one of three layouts, chosen by which template
 * object (T1, T2 or T3) the parsed response carries. onCreateView binds the views and calls
 * fetchStory. fetchStory asks DatabaseHandler whether a stored copy exists: if not, it requests
 * the story through NetworkInteraction with this fragment as callback, otherwise it renders the
 * stored JSON through updateByLocally. A network success renders the result and stores it on a
 * background thread, and a failure falls back to the stored copy. Successful bookmark and
 * like/dislike requests delete the stored row, so stale JSON is not shown again, and scrolling
 * swaps the floating share panel for a bottom share bar.
 */
package com.melterel.newsflick.Fragments;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melterel.newsflick.Adapter.StoryDetailsDataAdapter;
import com.melterel.newsflick.Base.VolleyCallBackInterface;
import com.melterel.newsflick.ConstantsDefine.APPConstants;
import com.melterel.newsflick.Database.DatabaseHandler;
import com.melterel.newsflick.Database.LocallyData;
import com.melterel.newsflick.InterfaceExpose.NetworkInterfaceImpl;
import com.melterel.newsflick.NetworkManager.NetworkInteraction;
import com.melterel.newsflick.NetworkResponses.Templetegt4StoryROOT;
import com.melterel.newsflick.NetworkResponses.Templetegt4StoryResponse;
import com.melterel.newsflick.NetworkResponses.Templetegt4StoryResponse2;
import com.melterel.newsflick.NetworkResponses.Templetegt4StoryResponseEmail;
import com.melterel.newsflick.R;
import com.melterel.newsflick.Utils.BasicDeviceInfo;
import com.melterel.newsflick.Utils.MyApplication;
import com.melterel.newsflick.Utils.ScrollViewExt;
import com.melterel.newsflick.Utils.ShowDialog;
import com.melterel.newsflick.Utils.Util;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;
import com.nhaarman.listviewanimations.appearance.simple.ScaleInAnimationAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link StoryDetailsFragment.OnStoryDetailsFragmentInteractionListener} interface
 */
public class StoryDetailsFragment extends Fragment implements VolleyCallBackInterface, AbsListView.OnScrollListener {
    // the fragment initialization parameters
    private static final String ARG_STORYID = "storyID";
    /**
     * Bundle keys shared by newInstance and onCreate; the language key is the literal "lang_id" in
     * both places, so renaming it in one place alone loses the value.
     */
    private static final String ARG_ORIENTATION_PORTRAIT = "ORIENTATION_PORTRAIT";
    private static final String ARG_maxTextureSize = "maxTextureSize";
    private static final String ARG_channelName = "channelName";
    private static final String ARG_position = "position";

    /**
     * Filled from the argument bundle in onCreate. storyIDParam is used as a database id through
     * Integer.parseInt, as a shared-preference key for the title and as the value handed to
     * cancelPendingRequests, so it must hold a numeric string.
     */
    private String storyIDParam;
    private boolean ORIENTATION_PORTRAIT;
    private int maxTextureSize;
    private String channelName;
    private String lang_id;
    private int position;

    /**
     * Set in onAttach and cleared in onDetach; setUserVisibleHint checks it for null because the
     * pager hint can arrive while detached.
     */
    private OnStoryDetailsFragmentInteractionListener mListener;
    /**
     * View references, all bound in onCreateView before fetchStory runs; updateUI and the
     * listeners rely on that order.
     */
    private WebView iframewebview;
    private LinearLayout iframeLayout;
    private ImageView imageview2;
    private TextView channelName2;
    private TextView text;
    private TextView title;
    private LinearLayout likedislikeLayout;
    private TextView yesssTV;
    private TextView noooTV;
    private ImageView likeImageView;
    private ImageView dislikeImageView;
    private ImageView bookmarkImg;
    private ListView listview;
    private RelativeLayout loadingBar;
    private LinearLayout linearLayoutmugshot;
    private ScrollViewExt parentScroll;
    private LinearLayout linearLayoutshareBottom;
    private LinearLayout facebookBtnLayout;
    private LinearLayout whatsappBtnLayout;
    private LinearLayout shareBtnLayout;
    private ImageView facebookBtn;
    private ImageView twitterBtn;
    private ImageView whatsappBtn;
    private ImageView shareBtn;
    private RelativeLayout shareLayout;
    /**
     * Tracks whether the share panel opened by the floating button is showing; only the fab click
     * listener flips it.
     */
    boolean isFabOpen = false;
    /**
     * Last bookmark value passed to setBookmarkIcon; the bookmark click listener turns it into the
     * request code it sends.
     */
    private String isBookmarkStr;
    /**
     * Loaded lazily in onCreateView and kept on the instance, so a recreated view reuses the same
     * Animation objects.
     */
    private Animation rotate_forward;
    private Animation rotate_backward;
    private Animation LeftSwipe;
    private Animation RightSwipe;
    /**
     * Last height reported by resize, before conversion to pixels.
     */
    private float currentHeight;
    /**
     * Set to true when the T2 layout is built.
     */
    private boolean enableScroll;

    /**
     * The framework recreates fragments through this no-argument constructor, so every parameter
     * has to travel in the argument bundle, not in constructor fields.
     */
    public StoryDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment StoryDetailsFragment.
     */
    public StoryDetailsFragment newInstance(String storyID, boolean orientationPortrait, int maxTextureSize, String channelName, int position,String lan_id) {
        StoryDetailsFragment fragment = new StoryDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STORYID, storyID);
        args.putBoolean(ARG_ORIENTATION_PORTRAIT, orientationPortrait);
        args.putInt(ARG_maxTextureSize, maxTextureSize);
        args.putString(ARG_channelName, channelName);
        args.putInt(ARG_position, position);
        // Stored under the literal "lang_id", which onCreate reads back with the same string.
        args.putString("lang_id", lan_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its Java default; storyIDParam then stays null and
        // fetchStory's Integer.parseInt cannot parse it.
        if (getArguments() != null) {
            storyIDParam = getArguments().getString(ARG_STORYID);
            ORIENTATION_PORTRAIT = getArguments().getBoolean(ARG_ORIENTATION_PORTRAIT);
            maxTextureSize = getArguments().getInt(ARG_maxTextureSize);
            channelName = getArguments().getString(ARG_channelName);
            position = getArguments().getInt(ARG_position);
            lang_id =getArguments().getString("lang_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.storydetailsfragment, container, false);

        // The scroll container and mugshot card are used only by the T2 layout.
        linearLayoutmugshot = (LinearLayout) rootView.findViewById(R.id.linearLayoutmugshot);
        parentScroll = (ScrollViewExt) rootView.findViewById(R.id.parentScroll);

        iframewebview = (WebView) rootView.findViewById(R.id.iframewebview1);

        // Render priority is set only on API 18 (JELLY_BEAN_MR2) and earlier.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            iframewebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        }
        // LOAD_NO_CACHE makes the WebView fetch page content from the network instead of its HTTP
        // cache.
        iframewebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // API 19 and above get a hardware layer for the WebView; older versions are given a
        // software layer.
        if (Build.VERSION.SDK_INT >= 19) {
            iframewebview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            iframewebview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        iframeLayout = (LinearLayout) rootView.findViewById(R.id.iframeLayout);
        imageview2 = (ImageView) rootView.findViewById(R.id.thumbnail);
        channelName2 = (TextView) rootView.findViewById(R.id.channelname);
        text = (TextView) rootView.findViewById(R.id.text);
        title = (TextView) rootView.findViewById(R.id.title);
        likedislikeLayout = (LinearLayout) rootView.findViewById(R.id.likedislikeLayout);
        yesssTV = (TextView) rootView.findViewById(R.id.yesssTV);
        noooTV = (TextView) rootView.findViewById(R.id.noooTV);
        likeImageView = (ImageView) rootView.findViewById(R.id.likeImageView);
        dislikeImageView = (ImageView) rootView.findViewById(R.id.dislikeImageView);
        bookmarkImg = (ImageView) rootView.findViewById(R.id.bookmarkImg);
        listview = (ListView) rootView.findViewById(R.id.recycler_view_story);
        loadingBar = (RelativeLayout) rootView.findViewById(R.id.loadingBar);
        linearLayoutshareBottom = (LinearLayout) rootView.findViewById(R.id.sharebottonlayout);
        // The fab and the share panel are local finals, so only the click listener below can reach
        // them.
        final FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        final LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutshare);
        facebookBtnLayout = (LinearLayout) rootView.findViewById(R.id.facebookBtnLayout);
        whatsappBtnLayout = (LinearLayout) rootView.findViewById(R.id.whatsappBtnLayout);
        shareBtnLayout = (LinearLayout) rootView.findViewById(R.id.shareBtnLayout);
        facebookBtn = (ImageView) rootView.findViewById(R.id.facebookBtn);
        twitterBtn = (ImageView) rootView.findViewById(R.id.twitterBtn);
        whatsappBtn = (ImageView) rootView.findViewById(R.id.whatsappBtn);
        shareBtn = (ImageView) rootView.findViewById(R.id.shareBtn);
        shareLayout = (RelativeLayout) rootView.findViewById(R.id.shareLayout);

        // The fragment listens to list scrolling itself; onScroll swaps the floating share layout
        // for the bottom share bar once the last row is visible.
        listview.setOnScrollListener(this);


        // Load the animations
        if (rotate_forward == null) {
            rotate_forward = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_forward);
        }
        if (rotate_backward == null) {
            rotate_backward = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_backward);
        }
        if (RightSwipe == null) {
            RightSwipe = AnimationUtils.loadAnimation(getActivity(), R.anim.right);
        }
        if (LeftSwipe == null) {
            LeftSwipe = AnimationUtils.loadAnimation(getActivity(), R.anim.left);
        }


        // Each tap reverses the panel: when open it slides out with RightSwipe and the fab rotates
        // back, when closed it slides in with LeftSwipe and the fab rotates forward. Visibility
        // changes at the same moment the animation starts, and isFabOpen records the new state.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFabOpen) {
                    linearLayout.startAnimation(RightSwipe);
                    fab.startAnimation(rotate_backward);
                    linearLayout.setVisibility(View.INVISIBLE);
                    isFabOpen = false;
                } else {
                    linearLayout.startAnimation(LeftSwipe);
                    fab.startAnimation(rotate_forward);
                    linearLayout.setVisibility(View.VISIBLE);
                    isFabOpen = true;
                }
            }
        });

        /**
         * if user clicked bookmark
         */
        bookmarkImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int bookmark = 0;
                // Maps the current state to the request code: "yes" sends 2, "no" sends 1,
                // anything else sends 0. isBookmarkStr is set by setBookmarkIcon, and stays null
                // (sending 0) until a story has been rendered.
                if ("yes".equalsIgnoreCase(isBookmarkStr)) {
                    bookmark = 2;
                } else if ("no".equalsIgnoreCase(isBookmarkStr)) {
                    bookmark = 1;
                }

                // storyIDParam is passed twice, once as the story and once in the later slot where
                // fetchStory also passes storyIDParam; onDetach cancels pending requests by that
                // same value.
                NetworkInteraction.getInstance().addUserBookmarkforStory("", APPConstants.DEVICE, Util.getInstance().getDeviceID(), storyIDParam, bookmark, getActivity(), storyIDParam, new VolleyCallBackInterface() {
                    @Override
                    public void success(String result) {


                        if (APPConstants.showlog) {
                            Log.e("addUserBookmarkforStory", "result = " + result);
                        }

                        // The reply must be JSON with "rmsg" (shown as a toast) and "response"
                        // (the new bookmark value); if either key is missing the JSONException is
                        // printed and the icon keeps its old state.
                        try {
                            JSONObject json = new JSONObject(result);
                            Toast.makeText(getActivity(), "" + json.getString("rmsg"), Toast.LENGTH_SHORT).show();

                            // The stored JSON still holds the old bookmark value, so its row is
                            // deleted off the main thread; the id is parsed again from
                            // storyIDParam inside the thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    LocallyData d = new LocallyData();
                                    d.set_id(Integer.parseInt(storyIDParam));
                                    DatabaseHandler.getInstance(getActivity()).deleteStory(d);
                                }
                            }).start();
                            // Storing the server's value here makes the next tap send the opposite
                            // code: "yes" sends 2, "no" sends 1.
                            setBookmarkIcon(json.getString("response"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(String error) {
                        if (APPConstants.showlog) {
                            Log.e("addUserBookmarkforStory", "error = " + error);
                        }
                    }
                });
            }
        });
        fetchStory();
        return rootView;
    }


    /**
     * Runs when the page's visibility changes; getView() is null until onCreateView finishes,
     * which keeps a hint received too early from pushing a title.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && getView() != null) {
            if (mListener != null) {
                // The title comes from shared preferences keyed by story ID, defaulting to an
                // empty string when none was saved.
                mListener.onTitleChange(Util.getInstance().getSharedPreOfTitle().getString(storyIDParam, ""));
            }
        }
    }

    /**
     * Shows the loading bar, then picks the source: a count of 0 from isStoryExist sends a network
     * request answered by success or failure, anything else renders the stored copy. Every path
     * ends in updateUI, which hides the bar again.
     */
    private void fetchStory() {
        loadingBar.setVisibility(View.VISIBLE);
        DatabaseHandler db = DatabaseHandler.getInstance(getActivity());
        LocallyData d = new LocallyData();
        // Integer.parseInt throws NumberFormatException if storyIDParam is not a plain integer.
        d.set_id(Integer.parseInt(storyIDParam));
        int isStoryExist = db.isStoryExist(d);
        if (isStoryExist == 0) {
            NetworkInteraction.getInstance().getStoryGT4(storyIDParam, getActivity(), storyIDParam, this,lang_id);
        } else {
            updateByLocally();
        }
    }

    /**
     * The hosting context must implement OnStoryDetailsFragmentInteractionListener; otherwise
     * attaching fails at once with a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnStoryDetailsFragmentInteractionListener) {
            mListener = (OnStoryDetailsFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Clears the listener and cancels requests pending under storyIDParam. The callbacks in this
     * class call getActivity(), which returns null once the fragment is detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        MyApplication.getInstance().cancelPendingRequests(storyIDParam);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnStoryDetailsFragmentInteractionListener {
        /**
         * Receives the stored title for this story each time the page becomes visible to the user.
         */
        void onTitleChange(String title);
    }

    /**
     * Parses the JSON through NetworkInterfaceImpl and renders the first template found non-null,
     * checking T1, then T2, then T3. Each branch sets panel visibilities, warms Picasso's cache,
     * builds content, sets the bookmark icon and binds six share listeners to that template's URL.
     * An empty or null result skips rendering, and the loading bar is hidden in every case.
     */
    void updateUI(String result) {
        if (!TextUtils.isEmpty(result)) {

            final Templetegt4StoryROOT response = NetworkInterfaceImpl.getInstance().getStoryGT4(result);
            // An empty responses field shows the server's showmsg and finishes the host activity;
            // finish() only schedules the close, so the template checks below still run.
            if (TextUtils.isEmpty(response.getResponses())) {
                Toast.makeText(getActivity(), "" + response.getShowmsg(), Toast.LENGTH_LONG).show();
                getActivity().finish();
            }

            // T1 shows the list of content rows followed by related stories; the web frame and the
            // scroll container are hidden.
            if (response.getT1() != null) {
                listview.setVisibility(View.VISIBLE);
                iframeLayout.setVisibility(View.GONE);
                shareLayout.setVisibility(View.VISIBLE);
                linearLayoutshareBottom.setVisibility(View.GONE);
                parentScroll.setVisibility(View.GONE);
                if (APPConstants.showlog) {
                    Log.e("storydetailsFragments", "T1");
                }
                // contentSize is captured as final for the click listener, which splits list
                // positions into content rows and related-story rows.
                final int contentSize = response.getT1().getResponse().getContent().size();
                List<Templetegt4StoryResponse.Response.Content> contents = response.getT1().getResponse().getContent();
                for (Templetegt4StoryResponse.Response.Content c : contents) {
                    // Only an exact "no" counts as an image item; any other value, null included,
                    // takes the video branch.
                    if ("no".equals(c.getIs_video())) {
                        String url = c.getImage();
                        // fetch() only warms Picasso's cache so rows appear without a wait. The
                        // query string is dropped before the base URL is added: "a.jpg?w=1"
                        // becomes "a.jpg". An item without an image has nothing to warm.
                        if (url != null) Picasso.with(getActivity()).load(APPConstants.TEMP_IMAGE_API_URL + (url.contains("?") ? url.substring(0, url.indexOf("?")) : url)).fetch();
                    } else {
                        // The video thumbnail comes from the ID that Util.extractYTId pulls from
                        // the video URL; the whole YouTube URL is then appended to
                        // TEMP_IMAGE_API_URL like the other image paths.
                        String m = Util.extractYTId(c.getVideo_url());
                        String url = "https://img.youtube.com/vi/" + m + "/0.jpg";
                        Picasso.with(getActivity()).load(APPConstants.TEMP_IMAGE_API_URL + url).fetch();
                    }
                }
                // Related-story backgrounds are warmed the same way, with the query string cut off
                // first.
                List<Templetegt4StoryResponse.Response.Relstories> rList = response.getT1().getResponse().getRel_stories();
                for (Templetegt4StoryResponse.Response.Relstories r : rList) {
                    String url = r.getMugshot().getIpad().getBg_image();
                    Picasso.with(getActivity()).load(APPConstants.TEMP_IMAGE_API_URL + (url.contains("?") ? url.substring(0, url.indexOf("?")) : url)).fetch();
                }

                // T1 has no rows of the T2 related-story type, so the adapter gets an empty list
                // in that slot.
                List<Templetegt4StoryResponse2.Response.Relstories> storyList  = new ArrayList<>();

                StoryDetailsDataAdapter adapter = new StoryDetailsDataAdapter(contents, rList, storyList, null, ORIENTATION_PORTRAIT, getActivity(), maxTextureSize);
                // Feedback type 1 tells the adapter to read the T1 feedback object; the slots for
                // the other templates are null.
                adapter.setFeedback(1, response.getT1().getResponse().getStory_feedbacks(), null, null, response.getT1().getResponse().getStory_id());

                // The adapter is wrapped twice, alpha inside scale, and setAbsListView gives the
                // outer wrapper the list it animates; it has to be set before the adapter is
                // attached.
                AlphaInAnimationAdapter alphaAdapter=new AlphaInAnimationAdapter(adapter);
                ScaleInAnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(alphaAdapter);

                scaleAdapter.setAbsListView(listview);
                listview.setAdapter(scaleAdapter);

                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        boolean isNetwork = Util.getInstance().isNetworkAvailable(getActivity());
                        if (!isNetwork) {
                            ShowDialog.getInstance().Alert(R.string.newsflicksalerttitle, R.string.nointernet,
                                    getActivity());
                        } else {
                            // Rows at or past contentSize are related stories: with 3 content
                            // rows, position 4 gives n = 1, the second related story. Taps on
                            // content rows do nothing.
                            if (contentSize <= position) {
                                int n = position - contentSize;
                                Templetegt4StoryResponse.Response.Relstories r = response.getT1().getResponse().getRel_stories().get(n);
                                if (r != null) {
                                    ArrayList<String> storyID = new ArrayList<>();
                                    storyID.add(r.getRel_story_id());
                                    // The opened story is titled with text1 of the parent
                                    // description, or text2 when text1 is empty.
                                    Util.callStoryDetailsSingleWithoutFlip(getActivity(), storyID, TextUtils.isEmpty(r.getParent_flick_info().getParent_flick_desc().getText1()) ? r.getParent_flick_info().getParent_flick_desc().getText2() : r.getParent_flick_info().getParent_flick_desc().getText1(),ORIENTATION_PORTRAIT,true);
                                }
                            }
                        }
                    }
                });
                // The value is trimmed before setBookmarkIcon, which compares it
                // case-insensitively with "yes" and "no".
                setBookmarkIcon(response.getT1().getResponse().getBookmark().trim());

                /**
                 * on click facebook icon
                 */
                facebookBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.getInstance().onClickFB(getActivity(), response.getT1().getResponse().getUrl());
                    }
                });
                /**
                 * on click twitter icon
                 */
                twitterBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.getInstance().onClicktwitter(getActivity(), response.getT1().getResponse().getUrl());
                    }
                });
                /**
                 * on click whatspp icon
                 */
                whatsappBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.getInstance().onClickWhatsApp(getActivity(), response.getT1().getResponse().getUrl());
                    }
                });
                /**
                 * on click share icon
                 */
                shareBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The intro text is HTML; Html.fromHtml strips the markup and
                        // String.valueOf turns the result into plain text for sharing.
                        Util.getInstance().onClickShare(getActivity(), response.getT1().getResponse().getUrl(),String.valueOf(Html.fromHtml(response.getT1().getResponse().getIntro_text())));
                    }
                });

                /**
                 *  on click facebook icon layout
                 */
                facebookBtnLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.getInstance().onClickFB(getActivity(), response.getT1().getResponse().getUrl());
                    }
                });

                /**
                 * on click whatspp icon layout
                 */
                whatsappBtnLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.getInstance().onClickWhatsApp(getActivity(), response.getT1().getResponse().getUrl());
                    }
                });

                /**
                 * on click share icon layout
                 */
                shareBtnLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.getInstance().onClickShare(getActivity(), response.getT1().getResponse().getUrl(),String.valueOf(Html.fromHtml(response.getT1().getResponse().getIntro_text())));
                    }
                });

            } else if (response.getT2() != null) {
                listview.setVisibility(View.GONE);
                iframeLayout.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.VISIBLE);
                linearLayoutshareBottom.setVisibility(View.GONE);
                parentScroll.setVisibility(View.VISIBLE);

                if (APPConstants.showlog) {
                    Log.e("storydetailsFragments", "T2");
                }
                iframewebview.setVerticalScrollBarEnabled(true);
                iframewebview.setHorizontalScrollBarEnabled(true);
                enableScroll = true;


                // On down and move events the WebView tells its parent not to intercept, so the
                // page scrolls inside the outer scroll view, and the event is still passed to the
                // WebView's own onTouchEvent.
                iframewebview.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN ||
                                event.getAction() == MotionEvent.ACTION_MOVE) {
                            if (v.getParent() != null) {
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                            }
                        }
                        return v.onTouchEvent(event);
                    }
                });
                // JavaScript and DOM storage are enabled for the loaded page.
                iframewebview.getSettings().setLoadsImagesAutomatically(true);
                iframewebview.getSettings().setJavaScriptEnabled(true);
                iframewebview.getSettings().setDomStorageEnabled(true);
                iframewebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);

                // Both overrides load the requested URL in this same WebView and return true, so
                // links stay inside the view instead of opening another app; the
                // WebResourceRequest overload is called on API 24 and up, the String overload on
                // older versions.
                iframewebview.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }

                    @TargetApi(Build.VERSION_CODES.N)
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        view.loadUrl(request.getUrl().toString());
                        return true;
                    }
                });


                // For T2 the content field is a URL, loaded directly; an empty value leaves the
                // WebView blank.
                String contents = response.getT2().getResponse().getContent();
                if (!TextUtils.isEmpty(contents)) {
                    iframewebview.loadUrl(contents);
                }
                title.setVisibility(View.VISIBLE);
                // The underline spans the whole related-stories heading, from 0 to its length.
                SpannableString content = new SpannableString(getActivity().getString(R.string.relatedstoriestxt));
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                title.setText(content);


                List<Templetegt4StoryResponse2.Response.Relstories> storyList = response.getT2().getResponse().getRel_stories();
                // The card and the like/dislike controls appear only when at least one related
                // story exists, and only the first one is shown.
                if (storyList.size() != 0) {
                    final Templetegt4StoryResponse2.Response.StoryFeedbacks feedbacks2 = response.getT2().getResponse().getStory_feedbacks();
                    final String storyid = response.getT2().getResponse().getStory_id();
                    likedislikeLayout.setVisibility(View.VISIBLE);

                    // The empty listener makes the layout clickable, so taps on its blank areas
                    // are consumed by it instead of passing to views beneath.
                    likedislikeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    /**
                     * on click linked icon
                     */
                    likeImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(feedbacks2.getMy_feedback())) {
                                updateFeedbackToServer(storyid, "1");
                                // Updating the local feedback object keeps repeated taps from
                                // counting twice, because the next tap sees "1".
                                feedbacks2.setMy_feedback("1"); //similar to "yes"
                                int like = Integer.parseInt(feedbacks2.getLikes());
                                int dislike = Integer.parseInt(feedbacks2.getDislikes());
                                yesssTV.setText(Integer.toString(like + 1));
                                feedbacks2.setLikes(Integer.toString(like + 1));
                            } else if (feedbacks2.getMy_feedback().equals("0")) {//currently it is "NO"
                                updateFeedbackToServer(storyid, "1");
                                feedbacks2.setMy_feedback("1"); //similar to "yes"
                                int like = Integer.parseInt(feedbacks2.getLikes());
                                int dislike = Integer.parseInt(feedbacks2.getDislikes());
                                yesssTV.setText(Integer.toString(like + 1));
                                feedbacks2.setLikes(Integer.toString(like + 1));
                                if (dislike != 0) {
                                    noooTV.setText(Integer.toString(dislike - 1));
                                    feedbacks2.setDislikes(Integer.toString(dislike - 1));
                                }
                            }
                            likeImageView.setImageResource(R.drawable.like);
                            dislikeImageView.setImageResource(R.drawable.pen_dislike);
                        }
                    });
                    /**
                     * on click dislike icon
                     */
                    dislikeImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(feedbacks2.getMy_feedback())) {
                                updateFeedbackToServer(storyid, "0");
                                feedbacks2.setMy_feedback("0"); //similar to "No"
                                int dislike = Integer.parseInt(feedbacks2.getDislikes());
                                int like = Integer.parseInt(feedbacks2.getLikes());
                                noooTV.setText(Integer.toString(dislike + 1));
                                feedbacks2.setDislikes(Integer.toString(dislike + 1));
                            } else if (feedbacks2.getMy_feedback().equals("1")) {//currently it is "Yes"
                                updateFeedbackToServer(storyid, "0");
                                feedbacks2.setMy_feedback("0"); //similar to "No"
                                int like = Integer.parseInt(feedbacks2.getLikes());
                                int dislike = Integer.parseInt(feedbacks2.getDislikes());
                                if (like != 0) {
                                    yesssTV.setText(Integer.toString(like - 1));
                                    feedbacks2.setLikes(Integer.toString(like - 1));
                                }
                                noooTV.setText(Integer.toString(dislike + 1));
                                feedbacks2.setDislikes(Integer.toString(dislike + 1));

                            }
                            likeImageView.setImageResource(R.drawable.pen_like);
                            dislikeImageView.setImageResource(R.drawable.dislike);
                        }
                    });
                    /**
                     * set the loaded counts, and the icon if already liked or dislike
                     */
                    yesssTV.setText(feedbacks2.getLikes());
                    noooTV.setText(feedbacks2.getDislikes());
                    if (TextUtils.isEmpty(feedbacks2.getMy_feedback())) {
                        likeImageView.setImageResource(R.drawable.pen_like);
                        dislikeImageView.setImageResource(R.drawable.pen_dislike);
                    } else if (feedbacks2.getMy_feedback().equals("1")) {
                        likeImageView.setImageResource(R.drawable.like);
                        dislikeImageView.setImageResource(R.drawable.pen_dislike);
                    } else if (feedbacks2.getMy_feedback().equals("0")) {
                        likeImageView.setImageResource(R.drawable.pen_like);
                        dislikeImageView.setImageResource(R.drawable.dislike);
                    }


                    // The mugshot is 2.5/4 of the screen width with a 4:3 ratio: width 1080 gives
                    // 675 by 506. When getRotation returns false the screen height is used
                    // instead: height 1920 gives 1200 by 900.
                    int w = BasicDeviceInfo.getWidth(getActivity());
                    int h = BasicDeviceInfo.getHeight(getActivity());

                    final Templetegt4StoryResponse2.Response.Relstories r = storyList.get(0);
                    String txt = r.getParent_flick_info().getParent_flick_desc().getText1();

                    // An empty label clears the channel text; otherwise channel_bg becomes the
                    // background through Color.parseColor, which throws IllegalArgumentException
                    // for a string it cannot read.
                    if (TextUtils.isEmpty(txt)) {
                        channelName2.setText("");
                    } else {
                        channelName2.setText(txt);
                        channelName2.setBackgroundColor(Color.parseColor(r.getParent_flick_info().getChannel_bg()));
                    }

                    text.setText(r.getRel_text());
                    int width = (int) (w * 2.5 / 4);
                    int height = (width * 3) / 4;
                    if (!Util.getInstance().getRotation(getActivity())) {
                        width = (int) (h * 2.5 / 4);
                        height = (width * 3) / 4;
                    }
                    LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(width, height);


                    String url = r.getMugshot().getIpad().getBg_image();
                    // The default image shows until Picasso loads the mugshot; this URL keeps its
                    // query string, unlike the cache-warming calls above.
                    Picasso.with(getActivity()).load(APPConstants.TEMP_IMAGE_API_URL + url).placeholder(R.drawable.defaultimg).into(imageview2);
                    imageview2.setLayoutParams(lParams);

                    linearLayoutmugshot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (r != null) {
                                ArrayList<String> storyID = new ArrayList<>();
                                storyID.add(r.getRel_story_id());
                                Util.callStoryDetailsSingleWithoutFlip(getActivity(), storyID, TextUtils.isEmpty(r.getParent_flick_info().getParent_flick_desc().getText1()) ? r.getParent_flick_info().getParent_flick_desc().getText2() : r.getParent_flick_info().getParent_flick_desc().getText1(),ORIENTATION_PORTRAIT,true);
                            }
                        }
                    });
                }
                // diff is the last child's bottom minus the visible bottom edge: bottom 3000,
                // height 1800 and scrollY 1200 give 0, meaning fully scrolled, so the bottom share
                // bar replaces the floating one. Any other offset restores the floating share
                // layout.
                parentScroll.setScrollViewListener(new ScrollViewExt.ScrollViewListener() {
                    @Override
                    public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {
                        View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
                        int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));

                        if (diff == 0) {
                            shareLayout.setVisibility(View.GONE);
                            linearLayoutshareBottom.setVisibility(View.VISIBLE);
                        } else {
                            shareLayout.setVisibility(View.VISIBLE);
                            linearLayoutshareBottom.setVisibility(View.GONE);
                        }
                    }
                });
                // Same trimmed bookmark handling as T1, read from the T2 response.
                setBookmarkIcon(response.getT2().getResponse().getBookmark().trim());

                /**
                 * on click facebook icon
                 */
                facebookBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.getInstance().onClickFB(getActivity(), response.getT2().getResponse().getUrl());
                    }
                });
                /**
                 * on click twitter icon
                 */
                twitterBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.getInstance().onClicktwitter(getActivity(), response.getT2().getResponse().getUrl());
                    }
                });
                /**
                 * on click whatspp icon
                 */
                whatsappBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.getInstance().onClickWhatsApp(getActivity(), response.getT2().getResponse().getUrl());
                    }
                });
                /**
                 * on click share icon
                 */
                shareBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.getInstance().onClickShare(getActivity(), response.getT2().getResponse().getUrl(),String.valueOf(Html.fromHtml(response.getT2().getResponse().getIntro_text())));
                    }
                });

                /**
                 *  on click facebook icon layout
                 */
                facebookBtnLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.getInstance().onClickFB(getActivity(), response.getT2().getResponse().getUrl());
                    }
                });

                /**
                 * on click whatspp icon layout
                 */
                whatsappBtnLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.getInstance().onClickWhatsApp(getActivity(), response.getT2().getResponse().getUrl());
                    }
                });

                /**
                 * on click share icon layout
                 */
                shareBtnLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.getInstance().onClickShare(getActivity(), response.getT2().getResponse().getUrl(),String.valueOf(Html.fromHtml(response.getT2().getResponse().getIntro_text())));
                    }
                });

            } else if (response.getT3() != null) {
                listview.setVisibility(View.VISIBLE);
                iframeLayout.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.VISIBLE);
                linearLayoutshareBottom.setVisibility(View.GONE);
                parentScroll.setVisibility(View.GONE);
                if (APPConstants.showlog) {
                    Log.e("storydetailsFragments", "T3");
                }
                List<Templetegt4StoryResponse.Response.Content> contents = new ArrayList<>();
                List<Templetegt4StoryResponseEmail.Response.Relstories> storyList = response.getT3().getResponse().getRel_stories();
                for (Templetegt4StoryResponseEmail.Response.Relstories r : storyList) {
                    String url = r.getMugshot().getIpad().getBg_image();
                    Picasso.with(getActivity()).load(APPConstants.TEMP_IMAGE_API_URL + (url.contains("?") ? url.substring(0, url.indexOf("?")) : url)).fetch();
                }

                String url = response.getT3().getResponse().getContent().getInbox_avatar();
                Picasso.with(getActivity()).load(APPConstants.TEMP_IMAGE_API_URL + (url.contains("?") ? url.substring(0, url.indexOf("?")) : url)).fetch();

                // This adapter gets the whole T3 response and is attached without the animation
                // wrappers used for T1.
                StoryDetailsDataAdapter adapter = new StoryDetailsDataAdapter(response.getT3().getResponse(), storyList, null, ORIENTATION_PORTRAIT, getActivity(), maxTextureSize);
                // Feedback type 3 points the adapter at the T3 feedback object in the fourth slot.
                adapter.setFeedback(3, null, null, response.getT3().getResponse().getStory_feedbacks(), response.getT3().getResponse().getStory_id());

                listview.setAdapter(adapter);
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        boolean isNetwork = Util.getInstance().isNetworkAvailable(getActivity());
                        if (!isNetwork) {
                            ShowDialog.getInstance().Alert(R.string.newsflicksalerttitle, R.string.nointernet,
                                    getActivity());
                        } else {
                            // Only position 1 opens a story, always the first related story; taps
                            // on other rows are ignored.
                            if (position == 1) {
                                if (response.getT3().getResponse().getRel_stories() != null) {
                                    ArrayList<String> storyID = new ArrayList<>();
                                    storyID.add(response.getT3().getResponse().getRel_stories().get(0).getRel_story_id());
                                    Util.callStoryDetailsSingleWithoutFlip(getActivity(), storyID, TextUtils.isEmpty(response.getT3().getResponse().getRel_stories().get(0).getParent_flick_info().getParent_flick_desc().getText1()) ?
                                            response.getT3().getResponse().getRel_stories().get(0).getParent_flick_info().getParent_flick_desc().getText2() :
                                            response.getT3().getResponse().getRel_stories().get(0).getParent_flick_info().getParent_flick_desc().getText1(),ORIENTATION_PORTRAIT,true);
                                }
                            }
                        }
                    }
                });
                // Same trimmed bookmark handling as T1, read from the T3 response.
                setBookmarkIcon(response.getT3().getResponse().getBookmark().trim());

                /**
                 * on click facebook icon
                 */
                facebookBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.getInstance().onClickFB(getActivity(), response.getT3().getResponse().getUrl());
                    }
                });
                /**
                 * on click twitter icon
                 */
                twitterBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.getInstance().onClicktwitter(getActivity(), response.getT3().getResponse().getUrl());
                    }
                });
                /**
                 * on click whatspp icon
                 */
                whatsappBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.getInstance().onClickWhatsApp(getActivity(), response.getT3().getResponse().getUrl());
                    }
                });
                /**
                 * on click share icon
                 */
                shareBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.getInstance().onClickShare(getActivity(), response.getT3().getResponse().getUrl(),String.valueOf(Html.fromHtml(response.getT3().getResponse().getIntro_text())));
                    }
                });

                /**
                 *  on click facebook icon layout
                 */
                facebookBtnLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.getInstance().onClickFB(getActivity(), response.getT3().getResponse().getUrl());
                    }
                });

                /**
                 * on click whatspp icon layout
                 */
                whatsappBtnLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.getInstance().onClickWhatsApp(getActivity(), response.getT3().getResponse().getUrl());
                    }
                });

                /**
                 * on click share icon layout
                 */
                shareBtnLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.getInstance().onClickShare(getActivity(), response.getT3().getResponse().getUrl(),String.valueOf(Html.fromHtml(response.getT3().getResponse().getIntro_text())));
                    }
                });
            }
        }
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * Callable from page JavaScript; such calls arrive on a WebView thread, so the layout change
     * is posted to the UI thread. The height is scaled by screen density: 500 at density 2.0
     * becomes 1000 px, at full screen width.
     */
    @JavascriptInterface
    public void resize(final float height) {
        currentHeight = height;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                iframewebview.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) (height * getResources().getDisplayMetrics().density)));
            }
        });
    }

    /**
     * on get story details sucesss
     * @param result
     */
    @Override
    public void success(final String result) {
        updateUI(result);
        new Thread(new Runnable() {
            @Override
            public void run() {
                LocallyData ld = new LocallyData(Integer.parseInt(storyIDParam), result);
                DatabaseHandler.getInstance(getActivity()).addOrUpdateStories(ld);
            }
        }).start();
    }

    /**
     * Update like and disklike to server
     * @param feedback
     */
    void updateFeedbackToServer(final String storyID, String feedback) {

        NetworkInteraction.getInstance().updateFeedbackToServer("", APPConstants.DEVICE, Util.getInstance().getDeviceID(), storyID, feedback, getActivity(), "updateFeedbackToServer", new VolleyCallBackInterface() {
            @Override
            public void success(String result) {
                LocallyData d = new LocallyData();
                d.set_id(Integer.parseInt(storyID));
                DatabaseHandler.getInstance(getActivity()).deleteStory(d);
            }
            @Override
            public void failure(String error) {
            }
        });
    }

    /**
     * A network failure renders the stored copy of this story, if there is one, instead of an
     * error.
     */
    @Override
    public void failure(String error) {
        if (APPConstants.showlog) {
            Log.e("HomeFragment", "error = " + error);
        }
        updateByLocally();
    }
    /**
     * Reads the stored row by the parsed story ID and hands its JSON to updateUI; when no JSON is
     * stored, updateUI renders nothing and only the loading bar is hidden.
     */
    void updateByLocally(){
        LocallyData ld = DatabaseHandler.getInstance(getActivity()).getStoryByChannelID(Integer.parseInt(storyIDParam));
        String locally = ld.get_json();
        int id = ld.get_id();

        if (APPConstants.showlog) {
            Log.e("HomeFragment", "locally = " + locally+"\n id = "+id);
        }
        updateUI(locally);
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * update the boommark icon from bookmark and unbookmark
     * @param isBookmarkStr
     */
    private void setBookmarkIcon(String isBookmarkStr) {
        this.isBookmarkStr = isBookmarkStr;
        if (TextUtils.equals(isBookmarkStr.toLowerCase(), "yes")) {
            bookmarkImg.setImageResource(R.drawable.boomark_yellow);
        } else if (TextUtils.equals(isBookmarkStr.toLowerCase(), "no")) {
            bookmarkImg.setImageResource(R.drawable.bookmark_border);
        }
    }

    /**
     * Required by AbsListView.OnScrollListener; scroll-state changes need no handling here.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {


    }

    /**
     * The last row counts as visible when first plus visible count reaches the total: first 7,
     * visible 3, total 10 shows the bottom share bar. A total of 0 keeps the floating share
     * layout, so an empty list never shows the bottom bar.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
            linearLayoutshareBottom.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.GONE);
        } else {
            linearLayoutshareBottom.setVisibility(View.GONE);
            shareLayout.setVisibility(View.VISIBLE);

        }
    }
}
