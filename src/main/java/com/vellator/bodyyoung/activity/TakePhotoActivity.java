/*
 * Camera capture screen. onCreate reads title, action, type, height and report id from the intent,
 * and onResume opens the camera and registers the accelerometer. Preview starts once both the
 * camera and a sized surface exist, whichever comes second. Accelerometer readings go to
 * PhotoView, and the listener set on PhotoView enables or disables the shutter button. The picture
 * callback decodes the JPEG, turns landscape images upright, saves the file and passes its path
 * and the extras to PhotoPreviewActivity before finishing; onPause unregisters the sensor and
 * releases the camera.
 */
package com.vellator.bodyyoung.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vellator.bodyyoung.Constants;
import com.vellator.bodyyoung.R;
import com.vellator.bodyyoung.base.BaseActivity;
import com.vellator.bodyyoung.entity.BaseEvent;
import com.vellator.bodyyoung.listener.TakePhotoListener;
import com.vellator.bodyyoung.util.BitmapUtil;
import com.vellator.bodyyoung.view.PhotoView;

import java.io.IOException;

/**
 * 拍照界面：相机预览，上方的角度指示随重力传感器变化，手机放正时才能拍照
 */
public class TakePhotoActivity extends BaseActivity implements SurfaceHolder.Callback {
    private SurfaceView svTakePhoto;
    private PhotoView pvTakePhoto;
    private Button btnTakePhoto;
    /**
     * Opened in onResume, released and set to null in onPause; surfaceChanged checks for null
     * before starting the preview.
     */
    private Camera camera;
    private boolean hasSurface;                 //预览画面是否已经可用
    private SensorManager sensorManager;
    private Context context;
    private String title;
    private String action;
    private String type;
    private int userHeight;
    private int reportId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);
        context = this;
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        action = intent.getStringExtra("action");
        type = intent.getStringExtra("type");
        // Falls back to Constants.HEIGHT_DEFAULT when no height extra is present; reportId falls
        // back to 0.
        userHeight = intent.getIntExtra("height", Constants.HEIGHT_DEFAULT);
        reportId = intent.getIntExtra("reportId", 0);
        ((TextView) findViewById(R.id.text_title_center)).setText(title);
        findViewById(R.id.btn_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        svTakePhoto = (SurfaceView) findViewById(R.id.sv_take_photo);
        svTakePhoto.getHolder().addCallback(this);
        btnTakePhoto = (Button) findViewById(R.id.btn_take_photo);
        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shutter and raw callbacks are null, so only the JPEG data arrives, in
                // pictureCallback.
                camera.takePicture(null, null, pictureCallback);
            }
        });
        //手机放正时才可以拍照，PhotoView 每次绘制都会回调
        pvTakePhoto = (PhotoView) findViewById(R.id.pv_take_photo);
        pvTakePhoto.setTakePhotoListener(new TakePhotoListener() {
            @Override
            public void onBtnUseAble() {
                btnTakePhoto.setEnabled(true);
            }

            @Override
            public void onBtnUnUseAble() {
                btnTakePhoto.setEnabled(false);
            }
        });
        // Kept so onResume and onPause can register and unregister the same listener.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera.open() takes the first back-facing camera. It runs on every resume because
        // onPause releases the camera.
        camera = Camera.open();
        // Starts the preview now only if surfaceChanged has already marked the surface ready;
        // otherwise surfaceChanged starts it later.
        if (hasSurface) {
            startPreview();
        }
        // Paired with unregisterListener in onPause, so readings only arrive while the screen is
        // in the foreground.
        sensorManager.registerListener(sensorListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(sensorListener);
        // Releasing frees the camera for other apps. Setting the field to null tells
        // surfaceChanged not to start a preview until onResume reopens it.
        camera.release();
        camera = null;
    }

    /**
     * 重力传感器的数据交给 PhotoView 画出当前角度
     */
    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Passes the raw x, y and z acceleration, in m/s², in that order.
            pvTakePhoto.setAccelerometer(event.values[0], event.values[1], event.values[2]);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * 拍照完成：竖屏拍出横向的照片时转正，保存后进入预览
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // A 4000x3000 capture becomes 3000x4000 after the 90-degree turn; images already
            // taller than wide are kept as they are.
            if (bitmap.getWidth() > bitmap.getHeight()) {
                bitmap = BitmapUtil.rotaingImageView(90, bitmap);
            }
            try {
                // If the directory or the JPEG cannot be written, the IOException is printed and
                // the screen stays open.
                String path = BitmapUtil.saveToSDCard(bitmap);
                // Forwards the saved path, the original extras, true, and the preview surface
                // height in pixels.
                PhotoPreviewActivity.jump2Preview(context, path, action, type, true, title, userHeight,
                        svTakePhoto.getHeight(), reportId);
                // Finishing removes this screen, so going back from the preview does not return to
                // the camera.
                finish();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    private void startPreview() {
        try {
            // Only the on-screen preview is turned 90 degrees for portrait; the captured JPEG is
            // unaffected, which is why pictureCallback rotates it separately.
            camera.setDisplayOrientation(90);
            // setPreviewDisplay can throw IOException; the failure is only printed and no preview
            // appears.
            camera.setPreviewDisplay(svTakePhoto.getHolder());
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview starts here rather than in surfaceCreated, so the surface already has its
        // size.
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag stops onResume from starting a preview on a destroyed surface.
        hasSurface = false;
    }

    @Override
    public void onEventMainThread(BaseEvent bean) {
    }

    /**
     * 跳转到拍照界面
     */
    public static void jump2TakePhoto(Context context, String title, String action, String type, int userHeight,
                                      int reportId) {
        // These extra keys must match the ones onCreate reads: title, action, type, height,
        // reportId.
        Intent intent = new Intent(context, TakePhotoActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("action", action);
        intent.putExtra("type", type);
        intent.putExtra("height", userHeight);
        intent.putExtra("reportId", reportId);
        context.startActivity(intent);
    }
}
