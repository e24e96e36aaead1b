/*
 * Attaches id, position and scale as JSON parameters and uploads one file through the inherited
 * uploadFile, passing on a callback from the caller.
 */
package com.vellator.bodyyoung.logic;

import com.vellator.bodyyoung.base.BaseLogic;
import com.vellator.bodyyoung.base.CallBackInterface;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadFileLogic extends BaseLogic {
    JSONObject object;
    private String cmd;

    /**
     * getCommand reports this cmd, while upload hands its own cmd argument to uploadFile; the two
     * values are independent of each other.
     */
    public UploadFileLogic(String cmd) {
        this.cmd = cmd;
        object = new JSONObject();
    }

    public void upload(int id, String pos, File file, String cmd, CallBackInterface callBackInterface, float scale) {
        try {
            object.put("id", id);
            object.put("pos", pos);
            object.put("scale", scale);
        } catch (JSONException e) {
            // Unlike the other request builders here, a JSON failure is rethrown unchecked, so no
            // upload starts.
            throw new RuntimeException(e);
        }
        uploadFile(file, cmd, callBackInterface);
    }


    @Override
    public String getCommand() {
        return cmd;
    }

    @Override
    public JSONObject getEntity() {
        return object;
    }
}
