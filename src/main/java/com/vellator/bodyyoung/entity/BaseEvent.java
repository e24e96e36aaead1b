/*
 * Mutable event carried on EventBus. BaseLogic sets action to the request command, and response or
 * error to the result; type, scale and retCode have setters for other senders. Receivers can match
 * action against a command string to tell results apart.
 */
package com.vellator.bodyyoung.entity;

/**
 * EventBus 事件：action 为请求命令或界面动作，response 为返回内容，error 为失败信息
 */
public class BaseEvent {
    private String action;
    private String response;
    private String error;
    private String type;
    /**
     * Unset numeric fields stay 0, so scale 0 and retCode 0 cannot be told apart from values set
     * to 0.
     */
    private float scale;
    private int retCode;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }
}
