/*
 * Connects each widget field of a SummitActivity to its view in the layout, and later releases
 * those links. bind looks up every id in the source through the ButterKnife finder, casts the
 * found view to the field's type and stores it on the target. unbind sets the same fields back to
 * null. bind must run before any code reads these fields, and after unbind they are null until
 * bind runs again.
 */
package com.vellator.bodyyoung.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vellator.bodyyoung.R;

/**
 * T lets the binder serve SummitActivity or a subclass. It writes only the package-visible fields
 * declared on SummitActivity, so every assignment here needs a matching field of a compatible type
 * there.
 */
public class SummitActivity$$ViewBinder<T extends SummitActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. If an id is missing from the source, findRequiredView throws an
   * exception whose message carries the quoted field description, and castView reports that
   * description if the view cannot be cast. Fields are filled in the order listed, so a failure
   * leaves the earlier ones set and the later ones unbound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused for every lookup; it only carries the found view from
    // findRequiredView to castView.
    view = finder.findRequiredView(source, R.id.btn_title_left, "field 'btnTitleLeft'");
    target.btnTitleLeft = finder.castView(view, R.id.btn_title_left, "field 'btnTitleLeft'");
    view = finder.findRequiredView(source, R.id.text_title_center, "field 'textTitleCenter'");
    target.textTitleCenter = finder.castView(view, R.id.text_title_center, "field 'textTitleCenter'");
    view = finder.findRequiredView(source, R.id.btn_title_right, "field 'btnTitleRight'");
    target.btnTitleRight = finder.castView(view, R.id.btn_title_right, "field 'btnTitleRight'");
    // edSummitPhone, edSummitCode and edSummitName are the inputs that SummitActivity checks for
    // emptiness before it submits.
    view = finder.findRequiredView(source, R.id.ed_summit_phone, "field 'edSummitPhone'");
    target.edSummitPhone = finder.castView(view, R.id.ed_summit_phone, "field 'edSummitPhone'");
    view = finder.findRequiredView(source, R.id.btn_summit_code, "field 'btnSummitCode'");
    target.btnSummitCode = finder.castView(view, R.id.btn_summit_code, "field 'btnSummitCode'");
    view = finder.findRequiredView(source, R.id.ed_summit_code, "field 'edSummitCode'");
    target.edSummitCode = finder.castView(view, R.id.ed_summit_code, "field 'edSummitCode'");
    view = finder.findRequiredView(source, R.id.ed_summit_name, "field 'edSummitName'");
    target.edSummitName = finder.castView(view, R.id.ed_summit_name, "field 'edSummitName'");
    view = finder.findRequiredView(source, R.id.girl, "field 'girl'");
    target.girl = finder.castView(view, R.id.girl, "field 'girl'");
    view = finder.findRequiredView(source, R.id.man, "field 'man'");
    target.man = finder.castView(view, R.id.man, "field 'man'");
    view = finder.findRequiredView(source, R.id.sex_select, "field 'sexSelect'");
    target.sexSelect = finder.castView(view, R.id.sex_select, "field 'sexSelect'");
    view = finder.findRequiredView(source, R.id.tv_summit_birthday, "field 'tvSummitBirthday'");
    target.tvSummitBirthday = finder.castView(view, R.id.tv_summit_birthday, "field 'tvSummitBirthday'");
    view = finder.findRequiredView(source, R.id.ed_summit_desc, "field 'edSummitDesc'");
    target.edSummitDesc = finder.castView(view, R.id.ed_summit_desc, "field 'edSummitDesc'");
    view = finder.findRequiredView(source, R.id.arrow_right, "field 'arrowRight'");
    target.arrowRight = finder.castView(view, R.id.arrow_right, "field 'arrowRight'");
    view = finder.findRequiredView(source, R.id.iv_summit_x, "field 'ivSummitX'");
    target.ivSummitX = finder.castView(view, R.id.iv_summit_x, "field 'ivSummitX'");
    view = finder.findRequiredView(source, R.id.tv_x_title, "field 'tvXTitle'");
    target.tvXTitle = finder.castView(view, R.id.tv_x_title, "field 'tvXTitle'");
    view = finder.findRequiredView(source, R.id.tv_x_desc, "field 'tvXDesc'");
    target.tvXDesc = finder.castView(view, R.id.tv_x_desc, "field 'tvXDesc'");
    view = finder.findRequiredView(source, R.id.iv_summit_front, "field 'ivSummitFront'");
    target.ivSummitFront = finder.castView(view, R.id.iv_summit_front, "field 'ivSummitFront'");
    view = finder.findRequiredView(source, R.id.ll_list_front, "field 'llListFront'");
    target.llListFront = finder.castView(view, R.id.ll_list_front, "field 'llListFront'");
    view = finder.findRequiredView(source, R.id.iv_summit_back, "field 'ivSummitBack'");
    target.ivSummitBack = finder.castView(view, R.id.iv_summit_back, "field 'ivSummitBack'");
    view = finder.findRequiredView(source, R.id.ll_list_back, "field 'llListBack'");
    target.llListBack = finder.castView(view, R.id.ll_list_back, "field 'llListBack'");
    view = finder.findRequiredView(source, R.id.iv_summit_left, "field 'ivSummitLeft'");
    target.ivSummitLeft = finder.castView(view, R.id.iv_summit_left, "field 'ivSummitLeft'");
    view = finder.findRequiredView(source, R.id.ll_list_left, "field 'llListLeft'");
    target.llListLeft = finder.castView(view, R.id.ll_list_left, "field 'llListLeft'");
    view = finder.findRequiredView(source, R.id.iv_summit_right, "field 'ivSummitRight'");
    target.ivSummitRight = finder.castView(view, R.id.iv_summit_right, "field 'ivSummitRight'");
    view = finder.findRequiredView(source, R.id.ll_list_right, "field 'llListRight'");
    target.llListRight = finder.castView(view, R.id.ll_list_right, "field 'llListRight'");
    // SummitActivity attaches its click listener to rlDate and rlXPicture in initView, so both
    // must be bound before initView runs.
    view = finder.findRequiredView(source, R.id.rl_date, "field 'rlDate'");
    target.rlDate = finder.castView(view, R.id.rl_date, "field 'rlDate'");
    view = finder.findRequiredView(source, R.id.rl_x_picture, "field 'rlXPicture'");
    target.rlXPicture = finder.castView(view, R.id.rl_x_picture, "field 'rlXPicture'");
  }

  /**
   * Clears every field that bind set, in the same order, so the target no longer holds the views;
   * nothing else is released here.
   */
  @Override public void unbind(T target) {
    target.btnTitleLeft = null;
    target.textTitleCenter = null;
    target.btnTitleRight = null;
    target.edSummitPhone = null;
    target.btnSummitCode = null;
    target.edSummitCode = null;
    target.edSummitName = null;
    target.girl = null;
    target.man = null;
    target.sexSelect = null;
    target.tvSummitBirthday = null;
    target.edSummitDesc = null;
    target.arrowRight = null;
    target.ivSummitX = null;
    target.tvXTitle = null;
    target.tvXDesc = null;
    target.ivSummitFront = null;
    target.llListFront = null;
    target.ivSummitBack = null;
    target.llListBack = null;
    target.ivSummitLeft = null;
    target.llListLeft = null;
    target.ivSummitRight = null;
    target.llListRight = null;
    target.rlDate = null;
    target.rlXPicture = null;
  }
}
