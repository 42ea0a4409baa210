/*
 * Response whose data is a plain string, beside the inherited code and message.
 */
package com.dortemex.chronicle.bean;

public class ResultBean extends BaseBean {

    private String data;

    public String getData() {
        return data;
    }
}
