/*
 * Runs the app's main screen: it reads the launch extras (orientation, channel, push data),
 * restores the saved language, builds the toolbar, drawer and search bar, then either shows a
 * no-network alert or loads the channel menu and a home or channel fragment. The menu JSON comes
 * from NetworkInteraction.getMenu. On success it is cached in the database under the menu ID and
 * rendered by updateUI; on failure the cached copy is rendered instead. updateUI rebuilds the
 * drawer, loads channel icons through Picasso, merges per-channel notification settings into
 * preferences and reports them to MoEngage. channelID picks HomeFragment (-1) or ChannelsFragment,
 * and search results appear in a list added to containerViewSearch until it is closed.
 */
package com.melterel.newsflick.Activites;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.melterel.newsflick.Adapter.SearchAdapter;
import com.melterel.newsflick.Base.VolleyCallBackInterface;
import com.melterel.newsflick.ConstantsDefine.APPConstants;
import com.melterel.newsflick.Database.DatabaseHandler;
import com.melterel.newsflick.Database.LocallyData;
import com.melterel.newsflick.Fragments.ChannelsFragment;
import com.melterel.newsflick.Fragments.HomeFragment;
import com.melterel.newsflick.InterfaceExpose.NetworkInterfaceImpl;
import com.melterel.newsflick.NetworkManager.NetworkInteraction;
import com.melterel.newsflick.NetworkResponses.GetFlicksResponse;
import com.melterel.newsflick.NetworkResponses.SearchStoryResponse;
import com.melterel.newsflick.R;
import com.melterel.newsflick.Utils.CustomTypefaceSpan;
import com.melterel.newsflick.Utils.MyApplication;
import com.melterel.newsflick.Utils.RecyclerItemClickListener;
import com.melterel.newsflick.Utils.ShowDialog;
import com.melterel.newsflick.Utils.Util;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.moe.pushlibrary.MoEHelper;
import com.moe.pushlibrary.PayloadBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,
        ChannelsFragment.OnFragmentInteractionListener, HomeFragment.OnHomeFragmentInteractionListener {

    /**
     * Log tag taken from the runtime class name.
     */
    private final String TAG = getClass().getSimpleName();
    private Context context;
    private RecyclerView recyclerView;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    /**
     * Passed to every fragment and story-detail call; the launch extra sets it first and
     * onConfigurationChanged keeps it current.
     */
    private boolean ORIENTATION_PORTRAIT = true;
    /**
     * -1 means the home feed; any other value is a channel id taken from a drawer item and selects
     * ChannelsFragment in setUpFragment.
     */
    private int channelID = -1;
    /**
     * Drawer menu rebuilt by updateUI; icon callbacks look items up in it by channel id.
     */
    Menu drawerMenu;
    private TextView main_toolbar_title;
    private FrameLayout overlayFrameLayout;
    private FrameLayout frameLayout;
    /**
     * Non-null only while a search result list is attached to containerViewSearch; onBackPressed
     * and addSearchView test it.
     */
    private View searchListView;
    /**
     * Touch listener of the current result set, kept so the next search can remove it before
     * adding its own.
     */
    private RecyclerItemClickListener searchClickListener;
    private RelativeLayout frameLayoutSecond;
    private LinearLayout linearLayout;
    private MaterialSearchView searchView;
    private FrameLayout containerViewSearch;
    private Tracker mTracker;
    /**
     * Picasso keeps only a weak reference to a Target, so each icon target is held here until its
     * load succeeds or fails.
     */
    final Set<Target> protectedFromGarbageCollectorTargets = new HashSet<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        MyApplication application = (MyApplication) getApplication();
        mTracker = application.getDefaultTracker();
        context = HomeActivity.this;
        Intent intent = getIntent();
        // Defaults to portrait when the launcher gives no orientation.
        ORIENTATION_PORTRAIT = intent.getBooleanExtra("portrait", true);
        // Missing extra leaves -1, so the activity opens on the home feed.
        channelID = intent.getIntExtra("channelID", -1);
        // The saved language applies from the first menu and home requests on.
        APPConstants.CURRENT_LOCALE = getSharedPreferences("BASIC", Context.MODE_PRIVATE).getInt(APPConstants.LANG_ID, APPConstants.ENGLISH_LOCALE);
        // Runs after setContentView because it looks up the views; it also starts the first
        // fragment and menu load.
        init();

        loadIMEI();

        // onPrepareOptionsMenu dereferences searchView, so it has to be assigned here in onCreate.
        initSearchBar();

        if (APPConstants.showlog) {
            Log.e(TAG, "intent.getExtras()  = " + intent.getExtras());
        }
        // Push launches carry extras; only those with a non-empty "push_from" are treated as
        // notifications.
        if (intent.getExtras() != null) {
            String pushFrom = intent.getStringExtra("push_from");
            if (APPConstants.showlog) {
                Log.e(TAG, "pushFrom = " + pushFrom);
            }

            String s = intent.getStringExtra("show_story");
            if (APPConstants.showlog) {
                Log.e(TAG, "show_storytest = " + s);
            }

            if (!TextUtils.isEmpty(pushFrom)) {
                Bundle bundle = intent.getExtras();
                String lang_id = bundle.getString("lang_id");
                String channelName = bundle.getString("parent_name");
                String show_story = bundle.getString("show_story");

                if (APPConstants.showlog) {
                    Log.e(TAG, "show_story = " + show_story);
                }

                String storyID = bundle.getString("story_id");
                String template_code = bundle.getString("template_code");
                if (!TextUtils.isEmpty(show_story)) {
                    if (APPConstants.showlog) {
                        Log.e(TAG, "show_story 2 = " + show_story);
                    }
                    // Only "yes" (any case) opens a story; the one-element ID list with position 0
                    // sends the detail screen straight to the pushed story, in the push's language
                    // and template.
                    if (show_story.equalsIgnoreCase("yes")) {
                        if (APPConstants.showlog) {
                            Log.e(TAG, "show_story yes = " + show_story);
                        }
                        ArrayList<String> storyIDs = new ArrayList<>();
                        storyIDs.add(storyID);
                        Util.callStoryDetails(context, storyIDs, channelName, ORIENTATION_PORTRAIT, false, 0, lang_id, template_code);
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag defaults to false when never written, and it is mirrored to MoEHelper on every
        // start.
        boolean isExistingUser = getApplicationContext().getSharedPreferences("BASIC", Context.MODE_PRIVATE).getBoolean("isExistingUser", false);
        if (APPConstants.showlog)
            Log.e("", "isExistingUser " + isExistingUser);
        if (isExistingUser)
            MoEHelper.getInstance(getApplicationContext()).setExistingUser(true);
        else
            MoEHelper.getInstance(getApplicationContext()).setExistingUser(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Wires the toolbar, drawer toggle and navigation listener, then starts loading only if a
     * network is present.
     */
    void init() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        main_toolbar_title = (TextView) findViewById(R.id.main_toolbar_title);
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        frameLayoutSecond = (RelativeLayout) findViewById(R.id.frameLayoutSecond);
        containerViewSearch = (FrameLayout) findViewById(R.id.containerViewSearch);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        overlayFrameLayout = (FrameLayout) findViewById(R.id.overlayFrameLayout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // A null tint list keeps the channel icons loaded in updateUI in their own colours.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        boolean isNetwork = Util.getInstance().isNetworkAvailable(context);
        // Without a network neither the fragment nor the menu is requested; only the alert is
        // shown.
        if (!isNetwork) {
            ShowDialog.getInstance().Alert(R.string.newsflicksalerttitle, R.string.nointernet, context);
        } else {
            setUpFragment(0);
            loadData();
            // The tutorial overlay shows until its first tap; the preference defaults to true, so
            // a fresh install sees it.
            final SharedPreferences prefs = getSharedPreferences("NewsFlicksOverlayImage", MODE_PRIVATE);
            if (prefs.getBoolean("showOverlayHomePage", true)) {
                overlayFrameLayout.setVisibility(View.VISIBLE);
                TextView menuTV = (TextView) findViewById(R.id.menuTV);
                TextView languageTV = (TextView) findViewById(R.id.languageTV);
                menuTV.setTypeface(MyApplication.Fonts.ROBOTOBOLD);
                languageTV.setTypeface(MyApplication.Fonts.ROBOTOBOLD);
            } else {
                overlayFrameLayout.setVisibility(View.GONE);

            }
            overlayFrameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    overlayFrameLayout.setVisibility(View.GONE);
                    // Persisting false keeps the overlay hidden on all later launches.
                    prefs.edit().putBoolean("showOverlayHomePage", false).apply();
                }
            });
        }

    }

    /**
     * Parses the menu JSON and rebuilds the drawer: the home item gets id -1 and order 0, and each
     * channel gets its numeric id as item id and order i+1. This is how a drawer tap later hands
     * onNavigationItemSelected a channelID.
     */
    void updateUI(final String result) {
        if (context != null) {
            final GetFlicksResponse response = NetworkInterfaceImpl.getInstance().getMenu(context, result);
            // context is nulled in onDestroy, so a late network callback does no work here.
            if (context != null) {
                drawerMenu = navigationView.getMenu();
                if (drawerMenu != null)
                    drawerMenu.clear();
                // English shows the lowercase app name in the light font; any other locale shows
                // the Hindi name resource.
                if (APPConstants.CURRENT_LOCALE == APPConstants.ENGLISH_LOCALE) {
                    SpannableStringBuilder title = new SpannableStringBuilder(getString(R.string.app_name_lowercase).toLowerCase());
                    title.setSpan(new CustomTypefaceSpan("", MyApplication.Fonts.ROBOTOLIGHT), 0, title.length(), 0);
                    drawerMenu.add(0, -1, 0, title);
                } else {
                    drawerMenu.add(0, -1, 0, getString(R.string.app_name_hindi));
                }
                // Index 0 is the home item just added, since the menu was cleared first.
                drawerMenu.getItem(0).setIcon(R.drawable.home);
                final List<GetFlicksResponse.Response.Flicks> list = response.getResponse().getFlicks();

                final SharedPreferences prefs = getApplicationContext().getSharedPreferences("BASIC", Context.MODE_PRIVATE);
                // Saved per-channel notification settings; null or empty on the first run.
                String notificationChannlList = prefs.getString("NOTIFICATION_CHANNEL_LIST", null);
                JSONArray notificationJsonArray = new JSONArray();
                if (!TextUtils.isEmpty(notificationChannlList)) {
                    try {
                        notificationJsonArray = new JSONArray(notificationChannlList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Built in menu order with one entry per channel. A channel already stored keeps
                // its saved object and notificationON value, while a new channel defaults to 1.
                // For stored [{id "5", notificationON 0}] and menu channels 5 and 7, the result is
                // [that stored 5 with 0, new 7 with 1]; stored channels missing from the menu are
                // dropped.
                final JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    final GetFlicksResponse.Response.Flicks gf = list.get(i);
                    try {
                        if (!TextUtils.isEmpty(notificationChannlList)) {
                            boolean found = false;
                            for (int k = 0; k < notificationJsonArray.length(); k++) {
                                JSONObject channelJSON = notificationJsonArray.getJSONObject(k);
                                // Ids are compared as strings, ignoring case.
                                if (channelJSON.getString("id").equalsIgnoreCase(gf.getId())) {
                                    jsonArray.put(channelJSON);
                                    found = true;
                                    break;
                                }

                            }
                            if (!found) {
                                JSONObject channelJSON = new JSONObject();
                                channelJSON.put("id", gf.getId());
                                channelJSON.put("name", gf.getName());
                                channelJSON.put("icon", gf.getIcon());
                                channelJSON.put("notificationON", 1);
                                jsonArray.put(channelJSON);
                            }
                        } else {
                            JSONObject channelJSON = new JSONObject();
                            channelJSON.put("id", gf.getId());
                            channelJSON.put("name", gf.getName());
                            channelJSON.put("notificationON", 1);
                            channelJSON.put("icon", gf.getIcon());
                            jsonArray.put(channelJSON);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    SpannableString title = new SpannableString(gf.getName());
                    title.setSpan(new CustomTypefaceSpan("", MyApplication.Fonts.ROBOTOLIGHT), 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    // The channel id must be a numeric string, because it becomes the menu item id
                    // that drawer taps hand to channelID.
                    final int id = Integer.parseInt(gf.getId());
                    drawerMenu.add(0, id, i + 1, title);
                    // set icon
                    String url = APPConstants.API_URL + gf.getIcon();
                    //here comes Target instance:
                    final Target bitmapTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bm, Picasso.LoadedFrom from) {

                            //when done, we will free resources by removing the reference of target instance.
                            if (bm != null && drawerMenu.findItem(id) != null) {
                                // Picasso calls back on the main thread, so the icon can be set on
                                // the menu item directly.
                                Drawable d = new BitmapDrawable(getResources(), bm);
                                // Each icon goes on its own channel's item, whatever order the
                                // bitmaps arrive in; a menu rebuilt without the channel gets none.
                                drawerMenu.findItem(id).setIcon(d);
                            }

                            // Releasing the strong reference once Picasso is done lets the target
                            // be collected.
                            protectedFromGarbageCollectorTargets.remove(this);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            protectedFromGarbageCollectorTargets.remove(this);

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    };

                    //for protecting our Target from being garbage collected before we pass it into the library,
                    // we will remember our targets in the strong variable first.
                    protectedFromGarbageCollectorTargets.add(
                            bitmapTarget
                    );

                    // The load is asynchronous; the item shows the default icon until
                    // onBitmapLoaded runs.
                    Picasso.with(context)
                            .load(url)
                            .into(bitmapTarget);
                }
                // Preference writes and MoEngage calls run off the main thread after the drawer is
                // built.
                new Thread(new Runnable() {
                    public void run() {
                        // The old list is removed and the merged one written, so the preference
                        // holds exactly the channels of this menu.
                        prefs.edit().remove("NOTIFICATION_CHANNEL_LIST").apply();
                        prefs.edit().putString("NOTIFICATION_CHANNEL_LIST", jsonArray.toString()).apply();
                        PayloadBuilder builder = new PayloadBuilder();
                        MoEHelper.getInstance(getApplicationContext()).trackEvent(APPConstants.MOENGAGE_EVENT_NAME, builder.build());
                        // Re-reads the list just written and sets one user attribute per channel
                        // id, "NO" when notificationON is 0 and "YES" otherwise.
                        String listStr = prefs.getString("NOTIFICATION_CHANNEL_LIST", null);
                        if (!TextUtils.isEmpty(listStr)) {
                            try {
                                JSONArray jsonArray = new JSONArray(listStr);
                                for (int k = 0; k < jsonArray.length(); k++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(k);
                                    MoEHelper.getInstance(getApplicationContext()).setUserAttribute(jsonObject.getString("id"), jsonObject.getInt("notificationON") == 0 ? "NO" : "YES");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            }
        }
    }


    /**
     * Requests the channel menu under the tag "homeactivity". Success caches the JSON and renders
     * it; failure renders the last cached copy.
     */
    void loadData() {
        NetworkInteraction.getInstance().getMenu(context, "homeactivity", new VolleyCallBackInterface() {
            @Override
            public void success(final String result) {
                //Updating result in database
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            DatabaseHandler.getInstance(MyApplication.getContext()).addOrUpdateStories(new LocallyData(APPConstants.CHANNAL_MENU_ID, result));
                        } catch (Exception e) {

                        }
                    }
                }).start();
                updateUI(result);
            }

            @Override
            public void failure(String error) {
                // Falls back to the copy stored by an earlier success under the same menu ID; when
                // it holds no JSON, the drawer stays as it was.
                final LocallyData ld = DatabaseHandler.getInstance(MyApplication.getContext()).getStoryByChannelID(APPConstants.CHANNAL_MENU_ID);
                String locally = ld.get_json();
                ld.get_id();
                if (locally != null) {
                    updateUI(locally);
                }
            }
        });
    }

    /**
     * frameLayoutSecond is made visible on each fragment switch (drawer tap, language change) and
     * is hidden here once the fragment reports in.
     */
    void hideViewAfterLoading() {
        frameLayout.setVisibility(View.GONE);
        frameLayoutSecond.setVisibility(View.GONE);
    }

    /**
     * Reveals the navigation and content views; onFragmentInteraction calls this before hiding the
     * loading layers.
     */
    void visibleViewAfterLoading() {
        navigationView.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Intentionally does not save state.
    }

    /**
     * Only the flag changes; fragments and story screens opened later receive the new orientation,
     * but the fragment on screen is not replaced here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
            ORIENTATION_PORTRAIT = true;
        else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ORIENTATION_PORTRAIT = false;
        }
    }

    /**
     * Back is handled in priority order: close the drawer, then close an open search list, then on
     * the home feed ask for exit confirmation, and otherwise finish.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (searchListView != null) {
                closeSearchView();
            } else if (channelID == -1) {
                ShowDialog.getInstance().Alert(R.string.confirm, R.string.confirmmsg, context);
            } else {
                finish();
            }
        }
    }

    /**
     * Re-reads the stored language each time the menu is prepared. The current language's item is
     * checked and hidden, so only the other language is offered, and the other titles follow the
     * locale.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        final SharedPreferences prefs = getSharedPreferences("BASIC", Context.MODE_PRIVATE);
        APPConstants.CURRENT_LOCALE = prefs.getInt(APPConstants.LANG_ID, APPConstants.ENGLISH_LOCALE);
        MenuItem item;
        if (APPConstants.CURRENT_LOCALE == APPConstants.ENGLISH_LOCALE) {
            item = menu.findItem(R.id.action_english);
            menu.findItem(R.id.action_setting).setTitle(getString(R.string.Notification));
            menu.findItem(R.id.action_bookmark).setTitle(getString(R.string.bookmark));
        } else {
            item = menu.findItem(R.id.action_hindi);
            menu.findItem(R.id.action_setting).setTitle("अधिसूचनाए");
            menu.findItem(R.id.action_bookmark).setTitle("बुकमार्क्स");
        }

        item.setChecked(true);
        item.setVisible(false);
        // Binds the search action item so tapping it opens the search view.
        searchView.setMenuItem(menu.findItem(R.id.action_search));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Submitting a query hides the keyboard and shows results through addSearchView when a network
     * is present; typing alone does nothing.
     */
    private void initSearchBar() {
        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                boolean isNetwork = Util.getInstance().isNetworkAvailable(context);
                if (!isNetwork) {
                    ShowDialog.getInstance().Alert(R.string.newsflicksalerttitle, R.string.nointernet, context);
                } else {
                    Util.hideSoftKeyboardSecondWay(HomeActivity.this);
                    addSearchView(query.toString());
                }
                // Returning false leaves the search view's own submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {

            }
        });
    }

    /**
     * The network check runs first for every item, including settings and bookmarks. Without a
     * network the alert is shown, nothing else runs, and false is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();

        boolean isNetwork = Util.getInstance().isNetworkAvailable(context);
        if (!isNetwork) {
            ShowDialog.getInstance().Alert(R.string.newsflicksalerttitle, R.string.nointernet, context);
            result = false;
        } else if (id == R.id.action_english) {
            item.setChecked(!item.isChecked());
            SharedPreferences settings = getSharedPreferences("BASIC", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt(APPConstants.LANG_ID, APPConstants.ENGLISH_LOCALE);
            editor.apply();
            // CURRENT_LOCALE is set before loadData and setUpFragment, so the reloaded menu and
            // home feed use the new language.
            APPConstants.CURRENT_LOCALE = APPConstants.ENGLISH_LOCALE;
            // The loading layer is shown, and the activity returns to the home feed (channelID
            // -1), because channel ids come from the menu that is about to be reloaded.
            frameLayoutSecond.setVisibility(View.VISIBLE);
            channelID = -1;
            loadData();
            setUpFragment(0);
            // Invalidating makes onPrepareOptionsMenu run again, swapping which language item is
            // hidden.
            invalidateOptionsMenu();
        } else if (id == R.id.action_hindi) {
            item.setChecked(!item.isChecked());
            SharedPreferences settings = getSharedPreferences("BASIC", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt(APPConstants.LANG_ID, APPConstants.HINDI_LOCALE);
            editor.apply();
            APPConstants.CURRENT_LOCALE = APPConstants.HINDI_LOCALE;
            frameLayoutSecond.setVisibility(View.VISIBLE);
            channelID = -1;
            loadData();
            setUpFragment(0);
            invalidateOptionsMenu();

        } else {
            if (id == R.id.action_setting) {
                Intent goSettingIntent = new Intent(this, NotificationActivity.class);
                startActivity(goSettingIntent);
            }
            if (id == R.id.action_bookmark) {
                Intent goSettingIntent = new Intent(this, BookmarkActivity.class);
                startActivity(goSettingIntent);
            }
            // Settings and bookmark start their screens here, and every item in this branch then
            // still passes to the superclass.
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        channelID = item.getItemId();
        frameLayoutSecond.setVisibility(View.VISIBLE);
        setUpFragment(0);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Shows the result container, reuses or inflates the result list, and requests matching
     * stories under the tag "Homeactivitysearch". Results fill the list and a tap opens story
     * details.
     */
    void addSearchView(String query) {
        containerViewSearch.setVisibility(View.VISIBLE);
        LayoutInflater vi = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new search list is inflated, wired and attached only when none is open; a search
        // while the list is open reuses it.
        if (searchListView == null || recyclerView == null) {
            searchListView = vi.inflate(R.layout.searchlist, null);
            Button buttonClose = (Button) searchListView.findViewById(R.id.buttonClose);
            recyclerView = (RecyclerView) searchListView.findViewById(R.id.recycler_view_search);
            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeSearchView();
                }
            });
            containerViewSearch.addView(searchListView);
        }

        NetworkInteraction.getInstance().getSearchStory(query, context, "Homeactivitysearch", new VolleyCallBackInterface() {
            @Override
            public void success(String result) {
                final SearchStoryResponse response = NetworkInterfaceImpl.getInstance().getSearchStory(context, result);
                if (response != null) {
                    // GOOGLE ANALYTICS : Google
                    mTracker.setScreenName(APPConstants.GOOGLE_ANALYTICS_STR + APPConstants.GOOGLE_ANALYTICS_SEARCH);
                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());


                    // The same list backs the adapter and the click handler, so a tapped position
                    // always indexes the shown results.
                    final List<SearchStoryResponse.Response.SearchResult> searchList = response.getResponse().getSearchList();

                    //*************STORING GLOBAL TITLES***********************
                    SharedPreferences sf = Util.getInstance().getSharedPreOfTitle();
                    SharedPreferences.Editor keyValuesEditor = sf.edit();

                    // Each new story id gets a stored title, text1 of its parent flick or text2
                    // when text1 is empty; ids already stored keep their titles.
                    for (int i = 0; i < searchList.size(); i++) {
                        String sID = searchList.get(i).getId();
                        if (!Util.getInstance().isTitleExits(sID)) {
                            keyValuesEditor.putString(sID, TextUtils.isEmpty(searchList.get(i).getParent_flick_info().getParent_flick_desc().getText1()) ? searchList.get(i).getParent_flick_info().getParent_flick_desc().getText2() : searchList.get(i).getParent_flick_info().getParent_flick_desc().getText1());
                        }
                    }
                    keyValuesEditor.apply();
                    // The list may have been closed while the search was under way.
                    if (recyclerView == null) return;

                    SearchAdapter adapter = new SearchAdapter(context, searchList);
                    recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                    recyclerView.setAdapter(adapter);
                    // The listener of an earlier result set is replaced, so one tap opens one story.
                    recyclerView.removeOnItemTouchListener(searchClickListener);
                    recyclerView.addOnItemTouchListener(searchClickListener = new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            boolean isNetwork = Util.getInstance().isNetworkAvailable(context);
                            if (!isNetwork) {
                                ShowDialog.getInstance().Alert(R.string.newsflicksalerttitle, R.string.nointernet, context);
                            } else {
                                // All result IDs are passed with the tapped position, so the
                                // detail screen opens on that story and can page through the rest.
                                // The channel name falls back from text1 to text2, and the
                                // language is left null.
                                SearchStoryResponse.Response.SearchResult result = searchList.get(position);
                                ArrayList<String> storyIDs = new ArrayList<>();
                                String channelName = result.getParent_flick_info().getParent_flick_desc().getText1();

                                if (TextUtils.isEmpty(channelName)) {
                                    channelName = result.getParent_flick_info().getParent_flick_desc().getText2();
                                }
                                String template_code = result.getTemplate_code();
                                for (int i = 0; i < searchList.size(); i++) {
                                    String storyID = searchList.get(i).getId();
                                    storyIDs.add(storyID);
                                }
                                Util.callStoryDetails(context, storyIDs, channelName, ORIENTATION_PORTRAIT, false, position, null, template_code);
                            }
                        }
                    }));

                }
            }

            // On failure nothing changes, and the list keeps whatever it showed before, or stays
            // empty on first open.
            @Override
            public void failure(String error) {
            }
        });

    }

    /**
     * Clearing both fields makes the next search inflate a fresh list and makes a search still in
     * flight stop before touching the list.
     */
    void closeSearchView() {
        if (searchListView != null) {
            containerViewSearch.removeView(searchListView);
            searchListView = null;
            recyclerView = null;
            containerViewSearch.setVisibility(View.GONE);
        }
    }

    /**
     * Fragments call this once they have content: the main views are revealed, the loading layers
     * hidden, and a non-empty channel name becomes the toolbar title.
     */
    @Override
    public void onFragmentInteraction(String channelName, boolean isHome) {
        visibleViewAfterLoading();
        hideViewAfterLoading();
        if (!TextUtils.isEmpty(channelName)) {
            main_toolbar_title.setText(channelName);
            main_toolbar_title.setTypeface(MyApplication.Fonts.ROBOTOBLACK);
        }
        // A channel screen is reported as GOOGLE_ANALYTICS_STR + name + '_' +
        // GOOGLE_ANALYTICS_HOME; for a channel named "Sports" the middle reads "Sports_". The home
        // feed sends no hit here.
        if (!isHome) {
            Log.i(TAG, "Setting screen name: " + APPConstants.GOOGLE_ANALYTICS_STR + channelName + '_' + APPConstants.GOOGLE_ANALYTICS_HOME);

            mTracker.setScreenName(APPConstants.GOOGLE_ANALYTICS_STR + channelName + '_' + APPConstants.GOOGLE_ANALYTICS_HOME);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    // switch that decides which fragment to replace
    private void setUpFragment(int scrollPos) {
        // commitAllowingStateLoss lets the replace go through even when it runs after instance
        // state could be saved. Any exception is only logged, and only when showlog is set.
        // scrollPos reaches HomeFragment alone, and every caller here passes 0.
        try {
            FragmentManager mFragmentManager = getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            if (channelID == -1) {
                mFragmentTransaction.replace(R.id.containerView, HomeFragment.newInstance(ORIENTATION_PORTRAIT, scrollPos)).commitAllowingStateLoss();
            } else {
                mFragmentTransaction.replace(R.id.containerView, ChannelsFragment.newInstance(channelID, ORIENTATION_PORTRAIT)).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            if (APPConstants.showlog)
                Log.e(TAG, "setupfragment = " + e.toString());
        }
    }

    /**
     * Nulling context makes updateUI skip late callbacks, and pending requests tagged
     * "Homeactivity" are cancelled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        context = null;
        MyApplication.getInstance().cancelPendingRequests("Homeactivity");
    }
}
