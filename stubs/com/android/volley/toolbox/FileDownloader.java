/*
 * Stand-in for Netroid's FileDownloader: queues file downloads, at most `parallel` at a time.
 */
package com.android.volley.toolbox;

import com.android.volley.Listener;
import com.android.volley.RequestQueue;
import com.android.volley.request.FileDownloadRequest;

import java.util.concurrent.Executor;

public class FileDownloader {

    private final RequestQueue queue;
    private final Executor threads;

    public FileDownloader(RequestQueue queue, int parallel) {
        this.queue = queue;
        threads = RequestQueue.newThreads(parallel);
    }

    /** Makes the request for one download; subclasses override it to add headers. */
    public FileDownloadRequest buildRequest(String storeFile, String url) {
        return new FileDownloadRequest(storeFile, url);
    }

    /**
     * Downloads url into storeFile; the listener hears the start, progress and end. The request is
     * tagged with this downloader, so the queue tracks it until it finishes.
     */
    public void add(String storeFile, String url, Listener<Void> listener) {
        // Nothing is returned here, unlike Netroid's add, which hands back a controller to pause
        // or discard the download.
        FileDownloadRequest request = buildRequest(storeFile, url);
        request.setListener(listener);
        request.setTag(this);
        queue.add(request, threads);
    }

    /** Cancels every download added here that is waiting or running. */
    public void clearAll() {
        queue.cancelAll(this);
    }
}
