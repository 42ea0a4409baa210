/*
 * A titled group of options for a game: the group has an expanded flag that starts true, and each
 * named option carries its own selected flag.
 */
package com.dortemex.chronicle.ui.fuzhu;

import java.util.List;

/**
 * 一组参数：type 为 "single" 时单选，其他为多选
 */
public class ParameterBean {

    private String title;
    private String type;
    private List<SelectBean> parameter;
    //是否展开
    private boolean pull = true;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public List<SelectBean> getParameter() {
        return parameter;
    }

    public boolean isPull() {
        return pull;
    }

    public void setPull(boolean pull) {
        this.pull = pull;
    }

    public static class SelectBean {

        private String name;
        private boolean isSelect;

        public String getName() {
            return name;
        }

        public boolean isSelect() {
            return isSelect;
        }

        /**
         * Sets one option's flag only; keeping a single-choice group to one selection is the
         * caller's job.
         */
        public void setIsSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }
    }
}
