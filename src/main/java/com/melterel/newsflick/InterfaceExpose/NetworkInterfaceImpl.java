/*
 * Turns raw response strings into the app's response models by delegating to the
 * JsonResponseParser singleton; this class is itself a lazily created singleton. Every method
 * follows one pattern: a null string gives null without parsing, and any exception is printed and
 * also gives null. Callers such as HomeFragment.updateUI() must therefore treat null as "nothing
 * to show".
 */
package com.melterel.newsflick.InterfaceExpose;

import android.content.Context;

import com.melterel.newsflick.JSonParser.JsonResponseParser;
import com.melterel.newsflick.NetworkResponses.BookMarkResponse;
import com.melterel.newsflick.NetworkResponses.GetFlicksResponse;
import com.melterel.newsflick.NetworkResponses.HomePageResponse;
import com.melterel.newsflick.NetworkResponses.SearchStoryResponse;
import com.melterel.newsflick.NetworkResponses.Templetegt4StoryROOT;

public class NetworkInterfaceImpl {
    private static NetworkInterfaceImpl networkInterfaceImpl = null;

    /**
     * Created on the first call and reused after that. The constructor is private, so this method
     * is the only way to obtain an instance.
     */
    public static NetworkInterfaceImpl getInstance() {
        if (networkInterfaceImpl == null)
            networkInterfaceImpl = new NetworkInterfaceImpl();
        return networkInterfaceImpl;
    }

    private NetworkInterfaceImpl() {
    }


    public HomePageResponse getHomePage( String response) {

        // Stays null when the input is null or parsing throws, and that null is what the caller
        // receives.
        HomePageResponse homePageResponse = null;
        try {
            if ( null != response) {
   
                homePageResponse = JsonResponseParser.getInstance()
                        .getHomePageResponse(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return homePageResponse;
    }

    public BookMarkResponse getBookmark( String response) {
        BookMarkResponse bookmarkResponse = null;
        try {
            if (null != response) {
                bookmarkResponse = JsonResponseParser.getInstance().getBookmarkResponse(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bookmarkResponse;
    }

    /**
     * Channel data is parsed into the same HomePageResponse model as the home page, with the same
     * null handling.
     */
    public HomePageResponse getChannelData(String response) {
        HomePageResponse homePageResponse = null;
        try {
            if (null != response) {

                homePageResponse = JsonResponseParser.getInstance()
                        .getHomePageResponse(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return homePageResponse;
    }

    public GetFlicksResponse getMenu(Context context, String response) {
        GetFlicksResponse getFlicksResponse = null;
        try {
            if (null != response) {

                getFlicksResponse = JsonResponseParser.getInstance().getMenu(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getFlicksResponse;
    }

    /**
     * getStoryGT4() in the parser always returns a root object. A null here therefore means a null
     * input or an exception thrown outside the parser.
     */
    public Templetegt4StoryROOT getStoryGT4(String response) {
        Templetegt4StoryROOT storyRoot = null;
        try {
            if (response != null) {
                storyRoot = JsonResponseParser.getInstance().getStoryGT4(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return storyRoot;
    }


    public SearchStoryResponse getSearchStory(Context context, String response) {
        SearchStoryResponse searchStoryResponse = null;
        try {
            if (null != response) {

                searchStoryResponse = JsonResponseParser.getInstance().getSearchStory(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return searchStoryResponse;
    }

}
