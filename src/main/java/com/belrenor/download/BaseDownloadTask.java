/*
 * Fetches the url held in id over HTTP when the posted TaskEvent runs, and leaves storing the body
 * and the reporting to subclasses. execute wraps run in a TaskEvent for postEvent. run opens the
 * connection with the subclass's headers and sends any status other than 200 to onError. Otherwise
 * it records the content length and passes a counting stream to download, whose boolean picks
 * onComplete or onError. The time and byte fields are written during the run for subclasses to
 * read, and reset is called last on every path.
 */
package com.belrenor.download;

import com.belrenor.executor.TaskEvent;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Downloads the url given as id: execute posts the work as a TaskEvent; the work GETs the url,
 * takes its length (totalBytes), hands the body to download, and reports completion or the error.
 * The times and the bytes read in this run are kept for the listeners.
 */
public abstract class BaseDownloadTask {
    /**
     * The url that run opens; onComplete also receives it as the uri.
     */
    protected final String id;
    /**
     * Content length from the response; getContentLengthLong gives -1 when the server sends none.
     */
    protected long totalBytes;
    protected long startTime;
    /**
     * Stamped when the response code arrives, so currentTime minus startTime is the wait for the
     * reply.
     */
    protected long currentTime;
    /**
     * Bytes read in this run, counted by the wrapping stream as download consumes it; run zeroes
     * it first.
     */
    protected long currentBytes;
    /**
     * Written when the stream reports its end, again after download returns, and on failure, so
     * the last write wins.
     */
    protected long endTime;

    protected BaseDownloadTask(String id) {
        this.id = id;
    }

    /**
     * Nothing downloads until the posted event is run.
     */
    protected void execute() {
        postEvent(new TaskEvent(this::run));
    }

    private void run() {
        startTime = System.currentTimeMillis();
        currentBytes = 0;
        HttpURLConnection connection = null;
        try {
            // A malformed url makes URL throw, and a non-http scheme makes the cast throw; the
            // catch reports either through onError.
            connection = (HttpURLConnection) new URL(id).openConnection();
            Map<String, String> headers = getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // getResponseCode sends the request, so the headers must already be set.
            int code = connection.getResponseCode();
            currentTime = System.currentTimeMillis();
            // Any other status, 206 included, ends the run with the status number as the error
            // code.
            if (code != HttpURLConnection.HTTP_OK) {
                endTime = System.currentTimeMillis();
                onError(String.valueOf(code), "http status " + code);
                return;
            }
            totalBytes = connection.getContentLengthLong();
            boolean done;
            // Each positive read adds to currentBytes and end of stream stamps endTime;
            // try-with-resources closes the stream before the result is reported.
            try (InputStream in = new FilterInputStream(connection.getInputStream()) {
                @Override
                public int read(byte[] b, int off, int len) throws IOException {
                    int read = super.read(b, off, len);
                    if (read > 0) {
                        currentBytes += read;
                    } else if (read == -1) {
                        endTime = System.currentTimeMillis();
                    }
                    return read;
                }
            }) {
                done = download(in);
            }
            endTime = System.currentTimeMillis();
            // The return of download decides success, not the byte count; the type passed on is
            // the response's Content-Type, possibly null.
            if (done) {
                onComplete(id, connection.getContentType());
            } else {
                onError("", "download fail");
            }
        } catch (Throwable e) {
            endTime = System.currentTimeMillis();
            // The code is empty here and for a false download, which sets these apart from status
            // failures.
            onError("", e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Runs after disconnect on each path, the early return for a bad status included.
            reset();
        }
    }

    protected abstract boolean download(InputStream inputStream);

    protected abstract Map<String, String> getHeaders();

    protected abstract void onComplete(String uri, String type);

    protected abstract void onError(String code, String errorMessage);

    protected abstract void postEvent(TaskEvent event);

    protected abstract void reset();
}
