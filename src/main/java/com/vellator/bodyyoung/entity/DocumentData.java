/*
 * One photo queued for upload: id, position label, image file, message and scale. All are fixed in
 * the constructor, and there are only getters.
 */
package com.vellator.bodyyoung.entity;

import java.io.File;

/**
 * 待上传的一张照片
 */
public class DocumentData {
    private int id;
    private String pos;
    private File file;
    private String uploadMessage;
    private float scale;

    public DocumentData(int id, String pos, File file, String uploadMessage, float scale) {
        this.id = id;
        this.pos = pos;
        this.file = file;
        this.uploadMessage = uploadMessage;
        this.scale = scale;
    }

    public int getId() {
        return id;
    }

    public String getPos() {
        return pos;
    }

    public File getFile() {
        return file;
    }

    public String getUploadMessage() {
        return uploadMessage;
    }

    public float getScale() {
        return scale;
    }
}
