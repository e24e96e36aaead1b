/*
 * Forwards a logout token to LogoutLogic and maps the "logout.json" reply onto the IWebView. A
 * parsed reply with retcode 0 goes to logoutResponse; other codes are logged as "fail", end the
 * loading state and show the server's message.
 */
package com.vellator.bodyyoung.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.vellator.bodyyoung.activity.view.IWebView;
import com.vellator.bodyyoung.entity.BaseEntity;
import com.vellator.bodyyoung.entity.BaseEvent;
import com.vellator.bodyyoung.logic.LogoutLogic;
import com.vellator.bodyyoung.util.JsonUtil;
import com.vellator.bodyyoung.util.T;
import com.orhanobut.logger.Logger;

public class LogoutPresenter {

    private Context context;
    private IWebView iWebView;
    private LogoutLogic logoutLogic;

    public LogoutPresenter(Context context, IWebView iWebView) {
        this.context = context;
        this.iWebView = iWebView;
        logoutLogic = new LogoutLogic(context);
    }

    public void logout(String token) {
        // Only starts the request; the outcome arrives later through onEventMainThread.
        logoutLogic.logout(token);
    }

    /**
     * On success with a nonzero retcode, the toast shows the server's message. A null parse result
     * does nothing.
     */
    public void onEventMainThread(BaseEvent bean) {
        BaseEntity baseEntity;
        if (TextUtils.isEmpty(bean.getError())) {
            switch (bean.getAction()) {
                case "logout.json":
                    baseEntity = JsonUtil.parseData(bean.getResponse(), BaseEntity.class);
                    if (baseEntity != null) {
                        if (baseEntity.getRetcode() == 0) {
                            iWebView.logoutResponse(baseEntity);
                        } else {
                            Logger.e("fail");
                            iWebView.dismissLoading();
                            T.showShort(context, baseEntity.getMessage());
                        }
                    }
                    break;
            }
        } else {
            // Loading is closed only for a logout error, but the error toast appears for an error
            // event of any action, unlike the error branches of the login and report presenters.
            if (bean.getAction().equals("logout.json")) {
                iWebView.dismissLoading();
            }
            T.showShort(context, bean.getError());
        }
    }
}
