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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melterel.newsflick.Adapter.ChannelsPageAdapter;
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
import com.melterel.newsflick.Utils.Util;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

/**
 * Hosts one channel's feed: requests the channel page, caches the raw JSON under the channel id and
 * per-story channel titles, prefetches the channel's stories for offline reading, and builds the
 * list. It is its own network callback, so results arrive in success() or failure().
 */
public class ChannelsFragment extends Fragment implements VolleyCallBackInterface {
    // the fragment initialization parameters
    private static final String ARG_CHANNEL_ID = "channelID";
    private static final String ARG_ORIENTATION_PORTRAIT = "ORIENTATION_PORTRAIT";

    private int channelID;
    private boolean ORIENTATION_PORTRAIT;
    private ChannelsPageAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param channelID          Channel whose page is shown; also its cache key.
     * @param orientationPotrait Default view type.
     * @return A new instance of fragment ChannelsFragment.
     */
    public static ChannelsFragment newInstance(int channelID, boolean orientationPotrait) {
        ChannelsFragment fragment = new ChannelsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CHANNEL_ID, channelID);
        args.putBoolean(ARG_ORIENTATION_PORTRAIT, orientationPotrait);
        fragment.setArguments(args);
        return fragment;
    }

    public ChannelsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: channel 0 and landscape (false).
        if (getArguments() != null) {
            channelID = getArguments().getInt(ARG_CHANNEL_ID);
            ORIENTATION_PORTRAIT = getArguments().getBoolean(ARG_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_channels, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only portrait and landscape change the flag; any other orientation value keeps the
        // previous one.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) ORIENTATION_PORTRAIT = true;
        else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            ORIENTATION_PORTRAIT = false;

        if (adapter != null) {
            adapter.setOrientationPortrait(ORIENTATION_PORTRAIT);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The result comes back to success() or failure() on this fragment. The channel's screen
        // view is tracked by the host when onFragmentInteraction reports the channel name.
        NetworkInteraction.getInstance().getChannelData(channelID, getActivity(), "channelsfragments", this);
    }

    private OnFragmentInteractionListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching throws unless the host implements the listener, so mListener is set whenever
        // updateUI() runs on an added fragment.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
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
    public void success(final String response) {

        // The raw JSON is saved off the callback thread under the channel id, the key failure()
        // reads back, and the UI is built from the same string at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LocallyData ld = new LocallyData(channelID, response);
                DatabaseHandler.getInstance(getActivity()).addOrUpdateStories(ld);
            }
        }).start();

        updateUI(response);
    }

    @Override
    public void failure(String failureString) {
        // Falls back to the last page stored by success() for this channel. With nothing stored
        // the json is null and updateUI() only reports the title so the host stops loading.
        LocallyData ld = DatabaseHandler.getInstance(getActivity()).getStoryByChannelID(channelID);
        String locally = ld.get_json();

        updateUI(locally);
    }

    void updateUI(String response) {
        Activity activity = getActivity();
        // Both checks are needed because a late network callback can arrive after detach.
        // getString() and the views below need an attached fragment and a live activity.
        if (isAdded()) {
            if (activity == null)
                return;
            HomePageResponse homePageResponse = NetworkInterfaceImpl.getInstance().getChannelData(response);

            // ChannelsPageAdapter reads both sizes without a null check, so missing lists become
            // empty ones.
            List<BannerLeadStories> bannerLeadStories = null;
            List<Mugshots> mugshotsList = null;
            if (homePageResponse != null && homePageResponse.getResponse() != null) {
                bannerLeadStories = homePageResponse.getResponse().getBanner_lead_storiesList();
                mugshotsList = homePageResponse.getResponse().getMugshotsList();
            }
            if (bannerLeadStories == null)
                bannerLeadStories = new ArrayList<>();
            if (mugshotsList == null)
                mugshotsList = new ArrayList<>();

            int bannerSize = bannerLeadStories.size();
            int mugshotSize = mugshotsList.size();

            // The channel name comes from the first banner, else the first mugshot, and falls back
            // to the localized app name.
            String name = getString(R.string.app_name);
            if (APPConstants.CURRENT_LOCALE == APPConstants.HINDI_LOCALE)
                name = getString(R.string.app_name_hindi);
            String channelName = null;
            if (bannerSize > 0)
                channelName = bannerLeadStories.get(0).getChannelName().getText1();
            if (TextUtils.isEmpty(channelName) && mugshotSize > 0)
                channelName = mugshotsList.get(0).getChannelName().getText1();
            if (TextUtils.isEmpty(channelName))
                channelName = name;

            // cache a channel title per story id, falling back to this page's channel name
            SharedPreferences sf = Util.getInstance().getSharedPreOfTitle();
            Editor keyValuesEditor = sf.edit();
            for (int i = 0; i < bannerSize; i++) {
                String sID = bannerLeadStories.get(i).getStory_id();
                // A title is written only for story ids that have none cached, so an earlier
                // title is kept even if the channel name changes.
                if (!Util.getInstance().isTitleExits(sID)) {
                    if (!TextUtils.isEmpty(bannerLeadStories.get(i).getChannelName().getText1())) {
                        keyValuesEditor.putString(sID, bannerLeadStories.get(i).getChannelName().getText1());
                    } else {
                        keyValuesEditor.putString(sID, channelName);
                    }
                }
            }
            for (int i = 0; i < mugshotSize; i++) {
                String sID = mugshotsList.get(i).getStory_id();
                if (!Util.getInstance().isTitleExits(sID)) {
                    if (!TextUtils.isEmpty(mugshotsList.get(i).getChannelName().getText1())) {
                        keyValuesEditor.putString(sID, mugshotsList.get(i).getChannelName().getText1());
                    } else {
                        keyValuesEditor.putString(sID, channelName);
                    }
                }
            }
            // All new titles are committed in one asynchronous batch.
            keyValuesEditor.apply();

            // Always reported, even for an empty page, because only this call hides the host's
            // loading overlay. false marks a channel, so the host tracks the channel screen.
            mListener.onFragmentInteraction(channelName, false);

            // Stories not yet stored are downloaded into the local cache in the background, with
            // their images, so they open offline. The application context outlives this fragment.
            Context appContext = activity.getApplicationContext();
            Util.getInstance().fetchStoriesInBackgroundBanner(bannerSize, bannerLeadStories, appContext);
            Util.getInstance().fetchStoriesInBackground(mugshotSize, mugshotsList, appContext);

            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            // The adapter gets the orientation value current at build time, and each new one
            // from onConfigurationChanged().
            adapter = new ChannelsPageAdapter(getActivity(), bannerLeadStories, mugshotsList, ORIENTATION_PORTRAIT);
            recyclerView.setLayoutManager(layoutManager);

            // Fade wrapped in scale. The field holds the inner adapter, and onConfigurationChanged()
            // notifies that one.
            AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adapter);
            alphaAdapter.setDuration(500);
            ScaleInAnimationAdapter agAdapter = new ScaleInAnimationAdapter(alphaAdapter);
            recyclerView.setAdapter(agAdapter);
        }

    }

    public interface OnFragmentInteractionListener {
        /**
         * Called from updateUI() with the channel name (or the app name when the page names
         * none) and isHome false.
         */
        void onFragmentInteraction(String channelName, boolean isHome);
    }
}
