/*
 * Stand-in for Netroid's FileDownloader: queues file downloads, at most `parallel` at a time.
 */
package com.android.volley.toolbox;

import com.android.volley.Listener;
import com.android.volley.RequestQueue;
import com.android.volley.request.FileDownloadRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FileDownloader {

    private final RequestQueue queue;
    private final ThreadPoolExecutor threads;
    private final List<FileDownloadRequest> requests = new ArrayList<>();

    public FileDownloader(RequestQueue queue, int parallel) {
        this.queue = queue;
        threads = new ThreadPoolExecutor(parallel, parallel, 10, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Idle threads end, so a downloader that is dropped leaves none behind.
        threads.allowCoreThreadTimeOut(true);
    }

    /** Makes the request for one download; subclasses override it to add headers. */
    public FileDownloadRequest buildRequest(String storeFile, String url) {
        return new FileDownloadRequest(storeFile, url);
    }

    /** Downloads url into storeFile; the listener hears the start, progress and end. */
    public void add(String storeFile, String url, Listener<Void> listener) {
        FileDownloadRequest request = buildRequest(storeFile, url);
        request.setListener(listener);
        requests.add(request);
        queue.add(request, threads);
    }

    /** Cancels every download added here, waiting or running. */
    public void clearAll() {
        for (FileDownloadRequest request : requests) {
            request.cancel();
        }
        requests.clear();
    }
}
