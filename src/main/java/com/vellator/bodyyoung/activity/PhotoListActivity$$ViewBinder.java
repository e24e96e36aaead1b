/*
 * Looks up each of the sixteen views that PhotoListActivity needs by resource id and stores each
 * one in the activity field of the same name. It then clears those same fields on unbind. bind has
 * to run after the activity's content view is set, because every lookup is required and throws
 * with a message naming the field when the id is not found. unbind writes null to every field that
 * bind filled, so the activity stops holding references to its views.
 */
package com.vellator.bodyyoung.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.vellator.bodyyoung.R;

/**
 * The type bound lets bind and unbind write the activity's package-private view fields directly,
 * with no reflection.
 */
public class PhotoListActivity$$ViewBinder<T extends com.vellator.bodyyoung.activity.PhotoListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object whose view tree is searched. The single view variable is reused for each
   * lookup in turn.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is only used in the error text raised when R.id.rl_select_height is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.rl_select_height, "field 'rlSelectHeight'");
    // castView converts the found View to the field's declared type, and reports a type mismatch
    // under the same field description.
    target.rlSelectHeight = finder.castView(view, R.id.rl_select_height, "field 'rlSelectHeight'");
    view = finder.findRequiredView(source, R.id.rl_select_weight, "field 'rlSelectWeight'");
    target.rlSelectWeight = finder.castView(view, R.id.rl_select_weight, "field 'rlSelectWeight'");
    view = finder.findRequiredView(source, R.id.tv_photo_height, "field 'tvPhotoHeight'");
    target.tvPhotoHeight = finder.castView(view, R.id.tv_photo_height, "field 'tvPhotoHeight'");
    view = finder.findRequiredView(source, R.id.tv_photo_weight, "field 'tvPhotoWeight'");
    target.tvPhotoWeight = finder.castView(view, R.id.tv_photo_weight, "field 'tvPhotoWeight'");
    view = finder.findRequiredView(source, R.id.btn_title_left, "field 'btnTitleLeft'");
    target.btnTitleLeft = finder.castView(view, R.id.btn_title_left, "field 'btnTitleLeft'");
    view = finder.findRequiredView(source, R.id.text_title_center, "field 'textTitleCenter'");
    target.textTitleCenter = finder.castView(view, R.id.text_title_center, "field 'textTitleCenter'");
    view = finder.findRequiredView(source, R.id.btn_title_right, "field 'btnTitleRight'");
    target.btnTitleRight = finder.castView(view, R.id.btn_title_right, "field 'btnTitleRight'");
    view = finder.findRequiredView(source, R.id.photo_hint, "field 'photoHint'");
    target.photoHint = finder.castView(view, R.id.photo_hint, "field 'photoHint'");
    view = finder.findRequiredView(source, R.id.iv_list_front, "field 'ivListFront'");
    target.ivListFront = finder.castView(view, R.id.iv_list_front, "field 'ivListFront'");
    view = finder.findRequiredView(source, R.id.ll_list_front, "field 'llListFront'");
    target.llListFront = finder.castView(view, R.id.ll_list_front, "field 'llListFront'");
    view = finder.findRequiredView(source, R.id.iv_list_back, "field 'ivListBack'");
    target.ivListBack = finder.castView(view, R.id.iv_list_back, "field 'ivListBack'");
    view = finder.findRequiredView(source, R.id.ll_list_back, "field 'llListBack'");
    target.llListBack = finder.castView(view, R.id.ll_list_back, "field 'llListBack'");
    view = finder.findRequiredView(source, R.id.iv_list_left, "field 'ivListLeft'");
    target.ivListLeft = finder.castView(view, R.id.iv_list_left, "field 'ivListLeft'");
    view = finder.findRequiredView(source, R.id.ll_list_left, "field 'llListLeft'");
    target.llListLeft = finder.castView(view, R.id.ll_list_left, "field 'llListLeft'");
    view = finder.findRequiredView(source, R.id.iv_list_right, "field 'ivListRight'");
    target.ivListRight = finder.castView(view, R.id.iv_list_right, "field 'ivListRight'");
    view = finder.findRequiredView(source, R.id.ll_list_right, "field 'llListRight'");
    target.llListRight = finder.castView(view, R.id.ll_list_right, "field 'llListRight'");
  }

  /**
   * Clears the same sixteen fields that bind assigned. A later bind on the same target fills them
   * again.
   */
  @Override public void unbind(T target) {
    target.rlSelectHeight = null;
    target.rlSelectWeight = null;
    target.tvPhotoHeight = null;
    target.tvPhotoWeight = null;
    target.btnTitleLeft = null;
    target.textTitleCenter = null;
    target.btnTitleRight = null;
    target.photoHint = null;
    target.ivListFront = null;
    target.llListFront = null;
    target.ivListBack = null;
    target.llListBack = null;
    target.ivListLeft = null;
    target.llListLeft = null;
    target.ivListRight = null;
    target.llListRight = null;
  }
}
