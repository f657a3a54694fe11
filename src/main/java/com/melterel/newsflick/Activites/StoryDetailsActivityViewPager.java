package com.melterel.newsflick.Activites;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import com.melterel.newsflick.Adapter.StoryDetailsAdapter;
import com.melterel.newsflick.Fragments.StoryDetailsFragment;
import com.melterel.newsflick.R;
import com.melterel.newsflick.Utils.MyApplication;

import java.util.ArrayList;

/**
 * Story details screen: one page per story id, swiped left and right, starting at the story that
 * was tapped. Started through Util.callStoryDetails and Util.callStoryDetailsSingleWithoutFlip,
 * whose extra keys it reads. The toolbar shows the channel title of the page on screen.
 */
public class StoryDetailsActivityViewPager extends BaseActivity implements StoryDetailsFragment.OnStoryDetailsFragmentInteractionListener {

    /**
     * Used when the GL limit cannot be read; every device with hardware rendering supports at
     * least this size, so taller images are always split into slices.
     */
    private static final int DEFAULT_MAX_TEXTURE_SIZE = 2048;
    /**
     * Read once per process; 0 until then.
     */
    private static int maxTextureSize;

    private String channelName;
    private TextView main_toolbar_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_details_view_pager);
        Toolbar actionToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(actionToolbar);

        if (getSupportActionBar() != null) {
            // The title is shown in main_toolbar_title, not as the activity label.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // "position", "lang_id" and "templateName" are only sent by callStoryDetails; the single
        // story variant sends the first three extras. templateName is not read: each story's
        // response names its own template.
        ArrayList<String> storyIds = getIntent().getStringArrayListExtra("storyId");
        if (storyIds == null)
            storyIds = new ArrayList<>();
        channelName = getIntent().getStringExtra("channelName");
        boolean orientationPortrait = getIntent().getBooleanExtra("ORIENTATION_PORTRAIT", true);
        int position = getIntent().getIntExtra("position", 0);
        // null from the in-app callers; the fragment then requests the story in CURRENT_LOCALE.
        String lang_id = getIntent().getStringExtra("lang_id");

        main_toolbar_title = (TextView) findViewById(R.id.main_toolbar_title);
        // The first page never reports a title (its view does not exist yet when it becomes
        // visible), so the channel name is shown until a page reports one.
        main_toolbar_title.setText(channelName);
        main_toolbar_title.setTypeface(MyApplication.Fonts.ROBOTOBLACK);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        StoryDetailsAdapter adapter = new StoryDetailsAdapter(getSupportFragmentManager(), storyIds, orientationPortrait,
                getMaxTextureSize(), channelName, this, lang_id);
        viewPager.setAdapter(adapter);
        // A position outside the list is clamped by the pager.
        viewPager.setCurrentItem(position);
    }

    /**
     * Called by the page that has just become visible with its cached channel title, or "" when
     * none was cached (e.g. related stories); "" shows the channel name this screen was opened
     * with.
     */
    @Override
    public void onTitleChange(String title) {
        main_toolbar_title.setText(TextUtils.isEmpty(title) ? channelName : title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up returns to the screen the story was opened from.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * GL_MAX_TEXTURE_SIZE of the device: the tallest image (in pixels) that is drawn in one piece;
     * taller ones are split by StoryDetailsDataAdapter. Read once with a throwaway 1x1 pbuffer
     * context. DEFAULT_MAX_TEXTURE_SIZE when GL is not available.
     */
    private static synchronized int getMaxTextureSize() {
        if (maxTextureSize > 0)
            return maxTextureSize;
        int size = 0;
        try {
            size = readGlMaxTextureSize();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (LinkageError e) {
            // no native GL library (e.g. a JVM test run)
            e.printStackTrace();
        }
        maxTextureSize = size > 0 ? size : DEFAULT_MAX_TEXTURE_SIZE;
        return maxTextureSize;
    }

    private static int readGlMaxTextureSize() {
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == null || display == EGL14.EGL_NO_DISPLAY)
            return 0;
        int[] version = new int[2];
        if (!EGL14.eglInitialize(display, version, 0, version, 1))
            return 0;

        int size = 0;
        EGLContext context = null;
        EGLSurface surface = null;
        try {
            int[] configAttribs = {
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                    EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] numConfigs = new int[1];
            if (!EGL14.eglChooseConfig(display, configAttribs, 0, configs, 0, 1, numConfigs, 0)
                    || numConfigs[0] == 0 || configs[0] == null)
                return 0;

            int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
            context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
            int[] surfaceAttribs = {EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE};
            surface = EGL14.eglCreatePbufferSurface(display, configs[0], surfaceAttribs, 0);
            if (context == null || context == EGL14.EGL_NO_CONTEXT || surface == null || surface == EGL14.EGL_NO_SURFACE)
                return 0;

            if (EGL14.eglMakeCurrent(display, surface, surface, context)) {
                int[] maxSize = new int[1];
                GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0);
                size = maxSize[0];
            }
        } finally {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (surface != null && surface != EGL14.EGL_NO_SURFACE)
                EGL14.eglDestroySurface(display, surface);
            if (context != null && context != EGL14.EGL_NO_CONTEXT)
                EGL14.eglDestroyContext(display, context);
            EGL14.eglTerminate(display);
        }
        return size;
    }
}
