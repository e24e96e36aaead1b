/*
 * Uploads the queued documents one after another and reports progress as BaseEvent posts on the
 * default EventBus. begin() posts the begin status, builds UploadFileLogic from the current cmd,
 * then calls upload(). Each success callback calls upload() again for the next document, so
 * uploads never overlap. An empty queue posts the finish status. A failure posts the fail status
 * and stops the chain, leaving any later documents in the queue.
 */
package com.vellator.bodyyoung.util;

import com.vellator.bodyyoung.base.CallBackInterface;
import com.vellator.bodyyoung.entity.BaseEvent;
import com.vellator.bodyyoung.entity.DocumentData;
import com.vellator.bodyyoung.logic.UploadFileLogic;

import de.greenrobot.event.EventBus;

public class DocumentUploader {
    private static DocumentUploader uploader;
    /**
     * Status codes reach listeners as the event type string, so STATUS_FAIL arrives as "5".
     */
    private static final int STATUS_BEGIN = 2;
    private static final int STATUS_UPLOADING = 3;
    private static final int STATUS_FINISH = 4;
    private static final int STATUS_FAIL = 5;
    /**
     * Set setCmd before begin(): cmd goes into the logic, every upload call and each event's
     * action.
     */
    private String cmd;
    private UploadFileLogic uploadFileLogic;
    private DocumentData document;

    public static synchronized DocumentUploader getInstance(){
        if (uploader == null){
            uploader = new DocumentUploader();
        }
        return uploader;
    }

    public void setCmd(String cmd){
        this.cmd = cmd;
    }

    public void begin(){
        sendMessage("开始上传",STATUS_BEGIN);
        uploadFileLogic = new UploadFileLogic(cmd);
        upload();
    }

    void upload(){
        // The document field is replaced each step and ends as null once the queue is drained.
        document = DocumentTaskManager.getInstance().getDocument();
        if (document != null){
            sendMessage(document.getUploadMessage(),STATUS_UPLOADING);
            uploadFileLogic.upload(document.getId(),document.getPos(), document.getFile(), cmd, new CallBackInterface() {
                @Override
                public void onSuccessful() {
                    // continue with the next queued document
                    DocumentUploader.this.upload();
                }

                @Override
                public void onFail() {
                    DocumentUploader.this.sendMessage("上传失败",STATUS_FAIL);
                }

            },document.getScale());
        }else{
            // Also reached at once when begin() runs with nothing queued.
            sendMessage("上传成功",STATUS_FINISH);
        }
    }

    public void finish(){

    }

    public void sendMessage(String message,int status){
        BaseEvent event = new BaseEvent();
        event.setResponse(message);
        event.setAction(cmd);
        event.setType(String.valueOf(status));
        EventBus.getDefault().post(event);
    }

}
