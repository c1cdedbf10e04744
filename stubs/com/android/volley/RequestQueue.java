/*
 * Stand-in for Netroid's request queue: runs each request on worker threads and lets requests be
 * cancelled by their tag.
 */
package com.android.volley;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RequestQueue {

    private final Executor threads = newThreads(4);
    private final Set<Request<?>> requests = Collections.synchronizedSet(new HashSet<Request<?>>());

    /**
     * At most count threads that run the tasks in turn; idle threads end after 10 s, so a queue
     * that is dropped leaves none behind.
     */
    public static Executor newThreads(int count) {
        ThreadPoolExecutor threads = new ThreadPoolExecutor(count, count, 10, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        threads.allowCoreThreadTimeOut(true);
        return threads;
    }

    public void add(Request<?> request) {
        add(request, threads);
    }

    /** Runs the request on the given threads; FileDownloader passes its own to cap its downloads. */
    public void add(final Request<?> request, Executor executor) {
        requests.add(request);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                request.execute();
                requests.remove(request);
            }
        });
    }

    /** Cancels every queued or running request whose tag equals the given one. */
    public void cancelAll(Object tag) {
        synchronized (requests) {
            for (Request<?> request : requests) {
                if (tag.equals(request.tag)) {
                    request.cancel();
                }
            }
        }
    }
}
