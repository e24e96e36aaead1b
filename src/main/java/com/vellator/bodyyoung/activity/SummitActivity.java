/*
 * Shows a form for four body photos passed in by Intent and collects phone, SMS code, name, sex,
 * birthday, description and an optional fifth picture, then sends them as a report. jump2Summit
 * fills the extras that getData reads. onCreate binds the views, registers an SMS receiver that
 * fills the code field, and builds three presenters that each receive every EventBus event.
 * startTimer runs a 120-second Handler countdown on the code button. A successful report response
 * supplies an id, and the image files are then uploaded with that id; leaving the screen posts an
 * ACTION_SUMMIT event with a cancel or success code.
 */
package com.vellator.bodyyoung.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.xutil.DateUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vellator.bodyyoung.BodyYoungConfig;
import com.vellator.bodyyoung.Constants;
import com.vellator.bodyyoung.R;
import com.vellator.bodyyoung.activity.view.ILoginView;
import com.vellator.bodyyoung.base.BaseActivity;
import com.vellator.bodyyoung.entity.BaseEvent;
import com.vellator.bodyyoung.entity.DocumentData;
import com.vellator.bodyyoung.entity.LoginResponseEntity;
import com.vellator.bodyyoung.entity.SummitReportEntity;
import com.vellator.bodyyoung.presenter.SummitReportPresenter;
import com.vellator.bodyyoung.presenter.UploadFilePresenter;
import com.vellator.bodyyoung.presenter.VerificationPresenter;
import com.vellator.bodyyoung.util.DialogUtils;
import com.vellator.bodyyoung.util.ImgUtil;
import com.vellator.bodyyoung.util.T;
import com.vellator.bodyyoung.view.DatePicker;
import com.vellator.bodyyoung.view.ListViewPicker;
import com.vellator.bodyyoung.view.WheelView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as the ILoginView for all three presenters, which is why it carries callbacks such as
 * loginResponse and showConfirm that stay empty here.
 */
public class SummitActivity extends BaseActivity implements View.OnClickListener, ILoginView {
    /**
     * These fields stay package-visible because SummitActivity$$ViewBinder assigns them directly.
     */
    @Bind(R.id.btn_title_left)
    TextView btnTitleLeft;
    @Bind(R.id.text_title_center)
    TextView textTitleCenter;
    @Bind(R.id.btn_title_right)
    TextView btnTitleRight;
    @Bind(R.id.ed_summit_phone)
    EditText edSummitPhone;
    @Bind(R.id.btn_summit_code)
    TextView btnSummitCode;
    @Bind(R.id.ed_summit_code)
    EditText edSummitCode;
    @Bind(R.id.ed_summit_name)
    EditText edSummitName;
    @Bind(R.id.girl)
    RadioButton girl;
    @Bind(R.id.man)
    RadioButton man;
    @Bind(R.id.sex_select)
    RadioGroup sexSelect;
    @Bind(R.id.tv_summit_birthday)
    TextView tvSummitBirthday;
    @Bind(R.id.ed_summit_desc)
    EditText edSummitDesc;
    @Bind(R.id.arrow_right)
    ImageView arrowRight;
    @Bind(R.id.iv_summit_x)
    ImageView ivSummitX;
    @Bind(R.id.tv_x_title)
    TextView tvXTitle;
    @Bind(R.id.tv_x_desc)
    TextView tvXDesc;
    @Bind(R.id.iv_summit_front)
    ImageView ivSummitFront;
    @Bind(R.id.ll_list_front)
    LinearLayout llListFront;
    @Bind(R.id.iv_summit_back)
    ImageView ivSummitBack;
    @Bind(R.id.ll_list_back)
    LinearLayout llListBack;
    @Bind(R.id.iv_summit_left)
    ImageView ivSummitLeft;
    @Bind(R.id.ll_list_left)
    LinearLayout llListLeft;
    @Bind(R.id.iv_summit_right)
    ImageView ivSummitRight;
    @Bind(R.id.ll_list_right)
    LinearLayout llListRight;
    @Bind(R.id.rl_date)
    RelativeLayout rlDate;
    @Bind(R.id.rl_x_picture)
    RelativeLayout rlXPicture;

