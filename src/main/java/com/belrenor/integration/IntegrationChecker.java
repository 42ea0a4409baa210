/*
 * Contract to validate integration against a config map, report the result through a listener, and
 * expose the error text.
 */
package com.belrenor.integration;

import android.content.Context;

import com.belrenor.sdk.api.IntegrationCheckListener;

import java.util.Map;

/**
 * 集成检查器，负责校验是否集成成功
 */
public interface IntegrationChecker {
    void validate(Context context, Map<String, Object> config, IntegrationCheckListener listener);

    String getErrorMessage();
}
