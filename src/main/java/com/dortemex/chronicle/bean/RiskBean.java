/*
 * Risk check response: data holds the risk level and a device value, both kept as strings, so a
 * risky status compares as the text "1".
 */
package com.dortemex.chronicle.bean;

public class RiskBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public class DataBean {

        //风险等级，"1" 为风险用户
        private String riskStatus;
        //设备值
        private String deviceVal;

        public String getRiskStatus() {
            return riskStatus;
        }

        public String getDeviceVal() {
            return deviceVal;
        }
    }
}
