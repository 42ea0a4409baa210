/*
 * Downloads one resource in full to a path derived from its type and the hash of its URL, then
 * reports the outcome to a single listener. writeStream creates the save directory and rewrites
 * the file from the stream. It returns true only when the stream ends without an exception.
 * notifyLoaded and notifyError pass success or failure, together with the ResourceInfo, to the
 * listener when one is set.
 */
package com.anythink.core.common.res.download;

import android.text.TextUtils;

import com.anythink.core.common.res.ResourceInfo;
import com.anythink.core.common.res.ResourceManager;
import com.anythink.core.common.res.image.AbstractDownloadTask;
import com.anythink.core.common.sdk.SdkManager;
import com.anythink.core.common.utils.HashUtil;
import com.anythink.core.common.utils.task.DownloadExecutor;
import com.anythink.core.common.utils.task.DownloadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

public final class ResourceDownloadTask extends AbstractDownloadTask {

    String filePath;

    Listener listener;

    ResourceInfo resource;

    /**
     * The path is fixed here from the resource type and hashed URL; writeStream only checks that
     * it is non-empty.
     */
    public ResourceDownloadTask(ResourceInfo resourceInfo) {
        super(resourceInfo.url);
        this.resource = resourceInfo;
        if (resourceInfo != null) {
            this.filePath = ResourceManager.getInstance(SdkManager.getInstance().getContext()).getSavePath(resourceInfo.resourceType, HashUtil.hash(resourceInfo.url));
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected final boolean writeStream(InputStream inputStream) {
        FileOutputStream fileOutputStream = null;
        if (!TextUtils.isEmpty(this.filePath)) {
            try {
                // Returns false without opening a file when no directory is configured for this
                // resource type.
                String saveDirectory = ResourceManager.getInstance(SdkManager.getInstance().getContext()).getSaveDirectory(this.resource.resourceType);
                if (TextUtils.isEmpty(saveDirectory)) {
                    return false;
                }
                File file = new File(saveDirectory);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // Not opened in append mode, so any existing file is replaced from its first byte.
                fileOutputStream = new FileOutputStream(this.filePath);
                byte[] buffer = new byte[2048];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read != -1) {
                        fileOutputStream.write(buffer, 0, read);
                    } else {
                        fileOutputStream.close();
                        break;
                    }
                }
            } catch (Throwable th) {
                try {
                    th.printStackTrace();
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (Throwable closeError) {
                            closeError.printStackTrace();
                        }
                    }
                }
                return false;
            }
            try {
                fileOutputStream.close();
            } catch (Throwable th) {
                th.printStackTrace();
            }
            return true;
        }
        return false;
    }

    @Override
    protected final void reportResult(DownloadRequest downloadRequest) {
        DownloadExecutor.getInstance().execute(downloadRequest, 4);
    }

    @Override
    protected final void notifyLoaded() {
        // Read into a local once, so a concurrent setListener between the null check and the call
        // cannot make the call on null.
        Listener listener = this.listener;
        if (listener != null) {
            listener.onLoaded(this.resource);
        }
    }

    @Override
    protected final Map<String, String> getHeaders() {
        return null;
    }

    @Override
    protected final void onFinish() {
    }

    @Override
    protected final void notifyError(String code, String message) {
        Listener listener = this.listener;
        if (listener != null) {
            listener.onError(this.resource, message);
        }
    }

    /**
     * Both callbacks receive the ResourceInfo given to the constructor; on error only the message
     * is passed and the code is dropped.
     */
    public interface Listener {
        void onError(ResourceInfo resourceInfo, String message);

        void onLoaded(ResourceInfo resourceInfo);
    }
}
