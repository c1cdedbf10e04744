/*
 * Stand-in for Netroid's Request: one HTTP exchange done with HttpURLConnection on a worker
 * thread, its callbacks delivered to the Listener on the main looper. A cancelled request
 * delivers nothing more.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Request<T> implements Handler.Callback {

    private static final int PRE_EXECUTE = 0, SUCCESS = 1, ERROR = 2, FINISH = 3, PROGRESS = 4;

    private final int method;
    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper(), this);
    private Listener<T> listener;
    private DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(2500, 1, 1f);
    private volatile boolean canceled;
    /** The body sent with a POST, or null for none. */
    protected byte[] body;
    Object tag;

    /** method: 0 GET, 1 POST. */
    public Request(int method, String url, Listener<T> listener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
    }

    public void setListener(Listener<T> listener) {
        this.listener = listener;
    }

    public void setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /** Called on the worker thread just before the request is sent; subclasses add headers here. */
    public void prepare() {
    }

    public void cancel() {
        canceled = true;
    }

    /** Reads the answer's body of the given length (-1 when unknown) into the result. */
    protected abstract T parse(InputStream in, long length) throws IOException, NetroidError;

    /** Runs the exchange on the calling worker thread and posts the outcome to the main looper. */
    void execute() {
        if (canceled) {
            return;
        }
        deliver(PRE_EXECUTE, null);
        try {
            prepare();
            deliver(SUCCESS, perform());
        } catch (NetroidError error) {
            deliver(ERROR, error);
        }
        deliver(FINISH, null);
    }

    /** Sends the request, trying again after a timeout as long as the retry policy allows. */
    private T perform() throws NetroidError {
        while (true) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    connection.setConnectTimeout(retryPolicy.timeoutMs);
                    connection.setReadTimeout(retryPolicy.timeoutMs);
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    // Only method code 1 is sent as POST in this stub, and every other code goes
                    // out as a GET. Netroid's request method codes also name PUT, DELETE and
                    // others.
                    if (method == 1) {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        OutputStream out = connection.getOutputStream();
                        if (body != null) {
                            out.write(body);
                        }
                        out.close();
                    }
                    int status = connection.getResponseCode();
                    if (status < 200 || status > 299) {
                        throw new ServerError(new NetworkResponse(status));
                    }
                    return parse(connection.getInputStream(), connection.getContentLength());
                } finally {
                    // Every attempt lets go of its connection, the failed ones too.
                    connection.disconnect();
                }
            } catch (SocketTimeoutException e) {
                if (!retryPolicy.retry()) {
                    throw new TimeoutError();
                }
            } catch (IOException e) {
                throw new NoConnectionError(e);
            }
        }
    }

    /** Copies the body to out, reporting the progress, until the end or a cancel. */
    protected void copy(InputStream in, OutputStream out, long length) throws IOException {
        byte[] buffer = new byte[8192];
        long done = 0;
        int n;
        while (!canceled && (n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            done += n;
            deliver(PROGRESS, new long[]{done, length});
        }
        in.close();
    }

    /** Reads the body as UTF-8 text. */
    protected String readText(InputStream in, long length) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out, length);
        return out.toString("UTF-8");
    }

    private void deliver(int what, Object value) {
        main.obtainMessage(what, value).sendToTarget();
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        if (canceled) {
            return true;
        }
        switch (msg.what) {
            case PRE_EXECUTE:
                listener.onPreExecute();
                break;
            case SUCCESS:
                listener.onSuccess((T) msg.obj);
                break;
            case ERROR:
                listener.onError((NetroidError) msg.obj);
                break;
            case FINISH:
                listener.onFinish();
                break;
            default:
                long[] progress = (long[]) msg.obj;
                listener.onProgressChange(progress[0], progress[1]);
        }
        return true;
    }
}
