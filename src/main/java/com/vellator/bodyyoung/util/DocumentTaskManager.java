/*
 * Keeps one shared first-in, first-out queue of DocumentData waiting to be uploaded. Producers
 * append to the tail and the uploader takes items from the head. Every list access locks the list
 * itself, so adds, clears and takes from different threads do not interleave.
 */
package com.vellator.bodyyoung.util;

import com.vellator.bodyyoung.entity.DocumentData;

import java.util.LinkedList;

public class DocumentTaskManager {
    private static DocumentTaskManager uploadManager;
    private LinkedList<DocumentData> documents = new LinkedList<>();

    private DocumentTaskManager() {
    }

    /**
     * Method-level synchronization stops two first callers from each creating their own instance,
     * which would split the queue.
     */
    public static synchronized DocumentTaskManager getInstance() {
        if (uploadManager == null) {
            uploadManager = new DocumentTaskManager();
        }
        return uploadManager;
    }

    public void addDocument(DocumentData image) {
        synchronized (documents) {
            documents.addLast(image);
        }
    }

    /**
     * Drops every pending document at once.
     */
    public void removeImages() {
        synchronized (documents) {
            documents.clear();
        }
    }

    /**
     * Returns null on an empty queue, which the uploader reads as all documents done.
     */
    public DocumentData getDocument() {
        synchronized (documents) {
            DocumentData document = null;
            if (documents.size() > 0) {
                document = documents.removeFirst();
            }
            return document;


        }
    }
}
