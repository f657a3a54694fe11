/*
 * Pages through stories by id, building a StoryDetailsFragment for each page from the story id at
 * that position plus the shared orientation, texture size, channel and language.
 */
package com.melterel.newsflick.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.melterel.newsflick.Fragments.StoryDetailsFragment;

import java.util.ArrayList;

public class StoryDetailsAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> storyids;
    private int maxTextureSize;
    private String channelName;
    private boolean ORIENTATION_PORTRAIT;
    private Context mContext;
    private int sizeStoryList;
    private String lang_id;

    public StoryDetailsAdapter(FragmentManager fm, ArrayList<String> storyids, boolean ORIENTATION_PORTRAIT,
                               int maxTextureSize, String channelName, Context context, String lang_id) {
        super(fm);
        this.storyids = storyids;
        this.ORIENTATION_PORTRAIT = ORIENTATION_PORTRAIT;
        this.maxTextureSize = maxTextureSize;
        this.channelName = channelName;
        mContext = context;
        // The page count is fixed here from the list size, so later changes to the list do not
        // change it.
        sizeStoryList = this.storyids.size();
        this.lang_id = lang_id;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built whenever the pager asks, since FragmentStatePagerAdapter may
        // destroy off-screen pages and request them again; the position is passed so each fragment
        // knows its index.
        return new StoryDetailsFragment().newInstance(storyids.get(position), ORIENTATION_PORTRAIT, maxTextureSize, channelName, position, lang_id);
    }

    @Override
    public int getCount() {
        return sizeStoryList;
    }


}
