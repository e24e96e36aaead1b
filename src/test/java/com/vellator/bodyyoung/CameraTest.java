/*
 * Robolectric tests of the photo flow: the list's side slots, the camera screen and its level
 * check, capture, the gridded preview, and the event that fills a slot, plus the retake path from
 * the report web page. Camera calls go to LensShadow, which records the camera last put on a
 * surface and returns the bytes a test stores in LensShadow.jpeg. Native graphics mode makes
 * Bitmap drawing, JPEG encoding and pixel reads real, so the tests check colours in saved files.
 * An accelerometer is added to the shadow SensorManager so tests can feed tilt readings.
 */
package com.vellator.bodyyoung;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellator.bodyyoung.activity.*;
import com.vellator.bodyyoung.entity.BaseEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LensShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {
    /**
     * JUnit builds a new instance for each test, and setUp adds this sensor so TakePhotoActivity
     * finds an accelerometer to listen to.
     */
    private final Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private SensorManager sensors;
    /**
     * Holds the last BaseEvent delivered through onEventMainThread after a test registers this
     * object on the EventBus.
     */
    private BaseEvent posted;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        Context app = RuntimeEnvironment.getApplication();
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(accel);
        // every test saves into a folder that does not exist yet
        BodyYoungConfig.FILE_PATH = app.getCacheDir() + "/" + System.nanoTime() + "/bodyyoung/";
    }

    /**
     * EventBus finds this handler by its onEvent name prefix once register(this) is called.
     */
    public void onEventMainThread(BaseEvent event) {
        posted = event;
    }

    /**
     * setup() takes the activity through create, start, post-create, resume and visible, so views
     * are laid out and click handlers bound.
     */
    private static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Returns the intent the click started, or null if none; each call takes one intent from the
     * shadow's queue.
     */
    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Opens the list, taps the given side slot and starts the camera screen from the resulting
     * intent, as a user would.
     */
    private static ActivityController<TakePhotoActivity> camera(int slot) {
        return Robolectric.buildActivity(TakePhotoActivity.class, click(start(PhotoListActivity.class, null), slot)).setup();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A picture whose left half is red and right half blue. */
    private static byte[] jpeg(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.BLUE);
        // Clipping to the left half before the second fill leaves red for x < w/2 and blue
        // elsewhere.
        c.clipRect(0, 0, w / 2, h);
        c.drawColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    private static String file(int w, int h) throws Exception {
        // Saves the picture as a temp JPEG in the app cache and returns its path for the preview
        // and event tests.
        File f = File.createTempFile("shot", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        Files.write(f.toPath(), jpeg(w, h));
        return f.getPath();
    }

    private static boolean red(Bitmap b, int x, int y) {
        // Uses thresholds instead of exact colours, since JPEG encoding shifts pure red and blue
        // slightly.
        return Color.red(b.getPixel(x, y)) > 200 && Color.blue(b.getPixel(x, y)) < 60;
    }

    /**
     * Starts a preview for a left-side shot with the takephoto action; the grid test below works
     * through how its 100 and 80 arguments size the grid.
     */
    private static PhotoPreviewActivity preview(Activity from, String path) {
        PhotoPreviewActivity.jump2Preview(from, path, "takephoto", "L", true, "拍左侧面照片", 100, 80, 0);
        return start(PhotoPreviewActivity.class, shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void emptySlotOpensCameraForThatSide() {
        TakePhotoActivity a = camera(R.id.iv_list_left).get();
        assertEquals("拍左侧面照片", text(a, R.id.text_title_center));
        SurfaceView sv = (SurfaceView) a.findViewById(R.id.sv_take_photo);
        // The surface reports its size here; the assertions then check the camera is previewing on
        // this view's own holder.
        shadowOf(sv).getFakeSurfaceHolder().emitSurfaceChanged(0, 320, 374);
        assertTrue(LensShadow.last.isPreviewing());
        assertSame(sv.getHolder(), LensShadow.last.getPreviewDisplay());
    }

    private void tilt(Activity a, float x, float y, float z) throws Exception {
        Thread.sleep(250);  // PhotoView takes one reading per 200 ms
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accel).setValues(new float[]{x, y, z}).build());
        // Runs whatever the reading posted to the main thread before the frame is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View v = a.getWindow().getDecorView();  // the screen draws a frame
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void levelReadingsEnableCaptureTiltedDisable() throws Exception {
        TakePhotoActivity a = camera(R.id.iv_list_front).get();
        View capture = a.findViewById(R.id.btn_take_photo);
        assertEquals("拍照", text(a, R.id.btn_take_photo));
        // Gravity split 4.9 and 8.5 between x and y is about 30 degrees of sideways tilt
        // (atan(4.9/8.5)).
        tilt(a, 4.9f, 8.5f, 0);
        assertFalse(capture.isEnabled());
        // All 9.81 on y is an upright, level phone.
        tilt(a, 0, 9.81f, 0);
        assertTrue(capture.isEnabled());
        // The same 30 degrees, now toward z, so a forward or backward lean is rejected too.
        tilt(a, 0, 8.5f, 4.9f);
        assertFalse(capture.isEnabled());
    }

    @Test
    public void captureSavesTurnedJpegAndOpensPreview() throws Exception {
        TakePhotoActivity a = camera(R.id.iv_list_back).get();
        // The next capture returns this 40×30 landscape JPEG.
        LensShadow.jpeg = jpeg(40, 30);
        Intent p = click(a, R.id.btn_take_photo);
        assertEquals(PhotoPreviewActivity.class.getName(), p.getComponent().getClassName());
        File saved = new File(p.getStringExtra("path"));
        // The file goes straight into the fresh FILE_PATH folder, which setUp left uncreated, so
        // the app makes it.
        assertEquals(new File(BodyYoungConfig.FILE_PATH), saved.getParentFile());
        // a landscape shot is turned clockwise: its red left half is now on top
        BitmapFactory.Options jpg = new BitmapFactory.Options();
        Bitmap b = BitmapFactory.decodeFile(saved.getPath(), jpg);
        assertEquals("image/jpeg", jpg.outMimeType);
        assertEquals(30, b.getWidth());
        // Turned, the image is 30 wide and 40 high: (15,5) lies in the red top half and (15,35) in
        // the blue bottom.
        assertTrue(red(b, 15, 5) && !red(b, 15, 35));
        // The back slot's type and a height of 170 are passed on to the preview.
        assertEquals("B", p.getStringExtra("type"));
        assertEquals(170, p.getIntExtra("height", 0));
        // The preview receives the laid-out height of the camera view.
        int holder = a.findViewById(R.id.sv_take_photo).getHeight();
        assertTrue(holder > 0);
        assertEquals(holder, p.getIntExtra("holderHeight", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void previewGridUseShowsPhotoInItsSlot() throws Exception {
        PhotoListActivity list = start(PhotoListActivity.class, null);
        PhotoPreviewActivity p = preview(list, file(100, 400));
        // height 100 = 20 cells over 400*(80-40)/80 = 200 px: a line every 10 px, scale 50/10
        Bitmap grid = ((BitmapDrawable) ((ImageView) p.findViewById(R.id.iv_preview)).getDrawable()).getBitmap();
        // (15,5) is red, inside the left half and between lines; (10,5) and (15,10) sit on the
        // grid lines at x=10 and y=10, so they are not red.
        assertTrue(red(grid, 15, 5) && !red(grid, 10, 5) && !red(grid, 15, 10));
        // Registered before the click so posted catches the event the use button sends.
        EventBus.getDefault().register(this);
        p.findViewById(R.id.tv_preview_use).performClick();
        assertEquals("takephoto", posted.getAction());
        assertEquals("L", posted.getType());
        assertEquals(5f, posted.getScale(), 0.001f);
        Bitmap saved = BitmapFactory.decodeFile(posted.getResponse());
        // The saved file keeps the grid: (10,5) is still on a line.
        assertTrue(red(saved, 15, 5) && !red(saved, 10, 5));
        final ImageView slot = (ImageView) list.findViewById(R.id.iv_list_left);
        // The slot's image loads asynchronously, so the test polls until it is a bitmap.
        TestSupport.waitFor(() -> slot.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void retakeOpensCameraForSameSide() throws Exception {
        PhotoPreviewActivity p = preview(start(PhotoListActivity.class, null), file(100, 400));
        // Cancel on the preview is the retake: it opens a new camera screen for the same side.
        Intent i = click(p, R.id.tv_preview_cancel);
        assertEquals("L", i.getStringExtra("type"));
        assertEquals("拍左侧面照片", text(start(TakePhotoActivity.class, i), R.id.text_title_center));
        assertTrue(p.isFinishing());
    }

    @Test
    public void filledSlotOpensPreviewOfItsPhoto() throws Exception {
        PhotoListActivity list = start(PhotoListActivity.class, null);
        BaseEvent e = new BaseEvent();
        e.setAction("takephoto");
        e.setType("F");
        // Posting a takephoto event for F fills the front slot, so tapping it now opens the
        // preview of that file instead of the camera.
        e.setResponse(file(100, 400));
        EventBus.getDefault().post(e);
        Intent i = click(list, R.id.iv_list_front);
        assertEquals(e.getResponse(), i.getStringExtra("path"));
        final ImageView shown = (ImageView) start(PhotoPreviewActivity.class, i).findViewById(R.id.iv_preview);
        TestSupport.waitFor(() -> shown.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void reportPageRetakesForReUpload() throws Exception {
        WebActivity w = start(WebActivity.class, new Intent().putExtra("url", "http://reports.example/api/myReport?tel=1"));
        // The page passes type, report id and a third value as one comma-separated string; F and 7
        // reappear below as the front title and reportId.
        w.takepicture("F,7,170");
        TakePhotoActivity a = start(TakePhotoActivity.class, shadowOf(w).getNextStartedActivity());
        assertEquals("拍正面照片", text(a, R.id.text_title_center));
        LensShadow.jpeg = jpeg(30, 40);
        // Capture from this screen carries the re-upload action and report id into the preview
        // intent.
        Intent p = click(a, R.id.btn_take_photo);
        assertEquals("reUpload.json", p.getStringExtra("action"));
        assertEquals(7, p.getIntExtra("reportId", 0));
        // a portrait shot is kept as it is
        assertTrue(red(BitmapFactory.decodeFile(p.getStringExtra("path")), 5, 20));
        PhotoPreviewActivity preview = start(PhotoPreviewActivity.class, p);
        assertEquals("上传", text(preview, R.id.tv_preview_use));
        // a retake keeps the re-upload
        assertEquals("reUpload.json", click(preview, R.id.tv_preview_cancel).getStringExtra("action"));
    }

    @Test
    public void pauseFreesCameraAndSensorResumeShowsPreviewAgain() {
        ActivityController<TakePhotoActivity> c = camera(R.id.iv_list_front);
        shadowOf((SurfaceView) c.get().findViewById(R.id.sv_take_photo)).getFakeSurfaceHolder().emitSurfaceChanged(0, 320, 374);
        LensShadow first = LensShadow.last;
        // Pausing has to release the camera and drop the sensor listener.
        c.pause();
        assertTrue(first.isReleased());
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        c.resume();
        // A new LensShadow in last means a new camera was opened and put on the surface after
        // resume.
        assertNotSame(first, LensShadow.last);
        assertTrue(LensShadow.last.isPreviewing());
        assertEquals(1, shadowOf(sensors).getListeners().size());
    }
}
