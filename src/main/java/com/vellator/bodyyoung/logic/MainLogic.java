/*
 * Requests "indexPic.json" with no body, since getEntity returns null; MainPresenter reads the
 * reply for the background image and the activity link.
 */
package com.vellator.bodyyoung.logic;

import com.vellator.bodyyoung.base.BaseLogic;

import org.json.JSONObject;

public class MainLogic extends BaseLogic {

    @Override
    public String getCommand() {
        return "indexPic.json";
    }

    @Override
    public JSONObject getEntity() {
        return null;
    }

    public void getNetWork() {
        sendData2Service();
    }
}
