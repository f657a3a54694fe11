/*
 * Shows the user's bookmarked stories. onCreate titles the toolbar by the saved language, shows a
 * loading overlay and requests the bookmarks with this activity as the callback. success parses
 * the reply into response and updateUI builds the list, caches a channel title per story ID, and
 * switches between the empty message and the delete-all menu item. Confirming delete-all sends a
 * removal request; once it succeeds, the stored local stories are deleted on a background thread,
 * the list is emptied and the screen is redrawn.
 */
package com.melterel.newsflick.Activites;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melterel.newsflick.Adapter.BookmarkAdapter;
import com.melterel.newsflick.Base.VolleyCallBackInterface;
import com.melterel.newsflick.ConstantsDefine.APPConstants;
import com.melterel.newsflick.Database.DatabaseHandler;
import com.melterel.newsflick.Database.LocallyData;
import com.melterel.newsflick.InterfaceExpose.NetworkInterfaceImpl;
import com.melterel.newsflick.NetworkManager.NetworkInteraction;
import com.melterel.newsflick.NetworkResponses.BookMarkResponse;
import com.melterel.newsflick.NetworkResponses.BookMarkResponse.Response.BannerLeadStories;
import com.melterel.newsflick.NetworkResponses.BookMarkResponse.Response.Mugshots;
import com.melterel.newsflick.R;
import com.melterel.newsflick.Utils.Util;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class BookmarkActivity extends BaseActivity implements VolleyCallBackInterface
{

    private final String TAG = this.getClass().getSimpleName();
    /**
     * The activity itself, kept as a field so the anonymous dialog and network callbacks can use
     * it as their Context.
     */
    private Context context=this;

    /**
     * Null until the first successful fetch; after a successful delete-all its mugshots list is
     * replaced with an empty one.
     */
    private BookMarkResponse response;
    private RecyclerView recyclerView;
    /**
     * Loading overlay, shown before each request and hidden in both the success and failure paths.
     */
    private RelativeLayout frameLayoutSecond;
    /**
     * Starts false and changes only in onConfigurationChanged; updateUI passes it to
     * BookmarkAdapter, so the adapter sees false until a rotation is reported.
     */
    private boolean ORIENTATION_PORTRAIT;
    private boolean showDeleteButton=false;
    private TextView bookmarkEmptyMsgTV;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.bookmark_view);
        Toolbar actionToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(actionToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        bookmarkEmptyMsgTV = (TextView) findViewById(R.id.bookmarkEmptyMsgTV);

        TextView main_toolbar_title = (TextView) findViewById(R.id.main_toolbar_title);
        SharedPreferences prefs = getSharedPreferences("BASIC", Context.MODE_PRIVATE);
        // Loads the saved language ID, English by default, into the shared
        // APPConstants.CURRENT_LOCALE; updateUI later reads it to choose the fallback title.
        APPConstants.CURRENT_LOCALE=prefs.getInt(APPConstants.LANG_ID, APPConstants.ENGLISH_LOCALE);

        // Only the English locale gets the plain-text title; every other stored value takes the
        // else branch.
        if(APPConstants.CURRENT_LOCALE==APPConstants.ENGLISH_LOCALE)
        {
            main_toolbar_title.setText("BOOKMARKS");
        }
        else
        {
            main_toolbar_title.setText("\u092c\u0941\u0915\u092e\u093e\u0930\u094D\u0915\u094D\u0938");
        }

        recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view_bookmark);
        frameLayoutSecond = (RelativeLayout) findViewById(R.id.loadingBarLayout);
        frameLayoutSecond.setVisibility(View.VISIBLE);
        // The overlay stays up until the success or failure callback hides it.
        NetworkInteraction.getInstance().getBookmark(context, "BookmarkActivity", this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
    }

    /**
     * Updates both this activity's flag and the shared one; an undefined orientation leaves both
     * unchanged. The list is not rebuilt here, so the new value takes effect at the next updateUI.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ORIENTATION_PORTRAIT = true;
            APPConstants.ORIENTATION_PORTRAIT = true;
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ORIENTATION_PORTRAIT = false;
            APPConstants.ORIENTATION_PORTRAIT = false;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.bookmrk, menu);

        // A true showDeleteButton makes the delete-all item visible. It starts false, so the item
        // shows only once a fetched list has bookmarks; updateUI sets it and calls
        // invalidateOptionsMenu so this method runs again.
        menu.findItem(R.id.action_deleteall).setVisible(showDeleteButton);


        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Both branches fall through to the superclass call, which gets the item as well.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        // Only the positive button deletes anything; the negative button only closes the dialog.
        if (item.getItemId() == R.id.action_deleteall) {
            new AlertDialog.Builder(context)
                    .setTitle("Remove Bookmarks")
                    .setMessage("Are you sure you want to remove all bookmarks?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            removeAllBookmark();
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends one request with an empty token, platform "Android", this device's ID, a null
     * story id and flag 3. On success the server's rmsg is shown as a toast.
     */
    private void removeAllBookmark()
    {
        // Hidden again in both callbacks below, including the case where the reply fails to parse.
        frameLayoutSecond.setVisibility(View.VISIBLE);


        String token = "";
        String deviceType = APPConstants.DEVICE;
        int delete_flag = 3;
        String deviceID = Util.getInstance().getDeviceID();
        String storyID = null;
        NetworkInteraction.getInstance().addUserBookmarkforStory(token, deviceType, deviceID, storyID, delete_flag, this, "addUserBookmarkForStory", new VolleyCallBackInterface() {
            @Override
            public void success(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // A reply without rmsg throws JSONException, which skips the local deletion
                    // and list clearing; the overlay is still hidden afterwards.
                    Toast.makeText(context, "" +json.getString("rmsg"), Toast.LENGTH_SHORT).show();

                    final List<Mugshots> mugshotsList = response.getResponse().getMugshotsList();
                    // Deletions run off the main thread and are not awaited, so the redraw below
                    // can happen before they finish.
                    new Thread(new Runnable(){
                        public void run() {
                            for (Mugshots m : mugshotsList)
                            {
                                // Entries with an empty story ID are skipped; a non-numeric ID
                                // makes Integer.parseInt throw NumberFormatException, which ends
                                // the loop on that thread.
                                if (!TextUtils.isEmpty(m.getStory_id()))
                                {
                                    LocallyData d=new LocallyData();
                                    d.set_id(Integer.parseInt(m.getStory_id()));
                                    DatabaseHandler.getInstance(BookmarkActivity.this).deleteStory(d);
                                }
                            }
                        }
                    }).start();
                    // With an empty list, updateUI computes mugSize 0, shows the empty message and
                    // hides delete-all.
                    response.getResponse().setMugshotsList(new ArrayList<Mugshots>());
                    updateUI();
                } catch (JSONException e) {

                    e.printStackTrace();
                }
                frameLayoutSecond.setVisibility(View.GONE);

            }

            @Override
            public void failure(String error) {

                frameLayoutSecond.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Replaces response with the parsed reply and redraws; the overlay is hidden whether or not
     * parsing took place.
     */
    @Override
    public void success(String result) {

        if (context != null)
        {

            response = NetworkInterfaceImpl.getInstance().getBookmark(result);
            updateUI();
        }

        frameLayoutSecond.setVisibility(View.GONE);
    }

    /**
     * Leaves response and the current list as they are; updateUI is not called, so neither the
     * empty message nor the menu changes.
     */
    @Override
    public void failure(String error) {

        frameLayoutSecond.setVisibility(View.GONE);
    }

    /**
     * Builds the adapter from response, caches channel titles in shared preferences, and sets the
     * empty message and delete-all flag from the mugshot count.
     */
    void updateUI()
    {
        if (response != null)
        {
            List<BannerLeadStories> bannerList = new ArrayList<BookMarkResponse.Response.BannerLeadStories>();
            List<Mugshots> mugshotsList = response.getResponse().getMugshotsList();

            int bannerSize = bannerList.size();
            // A null mugshots list counts as 0, so the loop is skipped and the empty message is
            // shown.
            int mugSize = mugshotsList == null ? 0 : mugshotsList.size();

            BannerLeadStories story = null;
            Mugshots mugshots = null;

            // Fallback title for stories without a channel name: the app name, or its Hindi
            // variant when the locale is Hindi.
            String name = getString(R.string.app_name);
            if(APPConstants.CURRENT_LOCALE==APPConstants.HINDI_LOCALE)
            {
                name = getString(R.string.app_name_hindi);
            }
            // Titles are stored under the story ID in the preferences from getSharedPreOfTitle.
            // Entries that isTitleExits already reports are left alone, so an existing title is
            // never overwritten.
            SharedPreferences sf = Util.getInstance().getSharedPreOfTitle();
            SharedPreferences.Editor keyValuesEditor = sf.edit();

            String sID;

            for (int i = 0; i < bannerSize; i++)
            {
                story = bannerList.get(i);
                sID=story.getStory_id();
                if(!Util.getInstance().isTitleExits(sID))
                {
                    if(!TextUtils.isEmpty(story.getChannelName().getText1()))
                    {
                        // For example, story ID "42" with channel text "Sports" stores "42" →
                        // "Sports"; with empty channel text it stores the app name instead.
                        keyValuesEditor .putString(sID, story.getChannelName().getText1());
                    }
                    else
                    {
                        keyValuesEditor .putString(sID, name);
                    }
                }
            }

            for (int i = 0; i < mugSize; i++)
            {
                mugshots = mugshotsList.get(i);
                sID=mugshots.getStory_id();
                if(!Util.getInstance().isTitleExits(sID))
                {
                    if(!TextUtils.isEmpty(mugshots.getChannelName().getText1()))
                    {
                        keyValuesEditor .putString(sID, mugshots.getChannelName().getText1());
                    }
                    else
                    {
                        keyValuesEditor .putString(sID, name);
                    }
                }
            }

            // Writes both loops' entries in one asynchronous batch.
            keyValuesEditor.apply();

            BookmarkAdapter adapter = new BookmarkAdapter(context, bannerList, mugshotsList,ORIENTATION_PORTRAIT);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adapter);
            alphaAdapter.setDuration(500);
            recyclerView.setAdapter(new ScaleInAnimationAdapter(alphaAdapter));

            // Only the mugshot count decides between the empty message and delete-all.
            if(mugSize==0)
            {
                showDeleteButton=false;
                bookmarkEmptyMsgTV.setVisibility(View.VISIBLE);
            }
            else
            {
                showDeleteButton=true;
                bookmarkEmptyMsgTV.setVisibility(View.GONE);
            }

        }
        else
        {
            // No response yet, as when success has not run, counts as an empty list.
            showDeleteButton=false;
            bookmarkEmptyMsgTV.setVisibility(View.VISIBLE);
        }

        // Rebuilds the menu so onCreateOptionsMenu applies the new showDeleteButton.
        invalidateOptionsMenu();

    }
}
