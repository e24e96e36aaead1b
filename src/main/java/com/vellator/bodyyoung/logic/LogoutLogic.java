/*
 * Sends a logout request whose body holds only the token, under "logout.json", the action that
 * LogoutPresenter switches on.
 */
package com.vellator.bodyyoung.logic;

import android.content.Context;

import com.vellator.bodyyoung.base.BaseLogic;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutLogic extends BaseLogic {
    private Context context;
    JSONObject jsonObject;

    public LogoutLogic(Context context) {
        this.context = context;
        jsonObject = new JSONObject();
    }

    @Override
    public String getCommand() {
        return "logout.json";
    }

    @Override
    public JSONObject getEntity() {
        return jsonObject;
    }

    public void logout(String token) {
        // Replaces the empty object made by the constructor, so each call sends only the latest
        // token; a failed put is only printed and the send still runs.
        jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendData2Service();
    }
}
