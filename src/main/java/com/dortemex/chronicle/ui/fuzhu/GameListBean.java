/*
 * Game list response, each game with name, icon and url; the function field stays a raw string
 * until it is parsed separately into parameter groups.
 */
package com.dortemex.chronicle.ui.fuzhu;

import com.dortemex.chronicle.bean.BaseBean;

import java.util.List;

public class GameListBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Static, so entries can be created without an outer GameListBean.
     */
    public static class DataBean {

        private String gameName;
        private String gameIcon;
        private String gameUrl;
        //参数分组的JSON数组，见 ParameterBean
        private String function;

        public String getGameName() {
            return gameName;
        }

        public String getGameIcon() {
            return gameIcon;
        }

        public String getGameUrl() {
            return gameUrl;
        }

        public String getFunction() {
            return function;
        }
    }
}
