/*
 * Robolectric tests of MainActivity's home screen: the background picture and activity URL it
 * loads from the test server, and where its buttons lead depending on the cached login state.
 */
package com.vellator.bodyyoung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.vellator.bodyyoung.activity.LoginActivity;
import com.vellator.bodyyoung.activity.MainActivity;
import com.vellator.bodyyoung.activity.PhotoListActivity;
import com.vellator.bodyyoung.activity.WebActivity;
import com.vellator.bodyyoung.base.BodyYoungApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.startServer();
        // setup() resumes and shows the activity, so anything it loads on start has already been
        // requested when a test body runs.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the intent the click started, or null if none; each call takes the next one from the
     * shadow's queue.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startsOnTheHomeScreenWithTheServersPicture() throws Exception {
        final ImageView background = (ImageView) activity.findViewById(R.id.iv_main_bg);
        // Both arrive asynchronously, so the test polls until the picture is a bitmap and the
        // cache holds the activity URL.
        TestSupport.waitFor(() -> background.getDrawable() instanceof BitmapDrawable
                && BodyYoungApplication.mAppCache.getActivityUrl() != null);
        assertEquals("http://reports.example/api/activity.html", BodyYoungApplication.mAppCache.getActivityUrl());
    }

    @Test
    public void activityDescriptionOpensTheCachedUrl() {
        // Seeds the cache directly so this test does not depend on the server's reply.
        BodyYoungApplication.mAppCache.setActivityUrl("http://reports.example/api/activity.html");
        Intent intent = click(R.id.btn_main_desc);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://reports.example/api/activity.html", intent.getStringExtra("url"));
        assertEquals("活动介绍", intent.getStringExtra(WebActivity.KEY_TITLE));
    }

    @Test
    public void myReportAsksForLoginUntilLoggedIn() {
        // While the cache is not logged in, the report button goes to login first.
        assertEquals(LoginActivity.class.getName(), click(R.id.btn_main_report).getComponent().getClassName());
        BodyYoungApplication.mAppCache.setLogined(true);
        BodyYoungApplication.mAppCache.setUserPhone("13800000000");
        Intent intent = click(R.id.btn_main_report);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // The report URL ends with the cached phone as its tel parameter.
        assertTrue(intent.getStringExtra("url").endsWith("/api/myReport?tel=13800000000"));
    }

    @Test
    public void photoShowOpensThePhotoList() {
        assertEquals(PhotoListActivity.class.getName(), click(R.id.btn_main_photo).getComponent().getClassName());
    }
}
