/*
 * Turns SparseArray messages into calls on a dislike callback. apply casts its argument and hands
 * it to e, which reads the code under key -99999987. Code 244101 calls onShow, 244102 calls
 * onSelected with position, value and enforce taken from keys 0 to 2, and 244103 calls onCancel.
 */
package com.bytedance.sdk.openadsdk.yx.e.e.e;

import android.util.SparseArray;

import com.bykv.e.e.e.e.z;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdDislike;

import java.util.function.Function;

// Passes dislike event messages on to a DislikeInteractionCallback.
public class e implements Function {
    private final TTAdDislike.DislikeInteractionCallback callback;

    public e(TTAdDislike.DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object apply(Object sp) {
        // An argument that is not a SparseArray throws ClassCastException here.
        return e((SparseArray<Object>) sp);
    }

    public Object e(SparseArray<Object> paramSet) {
        // A null callback is allowed; every message is then dropped.
        if (this.callback == null) return null;
        ValueSet params = z.e(paramSet).c();
        switch (params.intValue(-99999987)) {
            case 244101:
                callback.onShow();
                break;
            case 244102: {
                int position = params.intValue(0);
                String value = params.stringValue(1);
                boolean enforce = params.booleanValue(2);
                callback.onSelected(position, value, enforce);
                break;
            }
            case 244103:
                callback.onCancel();
                break;
        }

        // Unknown codes are ignored, and every path returns null.
        return null;
    }
}
