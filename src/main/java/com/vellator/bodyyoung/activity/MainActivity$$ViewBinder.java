/*
 * Binds the three home-screen buttons to a MainActivity's fields by resource id and clears them on
 * unbind; each lookup is required, so a layout lacking one of the ids makes binding fail.
 */
package com.vellator.bodyyoung.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.vellator.bodyyoung.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookups run in field order, and the first missing id stops binding.
    view = finder.findRequiredView(source, R.id.btn_main_report, "field 'btnMainReport'");
    target.btnMainReport = finder.castView(view, R.id.btn_main_report, "field 'btnMainReport'");
    view = finder.findRequiredView(source, R.id.btn_main_desc, "field 'btnMainDesc'");
    target.btnMainDesc = finder.castView(view, R.id.btn_main_desc, "field 'btnMainDesc'");
    view = finder.findRequiredView(source, R.id.btn_main_photo, "field 'btnMainPhoto'");
    target.btnMainPhoto = finder.castView(view, R.id.btn_main_photo, "field 'btnMainPhoto'");
  }

  @Override public void unbind(T target) {
    target.btnMainReport = null;
    target.btnMainDesc = null;
    target.btnMainPhoto = null;
  }
}
