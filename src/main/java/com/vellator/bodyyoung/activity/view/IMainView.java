/*
 * Main screen view; adds replacing the background image.
 */
package com.vellator.bodyyoung.activity.view;

public interface IMainView extends IBaseView {
    void updateBackground(String backgroudImg);
}
