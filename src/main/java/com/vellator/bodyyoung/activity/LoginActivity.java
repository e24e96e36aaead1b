/*
 * Runs phone-number login with an SMS verification code. Tapping the code button validates the
 * number and asks VerificationPresenter for a code, while startTimer, an ILoginView callback,
 * drives a 120-second countdown on that button through codeGetHandler and codeGetRunnable. A
 * receiver registered in onCreate scans incoming SMS for a four-digit code and fills it in through
 * a second handler. Login checks the inputs and the agreement toggle and then calls
 * LoginPresenter. On loginResponse it stores the session in the shared app cache, opens the report
 * page and closes this screen.
 */
package com.vellator.bodyyoung.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vellator.bodyyoung.BodyYoungConfig;
import com.vellator.bodyyoung.R;
import com.vellator.bodyyoung.activity.view.ILoginView;
import com.vellator.bodyyoung.base.BaseActivity;
import com.vellator.bodyyoung.base.BodyYoungApplication;
import com.vellator.bodyyoung.entity.BaseEvent;
import com.vellator.bodyyoung.entity.LoginResponseEntity;
import com.vellator.bodyyoung.entity.SummitReportEntity;
import com.vellator.bodyyoung.presenter.LoginPresenter;
import com.vellator.bodyyoung.presenter.VerificationPresenter;
import com.vellator.bodyyoung.util.DialogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录 获取验证码
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener, ILoginView {

    @Bind(R.id.btn_title_left)
    TextView btnTitleLeft;
    @Bind(R.id.text_title_center)
    TextView textTitleCenter;
    @Bind(R.id.btn_title_right)
    TextView btnTitleRight;
    @Bind(R.id.btn_title_right2)
    TextView btnTitleRight2;
    @Bind(R.id.ed_summit_phone)
    EditText edSummitPhone;
    @Bind(R.id.btn_summit_code)
    TextView btnSummitCode;
    @Bind(R.id.ed_summit_code)
    EditText edSummitCode;
    @Bind(R.id.btn_login)
    Button btnLogin;
    @Bind(R.id.iv_login_check)
    ImageView ivLoginCheck;
    @Bind(R.id.tv_login_check)
    TextView tvLoginCheck;
    @Bind(R.id.tv_login_clause)
    TextView tvLoginClause;
    private VerificationPresenter verificationPresenter;
    private LoginPresenter loginPresenter;
    /**
     * Agreement toggle; it starts true, so login is allowed until the user unticks it, and it
     * flips on each tap of the icon or its label.
     */
    private boolean isRead = true;
    private Context context;
    int goToReport;
    /*短信验证*/
    private int timeCounter = 2 * 60;
    /**
     * Each countdown tick arrives here because posting codeGetRunnable creates a message whose
     * dispatch runs the runnable. super.dispatchMessage runs it first, which reposts it for one
     * second later, and only then is timeCounter checked. Example: from 120 the label shows 119,
     * 118 and so on down to 0; on the next tick the pending repost is removed, the button is
     * re-enabled and its text restored, which ends the loop.
     */
    @SuppressLint("HandlerLeak")
    private Handler codeGetHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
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
    /*短信计时*/
    private Runnable codeGetRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposting itself every second keeps the countdown going until the handler removes it
            // at zero, or onDestroy does.
            codeGetHandler.postDelayed(this, 1000);
        }
    };

    private String strContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Read from the launching intent, which jump2LoginActivity fills; it is 0 when the extra
        // is absent.
        goToReport = getIntent().getIntExtra("goToReport", 0);
        textTitleCenter.setText("我的报告");
        // The SMS receiver is registered here and unregistered in onDestroy, so the two calls must
        // stay paired.
        registReceiver();
        context = this;
        btnSummitCode.setOnClickListener(this);
        // Both presenters are given this activity as their view; the ILoginView methods below are
        // the callbacks open to them.
        loginPresenter = new LoginPresenter(context, this);
        verificationPresenter = new VerificationPresenter(context, this);
        ivLoginCheck.setOnClickListener(this);
        tvLoginCheck.setOnClickListener(this);
        tvLoginClause.setOnClickListener(this);
    }

    @Override
    public void onEventMainThread(BaseEvent bean) {
        // Every event goes to both presenters, first the login one, then the verification one.
        loginPresenter.onEventMainThread(bean);
        verificationPresenter.onEventMainThread(bean);
    }

    /**
     * Starts the login screen from any context, passing goToReport as an int extra that onCreate
     * reads back.
     */
    public static void jump2LoginActivity(Context context, int goToReport) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("goToReport", goToReport);
        context.startActivity(intent);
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
        // The counter is reset before posting, so a new request starts the countdown again from
        // 120 seconds.
        timeCounter = 2 * 60;
        disableBtn();
        codeGetHandler.post(codeGetRunnable);
    }

    @Override
    public void showLoading(String s, boolean b) {

    }

    @Override
    public void loginResponse(LoginResponseEntity loginResponseEntity) {
        // Login state, token and phone are written before leaving, because MainActivity reads
        // isLogined and getUserPhone to decide whether to skip this screen.
        BodyYoungApplication.mAppCache.setLogined(true);
        BodyYoungApplication.mAppCache.setToken(loginResponseEntity.getToken());
        // The stored phone is the field's trimmed text, which the report address below then
        // carries as its tel parameter.
        BodyYoungApplication.mAppCache.setUserPhone(edSummitPhone.getText().toString().trim());
        dismissLoading();
        //进入我的报告页面
        WebActivity.jump2Web(context, "我的报告", BodyYoungConfig.SERVER_URL + "myReport?tel=" + BodyYoungApplication.mAppCache.getUserPhone());
        // Finishing removes the login screen from the back stack, so going back from the report
        // page does not return here.
        finish();
    }

    @Override
    public void dismissLoading() {
        DialogUtils.getInstance().dismissDialog();
    }

    @Override
    public void updateLoadingText(String s) {

    }

    @Override
    public void showConfirm(String s, boolean b) {

    }

    @Override
    public void showInfoDialog(String s, boolean b) {

    }

    @Override
    public void dismissConfimDialog() {

    }

    @Override
    public void summitReportResponse(SummitReportEntity summitReportEntity) {

    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_summit_code:
                //点击发送验证码
                if (isCellphone(edSummitPhone.getText().toString().trim())) {
                    // The button is disabled before the request, so repeated taps send no extra
                    // requests until enableBtn turns it back on.
                    btnSummitCode.setEnabled(false);
                    verificationPresenter.getData(edSummitPhone.getText().toString().trim(), "1");
                } else {
                    // Tells an empty field apart from one that fails isCellphone, so the user gets
                    // the matching message.
                    if (TextUtils.isEmpty(edSummitPhone.getText().toString().trim())) {
                        Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "您输入的手机号码有误！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.iv_login_check:
                //点击已阅读协议
                if (isRead) {
                    ivLoginCheck.setImageResource(R.drawable.radio_uncheck);
                    isRead = false;
                } else {
                    ivLoginCheck.setImageResource(R.drawable.radio_checked);
                    isRead = true;
                }
                break;
            case R.id.tv_login_check:
                //点击已阅读协议
                if (isRead) {
                    ivLoginCheck.setImageResource(R.drawable.radio_uncheck);
                    isRead = false;
                } else {
                    ivLoginCheck.setImageResource(R.drawable.radio_checked);
                    isRead = true;
                }
                break;
            case R.id.tv_login_clause:
                //点击使用条款
                WebActivity.jump2Web(context, "使用条款", "http://terms.example/static/clause.html");
                break;
            case R.id.btn_login:
                if (TextUtils.isEmpty(edSummitPhone.getText().toString().trim())) {
                    Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(edSummitCode.getText().toString().trim())) {
                    Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT).show();
                } else {
                    // The agreement is checked only after both fields are non-empty, so the
                    // empty-field messages come first.
                    if (!isRead) {
                        Toast.makeText(this, "请阅读使用条款！", Toast.LENGTH_SHORT).show();
                    } else {
                        // Unlike the code request, these values are sent untrimmed.
                        loginPresenter.getData(edSummitPhone.getText().toString(), edSummitCode.getText().toString(), "1");
                        showLoading();
                    }
                }
                break;
        }
    }

    /**
     * Accepts exactly 11 digits, where the first is 1 or 9 and the second is 3, 4, 5, 7 or 8.
     * Example: 13812345678 passes, 12812345678 fails on its second digit, and any 10-digit number
     * fails on length.
     */
    public boolean isCellphone(String str) {
        Pattern pattern = Pattern.compile("^[19][34578][0-9]{9}$");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

//----------短信验证

    private String patternCoder = "(?<!\\d)\\d{4}(?!\\d)";

    /**
     * 正则匹配4位验证码
     */
    private String patternCode(String patternContent) {
        // A null or empty SMS body yields null, which the receiver treats as no code.
        if (TextUtils.isEmpty(patternContent)) {
            return null;
        }
        // The lookarounds require exactly four digits with no digit on either side, and only the
        // first match is used. Example: in "code 4821, valid 5 min" find returns 4821, while a
        // body whose only digits are 482100 yields null.
        Pattern p = Pattern.compile(patternCoder);
        Matcher matcher = p.matcher(patternContent);
        if (matcher.find())
            return matcher.group();
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the countdown here keeps the handler from touching the button after the
        // activity is destroyed.
        codeGetHandler.removeCallbacks(codeGetRunnable);
        unregisterReceiver(receiver);
    }

    /**
     * Puts the found code into the input field through the main thread's message queue; the
     * message's content is ignored, and strContent carries the code.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            edSummitCode.setText(strContent);
        }
    };

    void registReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Sets the filter priority to 997, which orders this receiver ahead of lower-priority
        // receivers of the SMS broadcast.
        intentFilter.setPriority(997);
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(receiver, intentFilter);
    }

    class SmsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The messages arrive as an array of PDU byte arrays under the pdus extra, and each is
            // decoded on its own, so a multi-part SMS is scanned part by part.
            Object[] objs = (Object[]) intent.getExtras().get("pdus");
            for (Object obj : objs) {
                byte[] pdu = (byte[]) obj;
                SmsMessage sms = SmsMessage.createFromPdu(pdu);
                String message = sms.getMessageBody();
                String from = sms.getOriginatingAddress();
                // Only messages that have a sender address are scanned. If several parts hold a
                // code, the last one found wins, because each overwrites strContent.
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

    /**
     * Field initialisers run before onCreate, so the receiver already exists when registReceiver
     * passes it to registerReceiver.
     */
    SmsReceiver receiver = new SmsReceiver();
}