    private Context context;
    /**
     * Image paths taken from the Intent. Any of them is null when its extra is absent, and
     * getFiles then skips that image.
     */
    private String pathFront;
    private String pathBack;
    private String pathLeft;
    private String pathRight;
    /**
     * Path of the optional fifth picture; it stays null until a camera or gallery result arrives.
     */
    private String pathX;
    private int userHeight;
    private double userWeight;
    WheelView wvYear;
    WheelView wvMonth;
    WheelView wvDay;
    /**
     * Default birthday of year 1980, month 1, day 1, which getData writes into tvSummitBirthday.
     */
    private int mYear = 1980;
    private int mMonth = 1;
    private int mDay = 1;
    /**
     * Wheel positions handed to DatePicker. initView recomputes yearIndex from mYear; after a
     * pick, monthIndex and dayIndex hold 1-based values.
     */
    private int yearIndex = 1979;
    private int monthIndex = 0;
    private int dayIndex = 1;
    /**
     * Number of images sent with the report: 4 at start, set to 5 once a fifth picture is chosen,
     * and never set back.
     */
    private int total = 4;
    /**
     * Request codes that let onActivityResult tell a camera result from a gallery result.
     */
    private final int SELECT_PIC_BY_TACK_PHOTO = 1111;
    private final int SELECT_PIC_BY_PICK_PHOTO = 2222;
    /**
     * Camera output file, named once in initView, so every capture during this screen's life
     * writes to the same path.
     */
    private File tempFile;
    private VerificationPresenter verificationPresenter;
    private SummitReportPresenter summitReportPresenter;
    private UploadFilePresenter uploadFilePresenter;
    private String strContent;

    /**
     * Seconds left on the code countdown; startTimer resets it to 120, and each dispatch of
     * codeGetHandler lowers it by one.
     */
    private int timeCounter = 120;
    private float scale;
    private int id;

