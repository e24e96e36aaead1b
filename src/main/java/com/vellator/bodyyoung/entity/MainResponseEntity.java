/*
 * Gson model whose data object holds url and huodongUrl. data is null when the JSON has no data
 * field.
 */
package com.vellator.bodyyoung.entity;

/**
 * 首页图片和活动介绍地址
 */
public class MainResponseEntity extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String url;
        private String huodongUrl;

        public String getUrl() {
            return url;
        }

        public String getHuodongUrl() {
            return huodongUrl;
        }
    }
}
