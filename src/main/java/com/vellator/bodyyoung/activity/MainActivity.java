/*
 * Home screen. On creation it binds the buttons, builds a MainPresenter with itself as the
 * IMainView, and asks the presenter for data; of the view callbacks, only updateBackground does
 * any work here. Events that reach onEventMainThread go straight to the presenter. onClick routes
 * to the activity introduction page, to the report page (or to login first when not logged in), or
 * to the photo list.
 */
package com.vellator.bodyyoung.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vellator.bodyyoung.BodyYoungConfig;
import com.vellator.bodyyoung.R;
import com.vellator.bodyyoung.activity.view.IMainView;
import com.vellator.bodyyoung.base.BaseActivity;
import com.vellator.bodyyoung.base.BodyYoungApplication;
import com.vellator.bodyyoung.entity.BaseEvent;
import com.vellator.bodyyoung.presenter.MainPresenter;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 首页
 */

public class MainActivity extends BaseActivity implements View.OnClickListener, IMainView {
    @Bind(R.id.btn_main_report)
    Button btnMainReport;
    @Bind(R.id.btn_main_desc)
    Button btnMainDesc;
    @Bind(R.id.btn_main_photo)
    Button btnMainPhoto;
    TextView tvMainBottom;
    private MainPresenter presenter;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        context = this;
        // The presenter must exist before getData runs and before any event is forwarded to it.
        presenter = new MainPresenter(context, this);
        presenter.getData();


    }

    @Override
    public void onEventMainThread(BaseEvent bean) {
        presenter.onEventMainThread(bean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_main_desc:
                WebActivity.jump2Web(context, "活动介绍", BodyYoungApplication.mAppCache.getActivityUrl());
                break;
            case R.id.btn_main_report:
                //点击我的报告页面
                //如果已经登录，则直接进入我的报告
                //否则先进入登录界面，填写验证码
                if (BodyYoungApplication.mAppCache.isLogined()) {
                    WebActivity.jump2Web(context, "我的报告", BodyYoungConfig.SERVER_URL + "myReport?tel=" + BodyYoungApplication.mAppCache.getUserPhone());
                } else {
                    LoginActivity.jump2LoginActivity(context, 1);
                }
                break;
            case R.id.btn_main_photo:
                //点击照片秀页面
                PhotoListActivity.jump2PhotoList(context);
                break;
        }
    }

    @Override
    public void showLoading(String s, boolean b) {

    }

    @Override
    public void dismissLoading() {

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
    public void updateBackground(String backgroudImg) {
        // Loads the image at the given address into the background ImageView through Universal
        // Image Loader's shared instance, which fetches it asynchronously.
        ImageLoader.getInstance().displayImage(backgroudImg, (ImageView) findViewById(R.id.iv_main_bg));
    }

}
