package com.anythink.core.common.res.image;

import com.anythink.core.common.utils.task.DownloadRequest;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Stand-in for the ad SDK's base download (not served): startDownload hands a request to
 * reportResult, which runs it; the request GETs the url (key), takes the length from the response
 * (fileSize) and gives the body to writeStream, then reports loaded or the error, and finishes.
 */
public abstract class AbstractDownloadTask {
    protected final String key;
    protected long fileSize;

    public AbstractDownloadTask(String url) {
        this.key = url;
    }

    public void startDownload() {
        reportResult(new DownloadRequest(this::download));
    }

    private void download() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(key).openConnection();
            Map<String, String> headers = getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                notifyError(String.valueOf(code), "http status " + code);
                return;
            }
            fileSize = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream()) {
                if (writeStream(in)) {
                    notifyLoaded();
                } else {
                    notifyError("", "save fail");
                }
            }
        } catch (Throwable e) {
            notifyError("", e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            onFinish();
        }
    }

    protected abstract boolean writeStream(InputStream inputStream);

    protected abstract void reportResult(DownloadRequest downloadRequest);

    protected abstract void notifyLoaded();

    protected abstract Map<String, String> getHeaders();

    protected abstract void onFinish();

    protected abstract void notifyError(String code, String message);
}
