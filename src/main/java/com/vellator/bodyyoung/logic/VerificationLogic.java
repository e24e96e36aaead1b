/*
 * Holds the phone and type for an SMS code request and sends them under "sendSMSCode.json".
 * Filling and sending are separate calls, so setData has to come before getNetWork, as
 * VerificationPresenter calls them.
 */
package com.vellator.bodyyoung.logic;

import android.content.Context;

import com.vellator.bodyyoung.base.BaseLogic;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationLogic extends BaseLogic{
    private Context context;
    JSONObject object;

    public VerificationLogic(Context context) {
        this.context = context;
        object = new JSONObject();
    }

    @Override
    public String getCommand() {
        return "sendSMSCode.json";
    }

    @Override
    public JSONObject getEntity() {
        return object;
    }

    /**
     * Only fills the reused body, overwriting earlier tel and type values; nothing is sent here.
     */
    public void setData(String phone, String type) {
        try {
            object.put("tel", phone);
            object.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getNetWork() {
        sendData2Service();
    }
}
