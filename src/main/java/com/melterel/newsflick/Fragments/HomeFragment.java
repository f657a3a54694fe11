/*
 * Shows the home feed: once the host activity exists, it asks NetworkInteraction for the home page
 * JSON with itself as callback, and success() or failure() then hands a JSON string to updateUI().
 * success() also stores that string in the database under HOME_PAGE_ID on a background thread, and
 * failure() reads the stored copy back, so a failed request shows the last good response.
 * updateUI() parses the string, caches a channel title for each story in shared preferences, tells
 * the host activity which title to show, prefetches images and builds the list adapter. The
 * orientation flag starts from the arguments and is kept current by onConfigurationChanged(),
 * which pushes it into the live adapter.
 */
package com.melterel.newsflick.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.melterel.newsflick.Adapter.HomePageAdapter;
import com.melterel.newsflick.Base.VolleyCallBackInterface;
import com.melterel.newsflick.ConstantsDefine.APPConstants;
import com.melterel.newsflick.Database.DatabaseHandler;
import com.melterel.newsflick.Database.LocallyData;
import com.melterel.newsflick.InterfaceExpose.NetworkInterfaceImpl;
import com.melterel.newsflick.NetworkManager.NetworkInteraction;
import com.melterel.newsflick.NetworkResponses.HomePageResponse;
import com.melterel.newsflick.NetworkResponses.HomePageResponse.Response.BannerLeadStories;
import com.melterel.newsflick.NetworkResponses.HomePageResponse.Response.Mugshots;
import com.melterel.newsflick.R;
import com.melterel.newsflick.Utils.MyApplication;
import com.melterel.newsflick.Utils.Util;
import com.squareup.picasso.Picasso;

