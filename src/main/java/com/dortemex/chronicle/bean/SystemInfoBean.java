/*
 * Holds a configuration response whose data field splits into an ad section (AD) and a system
 * section (SystemData), each filled through setters and read through getters. Callers reach a
 * value in two hops, such as getData().getAd().getSplashAd(), and each hop returns null until its
 * setter has run. Most fields are strings. AD alone also keeps booleans, ints, a long and an
 * untyped grouping value, which read as false, 0 or null when never set.
 */
package com.dortemex.chronicle.bean;

import java.io.Serializable;

public class SystemInfoBean extends BaseBean implements Serializable {

    /**
     * Null until setData is called; getData hands back the exact reference that was stored.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean, SystemData and AD are non-static inner classes, so each instance holds a reference
     * to an enclosing SystemInfoBean and must be created from one, as in info.new DataBean().
     */
    public class DataBean {

        /**
         * Both sections stay null until set. Neither setter checks its argument, so passing null
         * simply clears that section.
         */
        private AD ad;
        private SystemData system;

        public AD getAd() {
            return ad;
        }

        public SystemData getSystem() {
            return system;
        }

        public void setAd(AD ad) {
            this.ad = ad;
        }

        public void setSystem(SystemData system) {
            this.system = system;
        }
    }



    /**
     * Every field here is a String with a matching getter and setter, so callers receive raw text
     * and must convert it themselves when they need another type.
     */
    public class SystemData {

        private String qq;
        private String recordNumber;
        private String artificialUrl;
        private String notice;
        private String specialNote;
        private String official;
        private String pressClick;
        private String pressDeepClick;
        private String pressBrush;
        private String youliaoImgNan;
        private String youliaoImgNv;

        public String getPressClick() {
            return pressClick;
        }

        public String getPressDeepClick() {
            return pressDeepClick;
        }

        public void setPressClick(String pressClick) {
            this.pressClick = pressClick;
        }

        public void setPressDeepClick(String pressDeepClick) {
            this.pressDeepClick = pressDeepClick;
        }

        public String getPressBrush() {
            return pressBrush;
        }

        public void setPressBrush(String pressBrush) {
            this.pressBrush = pressBrush;
        }

        public String getYouliaoImgNan() {
            return youliaoImgNan;
        }

        public String getYouliaoImgNv() {
            return youliaoImgNv;
        }

        public void setYouliaoImgNan(String youliaoImgNan) {
            this.youliaoImgNan = youliaoImgNan;
        }

        public void setYouliaoImgNv(String youliaoImgNv) {
            this.youliaoImgNv = youliaoImgNv;
        }

        public String getQq() {
            return qq;
        }

        public String getRecordNumber() {
            return recordNumber;
        }

        public String getArtificialUrl() {
            return artificialUrl;
        }

        public String getNotice() {
            return notice;
        }

        public String getSpecialNote() {
            return specialNote;
        }

        public String getOfficial() {
            return official;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public void setRecordNumber(String recordNumber) {
            this.recordNumber = recordNumber;
        }

        public void setArtificialUrl(String artificialUrl) {
            this.artificialUrl = artificialUrl;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public void setSpecialNote(String specialNote) {
            this.specialNote = specialNote;
        }

        public void setOfficial(String official) {
            this.official = official;
        }
    }





    /**
     * Mixes string fields with two booleans, three ints and a long. The primitives cannot be null,
     * so an unset one reads as false or 0 and cannot be told apart from an explicit false or 0.
     */
    public class AD {

        private String id;
        private String appId;
        private String feedAd;
        private String appName;
        private String bannerAd;
        private String splashAd;
        private String packageName;
        private String interstitialAd;
        private String rewardedVideoAd;
        /**
         * The boolean getters use the isX form (isAdType, isAdBool) rather than getX, which
         * matters to anything that finds properties by accessor name.
         */
        private boolean adType;

        private boolean adBool;

        private String kuaiAppId;
        /**
         * Stored as a long rather than an int, so values above 2147483647 fit without overflow.
         */
        private long kuaiVideoId;

        /**
         * Declared as Object, so getGrouping returns whatever was stored, of any type or null, and
         * callers must check and cast it themselves.
         */
        private Object grouping;
        private int randomProportion;

        /**
         * motivateSum and motivateNum are independent ints. Nothing here keeps one within the
         * other or checks that either is non-negative.
         */
        private int motivateSum;
        private int motivateNum;

        private String drawAd;

        public String getKuaiAppId() {
            return kuaiAppId;
        }

        public long getKuaiVideoId() {
            return kuaiVideoId;
        }

        public void setKuaiAppId(String kuaiAppId) {
            this.kuaiAppId = kuaiAppId;
        }

        public void setKuaiVideoId(long kuaiVideoId) {
            this.kuaiVideoId = kuaiVideoId;
        }

        public Object getGrouping() {
            return grouping;
        }

        public void setGrouping(Object grouping) {
            this.grouping = grouping;
        }

        public int getRandomProportion() {
            return randomProportion;
        }

        public void setRandomProportion(int randomProportion) {
            this.randomProportion = randomProportion;
        }

        public boolean isAdType() {
            return adType;
        }

        public void setAdType(boolean adType) {
            this.adType = adType;
        }

        public boolean isAdBool() {
            return adBool;
        }

        public void setAdBool(boolean adBool) {
            this.adBool = adBool;
        }

        public int getMotivateSum() {
            return motivateSum;
        }

        public int getMotivateNum() {
            return motivateNum;
        }

        public void setMotivateSum(int motivateSum) {
            this.motivateSum = motivateSum;
        }

        public void setMotivateNum(int motivateNum) {
            this.motivateNum = motivateNum;
        }

        public String getDrawAd() {
            return drawAd;
        }

        public void setDrawAd(String drawAd) {
            this.drawAd = drawAd;
        }

        public String getId() {
            return id;
        }

        public String getAppId() {
            return appId;
        }

        public String getFeedAd() {
            return feedAd;
        }

        public String getAppName() {
            return appName;
        }

        public String getBannerAd() {
            return bannerAd;
        }

        public String getSplashAd() {
            return splashAd;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getInterstitialAd() {
            return interstitialAd;
        }

        public String getRewardedVideoAd() {
            return rewardedVideoAd;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setFeedAd(String feedAd) {
            this.feedAd = feedAd;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setBannerAd(String bannerAd) {
            this.bannerAd = bannerAd;
        }

        public void setSplashAd(String splashAd) {
            this.splashAd = splashAd;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setInterstitialAd(String interstitialAd) {
            this.interstitialAd = interstitialAd;
        }

        public void setRewardedVideoAd(String rewardedVideoAd) {
            this.rewardedVideoAd = rewardedVideoAd;
        }
    }
}
