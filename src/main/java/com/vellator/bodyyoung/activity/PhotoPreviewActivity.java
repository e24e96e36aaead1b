/*
 * Shows a just-taken photo and lets the user retake it or accept it. Extras from jump2Preview set
 * the mode: with addLine the file is decoded and redrawn with a square grid whose cell size also
 * yields the scale field; otherwise the file is shown as is. Accepting either posts a BaseEvent
 * carrying path, scale, type and action, after saving the gridded image when there is one, or,
 * when action is "reUpload.json", saves the gridded image and hands a one-item list to
 * UploadFilePresenter. Retaking reopens TakePhotoActivity with the original extras and closes this
 * screen.
 */
package com.vellator.bodyyoung.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vellator.bodyyoung.Constants;
import com.vellator.bodyyoung.R;
import com.vellator.bodyyoung.activity.view.IBaseView;
import com.vellator.bodyyoung.base.BaseActivity;
import com.vellator.bodyyoung.entity.BaseEvent;
import com.vellator.bodyyoung.entity.DocumentData;
import com.vellator.bodyyoung.presenter.UploadFilePresenter;
import com.vellator.bodyyoung.util.BitmapUtil;
import com.vellator.bodyyoung.util.DensityUtil;
import com.vellator.bodyyoung.util.DialogUtils;
import com.vellator.bodyyoung.util.T;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 拍照预览页面
 */
public class PhotoPreviewActivity extends BaseActivity implements IBaseView, View.OnClickListener {
    @Bind(R.id.iv_preview)
    ImageView ivPreview;
    @Bind(R.id.btn_title_left)
    TextView btnTitleLeft;
    @Bind(R.id.tv_preview_cancel)
    TextView tvPreviewCancel;
    @Bind(R.id.tv_preview_use)
    TextView tvPreviewUse;
    private static final int DISTANCE = 200;
    private Context context;
    private String path;
    private String title;
    /**
     * Height value that sizes the grid: the usable height holds userHeight / 5 cells vertically;
     * it defaults to Constants.HEIGHT_DEFAULT when the extra is absent.
     */
    private int userHeight;
    private String action;
    private String type;
    /**
     * Gridded image built in onCreate; it is only set when addLine is true, and it is what
     * usePhoto and reUpload write out.
     */
    private Bitmap bitmap;
    private boolean addLine = true;
    /**
     * Equals 50 divided by the grid cell size in pixels, computed in createBitmap; it stays 0 when
     * addLine is false and is sent with the result event and the upload data.
     */
    private float scale;
    /**
     * Height of the view the photo was framed in, passed by the caller; createBitmap subtracts 40
     * * density from it before mapping it onto the bitmap.
     */
    private int holderHeight;
    /**
     * True only when the action extra equals "reUpload.json"; it makes the accept button upload
     * instead of posting a local result.
     */
    private boolean isReUpload = false;
    private UploadFilePresenter uploadFilePresenter;
    private String btnText;
    private int reportId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        path = intent.getStringExtra("path");
        title = intent.getStringExtra("title");
        action = intent.getStringExtra("action");
        type = intent.getStringExtra("type");
        addLine = intent.getBooleanExtra("addLine", true);
        userHeight = intent.getIntExtra("height", Constants.HEIGHT_DEFAULT);
        holderHeight = intent.getIntExtra("holderHeight", 0);
        reportId = intent.getIntExtra("reportId",0);
        context = this;
        // The isEmpty guard keeps a missing action extra from reaching equals.
        if (!TextUtils.isEmpty(action)) {
            if (action.equals("reUpload.json")) {
                isReUpload = true;

            }
        }
        if (addLine) {
            Bitmap bmp = BitmapFactory.decodeFile(path);
            bitmap = createBitmap(bmp);
            ivPreview.setImageBitmap(bitmap);
        } else {
            ImageLoader.getInstance().displayImage("file://" + path, ivPreview);
        }
        // The accept label is kept in btnText so the confirm dialog on the title-bar button can
        // reuse it.
        if (isReUpload) {
            btnText = getString(R.string.text_preview_upload);
        } else {
            btnText = getString(R.string.text_preview_use);
        }
        tvPreviewUse.setText(btnText);

