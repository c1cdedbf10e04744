/*
 * Stand-in for Netroid's FileDownloadRequest: a GET whose body is written to the store file,
 * reporting the bytes received as it goes.
 */
package com.android.volley.request;

import com.android.volley.Request;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileDownloadRequest extends Request<Void> {

    private final String storeFile;

    /** The listener is set by the FileDownloader that queues the request. */
    public FileDownloadRequest(String storeFile, String url) {
        super(0, url, null);
        this.storeFile = storeFile;
    }

    @Override
    protected Void parse(InputStream in, long length) throws IOException {
        // This stub starts every download from the first byte and writes straight over storeFile,
        // unlike Netroid's FileDownloadRequest, which can resume a broken download.
        OutputStream out = new FileOutputStream(storeFile);
        try {
            copy(in, out, length);
        } finally {
            out.close();
        }
        return null;
    }
}
