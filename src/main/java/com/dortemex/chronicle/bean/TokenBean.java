/*
 * Response whose data holds a single token string, reached through getData().getToken().
 */
package com.dortemex.chronicle.bean;

public class TokenBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public class DataBean {

        private String token;

        public String getToken() {
            return token;
        }
    }
}
