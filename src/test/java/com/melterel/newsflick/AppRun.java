package com.melterel.newsflick;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;

import com.melterel.newsflick.Activites.FirstActivity;
import com.melterel.newsflick.Activites.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start as Android does it, not a test: Robolectric creates MyApplication from the
 * manifest, then the launcher activity runs against the stand-in news server. A tap on English
 * opens HomeActivity; each screen reached is saved under target/screens.
 * Run: mvn test -Dtest=AppRun
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void start() throws Exception {
        TestSupport.newsServer();
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        System.out.println("screen: " + TestSupport.screenshot(first, "1-language-chooser"));
        first.findViewById(R.id.englishImage).performClick();
        Intent next = shadowOf(first).getNextStartedActivity();

        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        TestSupport.waitFor("the home feed", () -> {
            RecyclerView list = home.findViewById(R.id.recycler_view);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                    && home.findViewById(R.id.frameLayout).getVisibility() == android.view.View.GONE;
        });
        TestSupport.settle();
        System.out.println("screen: " + TestSupport.screenshot(home, "2-home-feed"));
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        TestSupport.waitFor("the drawer", () -> drawer.isDrawerOpen(GravityCompat.START));
        System.out.println("screen: " + TestSupport.screenshot(home, "3-drawer"));
    }
}
