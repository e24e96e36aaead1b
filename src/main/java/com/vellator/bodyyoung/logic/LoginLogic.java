/*
 * Builds the login body from phone, type and code and sends it under "login.json", the action that
 * LoginPresenter switches on.
 */
package com.vellator.bodyyoung.logic;

import android.content.Context;

import com.vellator.bodyyoung.base.BaseLogic;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginLogic extends BaseLogic {
    private Context context;
    private JSONObject jsonObject;

    public LoginLogic(Context context) {
        this.context = context;
    }

    @Override
    public String getCommand() {
        return "login.json";
    }

    @Override
    public JSONObject getEntity() {
        return jsonObject;
    }

    /**
     * Each call replaces the body with a new object, so no fields from an earlier attempt remain;
     * before the first call getEntity returns null.
     */
    public void getData(String phone, String type, String code) {
        jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("type", type);
            jsonObject.put("tel", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendData2Service();
    }
}
