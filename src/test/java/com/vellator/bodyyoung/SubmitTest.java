/*
 * Runs whole submit flows against the local report server: setUp starts it and opens
 * PhotoListActivity, and openSummit builds SummitActivity from the intent that jump2Summit starts,
 * using JPEG files made in a temporary folder. submit fills in the phone, the SMS code read from
 * the server's log and a name, then runs the main looper until the info dialog that closes the
 * upload is shown. page fetches the server's report HTML for a phone, so a test can see what
 * arrived. Each test uses its own phone number because the server is started once and keeps its
 * reports for the whole run.
 */
package com.vellator.bodyyoung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.vellator.bodyyoung.activity.PhotoListActivity;
import com.vellator.bodyyoung.activity.PhotoPreviewActivity;
import com.vellator.bodyyoung.activity.SummitActivity;
import com.vellator.bodyyoung.activity.WebActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubmitTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private PhotoListActivity list;
    private SummitActivity summit;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.startServer();
        // The photo list is the screen that jump2Summit starts from, and the one the success test
        // expects to finish as well.
        list = Robolectric.buildActivity(PhotoListActivity.class).setup().get();
    }

    /**
     * Saves a blank 90×160 bitmap as a JPEG at quality 90; names must differ within one test,
     * since newFile throws if the file already exists.
     */
    private String photo(String name) throws Exception {
        File file = folder.newFile(name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    private void openSummit(String front) throws Exception {
        // Height 172, weight 60.5 and scale 0.5 go along with the photos; the report page later
        // puts 172 into each retake button.
        SummitActivity.jump2Summit(list, front, photo("B"), photo("L"), photo("R"), 172, 60.5, 0.5f);
        summit = Robolectric.buildActivity(SummitActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) summit.findViewById(id)).setText(text);
    }

    private AlertDialog submit(String phone) throws Exception {
        type(R.id.ed_summit_phone, phone);
        // The code button makes the server print an SMS line to its log; awaitSmsCode then reads
        // the latest four-digit code for this phone from that log.
        summit.findViewById(R.id.btn_summit_code).performClick();
        type(R.id.ed_summit_code, TestSupport.awaitSmsCode(phone));
        type(R.id.ed_summit_name, "张三");
        summit.findViewById(R.id.btn_title_right).performClick();
        return answer();
    }

    /** The info dialog that ends an upload (the loading dialog is an AlertDialog too). */
    private static AlertDialog answer() throws Exception {
        // The ProgressDialog may be the latest dialog while the upload runs, so the wait goes on
        // until a shown AlertDialog that is not the ProgressDialog takes its place.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String page(String phone) throws Exception {
        // The request reaches the local server through the http.proxyHost and http.proxyPort
        // properties that startServer set.
        try (InputStream in = new URL(BodyYoungConfig.SERVER_URL + "myReport?tel=" + phone).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aReportIsSubmittedWithItsFourPhotosThenBothScreensClose() throws Exception {
        openSummit(photo("F"));
        AlertDialog done = submit("13811110010");
        assertTrue(shadowOf(done).getMessage().toString().startsWith("您拍的照片已提交"));
        String page = page("13811110010");
        assertTrue(page.contains("张三"));
        // Each of the four sides must appear as a photo link on the report page.
        for (String pos : new String[]{"F", "B", "L", "R"}) {
            assertTrue(pos, page.contains("pos=" + pos));
        }
        // OK on the success dialog must finish both the submit screen and the photo list.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(summit.isFinishing());
        assertTrue(list.isFinishing());
    }

    @Test
    public void submitAsksForPhoneCodeAndNameInThatOrder() throws Exception {
        openSummit(photo("F"));
        // Each click with the next field still empty must toast that field's message; filling the
        // fields in order moves the complaint to the next field. One number fills all three boxes,
        // since only emptiness is checked.
        int[] fields = {R.id.ed_summit_phone, R.id.ed_summit_code, R.id.ed_summit_name};
        String[] messages = {"请输入手机号!", "请输入验证码!", "请输入受检人姓名!"};
        for (int i = 0; i < fields.length; i++) {
            summit.findViewById(R.id.btn_title_right).performClick();
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            type(fields[i], "13811110011");
        }
    }

    @Test
    public void aPhotoThatCannotBeSentFailsTheUpload() throws Exception {
        // The front path names a file that was never written, so the upload must fail, and OK on
        // the failure dialog keeps the screen open.
        openSummit(new File(folder.getRoot(), "gone.jpg").getPath());
        AlertDialog failed = submit("13811110012");
        assertEquals("上传失败！", shadowOf(failed).getMessage().toString());
        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(summit.isFinishing());
    }

    @Test
    public void aPhotoReUploadedFromTheReportPageReloadsIt() throws Exception {
        openSummit(photo("F"));
        submit("13811110013");
        // Reads the report id from the front retake button, which the page renders as
        // takepicture('F,<id>,172').
        Matcher id = Pattern.compile("takepicture\\('F,(\\d+),172'\\)").matcher(page("13811110013"));
        assertTrue(id.find());
        // Drops the bus and dialog helper used by the submit screens, so only the new web and
        // preview screens receive what follows.
        TestSupport.reset();
        String url = BodyYoungConfig.SERVER_URL + "myReport?tel=13811110013";
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("url", url)).setup().get();
        // The report id read from the page goes last, so the re-upload aims at the report just
        // made.
        PhotoPreviewActivity.jump2Preview(web, photo("F2"), "reUpload.json", "F", true, "拍正面照片", 172, 400,
                Integer.parseInt(id.group(1)));
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class,
                shadowOf(web).getNextStartedActivity()).setup().get();
        preview.findViewById(R.id.tv_preview_use).performClick();
        AlertDialog done = answer();
        WebView webView = (WebView) web.findViewById(R.id.webView);
        // The web view is moved to about:blank first, so the last assert passes only if OK on the
        // success dialog loads the report URL again.
        webView.loadUrl("about:blank");
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(preview.isFinishing());
    }
}
