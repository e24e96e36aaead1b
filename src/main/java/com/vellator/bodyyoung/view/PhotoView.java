/*
 * Draws a level guide over a camera preview: a fixed circle at the view's center plus two pairs of
 * line segments whose tilt follows accelerometer readings. setAccelerometer drops unchanged or
 * too-frequent samples, turns the x and z accelerations into angles in degrees, and requests a
 * redraw. onDraw checks whether each angle is within 2 degrees of level, snaps it if so, derives
 * the segment endpoints from the shared angle and center fields, and colors the circle and
 * segments green, red or gray. It reports readiness to the listener on every draw, so
 * setTakePhotoListener must be called before the view is first drawn.
 */
package com.vellator.bodyyoung.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.vellator.bodyyoung.listener.TakePhotoListener;

import java.text.DecimalFormat;

/**
 * 拍照画面上方的观察角度的view
 */
public class PhotoView extends View {
    private int radius = RADIUS_DEFAULT;
    private static final int RADIUS_DEFAULT = 150;       //表示默认的圆的半径
    private int lineWidth = DEFAULT_WIDTH;        //表示线条宽度
    private static final int DEFAULT_WIDTH = 8;     //默认线条宽度
    Paint paintGray;
    Paint paintGreen;
    Paint paintRed;
    float cx;                       //获取x轴方向的中心点的坐标
    float cy;                       //获取y轴方向的中心点的坐标
    double xangle, zangle;        //xangle表示在x轴方向的arc角，zangle表示在z轴方向的arc角
    int viewHeight;               //view的高度
    int viewWidth;                //view的宽度
    private double radius_big;
    private double x11;
    private double x12;
    private double x21;
    private double x22;
    private double x31;
    private double x32;
    private double x41;
    private double x42;
    private double y11;
    private double y12;
    private double y21;
    private double y22;
    private double y31;
    private double y32;
    private double y41;
    private double y42;
    private float lastx;
    private float lasty;
    private float lastz;
    private static final int DEFAULT_TIME = 200;       //过滤传感器数据默认时间
    long basetime = 0;                                  //最后一次收到传感器消息时间
    private TakePhotoListener takePhotoListener;
    DecimalFormat df = new DecimalFormat("######0.00");

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached here because onDraw takes the center point from these measured sizes rather than
        // from the canvas.
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
    }

    public void setTakePhotoListener(TakePhotoListener takePhotoListener) {
        this.takePhotoListener = takePhotoListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paintGray = new Paint();
        paintGray.setColor(Color.GRAY);
        paintGray.setStrokeWidth(lineWidth);
        paintGray.setAntiAlias(true);

        paintRed = new Paint();
        paintRed.setColor(Color.RED);
        paintRed.setStrokeWidth(lineWidth);
        paintRed.setAntiAlias(true);

        paintGreen = new Paint();
        paintGreen.setColor(Color.GREEN);
        paintGreen.setStrokeWidth(lineWidth);
        paintGreen.setAntiAlias(true);

        cx = viewWidth / 2;
        cy = viewHeight / 2;
        // Sum of the squared distances from the center to the canvas's bottom and right edges,
        // with no square root; e.g. a 1080x1920 canvas gives 960²+540² = 1213200, so segments
        // scaled by this value run far past the view edges.
        radius_big = (canvas.getHeight() - cy) * (canvas.getHeight() - cy) + (canvas.getWidth() - cx) * (canvas.getWidth() - cx);
        // These checks may overwrite xangle and zangle with 180, so they must run before
        // initPoints reads the angles.
        boolean isDirectonXRight = isDirectonXRight(xangle);
        boolean isDirectonZRight = isDirectonZRight(zangle);
        initPoints();
        // The circle turns green and the listener hears "usable" only when both axes pass; if
        // either fails, the circle is gray and the listener hears "unusable".
        if (isDirectonXRight && isDirectonZRight) {  //x和z方向都是正向就说明拍照朝向和重力朝向同一向或者相反
            drawArc(canvas, paintGreen);
            takePhotoListener.onBtnUseAble();
        } else {
            drawArc(canvas, paintGray);
            takePhotoListener.onBtnUnUseAble();
        }
        // When x is off level, a gray vertical reference through the center is drawn along with
        // the red tilted pair, so the target direction stays visible.
        if (!isDirectonXRight) {
            drawHorizontalLine(canvas, paintGray);
            drawXLines(canvas, paintRed);
        } else {
            drawXLines(canvas, paintGreen);
        }
        if (!isDirectonZRight) {
            drawVerticalLine(canvas, paintGray);
            drawZLines(canvas, paintRed);
        } else {
            drawZLines(canvas, paintGreen);
        }
    }

    /**
     * 画出拍照方向的线
     */
    void drawXLines(Canvas canvas, Paint paint) {
        // Each double goes to float through its decimal text; each segment runs from the circle's
        // edge at radius out to radius_big, one on each side of the center.
        canvas.drawLine(Float.parseFloat(String.valueOf(x31)), Float.parseFloat(String.valueOf(y31)), Float.parseFloat(String.valueOf(x32)), Float.parseFloat(String.valueOf(y32)), paint);
        canvas.drawLine(Float.parseFloat(String.valueOf(x41)), Float.parseFloat(String.valueOf(y41)), Float.parseFloat(String.valueOf(x42)), Float.parseFloat(String.valueOf(y42)), paint);
    }

    void drawZLines(Canvas canvas, Paint paint) {
        canvas.drawLine(Float.parseFloat(String.valueOf(x11)), Float.parseFloat(String.valueOf(y11)), Float.parseFloat(String.valueOf(x12)), Float.parseFloat(String.valueOf(y12)), paint);
        canvas.drawLine(Float.parseFloat(String.valueOf(x21)), Float.parseFloat(String.valueOf(y21)), Float.parseFloat(String.valueOf(x22)), Float.parseFloat(String.valueOf(y22)), paint);
    }

    /**
     * 画垂直于y轴的线条
     */
    void drawVerticalLine(Canvas canvas, Paint paint) {
        // Two gray horizontal pieces, from the left edge to the circle and from the circle to the
        // right edge, leave the circle's inside empty.
        canvas.drawLine(0, cy, cx - radius, cy, paint);
        canvas.drawLine(cx + radius, cy, viewWidth, cy, paint);
    }

    /**
     * 画垂直于x轴的线条
     */
    void drawHorizontalLine(Canvas canvas, Paint paint) {
        // Two gray vertical pieces, above and below the circle, leave its inside empty.
        canvas.drawLine(cx, 0, cx, cy - radius, paint);
        canvas.drawLine(cx, cy + radius, cx, viewHeight, paint);
    }

    void drawArc(Canvas canvas, Paint paint) {
        // Square bounds of side 2*radius around the center make the oval a circle; STROKE then
        // draws only its outline.
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(oval, 0, 360, true, paint);
    }

    //刷新
    public void setAccelerometer(float x_accel, float y_accel, float z_accel) {
        // A change under 0.001 on all three axes skips the update; the y value is used only in
        // this check.
        if (isEqualLast(x_accel, lastx) && isEqualLast(y_accel, lasty) && isEqualLast(z_accel, lastz)) { //当传递数据相同时，不刷新
            return;
        }
        // The last values change only when the time filter passes, so later checks compare against
        // the last accepted sample.
        long time = System.currentTimeMillis();
        if (timeFliter(time)) {
            lastx = x_accel;
            lasty = y_accel;
            lastz = z_accel;
            initAngle(x_accel, y_accel, z_accel);
            invalidate();//该方法用于对画布内容进行重绘。刷新
        }
    }

    void initAngle(float x_accel, float y_accel, float z_accel) {
        // Clamping keeps the ratio within [-1, 1]; e.g. 4.905 gives asin(0.5) = 30 degrees, and
        // results always lie between -90 and 90.
        if (x_accel > 9.81) {        //把加速度限制在±9.81之内，避免反正弦超出定义域
            x_accel = (float) 9.81;
        }
        if (x_accel < -9.81) {
            x_accel = (float) -9.81;
        }
        if (z_accel > 9.81) {
            z_accel = (float) 9.81;
        }
        if (z_accel < -9.81) {
            z_accel = (float) -9.81;
        }
        xangle = Math.toDegrees(Math.asin(x_accel / (float) 9.81));  //Math.asin表示反正弦函数
        zangle = Math.toDegrees(Math.asin(z_accel / (float) 9.81));
    }

    void initPoints() {
        // The z pair lies along (cos z, sin z) from the center; at 30 degrees with radius 150, x11
        // = cx + 129.9 and y11 = cy + 75, while at the snapped 180 the pair is horizontal with x11
        // = cx - 150 and y11 = cy.
        x11 = cx + Math.cos(zangle * Math.PI / 180) * radius;
        x12 = cx + Math.cos(zangle * Math.PI / 180) * radius_big;
        x21 = cx - Math.cos(zangle * Math.PI / 180) * radius;
        x22 = cx - Math.cos(zangle * Math.PI / 180) * radius_big;
        y11 = cy + Math.sin(zangle * Math.PI / 180) * radius;
        y12 = cy + Math.sin(zangle * Math.PI / 180) * radius_big;
        y21 = cy - Math.sin(zangle * Math.PI / 180) * radius;
        y22 = cy - Math.sin(zangle * Math.PI / 180) * radius_big;

        // The x pair uses (sin x, cos x), so at the snapped 180 it is vertical: x31 = cx and y31 =
        // cy - radius.
        x31 = cx + Math.sin(xangle * Math.PI / 180) * radius;
        x32 = cx + Math.sin(xangle * Math.PI / 180) * radius_big;
        x41 = cx - Math.sin(xangle * Math.PI / 180) * radius;
        x42 = cx - Math.sin(xangle * Math.PI / 180) * radius_big;
        y31 = cy + Math.cos(xangle * Math.PI / 180) * radius;
        y32 = cy + Math.cos(xangle * Math.PI / 180) * radius_big;
        y41 = cy - Math.cos(xangle * Math.PI / 180) * radius;
        y42 = cy - Math.cos(xangle * Math.PI / 180) * radius_big;
    }

    boolean isEqualLast(float value1, float value2) {
        // The tolerance is absolute, not relative to the size of the values.
        return Math.abs(value1 - value2) < 0.001;
    }

    boolean isDirectonXRight(double value) {       //x方向是否和拍照方向同向或相反
        // asin output never exceeds 90 in magnitude, so the near-180 test only matches an angle
        // already snapped by an earlier draw; e.g. 1.5 passes and becomes 180, while 3 fails and
        // stays.
        if (Math.abs(Math.abs(value) - 180) < 2 || Math.abs(value) < 2) {
            xangle = 180;
            return true;
        }
        return false;
    }

    boolean isDirectonZRight(double value) {       //z方向是否和拍照方向同向或相反
        // Same rule and snapping as for x, applied to zangle.
        if (Math.abs(Math.abs(value) - 180) < 2 || Math.abs(value) < 2) {
            zangle = 180;
            return true;
        }
        return false;
    }

    /**
     * 滤波器
     *
     * @param time 当前系统时间
     * @return ture 满足过滤条件
     */
    private boolean timeFliter(long time) {
        // basetime starts at 0, so the first sample passes; after that at most one sample is
        // accepted per 200 ms, and exactly 200 ms is still rejected.
        if ((time - basetime) > DEFAULT_TIME) {
            basetime = time;
            return true;
        }
        return false;
    }
}
