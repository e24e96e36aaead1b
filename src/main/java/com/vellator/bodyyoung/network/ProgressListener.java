package com.vellator.bodyyoung.network;

/**
 * 上传文件进度监听
 */
public interface ProgressListener {
    /**
     * 进度
     * @param progress 进度
     * @param total 总大小
     * @param done 是否完成
     */
    public void onProgress(long progress, long total, boolean done);
}
