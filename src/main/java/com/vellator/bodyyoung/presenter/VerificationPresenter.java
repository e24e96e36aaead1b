/*
 * Requests an SMS verification code and drives the ILoginView's send button from the
 * "sendSMSCode.json" reply: retcode 0 starts the timer, and any other code re-enables the button.
 */
package com.vellator.bodyyoung.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.vellator.bodyyoung.activity.view.ILoginView;
import com.vellator.bodyyoung.entity.BaseEntity;
import com.vellator.bodyyoung.entity.BaseEvent;
import com.vellator.bodyyoung.logic.VerificationLogic;
import com.vellator.bodyyoung.util.JsonUtil;
import com.vellator.bodyyoung.util.T;

public class VerificationPresenter {
    private Context context;
    ILoginView iLoginView ;
    VerificationLogic verificationLogic;

    public VerificationPresenter(Context context, ILoginView iLoginView){
        this.iLoginView = iLoginView;
        this.context = context;
        verificationLogic = new VerificationLogic(context);
    }

    /**
     * Fills the body and then sends it, in that order, on the one body object that the logic keeps
     * across calls.
     */
    public void getData(String phone, String type) {
        verificationLogic.setData(phone,type);
        verificationLogic.getNetWork();
    }

    public void onEventMainThread(BaseEvent bean) {
        BaseEntity baseEntity;
        if (TextUtils.isEmpty(bean.getError())) {
            switch (bean.getAction()) {
                case "sendSMSCode.json":
                    baseEntity = JsonUtil.parseData(bean.getResponse(), BaseEntity.class);
                    // A null parse result neither starts the timer nor re-enables the button.
                    if (baseEntity != null) {
                        if (baseEntity.getRetcode() == 0) {
                            iLoginView.startTimer();
                        } else {
                            iLoginView.enableBtn();
                        }
                    }
                    break;
            }
        }else {
            // The button is re-enabled on an error of any action, while the toast is limited to
            // errors of this request.
            iLoginView.enableBtn();
            if (bean.getAction().equals("sendSMSCode.json")){
                T.showShort(context,bean.getError());
            }
        }
    }
}
