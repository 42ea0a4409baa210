/*
 * Response holding a list of entries, each with url, icon and name, with no accessors declared.
 */
package com.dortemex.chronicle.bean;

import java.util.List;

/**
 * 首页标签，格式同 contants/json 的 homeLabelJson
 */
public class HomeUrlListBean {

    private List<HomeUrlBean> data;

    public class HomeUrlBean {

        private String url;
        private String icon;
        private String name;
    }
}
