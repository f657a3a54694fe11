/*
 * Launch screen that asks for a language once. When the "languageImage" flag in the
 * "NewsFlicksOverlayImage" preferences is true, the default on first run, it waits for a tap on
 * the English or Hindi image. Otherwise it goes straight to HomeActivity. Choosing a language
 * clears that flag, saves the language ID and opens HomeActivity with the current orientation.
 */
package com.melterel.newsflick.Activites;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.melterel.newsflick.ConstantsDefine.APPConstants;
import com.melterel.newsflick.R;

public class FirstActivity extends AppCompatActivity {


    private boolean ORIENTATION_PORTRAIT = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        // The orientation the app is launched in; later changes reach onConfigurationChanged.
        ORIENTATION_PORTRAIT = getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;

        final SharedPreferences prefs = this.getSharedPreferences("NewsFlicksOverlayImage", Context.MODE_PRIVATE);

        // The default is true, so the chooser shows until markFlagOfLangunage has written false.
        boolean islanguageImage = prefs.getBoolean("languageImage", true);
        if (islanguageImage) {

            ImageView englishImage = ( ImageView) findViewById(R.id.englishImage);
            ImageView hindiImage = ( ImageView) findViewById(R.id.hindiImage);



            englishImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // English passes 1 and Hindi passes 2; the value is stored as the language ID
                    // unchanged.
                    markFlagOfLangunage(1);

                }
            });

            hindiImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    markFlagOfLangunage(2);

                }
            });


        } else {

            Intent intent = new Intent(FirstActivity.this, HomeActivity.class);
            // Orientation is passed to HomeActivity as "portrait": the launch orientation, or
            // the last one a configuration change reported.
            intent.putExtra("portrait", ORIENTATION_PORTRAIT);
            startActivity(intent);

            // Finishing removes this screen from the back stack, so Back from HomeActivity does
            // not return here.
            this.finish();

        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Keeps the flag current so whichever path starts HomeActivity sends the latest orientation;
     * an undefined orientation leaves it unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ORIENTATION_PORTRAIT = true;
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ORIENTATION_PORTRAIT = false;
        }
    }

    /**
     * Clears the chooser flag first, so the next launch skips the chooser. It then stores i in
     * "BASIC" under LANG_ID and in the shared CURRENT_LOCALE, so HomeActivity sees the choice even
     * before the asynchronous apply() writes finish.
     */
    void markFlagOfLangunage(int i)
    {

        SharedPreferences prefs = this.getSharedPreferences("NewsFlicksOverlayImage", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("languageImage", false).apply();

        SharedPreferences p = this.getSharedPreferences("BASIC", Context.MODE_PRIVATE);
        p.edit().putInt(APPConstants.LANG_ID, i).apply();
        APPConstants.CURRENT_LOCALE=i;

        Intent intent = new Intent(FirstActivity.this, HomeActivity.class);
        intent.putExtra("portrait", ORIENTATION_PORTRAIT);
        startActivity(intent);
        finish();
    }
}
