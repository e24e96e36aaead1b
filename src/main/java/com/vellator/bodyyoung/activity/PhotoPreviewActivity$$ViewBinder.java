/*
 * Connects PhotoPreviewActivity's four view fields to its layout through ButterKnife: bind looks
 * up each id in the source, casts the view to the field's type and stores it, and unbind clears
 * the same fields.
 */
package com.vellator.bodyyoung.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.vellator.bodyyoung.R;

public class PhotoPreviewActivity$$ViewBinder<T extends com.vellator.bodyyoung.activity.PhotoPreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is missing, so a layout
    // without any one of these views stops binding.
    view = finder.findRequiredView(source, R.id.iv_preview, "field 'ivPreview'");
    target.ivPreview = finder.castView(view, R.id.iv_preview, "field 'ivPreview'");
    view = finder.findRequiredView(source, R.id.btn_title_left, "field 'btnTitleLeft'");
    target.btnTitleLeft = finder.castView(view, R.id.btn_title_left, "field 'btnTitleLeft'");
    view = finder.findRequiredView(source, R.id.tv_preview_cancel, "field 'tvPreviewCancel'");
    target.tvPreviewCancel = finder.castView(view, R.id.tv_preview_cancel, "field 'tvPreviewCancel'");
    view = finder.findRequiredView(source, R.id.tv_preview_use, "field 'tvPreviewUse'");
    target.tvPreviewUse = finder.castView(view, R.id.tv_preview_use, "field 'tvPreviewUse'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the views after unbinding.
    target.ivPreview = null;
    target.btnTitleLeft = null;
    target.tvPreviewCancel = null;
    target.tvPreviewUse = null;
  }
}