import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class HomeFragment extends Fragment implements VolleyCallBackInterface {
    // the fragment initialization parameters
    private static final String ARG_ORIENTATION_PORTRAIT = "ORIENTATION_PORTRAIT";
    private static final String ARG_SCROLL_POSITION = "SCROLL_POSITION";
    private final String TAG = getClass().getSimpleName();

    /**
     * True for portrait. Read from the arguments in onCreate(), overwritten on each configuration
     * change, and handed to every new adapter.
     */
    private boolean ORIENTATION_PORTRAIT;
    private HomePageAdapter adapter;
    private RecyclerView recyclerView;
    private int scrollPos;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param orientationPotrait Default view type.
     * @return A new instance of fragment HomeFragment.
     */
    public static HomeFragment newInstance(boolean orientationPotrait, int scrollPos) {
        // Both values travel in the arguments bundle rather than in fields set here, because the
        // framework recreates fragments through the empty constructor and gives back the same
        // bundle.
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_ORIENTATION_PORTRAIT, orientationPotrait);
        args.putInt(ARG_SCROLL_POSITION, scrollPos);
        fragment.setArguments(args);
        return fragment;
    }

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ORIENTATION_PORTRAIT = getArguments().getBoolean(ARG_ORIENTATION_PORTRAIT);
            scrollPos = getArguments().getInt(ARG_SCROLL_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // An orientation that is neither portrait nor landscape leaves the flag as it was.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) ORIENTATION_PORTRAIT = true;
        else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            ORIENTATION_PORTRAIT = false;

        // adapter stays null until the first updateUI() builds it. A rotation before data arrives
        // therefore only updates the flag, and the adapter picks it up when it is created.
        if (adapter != null) {
            adapter.setOrientationPortrait(ORIENTATION_PORTRAIT);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The result comes back through success() or failure() on this fragment. mTracker is set
        // here, before onResume(), which the lifecycle calls later and which dereferences it.
        NetworkInteraction.getInstance().getHomePage(getActivity(), "channelsfragments", this);
        MyApplication application = (MyApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
    }
    private Tracker mTracker;

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "Setting screen name: " + APPConstants.GOOGLE_ANALYTICS_STR + APPConstants.GOOGLE_ANALYTICS_HOME);
        mTracker.setScreenName(APPConstants.GOOGLE_ANALYTICS_STR + APPConstants.GOOGLE_ANALYTICS_HOME);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private OnHomeFragmentInteractionListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, because updateUI() calls it whenever stories are
        // present. Attaching to any other context fails here with a RuntimeException.
        if (context instanceof OnHomeFragmentInteractionListener) {
            mListener = (OnHomeFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void success(String response) {

        // The database write runs on its own thread, so the list is drawn from the in-memory
        // string without waiting for the write. The stored copy is what failure() falls back to.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LocallyData ld = new LocallyData(APPConstants.HOME_PAGE_ID, response);
                DatabaseHandler.getInstance(getActivity()).addOrUpdateStories(ld);
            }
        }).start();

        updateUI(response);
    }

    @Override
    public void failure(String failureString) {
        // Loads the last home JSON that success() saved under the same id and renders it as if it
        // had just arrived.
        LocallyData ld = DatabaseHandler.getInstance(getActivity()).getStoryByChannelID(APPConstants.HOME_PAGE_ID);
        String locally = ld.get_json();
        int id = ld.get_id();

        updateUI(locally);
    }

    void updateUI(String response) {
        Activity activity = getActivity();
        // isAdded() and the activity check protect getString() and the view setup below, since a
        // response can arrive after the fragment has left its activity.
        if (isAdded()) {
            if (activity == null)
                return;
            HomePageResponse homePageResponse = NetworkInterfaceImpl.getInstance().getHomePage(response);

            List<BannerLeadStories> bannerLeadStories = null;
            List<Mugshots> mugshotsList = null;
            // A null or unparseable response leaves the screen unchanged: no titles are cached,
            // the listener is not called and no adapter is built.
            if (homePageResponse != null) {


                bannerLeadStories = homePageResponse.getResponse().getBanner_lead_storiesList();
                mugshotsList = homePageResponse.getResponse().getMugshotsList();


                // The sizes stay 0 when a list is missing, so the loops below run zero times
                // instead of touching a null list.
                int bannerSize = 0, mugshotSize = 0;


                if (bannerLeadStories != null) {
                    bannerSize = bannerLeadStories.size();
                }


                if (mugshotsList != null) {
                    mugshotSize = mugshotsList.size();
                }

                String name = getString(R.string.app_name);
                if (APPConstants.CURRENT_LOCALE == APPConstants.HINDI_LOCALE)
                    name = getString(R.string.app_name_hindi);

                // cache a channel title per story id, falling back to the app name
                SharedPreferences sf = Util.getInstance().getSharedPreOfTitle();
                Editor keyValuesEditor = sf.edit();
                // Only story ids without a stored title get one, so existing titles are never
                // replaced. For example, a story first seen with empty channel text is stored with
                // the app name and keeps that name on later loads, even if a channel name appears.
                for (int i = 0; i < bannerSize; i++) {
                    String sID = bannerLeadStories.get(i).getStory_id();
                    if (!Util.getInstance().isTitleExits(sID)) {
                        if (!TextUtils.isEmpty(bannerLeadStories.get(i).getChannelName().getText1())) {
                            keyValuesEditor.putString(sID, bannerLeadStories.get(i).getChannelName().getText1());
                        }else {
                            keyValuesEditor.putString(sID, name);
                        }
                    }
                }
                for (int i = 0; i < mugshotSize; i++) {
                    String sID = mugshotsList.get(i).getStory_id();
                    if (!Util.getInstance().isTitleExits(sID)) {

                        if (!TextUtils.isEmpty(mugshotsList.get(i).getChannelName().getText1())) {
                            keyValuesEditor.putString(sID, mugshotsList.get(i).getChannelName().getText1());
                        }else {
                            keyValuesEditor.putString(sID, name);
                        }
                    }
                }
                // apply() updates the in-memory preferences at once and writes them to disk in the
                // background, so the titles can be read straight away.
                keyValuesEditor.apply();
                // If either list is non-empty, the host is told to show the app name as the title.
                // If both lists are empty, the host is not called.
                if (bannerSize > 0) {
                    mListener.onFragmentInteraction(name, true);
                } else if (mugshotSize > 0) {
                    mListener.onFragmentInteraction(name, true);
                }


                // prefetch images without their query string
                if (bannerLeadStories != null) {
                    for (BannerLeadStories bls : bannerLeadStories) {
                        String url = bls.getLeadStory().getBg_image_mobile();
                        // For example, "img/a.jpg?w=300" becomes the prefix plus "img/a.jpg".
                        // fetch() only warms Picasso's cache, so a later load of the same URL can
                        // be served from it.
                        Picasso.with(getActivity()).load(APPConstants.TEMP_IMAGE_API_URL + (url.contains("?") ? url.substring(0, url.indexOf("?")) : url)).fetch();
                    }
                }

                if (mugshotsList != null) {
                    for (Mugshots mug : mugshotsList) {
                        // Mugshots are prefetched from their iPad background image, with the query
                        // string stripped in the same way.
                        String url = mug.getMugshot().getIpad().getBg_image();
                        Picasso.with(getActivity()).load(APPConstants.TEMP_IMAGE_API_URL + (url.contains("?") ? url.substring(0, url.indexOf("?")) : url)).fetch();
                    }
                }

                LinearLayoutManager layoutManager
                        = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                // The adapter gets the orientation value current at build time, and each new
                // one from onConfigurationChanged().
                adapter = new HomePageAdapter(getActivity(), bannerLeadStories, mugshotsList, ORIENTATION_PORTRAIT);
                recyclerView.setLayoutManager(layoutManager);
                // This adapter is replaced straight away by the animated wrapper below. The field
                // keeps the inner adapter, which is the one onConfigurationChanged() updates.
                recyclerView.setAdapter(adapter);

                AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adapter);
                alphaAdapter.setDuration(500);
                // ScaleIn wraps AlphaIn, which wraps the home adapter, so new rows fade in over
                // 500 ms and also scale in.
                ScaleInAnimationAdapter agAdapter = new ScaleInAnimationAdapter(alphaAdapter);
                recyclerView.setAdapter(agAdapter);



            }
        }

    }

    @SuppressWarnings("EmptyMethod")
    public interface OnHomeFragmentInteractionListener {
        void onFragmentInteraction(String titleString, boolean showTitle);
    }
}
