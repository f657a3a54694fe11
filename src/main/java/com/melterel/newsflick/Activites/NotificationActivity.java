package com.melterel.newsflick.Activites;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.melterel.newsflick.Adapter.NotificationSettingAdapter;
import com.melterel.newsflick.ConstantsDefine.APPConstants;
import com.melterel.newsflick.NetworkResponses.NotificationChannelModel;
import com.melterel.newsflick.R;
import com.melterel.newsflick.Utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Notification settings: one on/off switch per channel. The channel list is the one HomeActivity
 * stores under NOTIFICATION_CHANNEL_LIST in the "BASIC" preferences after each menu load, so it
 * is empty until the menu has loaded once. The adapter writes each toggle back to that list.
 */
public class NotificationActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_notification);
        Toolbar actionToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(actionToolbar);

        if (getSupportActionBar() != null) {
            // The title is shown in main_toolbar_title, not as the activity label.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        SharedPreferences prefs = getSharedPreferences("BASIC", Context.MODE_PRIVATE);

        // Same titles as the menu item that opens this screen.
        TextView main_toolbar_title = (TextView) findViewById(R.id.main_toolbar_title);
        if (prefs.getInt(APPConstants.LANG_ID, APPConstants.ENGLISH_LOCALE) == APPConstants.HINDI_LOCALE) {
            main_toolbar_title.setText("अधिसूचनाए");
        } else {
            main_toolbar_title.setText(getString(R.string.Notification));
        }
        main_toolbar_title.setTypeface(MyApplication.Fonts.ROBOTOBLACK);

        List<NotificationChannelModel> list = readChannelList(prefs);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_notification);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new NotificationSettingAdapter(list, this));
    }

    /**
     * Channels stored as a JSON array of {id, name, icon, notificationON}. A missing or malformed
     * list gives an empty one.
     */
    private List<NotificationChannelModel> readChannelList(SharedPreferences prefs) {
        List<NotificationChannelModel> list = null;
        String notificationChannlList = prefs.getString("NOTIFICATION_CHANNEL_LIST", null);
        if (!TextUtils.isEmpty(notificationChannlList)) {
            try {
                list = new Gson().fromJson(notificationChannlList, new TypeToken<List<NotificationChannelModel>>() {
                }.getType());
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
        if (list == null)
            list = new ArrayList<>();
        return list;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up returns to the home screen, which opened this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