        tvPreviewCancel.setOnClickListener(this);
        tvPreviewUse.setOnClickListener(this);
        btnTitleLeft.setOnClickListener(this);

        // The presenter is always built for "reUpload.json", whatever action this screen was
        // opened with; events reach it through onEventMainThread.
        uploadFilePresenter = new UploadFilePresenter(context, this, "reUpload.json");
    }


    @Override
    public void onEventMainThread(BaseEvent bean) {
        // Forwards each BaseEvent received here to the upload presenter unchanged.
        uploadFilePresenter.onEventMainThread(bean);

    }


    /**
     * The extra keys written here must match the ones onCreate reads, e.g. userHeight travels as
     * "height"; a starter that omits them gets addLine true, the default height, holderHeight 0
     * and reportId 0.
     */
    public static void jump2Preview(Context context, String path, String action, String type, boolean addLine
            , String title, int userHeight, int holderHeight,int reportId) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("action", action);
        intent.putExtra("title", title);
        intent.putExtra("reportId",reportId);
        intent.putExtra("holderHeight", holderHeight);
        Logger.e(holderHeight+"---");
        intent.putExtra("height", userHeight);
        intent.putExtra("type", type);
        intent.putExtra("addLine", addLine);
        context.startActivity(intent);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The title-bar button asks before leaving: onDialogListener retakes the photo and
            // onDialogCancelListener accepts it exactly as the accept button does.
            case R.id.btn_title_left:
                DialogUtils.getInstance().showDialog(context, getString(R.string.remind), "您是否需要使用本张照片?", "重拍", btnText,
                        new DialogUtils.DialogOKInterface() {
                            @Override
                            public void onDialogListener(AlertDialog dialog) {
                                dialog.dismiss();
                                rePhoto();
                            }

                            @Override
                            public void onDialogCancelListener(AlertDialog dialog) {
                                dialog.dismiss();
                                if (isReUpload) {
                                    reUpload();
                                } else {
                                    usePhoto();
                                }
                            }
                        });
                break;
            case R.id.tv_preview_cancel:
                rePhoto();
                break;
            case R.id.tv_preview_use:

                Logger.e(String.valueOf(isReUpload));
                if (isReUpload) {
                    reUpload();
                } else {
                    usePhoto();
                }
                break;
            default:
                break;

        }
    }

    /**
     * 创建画格子图片
     */

    private Bitmap createBitmap(Bitmap srcBitmap) {
        // The source first goes through BitmapUtil.rotaingImageView with 0, and all sizes below
        // come from that result.
        Bitmap bitmap = BitmapUtil.rotaingImageView(0, srcBitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float density = DensityUtil.getScreenDensity(this);
        // Usable height in bitmap pixels: holderHeight minus 40 * density, scaled from view height
        // to bitmap height. Example: height 2000, holderHeight 1000, density 2 gives 2000 * 920 /
        // 1000 = 1840.
        float positiveHeight = height * (holderHeight - 40 * density) / holderHeight;
        float nums = userHeight / 5f;
        // Cell size chosen so userHeight / 5 cells fill the usable height; continuing the example
        // with userHeight 170, nums is 34, distance is about 54.1 px and scale is 50 / 54.1, about
        // 0.92.
        float distance = positiveHeight / nums;
        Logger.e("height:" + height + "positiveHeight:" + positiveHeight + "width:" + width
                + "distance:" + distance + "userHeight/5:" + userHeight / 5 + "nums:" + nums
        +"holderHeight:"+holderHeight);
        scale = 50 / distance;
        // Canvas needs a mutable bitmap, so the photo is copied onto a new ARGB_8888 bitmap of the
        // same size before lines are drawn.
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.color_line_dark));
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        // Lines start at i = 1, so none is drawn on the left or top edge; with width 1080 and
        // distance 54.1 the loop runs up to i = 19, since 1080 / 54.1 is about 19.96.
        for (int i = 1; i <= width / distance; i++) {
            canvas.drawLine(i * distance, 0, i * distance, height, paint);
        }
        // Horizontal lines use the same spacing, so cells are square; with height 2000 and
        // distance 54.1 this draws 36 lines.
        for (int i = 1; i <= height / distance; i++) {
            canvas.drawLine(0, i * distance, width, i * distance, paint);

        }
        canvas.save();
        canvas.restore();
        return newBitmap;
    }

    private void usePhoto() {
        try {
            if (addLine) {
                // The gridded bitmap is saved through BitmapUtil.saveToSDCard, and path then
                // points at that saved file rather than the original photo.
                path = BitmapUtil.saveToSDCard(bitmap);
            }
            updateGallery(path);
            BaseEvent event = new BaseEvent();
            event.setAction(action);
            event.setResponse(path);
            event.setScale(scale);
            event.setType(type);
            // The result leaves this screen only as this event, tagged with the action and type it
            // was started with; finish closes the preview after posting.
            EventBus.getDefault().post(event);
            finish();


        } catch (IOException e) {
            // On a failed save the preview stays open and no event is posted.
            e.printStackTrace();
            T.showShort(context, "照片保存失败");
        }


    }

    private void updateGallery(String filename) {
        // Asks the media scanner to index the file so it shows up in the device's media store; the
        // completion callback is empty, so nothing waits for the scan.
        MediaScannerConnection.scanFile(context, new String[]{filename}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
            }
        });
    }


    private void rePhoto() {
        // Reopens the camera screen with the same title, action, type, height and report id, then
        // closes this preview.
        TakePhotoActivity.jump2TakePhoto(context, title, action, type, userHeight,reportId);
        finish();
    }


    @Override
    public void showLoading(String message, boolean cancelable) {
        DialogUtils.getInstance().showLoadingDialog(context, message, cancelable);
    }

    @Override
    public void dismissLoading() {
        DialogUtils.getInstance().dismissDialog();

    }

    @Override
    public void updateLoadingText(String text) {
        DialogUtils.getInstance().updateText(text);
    }

    @Override
    public void showConfirm(String text, boolean cancelAble) {

    }

    @Override
    public void showInfoDialog(String message, final boolean isFinish) {
        // Either button posts the "reUpload.json" event with retCode 1, on which WebActivity
        // reloads its page, and then closes this screen.
        DialogUtils.getInstance().showInfoDialog(context, "提示", message, "确定", new DialogUtils.DialogOKInterface() {
            @Override
            public void onDialogListener(AlertDialog dialog) {
                dialog.dismiss();
                finish(1);
                finish();
            }

            @Override
            public void onDialogCancelListener(AlertDialog dialog) {
                dialog.dismiss();
                finish(1);
                finish();
            }
        }, false);

    }


    @Override
    public void dismissConfimDialog() {

    }

    /**
     * 重传照片
     */
    void reUpload() {
        // Only the gridded image is uploaded; when addLine is false this method does nothing.
        if (addLine) {
            try {
                path = BitmapUtil.saveToSDCard(bitmap);
                updateGallery(path);
                // The saved file is scanned and then uploaded as the single DocumentData item
                // built by getFiles.
                uploadFilePresenter.uploadFile(getFiles(path, type, reportId));
            } catch (IOException e) {
                e.printStackTrace();
                T.showShort(context, "照片保存失败");
            }
        }
    }

    private ArrayList<DocumentData> getFiles(String path, String type, int reportId) {
        ArrayList<DocumentData> datas = new ArrayList<>();
        // The progress text names item 1 because the list always holds exactly one entry.
        datas.add(new DocumentData(reportId, type, path2File(path), "正在上传第1张", scale));
        return datas;
    }


    File path2File(String filePath) {
        // Splits the path into parent and name; for "/sdcard/pics/p1.jpg" the name is "p1.jpg" and
        // the parent "/sdcard/pics/".
        String[] names = filePath.split("/");
        String parentDir = filePath.replace(names[names.length - 1], "");
        return new File(parentDir, names[names.length - 1]);

    }

    /**
     * Unlike finish(), this overload does not close the activity; it only posts a "reUpload.json"
     * event carrying the given retCode.
     */
    void finish(int retCode) {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setAction("reUpload.json");
        baseEvent.setRetCode(retCode);
        EventBus.getDefault().post(baseEvent);

    }
}
