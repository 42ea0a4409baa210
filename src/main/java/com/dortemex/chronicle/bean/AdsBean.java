/*
 * Carries one ad payload in a data field on top of BaseBean: a count, an image, a title, an
 * open-screen image and a status type, each stored and read through plain accessors.
 */
package com.dortemex.chronicle.bean;

import java.io.Serializable;

public class AdsBean extends BaseBean implements Serializable{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * As a non-static inner class, each DataBean keeps a hidden reference to the AdsBean it was
     * created from. It therefore has to be built through an outer instance, and serializing it
     * writes that outer object as well.
     */
    public class DataBean implements Serializable{

        private int numberOfAds;
        private String imageOfAds;
        private String titleOfAds;
        private String openScreenImage;
        private String statusType;

        public int getNumberOfAds() {
            return numberOfAds;
        }

        public void setNumberOfAds(int numberOfAds) {
            this.numberOfAds = numberOfAds;
        }

        public String getImageOfAds() {
            return imageOfAds;
        }

        public void setImageOfAds(String imageOfAds) {
            this.imageOfAds = imageOfAds;
        }

        public String getOpenScreenImage() {
            return openScreenImage;
        }

        public void setOpenScreenImage(String openScreenImage) {
            this.openScreenImage = openScreenImage;
        }

        public String getStatusType() {
            return statusType;
        }

        public void setStatusType(String statusType) {
            this.statusType = statusType;
        }

        public String getTitleOfAds() {
            return titleOfAds;
        }

        public void setTitleOfAds(String titleOfAds) {
            this.titleOfAds = titleOfAds;
        }
    }
}
