/*
 * Collects a report's contact details, code, personal data and body measures into one JSON body
 * and sends it under "reportSubmit.json", the action that SummitReportPresenter switches on. The
 * body object is created once per instance and reused across calls.
 */
package com.vellator.bodyyoung.logic;

import android.content.Context;

import com.vellator.bodyyoung.base.BaseLogic;

import org.json.JSONException;
import org.json.JSONObject;

public class SummitReportLogic extends BaseLogic {

    private Context context;
    JSONObject object;

    public SummitReportLogic(Context context) {
        this.context = context;
        object = new JSONObject();
    }

    /**
     * JSONObject.put replaces the value of an existing key, so a repeat call overwrites every
     * field instead of adding to them; a failed put is only printed and the send still happens.
     */
    public void getData(String tel, String code, String name, int gender, String bornTime, String description, int total, int height, double weight) {
        try {
            object.put("tel", tel);
            object.put("code", code);
            object.put("name", name);
            object.put("gender", gender);
            object.put("bornTime", bornTime);
            object.put("description", description);
            object.put("height", height);
            object.put("weight", weight);
            object.put("total", total);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendData2Service();
    }

    @Override
    public String getCommand() {
        return "reportSubmit.json";
    }

    @Override
    public JSONObject getEntity() {
        return object;
    }
}
