/*
 * Login screen callbacks: enabling and disabling the button, starting a timer, and receiving login
 * and report-submission results.
 */
package com.vellator.bodyyoung.activity.view;

import com.vellator.bodyyoung.entity.LoginResponseEntity;
import com.vellator.bodyyoung.entity.SummitReportEntity;

public interface ILoginView extends IBaseView {
    void enableBtn();

    void disableBtn();

    void startTimer();

    void loginResponse(LoginResponseEntity loginResponseEntity);

    void summitReportResponse(SummitReportEntity summitReportEntity);
}
