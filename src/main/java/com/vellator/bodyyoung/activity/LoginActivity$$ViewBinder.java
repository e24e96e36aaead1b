/*
 * Wires the login screen's views into the matching fields of a LoginActivity for ButterKnife. bind
 * looks up each of the eleven views by resource id in the given source, casts it to the field's
 * type and assigns it. unbind clears the same eleven fields. ButterKnife.bind in the activity's
 * onCreate runs bind, so the fields are usable only after that call and until unbind.
 */
package com.vellator.bodyyoung.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vellator.bodyyoung.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required: findRequiredView fails with an error naming the quoted field when the
   * id is absent, so each id here must exist in the inflated layout before binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The one view variable is reused for every lookup; castView turns it into the field's
    // declared type, for example a Button for btnLogin and an EditText for edSummitPhone.
    view = finder.findRequiredView(source, R.id.btn_title_left, "field 'btnTitleLeft'");
    target.btnTitleLeft = finder.castView(view, R.id.btn_title_left, "field 'btnTitleLeft'");
    view = finder.findRequiredView(source, R.id.text_title_center, "field 'textTitleCenter'");
    target.textTitleCenter = finder.castView(view, R.id.text_title_center, "field 'textTitleCenter'");
    view = finder.findRequiredView(source, R.id.btn_title_right, "field 'btnTitleRight'");
    target.btnTitleRight = finder.castView(view, R.id.btn_title_right, "field 'btnTitleRight'");
    view = finder.findRequiredView(source, R.id.btn_title_right2, "field 'btnTitleRight2'");
    target.btnTitleRight2 = finder.castView(view, R.id.btn_title_right2, "field 'btnTitleRight2'");
    view = finder.findRequiredView(source, R.id.ed_summit_phone, "field 'edSummitPhone'");
    target.edSummitPhone = finder.castView(view, R.id.ed_summit_phone, "field 'edSummitPhone'");
    view = finder.findRequiredView(source, R.id.btn_summit_code, "field 'btnSummitCode'");
    target.btnSummitCode = finder.castView(view, R.id.btn_summit_code, "field 'btnSummitCode'");
    view = finder.findRequiredView(source, R.id.ed_summit_code, "field 'edSummitCode'");
    target.edSummitCode = finder.castView(view, R.id.ed_summit_code, "field 'edSummitCode'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.iv_login_check, "field 'ivLoginCheck'");
    target.ivLoginCheck = finder.castView(view, R.id.iv_login_check, "field 'ivLoginCheck'");
    view = finder.findRequiredView(source, R.id.tv_login_check, "field 'tvLoginCheck'");
    target.tvLoginCheck = finder.castView(view, R.id.tv_login_check, "field 'tvLoginCheck'");
    view = finder.findRequiredView(source, R.id.tv_login_clause, "field 'tvLoginClause'");
    target.tvLoginClause = finder.castView(view, R.id.tv_login_clause, "field 'tvLoginClause'");
  }

  /**
   * Nulls every bound field so the target no longer references the views; after this, any code
   * touching these fields gets null.
   */
  @Override public void unbind(T target) {
    target.btnTitleLeft = null;
    target.textTitleCenter = null;
    target.btnTitleRight = null;
    target.btnTitleRight2 = null;
    target.edSummitPhone = null;
    target.btnSummitCode = null;
    target.edSummitCode = null;
    target.btnLogin = null;
    target.ivLoginCheck = null;
    target.tvLoginCheck = null;
    target.tvLoginClause = null;
  }
}
