/*
 * Web screen callbacks for picture change success and logout results.
 */
package com.vellator.bodyyoung.activity.view;

import com.vellator.bodyyoung.entity.BaseEntity;

public interface IWebView extends IBaseView {
    void changePictureSuccess();

    void logoutResponse(BaseEntity baseEntity);
}
