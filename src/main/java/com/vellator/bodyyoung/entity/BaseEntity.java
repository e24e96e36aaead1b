/*
 * Gson fills retcode and message from server JSON; BaseLogic treats retcode 0 as success.
 */
package com.vellator.bodyyoung.entity;

/**
 * 服务器返回的公共部分
 */
public class BaseEntity {
    private int retcode;
    private String message;

    public int getRetcode() {
        return retcode;
    }

    public String getMessage() {
        return message;
    }
}
