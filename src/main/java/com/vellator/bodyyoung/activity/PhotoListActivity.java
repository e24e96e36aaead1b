/*
 * Runs a checklist screen where the user picks a height and weight and gathers four body photos
 * (front, back, left and right) before submitting them. Clicking a selector opens a NumberPicker
 * wheel whose rows come from string arrays built in initView. The picked value is written back
 * into a TextView, and later clicks parse that text as a number. Photo paths and a scale arrive as
 * events tagged with ACTION, each filling one path field and its thumbnail, and once any path is
 * set updateButton locks both selectors. The right title button sends the four paths, the parsed
 * height and weight and the last scale to SummitActivity, and a submit-result event closes the
 * screen.
 */
package com.vellator.bodyyoung.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vellator.bodyyoung.Constants;
import com.vellator.bodyyoung.R;
import com.vellator.bodyyoung.base.BaseActivity;
import com.vellator.bodyyoung.entity.BaseEvent;
import com.vellator.bodyyoung.util.DialogUtils;
import com.vellator.bodyyoung.view.NumberPicker;
import com.vellator.bodyyoung.view.WheelView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;

import java.text.DecimalFormat;

/**
 * 拍照清单界面
 */
public class PhotoListActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.btn_title_left)
    TextView btnTitleLeft;
    @Bind(R.id.text_title_center)
    TextView textTitleCenter;
    @Bind(R.id.btn_title_right)
    TextView btnTitleRight;
    @Bind(R.id.iv_list_front)
    ImageView ivListFront;
    @Bind(R.id.ll_list_front)
    LinearLayout llListFront;
    @Bind(R.id.iv_list_back)
    ImageView ivListBack;
    @Bind(R.id.ll_list_back)
    LinearLayout llListBack;
    @Bind(R.id.iv_list_left)
    ImageView ivListLeft;
    @Bind(R.id.ll_list_left)
    LinearLayout llListLeft;
    @Bind(R.id.iv_list_right)
    ImageView ivListRight;
    @Bind(R.id.ll_list_right)
    LinearLayout llListRight;

    /**
     * Set to this in onCreate and used as the Context for starting other screens and showing
     * dialogs.
     */
    private Context context;
    @Bind(R.id.rl_select_height)
    RelativeLayout rlSelectHeight;
    @Bind(R.id.tv_photo_height)
    TextView tvPhotoHeight;
    @Bind(R.id.rl_select_weight)
    RelativeLayout rlSelectWeight;
    @Bind(R.id.tv_photo_weight)
    TextView tvPhotoWeight;
    @Bind(R.id.photo_hint)
    TextView photoHint;

    /**
     * Passed to the photo and preview screens, and matched again in onEventMainThread, so that
     * only events carrying this tag fill the photo slots.
     */
    public final static String ACTION = "takephoto";
    /**
     * Each path stays empty until its photo event arrives. Emptiness decides whether a click
     * starts a new photo or a preview, and which side the submit hint names.
     */
    private String pathFront;
    private String pathBack;
    private String pathLeft;
    private String pathRight;

    /**
     * Overwritten by every photo event of any side, so only the scale from the most recent event
     * reaches SummitActivity.
     */
    private float scale;

    /**
     * 用户身高、体重选择器使用
     */
    private String[] heightStrArr;
    /**
     * Both height bounds are inclusive. Row i of heightStrArr holds the height lowest + i.
     */
    private final int height_lowest = Constants.HEIGHT_LOWEST;//身高最低值
    private final int height_highest = Constants.HEIGHT_HIGHEST;//身高最高值
    private final int height_default = Constants.HEIGHT_DEFAULT;//默认身高
    /**
     * Holds one row per half kilogram from weight_lowest to weight_highest, both ends included.
     */
    private String[] weightStrArr;
    private final int weight_lowest = Constants.WEIGHT_LOWEST;//体重最低10
    private final int weight_highest = Constants.WEIGHT_HIGHEST;//体重最高200
    private final int weight_default = Constants.WEIGHT_DEFAULT;//默认体重

    /**
     * Always prints one decimal digit, so 60 becomes "60.0" and 60.5 stays "60.5".
     */
    DecimalFormat df = new DecimalFormat("#.0");

    /**
     * Turned false by updateButton once any photo path exists. Nothing in this class sets it back
     * to true.
     */
    private boolean isCanChangeData = true;//是否可以切换身高和体重数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_list);
        // Runs after setContentView so that the views can be found, and before initView, which
        // uses the bound fields.
        ButterKnife.bind(this);
        context = this;
        initView();
    }

    private void initView() {
        textTitleCenter.setText(getString(R.string.title_photo_list));
        btnTitleRight.setText(getString(R.string.right_photo_list));
        btnTitleRight.setOnClickListener(this);
        btnTitleLeft.setOnClickListener(this);
        // Sized for the inclusive range. For example, heights 100 to 220 give 121 rows, "100cm"
        // through "220cm".
        heightStrArr = new String[height_highest-height_lowest+1];
        for(int i = height_lowest;i<=height_highest;i++){
            heightStrArr[i-height_lowest] = String.valueOf(i)+"cm";
        }
        // Two rows per kilogram plus the last one. For example, 10 to 200 kg gives 190*2+1 = 381
        // rows.
        weightStrArr = new String[(weight_highest-weight_lowest)*2+1];
        for(int i =0;i<=(weight_highest-weight_lowest)*2;i++){
            // Row i is lowest + 0.5*i. With a lowest of 10, row 3 is 11.5 and formats as "11.5
            // kg".
            double weight = weight_lowest + 0.5*i;
            weightStrArr[i] = df.format(weight)+" kg";
        }
        rlSelectHeight.setOnClickListener(this);
        rlSelectWeight.setOnClickListener(this);
    }

    /**
     * 跳转到拍照清单界面
     */
    public static void jump2PhotoList(Context context) {
        Intent intent = new Intent(context, PhotoListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 接收事件处理结果
     */
    @Override
    public void onEventMainThread(BaseEvent bean) {
        // Called for every BaseEvent, so getAction is expected to be non-null here.
        if (bean.getAction().equals(ACTION)) {
            Logger.e("scale" + bean.getScale());
            // The type letter picks the slot. A type other than F, B, L or R changes no path, but
            // updateButton still runs.
            if (bean.getType().equals("F")) {
                pathFront = bean.getResponse();
                ImageLoader.getInstance()
                        .displayImage("file://" + pathFront, ivListFront);
                scale = bean.getScale();
            }
            if (bean.getType().equals("B")) {
                pathBack = bean.getResponse();
                ImageLoader.getInstance()
                        .displayImage("file://" + pathBack, ivListBack);
                scale = bean.getScale();
            }
            if (bean.getType().equals("L")) {
                pathLeft = bean.getResponse();
                ImageLoader.getInstance()
                        .displayImage("file://" + pathLeft, ivListLeft);
                scale = bean.getScale();
            }
            if (bean.getType().equals("R")) {
                pathRight = bean.getResponse();
                ImageLoader.getInstance()
                        .displayImage("file://" + pathRight, ivListRight);
                scale = bean.getScale();
            }
            updateButton();
        }
        // Both the error and success codes close the screen. Any other return code is ignored.
        if(bean.getAction().equals(Constants.ACTION_SUMMIT)){
            switch (bean.getRetCode()){
                case Constants.SUMMIT_RESULT_ERROR:
                    finish();
                    break;
                case Constants.SUMMIT_RESULT_SUCCESS:
                    finish();
                    break;
            }
        }
    }

    void updateButton(){
        // The empty branch means nothing happens while all four paths are empty. Any single photo
        // is enough to lock the selectors.
        if(TextUtils.isEmpty(pathFront)&&
                TextUtils.isEmpty(pathBack)&&
                TextUtils.isEmpty(pathLeft)&&
                TextUtils.isEmpty(pathRight)){ }else{
            isCanChangeData = false;
            // Both clickable and enabled are cleared. onClick also checks isCanChangeData, so the
            // pickers stay closed even if a click still gets through.
            rlSelectHeight.setClickable(false);
            rlSelectHeight.setEnabled(false);
            rlSelectWeight.setClickable(false);
            rlSelectWeight.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_select_height://选择用户身高
                // Once a photo exists, the height and weight shown stay fixed, so later photos and
                // the submit all use the same values.
                if(isCanChangeData){
                    selectUserHeight();
                }
                break;
            case R.id.rl_select_weight://选择用户体重
                if(isCanChangeData){
                    selectUserWeight();
                }break;
            case R.id.iv_list_front://进入拍正面照
                // An empty path starts a new photo. Otherwise the existing file opens in preview.
                // In both cases the height text must hold an integer, or parseInt throws.
                if(TextUtils.isEmpty(pathFront)){
                    TakePhotoActivity.jump2TakePhoto(context, "拍正面照片", PhotoListActivity.ACTION,
                            "F", Integer.parseInt(tvPhotoHeight.getText().toString()), 0);
                }else {
                    PhotoPreviewActivity.jump2Preview(context, pathFront, PhotoListActivity.ACTION,
                            "F", false, "拍正面照片", Integer.parseInt(tvPhotoHeight.getText().toString()), 0, 0);
                }break;
            case R.id.iv_list_back://进入拍背面照
                if(TextUtils.isEmpty(pathBack)){
                    TakePhotoActivity.jump2TakePhoto(context, "拍背面照片", PhotoListActivity.ACTION,
                            "B", Integer.parseInt(tvPhotoHeight.getText().toString()), 0);
                }else {
                    PhotoPreviewActivity.jump2Preview(context, pathBack, PhotoListActivity.ACTION,
                            "B", false, "拍背面照片", Integer.parseInt(tvPhotoHeight.getText().toString()), 0, 0);
                }break;
            case R.id.iv_list_left://进入拍左侧面照
                if(TextUtils.isEmpty(pathLeft)){
                    TakePhotoActivity.jump2TakePhoto(context, "拍左侧面照片", PhotoListActivity.ACTION,
                            "L", Integer.parseInt(tvPhotoHeight.getText().toString()), 0);
                }else {
                    PhotoPreviewActivity.jump2Preview(context, pathLeft, PhotoListActivity.ACTION,
                            "L", false, "拍左侧面照片", Integer.parseInt(tvPhotoHeight.getText().toString()), 0, 0);
                }break;
            case R.id.iv_list_right://进入拍右侧面照
                if(TextUtils.isEmpty(pathRight)){
                    TakePhotoActivity.jump2TakePhoto(context, "拍右侧面照片", PhotoListActivity.ACTION,
                            "R", Integer.parseInt(tvPhotoHeight.getText().toString()), 0);
                }else {
                    PhotoPreviewActivity.jump2Preview(context, pathRight, PhotoListActivity.ACTION,
                            "R", false, "拍右侧面照片", Integer.parseInt(tvPhotoHeight.getText().toString()), 0, 0);
                }break;
            case R.id.btn_title_left://退出该界面
                // Only the cancel-listener callback finishes the activity. The other callback just
                // closes the dialog.
                DialogUtils.getInstance().showDialog(context, getString(R.string.remind), getString(R.string.quit_take_photo), "取消", "确定", new DialogUtils.DialogOKInterface() {
                    @Override
                    public void onDialogListener(AlertDialog alertDialog) {
                        alertDialog.dismiss();
                    }

                    @Override
                    public void onDialogCancelListener(AlertDialog alertDialog) {
                        alertDialog.dismiss();
                        finish();
                    }
                });
                break;
            case R.id.btn_title_right://出结果或者提示拍照
                // The hint names only the first missing side, checked in the order front, back,
                // left, right. The screen moves on only when all four are set.
                StringBuffer sbHint = new StringBuffer();//提示信息的拼接
                sbHint.append("需要四个方位来进行分析，请拍下");
                if(TextUtils.isEmpty(pathFront)){
                    sbHint.append("正面的照片。");
                    showConfirDialog(sbHint.toString());
                }else if(TextUtils.isEmpty(pathBack)){
                    sbHint.append("背面的照片。");
                    showConfirDialog(sbHint.toString());
                }else if(TextUtils.isEmpty(pathLeft)){
                    sbHint.append("左侧面的照片。");
                    showConfirDialog(sbHint.toString());
                }else if(TextUtils.isEmpty(pathRight)){
                    sbHint.append("右侧面的照片。");
                    showConfirDialog(sbHint.toString());
                }else {
                    // The weight text can hold a trailing space, for example "60.5 " left over
                    // from the picker row, and Double.parseDouble ignores surrounding whitespace.
                    SummitActivity.jump2Summit(context, pathFront, pathBack, pathLeft, pathRight, Integer.parseInt(tvPhotoHeight.getText().toString()), Double.parseDouble(tvPhotoWeight.getText().toString()), scale);
                }
                break;
        }
    }

    /**
     * Shows a one-button notice. Both callbacks only dismiss it, so the user stays on this screen
     * to take the missing photo.
     */
    void showConfirDialog(String hint){
        DialogUtils.getInstance().showInfoDialog(context,getString(R.string.remind), hint, getString(R.string.comfirm), new DialogUtils.DialogOKInterface() {
            @Override
            public void onDialogListener(AlertDialog alertDialog) {
                alertDialog.dismiss();
            }

            @Override
            public void onDialogCancelListener(AlertDialog alertDialog) {
                alertDialog.dismiss();
            }
        },false);
    }

    /**
     * 选择用户身高
     */
    private void selectUserHeight(){
        NumberPicker numberPicker = new NumberPicker(this, heightStrArr, new NumberPicker.OnPickListener() {
            @Override
            public void onDone(int selectRow) {
                // Removing "cm" leaves only digits, so "170cm" becomes "170", which the height
                // parseInt calls can read.
                tvPhotoHeight.setText(heightStrArr[selectRow].replace("cm",""));
            }

            @Override
            public void onCancle() {
            }
        });
        WheelView wheelView = numberPicker.getWheelView();
        wheelView.setVisibleItems(5);
        wheelView.setCyclic(false);

        int currentHeight = height_default;
        // Falls back to the default when the text is empty. The wheel row is the height minus the
        // lowest, so with a lowest of 100, a height of 170 selects row 70.
        if( !tvPhotoHeight.getText().toString().equals("")) {
            currentHeight = Integer.parseInt(tvPhotoHeight.getText().toString());
        }
        int current = currentHeight - height_lowest;//当前身高指数；
        wheelView.setCurrentItem(current);

        numberPicker.show();
    }

    /**
     * 选择用户体重
     */
    private void selectUserWeight(){
        NumberPicker numberPicker = new NumberPicker(this, weightStrArr, new NumberPicker.OnPickListener() {
            @Override
            public void onDone(int selectRow) {
                // Removing "kg" from "60.5 kg" leaves "60.5 " with its space, which the
                // parseDouble calls accept.
                tvPhotoWeight.setText(weightStrArr[selectRow].replace("kg",""));
            }
            @Override
            public void onCancle() {
            }
        });
        WheelView wheelView = numberPicker.getWheelView();
        wheelView.setVisibleItems(5);
        wheelView.setCyclic(false);

        double currentWeight = weight_default;
        if( !tvPhotoWeight.getText().toString().equals("")) {
            currentWeight = Double.parseDouble(tvPhotoWeight.getText().toString());
        }
        // This reverses the row formula. With a lowest of 10, a weight of 60.5 gives (50.5)*2 =
        // 101, and row 101 is "60.5 kg". The int cast drops any fraction left by a weight that is
        // off the half-kilogram grid.
        int current = (int)((currentWeight - weight_lowest)*2);//当前体重指数；
        wheelView.setCurrentItem(current);
        numberPicker.show();
    }
}
