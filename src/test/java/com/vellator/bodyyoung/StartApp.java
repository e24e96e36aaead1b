/*
 * Relies on TestSupport.startServer having set the JVM proxy before the activity is built, so the
 * launcher screen's requests go to the local report server; native graphics mode lets the decor
 * view draw real pixels into the bitmap.
 */
package com.vellator.bodyyoung;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellator.bodyyoung.base.BodyYoungApplication;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (see README): runs the report server stand-in from stubs/, launches the manifest's
 * launcher activity under Robolectric against it, prints what the home screen shows and saves it
 * as target/home.png. Not part of the test run: `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the manifest's launch intent, not a fixed name; if the package had
        // no launcher, the launch intent would be null and this line would throw.
        Class<? extends Activity> home = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(home, launcher).setup().get();
        final ImageView picture = (ImageView) activity.findViewById(R.id.iv_main_bg);
        // Polls for at most the 15 seconds waitFor allows; a BitmapDrawable in the background view
        // is taken as the sign that the home image has been set.
        TestSupport.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);

        View root = activity.getWindow().getDecorView();
        System.out.println("启动界面: " + home.getName());
        printTexts(root);
        System.out.println("活动介绍地址: " + BodyYoungApplication.mAppCache.getActivityUrl());
        // The size comes from the decor view after layout; a width or height of zero would make
        // createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("截图: target/home.png");
    }

    /**
     * Visits the view tree depth first; isShown also checks the ancestors, so text inside a hidden
     * parent is not printed.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("文字: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
