/*
 * Serializable parent of the response beans, which add their own data field; code and message have
 * getters only.
 */
package com.dortemex.chronicle.bean;

import java.io.Serializable;

/**
 * 接口返回的公共部分：code 为 200 时成功，否则 message 说明原因
 */
public class BaseBean implements Serializable {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
