/*
 * Triggers the index picture request. On its "indexPic.json" reply, it sets the main view's
 * background from the returned url and stores the returned activity link in the application cache.
 * Events that carry an error are ignored, so the background keeps whatever it had.
 */
package com.vellator.bodyyoung.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.vellator.bodyyoung.activity.view.IMainView;
import com.vellator.bodyyoung.base.BodyYoungApplication;
import com.vellator.bodyyoung.entity.BaseEvent;
import com.vellator.bodyyoung.entity.MainResponseEntity;
import com.vellator.bodyyoung.logic.MainLogic;
import com.vellator.bodyyoung.util.JsonUtil;

public class MainPresenter {
    private Context context;
    private IMainView iMainView;
    MainLogic mainLogic;

    public MainPresenter(Context c, IMainView iMainView) {
        context = c;
        this.iMainView = iMainView;
        mainLogic=new MainLogic();
    }

    public void getData() {
        mainLogic.getNetWork();
    }

    public void onEventMainThread(BaseEvent bean) {
        MainResponseEntity mainResponseEntity;
        if (TextUtils.isEmpty(bean.getError())) {
            switch (bean.getAction()) {
                case "indexPic.json":
                    mainResponseEntity = JsonUtil.parseData(bean.getResponse(), MainResponseEntity.class);
                    // The background and the cached activity link both come from the same data
                    // object, and a null parse result skips both.
                    if (mainResponseEntity != null) {
                        updateImage(mainResponseEntity.getData().getUrl());
                        BodyYoungApplication.mAppCache.setActivityUrl(mainResponseEntity.getData().getHuodongUrl());
                    }
                    break;
            }
        }
    }

    void updateImage(String url){
        iMainView.updateBackground(url);
    }
}
