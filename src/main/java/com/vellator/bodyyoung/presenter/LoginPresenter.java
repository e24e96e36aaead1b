/*
 * Passes login input to LoginLogic and turns the "login.json" reply event into view calls. A reply
 * with no error is parsed into LoginResponseEntity: retcode 0 hands it to the view, and any other
 * code closes the loading state and asks for a correct code. An error event for this action closes
 * loading and shows the error text, and events for other actions change nothing.
 */
package com.vellator.bodyyoung.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.vellator.bodyyoung.activity.view.ILoginView;
import com.vellator.bodyyoung.entity.BaseEvent;
import com.vellator.bodyyoung.entity.LoginResponseEntity;
import com.vellator.bodyyoung.logic.LoginLogic;
import com.vellator.bodyyoung.util.JsonUtil;
import com.vellator.bodyyoung.util.T;

public class LoginPresenter {
    ILoginView iLoginView;
    Context context;
    private LoginLogic loginLogic;

    public LoginPresenter(Context c, ILoginView ilvv) {
        context = c;
        iLoginView = ilvv;
        loginLogic = new LoginLogic(context);
    }

    public void onEventMainThread(BaseEvent bean) {
        LoginResponseEntity loginResponseEntity;
        if (TextUtils.isEmpty(bean.getError())) {
            switch (bean.getAction()) {
                case "login.json":
                    loginResponseEntity = JsonUtil.parseData(bean.getResponse(), LoginResponseEntity.class);
                    // A null parse result leads to no view call, so the loading state is not
                    // dismissed.
                    if (loginResponseEntity != null) {
                        if (loginResponseEntity.getRetcode() == 0) {
                            iLoginView.loginResponse(loginResponseEntity);
                        } else {
                            iLoginView.dismissLoading();
                            T.showShort(context, "请输入正确的验证码");
                        }
                    }
                    break;

            }
        } else {
            if (bean.getAction().equals("login.json")) {
                iLoginView.dismissLoading();
                T.showShort(context, bean.getError());
            }
        }
    }


//  调用LoginLogic中的登录方法
    public void getData(String tel, String authCode, String type) {
        // The argument order changes here: LoginLogic takes (phone, type, code), so authCode moves
        // to the last position.
        loginLogic.getData(tel, type, authCode);
    }
}
