/*
 * Gson model for the submission reply; data may be null, and data.id is 0 when absent.
 */
package com.vellator.bodyyoung.entity;

/**
 * 提交报告后返回的报告 id
 */
public class SummitReportEntity extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int id;

        public int getId() {
            return id;
        }
    }
}
