/*
 * Starts one asynchronous put per picture on the OSS client passed in, and report turns each
 * result into a message handled on the handler's thread. The index travels from the call into arg1
 * of the message, so the receiver can tell several uploads apart.
 */
package com.fenvolio.mld.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;

/**
 * Uploads pictures to Aliyun OSS. Each upload reports to the handler: what 201 with the picture's
 * URL in obj, or what 202 when it failed; arg1 is the index the upload was given.
 */
public class UpaliServer {

    private Handler handler;

    /**
     * The context is not kept; only the handler is.
     */
    public UpaliServer(Context context, Handler handler) {
        this.handler = handler;
    }

    /**
     * Uploads the file at localPath into bucketName under objectKey, which is the folder the
     * upload credentials allow, followed by a name of its own.
     */
    public void UpaliServer1(String localPath, final String bucketName, String objectKey, final OSS oss, final int index) {
        if (oss == null) {
            // No upload credentials came.
            report(202, null, index);
            return;
        }
        // The key is the folder followed by the current time in milliseconds, the index and the
        // local file name, e.g. it ends in _2_a.jpg for index 2, so same-named pictures in one
        // batch still get separate keys.
        final String key = objectKey + System.currentTimeMillis() + "_" + index + "_" + new File(localPath).getName();
        oss.asyncPutObject(new PutObjectRequest(bucketName, key, localPath),
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // Runs on the client's callback thread; the URL is built for public access
                        // to the object and is not signed.
                        report(201, oss.presignPublicObjectURL(bucketName, key), index);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        report(202, null, index);
                    }
                });
    }

    private void report(int what, String url, int index) {
        // obtainMessage fills what, arg1 = index, arg2 = 0 and obj = the URL (null on failure);
        // sendMessage queues it on the handler's looper.
        Message msg = handler.obtainMessage(what, index, 0, url);
        handler.sendMessage(msg);
    }
}