    private Handler codeGetHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // super.dispatchMessage runs codeGetRunnable, which re-posts itself one second later;
            // the count runs after that, so at 0 removeCallbacks drops the repost just made and
            // the loop ends. Trace: startTimer posts at 120, the first dispatch shows 119, and the
            // 121st dispatch finds 0 and restores the button.
            super.dispatchMessage(msg);
            if (timeCounter == 0) {
                codeGetHandler.removeCallbacks(codeGetRunnable);
                enableBtn();
                btnSummitCode.setText(getResources().getString(R.string.get_code));
            } else {
                timeCounter--;
                btnSummitCode.setText(timeCounter + getResources().getString(R.string.s_re_get_new));
            }
        }
    };
    /**
     * Does no counting itself; it only keeps the one-second cycle going, and each run leads to one
     * countdown step in codeGetHandler.
     */
    private Runnable codeGetRunnable = new Runnable() {
        @Override
        public void run() {
            codeGetHandler.postDelayed(this, 1000);
        }
    };

    /**
     * The order matters: views must be bound before getData writes the birthday text and before
     * initView, and context must be set before initPresenter passes it on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summit);
        ButterKnife.bind(this);
        context = this;
        registReceiver();
        getData();
        initView();
        initPresenter();

    }


    void initPresenter() {
        verificationPresenter = new VerificationPresenter(context, this);
        summitReportPresenter = new SummitReportPresenter(context, this);
        uploadFilePresenter = new UploadFilePresenter(context, this, "upload.json");

    }

    void initView() {
        textTitleCenter.setText("拍照");
        btnTitleRight.setText("提交");
        btnTitleRight.setOnClickListener(this);
        btnTitleLeft.setOnClickListener(this);
        rlDate.setOnClickListener(this);
        rlXPicture.setOnClickListener(this);
        ImageLoader.getInstance().displayImage("file://" + pathFront, ivSummitFront);
        ImageLoader.getInstance().displayImage("file://" + pathBack, ivSummitBack);
        ImageLoader.getInstance().displayImage("file://" + pathLeft, ivSummitLeft);
        ImageLoader.getInstance().displayImage("file://" + pathRight, ivSummitRight);
        // Keeps the year wheel's starting position in line with the default mYear.
        yearIndex = DatePicker.getIndexOfTheYear(mYear + "");
        String photoName = getPhotoFileName();
        // The file sits under BodyYoungConfig.FILE_PATH with a timestamped name, and takePhoto
        // hands it to the camera.
        tempFile = new File(BodyYoungConfig.FILE_PATH, photoName);
        btnSummitCode.setOnClickListener(this);
    }

    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal text, so a name is IMG_ followed by date digits, an
        // underscore, time digits and .jpg. Two calls in the same second give the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }


    void getData() {
        Intent intent = getIntent();
        pathFront = intent.getStringExtra("pathFront");
        pathBack = intent.getStringExtra("pathBack");
        pathLeft = intent.getStringExtra("pathLeft");
        // Missing extras fall back to Constants.HEIGHT_DEFAULT for height, 0.0 for weight and 0
        // for scale.
        userHeight = intent.getIntExtra("userHeight", Constants.HEIGHT_DEFAULT);
        userWeight = intent.getDoubleExtra("userWeight", 0.00);
        pathRight = intent.getStringExtra("pathRight");
        scale = intent.getFloatExtra("scale", 0.00f);
        // With the defaults 1980, 1 and 1, this writes 1980-01-01.
        tvSummitBirthday.setText(mYear + "-0" + mMonth + "-0" + mDay);

    }

    @Override
    public void onEventMainThread(BaseEvent bean) {
        // Every event goes to all three presenters in turn; this method does no filtering of its
        // own.
        verificationPresenter.onEventMainThread(bean);
        summitReportPresenter.onEventMainThread(bean);
        uploadFilePresenter.onEventMainThread(bean);
    }

    /**
     * The extra keys here must match the ones getData reads, and scale later goes with each of the
     * four body images in getFiles.
     */
    public static void jump2Summit(Context context, String pathFront, String pathBack, String pathLeft, String pathRight, int userHeight, double userWeight, float scale) {
        Intent intent = new Intent(context, SummitActivity.class);
        intent.putExtra("pathFront", pathFront);
        intent.putExtra("pathBack", pathBack);
        intent.putExtra("pathLeft", pathLeft);
        intent.putExtra("userHeight", userHeight);
        intent.putExtra("userWeight", userWeight);
        intent.putExtra("pathRight", pathRight);
        intent.putExtra("scale", scale);
        context.startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_summit_code:
                // Only a number that passes isCellphone triggers a request, and the button is
                // disabled first so it cannot fire again meanwhile. An empty field and a malformed
                // number get different messages.
                if (isCellphone(edSummitPhone.getText().toString().trim())) {
                    btnSummitCode.setEnabled(false);
                    verificationPresenter.getData(edSummitPhone.getText().toString().trim(), "2");
                } else if (TextUtils.isEmpty(edSummitPhone.getText().toString().trim())) {
                    Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "您输入的手机号码有误！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_title_left:
                back();
                break;
            case R.id.rl_date:
                changeDate();
                break;
            case R.id.rl_x_picture:
                selectXPicture();
                break;
            case R.id.btn_title_right:
                // The checks run in the order phone, code, name, and only the first empty field is
                // reported. Sex, birthday and description are not checked; the birthday always has
                // text from getData.
                if (TextUtils.isEmpty(edSummitPhone.getText().toString().trim())) {
                    showMessage("请输入手机号!");
                    return;
                }
                if (TextUtils.isEmpty(edSummitCode.getText().toString().trim())) {
                    showMessage("请输入验证码!");
                    return;
                }
                if (TextUtils.isEmpty(edSummitName.getText().toString().trim())) {
                    showMessage("请输入受检人姓名!");
                    return;
                }
                int selectSex;
                // Sex is sent as 0 when girl is checked and as 1 otherwise, including when neither
                // button is checked.
                if (girl.isChecked()) {
                    selectSex = 0;
                } else {
                    selectSex = 1;
                }
                // The fields are read again here without trim. total passes 4 or 5 depending on
                // whether a fifth picture was chosen.
                summitReportPresenter.getData(edSummitPhone.getText().toString(), edSummitCode.getText().toString(),
                        edSummitName.getText().toString(), selectSex, tvSummitBirthday.getText().toString(),
                        edSummitDesc.getText().toString(), total, userHeight, userWeight);

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true stops the default back handling, so the screen closes only through
            // the dialog in back().
            case KeyEvent.KEYCODE_BACK:
                back();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks before leaving. Only the onDialogCancelListener path closes the screen, posting
     * SUMMIT_RESULT_CANCEL first; onDialogListener just dismisses the dialog.
     */
    void back() {
        DialogUtils.getInstance().showDialog(context,
                getString(R.string.remind), getString(R.string.quit_upload), "取消", "确定", new DialogUtils.DialogOKInterface() {
                    @Override
                    public void onDialogListener(AlertDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onDialogCancelListener(AlertDialog dialog) {
                        dialog.dismiss();
                        finish(Constants.SUMMIT_RESULT_CANCEL);
                        finish();
                    }
                });
    }

    /**
     * Only posts the result event on the default EventBus and does not close the activity, so
     * callers follow it with finish().
     */
    void finish(int code) {
        BaseEvent baseEvent = new BaseEvent();
        baseEvent.setAction(Constants.ACTION_SUMMIT);
        baseEvent.setRetCode(code);
        EventBus.getDefault().post(baseEvent);
    }

    /**
     * Accepts exactly 11 digits whose first digit is 1 or 9 and whose second is 3, 4, 5, 7 or 8. A
     * string starting 15 with nine more digits matches; one starting 16 does not.
     */
    public boolean isCellphone(String phone) {
        Pattern pattern = Pattern.compile("^[19][34578][0-9]{9}$");
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    private void changeDate() {
        // After a pick, monthIndex and dayIndex hold 1-based values, and subtracting 1 gives
        // 0-based wheel positions; for example, a stored month 3 opens on position 2.
        final DatePicker picker = new DatePicker(this, DatePicker.getYearArr(), yearIndex, monthIndex - 1, dayIndex - 1, new DatePicker.OnDatePickListener() {
            @Override
            public void onDone(String timePoint, String month, String day) {
                Date select = DateUtil.stringtoDate(timePoint + "-" + month + "-" + day, "yyyy-MM-dd");
                Date now = new Date();
                // A future date only shows a toast, and the stored indices and birthday text stay
                // as they were.
                if (select.getTime() > now.getTime()) {
                    Toast.makeText(context, R.string.not_record_future, Toast.LENGTH_SHORT).show();
                } else {
                    yearIndex = DatePicker.getIndexOfTheYear(timePoint);
                    // Integer.valueOf reads a padded string such as 03 as 3, so the stored value
                    // stays 1-based.
                    monthIndex = Integer.valueOf(month);
                    dayIndex = Integer.valueOf(day);
                    tvSummitBirthday.setText(timePoint + "-" + month + "-" + day);
                }
            }

            @Override
            public void onCancle() {
            }
        });
        picker.setTitle(getString(R.string.select_time));
        wvYear = picker.getWvYear();
        wvMonth = picker.getWvMonth();
        wvDay = picker.getWvDay();
        // 自定义样式
        wvYear.setLabel(getString(R.string.label_year));
        wvMonth.setLabel(getString(R.string.label_month));
        wvDay.setLabel(getString(R.string.label_day));
        // Cyclic
        wvYear.setVisibleItems(5);
        wvMonth.setCyclic(true);
        wvMonth.setVisibleItems(5);
        wvDay.setCyclic(true);
        wvDay.setVisibleItems(5);
        picker.show();
    }

    private void selectXPicture() {
        final String items[] = new String[]{"拍一张", "从图库选取"};
        final ListViewPicker picker = new ListViewPicker(items, this);
        picker.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.dismiss();
            }
        });
        picker.setOnSelectListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position,
                                    final long id) {
                // Position 0 is the camera entry and any other position is the gallery, matching
                // the order of items.
                if (position == 0) {
                    takePhoto();
                } else {
                    pickPhoto();
                }
                picker.dismiss();
            }
        });
        picker.show();
    }

    private void takePhoto() {
        // The camera writes straight into tempFile through EXTRA_OUTPUT, so no capture starts
        // unless external storage is mounted.
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
        } else {
            Toast.makeText(this, R.string.memory_card_not_exist, Toast.LENGTH_LONG).show();
        }
    }

    private void pickPhoto() {
        // Opens the gallery limited to images; the chosen image comes back as a URI in the result
        // data.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_PIC_BY_TACK_PHOTO:
                // A cancelled capture leaves pathX and total unchanged.
                if (resultCode != RESULT_OK) {
                    break;
                }
                Logger.e(String.valueOf(Uri.fromFile(tempFile)));
                ImageLoader.getInstance().displayImage(String.valueOf(Uri.fromFile(tempFile)), ivSummitX);
                pathX = String.valueOf(Uri.fromFile(tempFile)).substring(7);
                total = 5;
                break;
            case SELECT_PIC_BY_PICK_PHOTO:
                // Only a non-null result is used; its URI is turned into a file path, shown, and
                // counted as the fifth image.
                if (data != null) {
                    String path = ImgUtil.getRealFilePath(context, data.getData());
                    ImageLoader.getInstance().displayImage("file://" + path, ivSummitX);
                    pathX = path;
                    total = 5;
                }

                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void enableBtn() {
        btnSummitCode.setEnabled(true);
    }

    @Override
    public void disableBtn() {
        btnSummitCode.setEnabled(false);
    }

    @Override
    public void startTimer() {
        // Resets the count and posts the runnable at once, so the first decrement comes without a
        // one-second wait.
        timeCounter = 120;
        disableBtn();
        codeGetHandler.post(codeGetRunnable);
    }

    @Override
    public void showLoading(String loadingText, boolean cancelable) {
        DialogUtils.getInstance().showLoadingDialog(context, loadingText, cancelable);
    }

    @Override
    public void loginResponse(LoginResponseEntity loginResponseEntity) {

    }

    @Override
    public void dismissLoading() {
        DialogUtils.getInstance().dismissDialog();
    }

    @Override
    public void updateLoadingText(String loadingText) {
        DialogUtils.getInstance().updateText(loadingText);
    }

    @Override
    public void showConfirm(String confirmText, boolean isErrorAlert) {

    }

    @Override
    public void showInfoDialog(String infoText, final boolean isFinish) {
        // Both buttons behave the same way: they dismiss the dialog and, when isFinish is true,
        // post SUMMIT_RESULT_SUCCESS and close the screen.
        DialogUtils.getInstance().showInfoDialog(context, "提示", infoText, "确定",
                new DialogUtils.DialogOKInterface() {
                    @Override
                    public void onDialogListener(AlertDialog dialog) {
                        dialog.dismiss();
                        if (isFinish) {
                            finish(Constants.SUMMIT_RESULT_SUCCESS);
                            finish();
                        }
                    }

                    @Override
                    public void onDialogCancelListener(AlertDialog dialog) {
                        dialog.dismiss();
                        if (isFinish) {
                            finish(Constants.SUMMIT_RESULT_SUCCESS);
                            finish();
                        }
                    }

                }, false);

    }

    @Override
    public void dismissConfimDialog() {

    }

    @Override
    public void summitReportResponse(SummitReportEntity summitReportEntity) {
        // Uploads start only once the report exists, because every file record needs the id
        // returned here.
        id = summitReportEntity.getData().getId();
        uploadFilePresenter.uploadFile(getFiles(id));

    }

    /**
     * Records are added in the order F, B, L, R, X, each only when its path is set. The progress
     * labels stay numbered 1 to 5 even when an earlier image is skipped, and the X image is sent
     * with scale 0 instead of the body scale.
     */
    private ArrayList<DocumentData> getFiles(int id) {
        ArrayList<DocumentData> datas = new ArrayList<>();
        if (pathFront != null) {
            datas.add(new DocumentData(id, "F", path2File(pathFront), "正在上传第1张", scale));
        }
        if (pathBack != null) {
            datas.add(new DocumentData(id, "B", path2File(pathBack), "正在上传第2张", scale));
        }
        if (pathLeft != null) {
            datas.add(new DocumentData(id, "L", path2File(pathLeft), "正在上传第3张", scale));
        }
        if (pathRight != null) {
            datas.add(new DocumentData(id, "R", path2File(pathRight), "正在上传第4张", scale));
        }
        if (pathX != null) {
            datas.add(new DocumentData(id, "X", path2File(pathX), "正在上传第5张", 0.00f));
        }
        return datas;
    }

    /**
     * Splits on / and uses the last part as the file name and the remainder as the parent; for
     * /a/b/c.jpg that gives parent /a/b/ and name c.jpg.
     */
    File path2File(String filePath) {
        String[] names = filePath.split("/");
        String parentPath = filePath.replace(names[names.length - 1], "");
        return new File(parentPath, names[names.length - 1]);
    }

    /**
     * Matches four digits with no digit directly before or after them. Text containing 1234 yields
     * 1234, while 123456 yields nothing.
     */
    private String patternCoder = "(?<!\\d)\\d{4}(?!\\d)";

    /**
     * 匹配短信中的4位验证码
     */
    private String patternCode(String patternContent) {
        // Returns the first match, or null when the text is empty or nothing matches.
        String code = null;
        if (!TextUtils.isEmpty(patternContent)) {
            Pattern pattern = Pattern.compile(patternCoder);
            Matcher matcher = pattern.matcher(patternContent);
            if (matcher.find()) {
                code = matcher.group();
            }
        }
        return code;
    }

    SmsReceiver receiver = new SmsReceiver();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so the Handler no longer updates the button after destroy, and
        // releases the receiver registered in onCreate.
        codeGetHandler.removeCallbacks(codeGetRunnable);
        unregisterReceiver(receiver);
    }

    void registReceiver() {
        IntentFilter filter = new IntentFilter();
        // Listens for SMS_RECEIVED at priority 997, only between onCreate and onDestroy.
        filter.setPriority(997);
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(receiver, filter);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Copies the code that SmsReceiver saved into the code field; the message's what value
            // is not read.
            edSummitCode.setText(strContent);
        }
    };

    void showMessage(String message) {
        T.showShort(context, message);
    }

    class SmsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            // Reads the raw PDUs from the extras and parses each one into its own SmsMessage.
            Object[] objs = (Object[]) intent.getExtras().get("pdus");
            for (Object obj : objs) {
                byte[] pdu = (byte[]) obj;
                SmsMessage sms = SmsMessage.createFromPdu(pdu);
                String message = sms.getMessageBody();
                String from = sms.getOriginatingAddress();

                // Messages without a sender address are ignored. If several parts contain a code,
                // the last one found ends up in strContent.
                if (!TextUtils.isEmpty(from)) {
                    String code = patternCode(message);
                    if (!TextUtils.isEmpty(code)) {
                        strContent = code;
                        handler.sendEmptyMessage(1);
                    }
                }
            }


        }
    }

}
