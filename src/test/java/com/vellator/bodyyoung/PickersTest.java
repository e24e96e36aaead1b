/*
 * Drives the picker dialogs, photo events and title buttons of PhotoListActivity and
 * SummitActivity under Robolectric, then checks what comes back: shown text, wheel positions,
 * started intents, toasts and dialogs. A test that touches views first calls start, which stores
 * the activity in a field that text, open, choose and afterGalleryPick all read. Helpers that
 * press a dialog button, or post a photo event, then idle the main looper so that any posted work
 * has run before the asserts. setUp clears the shared EventBus and DialogUtils singletons first,
 * so a screen left over from an earlier test cannot react to this test's events.
 */
package com.vellator.bodyyoung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;
import android.xutil.DateUtil;

import com.vellator.bodyyoung.activity.PhotoListActivity;
import com.vellator.bodyyoung.activity.SummitActivity;
import com.vellator.bodyyoung.entity.BaseEvent;
import com.vellator.bodyyoung.view.DatePicker;
import com.vellator.bodyyoung.view.WheelView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    /**
     * The activity from the latest start call; it is null until start runs, so the view helpers
     * fail before then.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Sets EventBus's defaultInstance and DialogUtils's instance to null through reflection,
        // so neither a bus nor a dialog helper tied to an earlier test's activity is reused here.
        TestSupport.reset();
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so its
     * views can be found and clicked as soon as this returns.
     */
    private <T extends Activity> T start(Class<T> type) {
        T started = Robolectric.buildActivity(type).setup().get();
        activity = started;
        return started;
    }

    private String text(int id) {
        // trim drops any whitespace around the shown value, so the asserts compare only the value
        // itself.
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    /**
     * Returns whatever dialog was shown last, which is the row's own dialog only if the click
     * opened one; the height test relies on this to see that no new dialog appears.
     */
    private Dialog open(int id) {
        activity.findViewById(id).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static WheelView wheel(Dialog dialog, int id) {
        return (WheelView) dialog.findViewById(id);
    }

    private static void press(AlertDialog dialog, int button) {
        // Idling the main looper runs anything the button's listener posted, such as finishing the
        // activity, before the caller asserts.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a takephoto event for one side, with a made-up path under /sdcard/bodyyoung and scale
     * 0.25, and posts it on the default bus.
     */
    private static void photo(String type) {
        BaseEvent event = new BaseEvent();
        event.setAction("takephoto");
        event.setType(type);
        event.setResponse("/sdcard/bodyyoung/" + type + ".jpg");
        // backAsksAndSubmitNamesTheFirstMissingSide expects this value back as the scale extra of
        // the SummitActivity intent.
        event.setScale(0.25f);
        EventBus.getDefault().post(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 选一行滚轮的值，点完成或取消 */
    private String pickNumber(int row, int item, int button) {
        // The dialog must close on both done and cancel; any row other than the height row is read
        // back from the weight text.
        Dialog dialog = open(row);
        wheel(dialog, R.id.dialog_number_picker_wheel).setCurrentItem(item);
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
        return text(row == R.id.rl_select_height ? R.id.tv_photo_height : R.id.tv_photo_weight);
    }

    @Test
    public void heightAndWeightPickersWriteTheBareNumberUntilAPhotoArrives() {
        start(PhotoListActivity.class);
        // A fresh screen opens the height wheel on item 120, which the back test submits as 170
        // cm; with 130 giving 180 below, a height item is its index plus 50 cm.
        assertEquals(120, wheel(open(R.id.rl_select_height), R.id.dialog_number_picker_wheel).getCurrentItem());
        assertEquals("180", pickNumber(R.id.rl_select_height, 130, R.id.dialog_number_picker_done));
        // Reopening shows the last confirmed item, so the dialog keeps what was chosen.
        assertEquals(130, wheel(open(R.id.rl_select_height), R.id.dialog_number_picker_wheel).getCurrentItem());
        // Cancel keeps 180 even though the wheel was moved to item 0.
        assertEquals("180", pickNumber(R.id.rl_select_height, 0, R.id.dialog_number_picker_cancel));
        assertEquals(120, wheel(open(R.id.rl_select_weight), R.id.dialog_number_picker_wheel).getCurrentItem());
        // Weight items step by half a kilogram: item 120 is 70.0, the userWeight extra in the back
        // test, so item 121 is 70.5.
        assertEquals("70.5", pickNumber(R.id.rl_select_weight, 121, R.id.dialog_number_picker_done));

        // Once a photo has arrived, clicking either row opens nothing new, so the latest dialog
        // stays the same object.
        photo("F");
        Dialog last = ShadowDialog.getLatestDialog();
        assertSame(last, open(R.id.rl_select_height));
        assertSame(last, open(R.id.rl_select_weight));
    }

    @Test
    public void backAsksAndSubmitNamesTheFirstMissingSide() {
        start(PhotoListActivity.class);
        // With only the front photo present, the message asks for the back photo.
        photo("F");
        activity.findViewById(R.id.btn_title_right).performClick();
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("需要四个方位来进行分析，请拍下背面的照片。", shadowOf(info).getMessage().toString());
        press(info, DialogInterface.BUTTON_POSITIVE);
        assertFalse(info.isShowing());

        photo("B");
        photo("L");
        photo("R");
        activity.findViewById(R.id.btn_title_right).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SummitActivity.class.getName(), intent.getComponent().getClassName());
        // No picker was touched, so these are the starting values, 170 cm and 70.0 kg, plus the
        // 0.25 scale sent with the photos.
        assertEquals(170, intent.getIntExtra("userHeight", 0));
        assertEquals(70.0, intent.getDoubleExtra("userWeight", 0), 0);
        assertEquals(0.25f, intent.getFloatExtra("scale", 0), 0);

        // The left title button asks before leaving: the negative button keeps the screen and the
        // positive one finishes it.
        activity.findViewById(R.id.btn_title_left).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.btn_title_left).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    /** 不循环的滚轮越界不动，拖动按整行走、停在两头；循环的绕回另一头 */
    @Test
    public void wheelIgnoresOrWrapsOutOfRangeAndDragsByRows() {
        start(PhotoListActivity.class);
        WheelView height = wheel(open(R.id.rl_select_height), R.id.dialog_number_picker_wheel);
        // The height wheel holds items 0 to 200, so 201 and -1 are out of range and leave it on
        // item 120.
        height.setCurrentItem(201);
        height.setCurrentItem(-1);
        assertEquals(120, height.getCurrentItem());
        // A one-pixel move is less than a row, so the wheel settles back on the same item.
        drag(height, -1);
        assertEquals(120, height.getCurrentItem());
        // Dragging far upward moves toward later items and stops at the last one, 200; dragging
        // far downward stops at 0.
        drag(height, -100000);
        assertEquals(200, height.getCurrentItem());
        drag(height, 100000);
        assertEquals(0, height.getCurrentItem());

        // Once the wheel is cyclic, indexes wrap around the 201 items: -1 becomes 200 and 203
        // becomes 2.
        height.setCyclic(true);
        height.setCurrentItem(-1);
        assertEquals(200, height.getCurrentItem());
        height.setCurrentItem(203);
        assertEquals(2, height.getCurrentItem());
    }

    /**
     * All three events use time 0 and x 10; only y changes, from 300 on the down event to 300 + dy
     * on the move and the up.
     */
    private static void drag(WheelView wheel, float dy) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 10, i == 0 ? 300 : 300 + dy, 0));
        }
    }

    /** 拨年、月、日（-1 不拨），点完成 */
    private String pickDate(Dialog dialog, String year, int month, int day) {
        // The year index comes from DatePicker.getIndexOfTheYear, while month and day are
        // zero-based items (month 5 and day 14 mean 15 June); a negative day leaves the day wheel
        // alone, to show how a month or year change alone moves it.
        wheel(dialog, R.id.dialog_date_picker_year).setCurrentItem(DatePicker.getIndexOfTheYear(year));
        wheel(dialog, R.id.dialog_date_picker_month).setCurrentItem(month);
        if (day >= 0) {
            wheel(dialog, R.id.dialog_date_picker_day).setCurrentItem(day);
        }
        dialog.findViewById(R.id.dialog_date_picker_done).performClick();
        return text(R.id.tv_summit_birthday);
    }

    @Test
    public void birthdayPickerStartsOn19800101AndRefusesTheFuture() {
        start(SummitActivity.class);
        assertEquals("1980-01-01", text(R.id.tv_summit_birthday));
        Dialog dialog = open(R.id.rl_date);
        // Item 80 stands for 1980, which puts 1900 at item 0 of the year wheel.
        assertEquals(80, wheel(dialog, R.id.dialog_date_picker_year).getCurrentItem());
        assertEquals(0, wheel(dialog, R.id.dialog_date_picker_month).getCurrentItem());
        assertEquals(0, wheel(dialog, R.id.dialog_date_picker_day).getCurrentItem());
        assertEquals("1990-06-15", pickDate(dialog, "1990", 5, 14));

        // Reopening the dialog shows the date picked last, June 15.
        dialog = open(R.id.rl_date);
        assertEquals(5, wheel(dialog, R.id.dialog_date_picker_month).getCurrentItem());
        assertEquals(14, wheel(dialog, R.id.dialog_date_picker_day).getCurrentItem());
        Calendar now = new GregorianCalendar();
        // On 31 December, the 31st of the current year is today and not the future, so the test is
        // skipped that day.
        assumeFalse(now.get(Calendar.MONTH) == 11 && now.get(Calendar.DAY_OF_MONTH) == 31);
        // December 31 of this year lies ahead, so it must be refused with a toast and the shown
        // date must stay as before.
        assertEquals("1990-06-15", pickDate(dialog, String.valueOf(now.get(Calendar.YEAR)), 11, 30));
        assertEquals(activity.getString(R.string.not_record_future), ShadowToast.getTextOfLatestToast());
    }

    /** 日的滚轮是所选年月的天数：闰年（整百年要被400整除）、换月、换年都重算 */
    @Test
    public void dayWheelHoldsTheDaysOfTheChosenMonth() {
        start(SummitActivity.class);
        // 2000 is a leap year, so its February has item 28, the 29th.
        assertEquals("2000-02-29", pickDate(open(R.id.rl_date), "2000", 1, 28));
        // 1900 is not a leap year, so its February has no item 28; the expected result is the 1st.
        assertEquals("1900-02-01", pickDate(open(R.id.rl_date), "1900", 1, 28));
        Dialog dialog = open(R.id.rl_date);
        pickDate(dialog, "2023", 0, 30);
        // Only the month changes here: the 31st picked just before becomes the 28th, the last day
        // of February 2023.
        assertEquals("2023-02-28", pickDate(dialog, "2023", 1, -1));
        dialog = open(R.id.rl_date);
        pickDate(dialog, "2024", 1, 28);
        // Only the year changes, from leap 2024 to 2023, so the 29th becomes the 28th.
        assertEquals("2023-02-28", pickDate(dialog, "2023", 1, -1));
    }

    @Test
    public void dateUtilGivesNullForTextThatIsNotAWholeValidDate() {
        assertEquals(new GregorianCalendar(1980, 0, 1).getTime(), DateUtil.stringtoDate("1980-01-01", "yyyy-MM-dd"));
        // Parsing is strict: 1981 is not a leap year, so 02-29 gives null instead of rolling over
        // to 1 March; trailing text and a null input also give null.
        assertNull(DateUtil.stringtoDate("1981-02-29", "yyyy-MM-dd"));
        assertNull(DateUtil.stringtoDate("1980-01-01x", "yyyy-MM-dd"));
        assertNull(DateUtil.stringtoDate(null, "yyyy-MM-dd"));
    }

    /**
     * Answers every query with a single row whose one column, named by the projection, holds
     * /sdcard/DCIM/<last path segment>.jpg; addRow throws unless the projection has exactly one
     * column.
     */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(p);
            cursor.addRow(new Object[]{"/sdcard/DCIM/" + u.getLastPathSegment() + ".jpg"});
            return cursor;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Position 0 starts the camera and position 1 starts the gallery, as the asserts on the
     * returned intents' actions show.
     */
    private Intent choose(int position) {
        Dialog dialog = open(R.id.rl_x_picture);
        ((ListView) dialog.findViewById(R.id.dialog_list_picker_list)).performItemClick(null, position, position);
        assertFalse(dialog.isShowing());
        return shadowOf(activity).getNextStartedActivity();
    }

    /** 从图库选 data（null 为取消）后 SummitActivity 的字段 */
    private Object afterGalleryPick(String field, Uri data) throws Exception {
        // Every call opens the list and picks the gallery again, then returns a result: canceled
        // with no intent when data is null, otherwise OK with data as the intent's URI. After
        // that, the named private field of SummitActivity is read through reflection.
        Intent intent = choose(1);
        assertEquals(Intent.ACTION_PICK, intent.getAction());
        shadowOf(activity).receiveResult(intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                data == null ? null : new Intent().setData(data));
        Field f = SummitActivity.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(activity);
    }

    @Test
    public void extraPictureComesFromCameraOrGalleryAndBackAsks() throws Exception {
        start(SummitActivity.class);
        // Registers Media under the authority media, which MediaStore content URIs use, so the
        // gallery result is looked up through it.
        Robolectric.buildContentProvider(Media.class).create("media");
        Dialog list = open(R.id.rl_x_picture);
        list.findViewById(R.id.dialog_list_picker_cancel).performClick();
        assertFalse(list.isShowing());

        // Before any extra picture, total counts only the four sides.
        assertEquals(4, afterGalleryPick("total", null));
        assertEquals("/sdcard/DCIM/7.jpg", afterGalleryPick("pathX", Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7")));
        // After an extra picture has been picked, total counts it as a fifth, and a canceled pick
        // does not clear it.
        assertEquals(5, afterGalleryPick("total", null));
        // A file URI and a URI with no scheme give their path unchanged, not a path from the Media
        // provider.
        assertEquals("/sdcard/a.jpg", afterGalleryPick("pathX", Uri.parse("file:///sdcard/a.jpg")));
        assertEquals("/sdcard/b.jpg", afterGalleryPick("pathX", Uri.parse("/sdcard/b.jpg")));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A canceled camera result leaves pathX at the last gallery pick; the next call cancels a
        // new gallery pick only so that the field can be read.
        shadowOf(activity).receiveResult(choose(0), Activity.RESULT_CANCELED, null);
        assertEquals("/sdcard/b.jpg", afterGalleryPick("pathX", null));
        Intent camera = choose(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture intent gives its output file as a URI under BodyYoungConfig.FILE_PATH; an OK
        // result with no data intent makes that file the extra picture.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(output.getPath().startsWith(BodyYoungConfig.FILE_PATH));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(output.getPath(), afterGalleryPick("pathX", null));

        // Back is sent as a down and up pair; it only asks, and the screen finishes only after the
        // positive button.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            activity.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
        assertFalse(activity.isFinishing());
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadingDialogUpdatesAndInfoDialogButtonOrCancelFinishes() {
        SummitActivity summit = start(SummitActivity.class);
        summit.showLoading("正在提交", false);
        Dialog loading = ShadowDialog.getLatestDialog();
        summit.updateLoadingText("正在上传第1张");
        // The loading text sits in the platform view android.R.id.message.
        assertEquals("正在上传第1张", ((TextView) loading.findViewById(android.R.id.message)).getText().toString());
        summit.dismissLoading();
        assertFalse(loading.isShowing());

        summit.showInfoDialog("上传成功", true);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(summit.isFinishing());

        // The first screen is already finishing, so a new one is started to show that canceling
        // the dialog finishes it as well.
        summit = start(SummitActivity.class);
        summit.showInfoDialog("上传成功", true);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(summit.isFinishing());
    }
}
