/*
 * Runs FirstActivity under Robolectric. A click on a language image must finish the activity,
 * start HomeActivity, save the choice under LANG_ID in the "BASIC" preferences and set
 * APPConstants.CURRENT_LOCALE. A second launch must then go straight to HomeActivity and finish.
 * setUp calls TestSupport.newsServer() before each test so the activities have a server to load
 * from.
 */
package com.melterel.newsflick;

import android.content.Context;
import android.content.Intent;

import com.melterel.newsflick.Activites.FirstActivity;
import com.melterel.newsflick.Activites.HomeActivity;
import com.melterel.newsflick.ConstantsDefine.APPConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start's job: the language chooser on the first launch, then straight to the home feed. */
@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    @Before
    public void setUp() {
        TestSupport.newsServer();
    }

    /**
     * Builds FirstActivity through setup() (create, start and resume) and clicks the given view.
     * It asserts that the activity is finishing before it returns the intent the activity started,
     * so every caller gets the screen that follows the chooser.
     */
    private Intent pick(int viewId) {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        first.findViewById(viewId).performClick();
        assertTrue(first.isFinishing());
        return shadowOf(first).getNextStartedActivity();
    }

    @Test
    public void englishIsStoredAndOpensHome() {
        Intent next = pick(R.id.englishImage);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        Context app = RuntimeEnvironment.getApplication();
        // The default of 0 is returned only when nothing was saved under LANG_ID.
        assertEquals(APPConstants.ENGLISH_LOCALE, app.getSharedPreferences("BASIC", Context.MODE_PRIVATE).getInt(APPConstants.LANG_ID, 0));
        assertEquals(APPConstants.ENGLISH_LOCALE, APPConstants.CURRENT_LOCALE);

        // The next launch skips the chooser.
        ActivityController<FirstActivity> again = Robolectric.buildActivity(FirstActivity.class).setup();
        // getNextStartedActivity gives null when nothing was started, so the null check comes
        // before reading the component.
        Intent home = shadowOf(again.get()).getNextStartedActivity();
        assertNotNull(home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(again.get().isFinishing());
    }
}
