/*
 * Registers each screen with the default EventBus in onCreate and unregisters it in onDestroy.
 * Subclasses must implement onEventMainThread to receive events, such as BaseLogic results, on the
 * main thread. showLoading opens the shared loading dialog, which cannot be cancelled.
 */
package com.vellator.bodyyoung.base;

import android.app.Activity;
import android.os.Bundle;

import com.vellator.bodyyoung.entity.BaseEvent;
import com.vellator.bodyyoung.util.DialogUtils;

import de.greenrobot.event.EventBus;

/**
 * 所有界面的基类：在创建到销毁之间接收 EventBus 事件
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public abstract void onEventMainThread(BaseEvent bean);

    public void showLoading() {
        DialogUtils.getInstance().showLoadingDialog(this, "请稍等", false);
    }
}
