/*
 * Queues a list of documents for upload and turns upload progress events into loading and dialog
 * calls on the view. uploadFile resets the shared DocumentTaskManager queue, adds each document,
 * then sets the command on the DocumentUploader singleton and starts it. onEventMainThread reacts
 * only to "upload.json" and "reUpload.json" events and picks the view call by the event's type
 * string.
 */
package com.vellator.bodyyoung.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.vellator.bodyyoung.activity.view.IBaseView;
import com.vellator.bodyyoung.entity.BaseEvent;
import com.vellator.bodyyoung.entity.DocumentData;
import com.vellator.bodyyoung.util.DocumentTaskManager;
import com.vellator.bodyyoung.util.DocumentUploader;

import java.util.ArrayList;

public class UploadFilePresenter {

    Context context;
    IBaseView iBaseView;
    private String cmd;

    public UploadFilePresenter(Context context, IBaseView iBaseView,String cmd) {
        this.iBaseView = iBaseView;
        this.context = context;
        this.cmd = cmd;
    }

    public void uploadFile(ArrayList<DocumentData> list) {
        // The queue is cleared even when the list is empty, so an empty call drops earlier
        // documents without starting an upload.
        DocumentTaskManager.getInstance().removeImages();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                DocumentTaskManager.getInstance().addDocument(list.get(i));
            }
            DocumentUploader.getInstance().setCmd(cmd);
            DocumentUploader.getInstance().begin();
        }
    }

    public void onEventMainThread(BaseEvent bean) {
        if (bean.getAction().equals("reUpload.json") || bean.getAction().equals("upload.json")) {
            // A null or empty type is skipped. For types 2 and 3 the response text serves as the
            // loading message, and types outside 2 to 5 do nothing.
            if (!TextUtils.isEmpty(bean.getType())) {
                if (bean.getType().equals("2")) {//正在上传
                    iBaseView.showLoading(bean.getResponse(), false);
                }

                if (bean.getType().equals("3")) {//上传进度
                    iBaseView.updateLoadingText(bean.getResponse());
                }

                if (bean.getType().equals("4")) {//上传成功
                    iBaseView.dismissLoading();
                    iBaseView.showInfoDialog("您拍的照片已提交至示例机构，我们的专业人员将尽快为您整理分析。（分析完成后您将收到短信提示）", true);
                }

                if (bean.getType().equals("5")) {//上传失败
                    iBaseView.dismissLoading();
                    iBaseView.showInfoDialog("上传失败！", false);
                }

            }
        }
    }

}
