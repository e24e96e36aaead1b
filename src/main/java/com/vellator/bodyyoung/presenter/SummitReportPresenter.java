/*
 * Sends a filled report through SummitReportLogic and reports the "reportSubmit.json" outcome to
 * an ILoginView. A parsed reply with retcode 0 goes to summitReportResponse, and other codes show
 * the server's message. An error event for this action shows the error text.
 */
package com.vellator.bodyyoung.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.vellator.bodyyoung.activity.view.ILoginView;
import com.vellator.bodyyoung.entity.BaseEvent;
import com.vellator.bodyyoung.entity.SummitReportEntity;
import com.vellator.bodyyoung.logic.SummitReportLogic;
import com.vellator.bodyyoung.util.JsonUtil;
import com.vellator.bodyyoung.util.T;

public class SummitReportPresenter {

    Context context;
    SummitReportLogic summitReportLogic;
    ILoginView iLoginView;

    public SummitReportPresenter(Context context, ILoginView iLoginView) {
        this.context = context;
        this.iLoginView = iLoginView;
        summitReportLogic = new SummitReportLogic(context);
    }

    public void getData(String tel, String code, String name, int gender, String bornTime, String description, int total, int height, double weight) {
        // Arguments pass through in the same order, with total before height and weight.
        summitReportLogic.getData(tel, code, name, gender, bornTime, description, total, height, weight);
    }

    public void onEventMainThread(BaseEvent bean) {
        SummitReportEntity summitReportEntity;
        if (TextUtils.isEmpty(bean.getError())) {
            switch (bean.getAction()) {
                case "reportSubmit.json":
                    summitReportEntity = JsonUtil.parseData(bean.getResponse(), SummitReportEntity.class);
                    if (summitReportEntity != null) {
                        if (summitReportEntity.getRetcode() == 0) {
                            iLoginView.summitReportResponse(summitReportEntity);
                        } else {
                            T.showShort(context, summitReportEntity.getMessage());
                        }
                    }
                    break;
            }
        } else {
            // Error events for any other action produce no toast here.
            if (bean.getAction().equals("reportSubmit.json")){
                T.showShort(context, bean.getError());
            }
        }
    }
}
