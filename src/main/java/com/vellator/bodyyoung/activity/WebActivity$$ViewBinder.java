/*
 * Binds WebActivity's six title-bar, progress and WebView fields to layout views through
 * ButterKnife, and unbind sets them back to null. Each lookup is required, so the layout must
 * contain every id listed here, or binding stops with an error quoting the field description
 * string.
 */
package com.vellator.bodyyoung.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.vellator.bodyyoung.R;

public class WebActivity$$ViewBinder<T extends com.vellator.bodyyoung.activity.WebActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description strings passed with each id appear only in error messages for missing views or
   * wrong view types.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_title_left, "field 'btnTitleLeft'");
    target.btnTitleLeft = finder.castView(view, R.id.btn_title_left, "field 'btnTitleLeft'");
    view = finder.findRequiredView(source, R.id.text_title_center, "field 'textTitleCenter'");
    target.textTitleCenter = finder.castView(view, R.id.text_title_center, "field 'textTitleCenter'");
    view = finder.findRequiredView(source, R.id.btn_title_right, "field 'btnTitleRight'");
    target.btnTitleRight = finder.castView(view, R.id.btn_title_right, "field 'btnTitleRight'");
    view = finder.findRequiredView(source, R.id.btn_title_right2, "field 'btnTitleRight2'");
    target.btnTitleRight2 = finder.castView(view, R.id.btn_title_right2, "field 'btnTitleRight2'");
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'pbLoading'");
    target.pbLoading = finder.castView(view, R.id.pb_loading, "field 'pbLoading'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  /**
   * After unbind the activity holds no view references and must not touch these fields until it is
   * bound again.
   */
  @Override
  public void unbind(T target) {
    target.btnTitleLeft = null;
    target.textTitleCenter = null;
    target.btnTitleRight = null;
    target.btnTitleRight2 = null;
    target.pbLoading = null;
    target.webView = null;
  }
}
