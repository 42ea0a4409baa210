/*
 * Starts the device fingerprint SDK with the organization id from the string resources and passes
 * the device id it returns to the listener. All of this happens synchronously inside getBoxId.
 */
package com.dortemex.chronicle.utils;

import com.dortemex.chronicle.R;
import com.dortemex.chronicle.ui.MyApp;
import com.ishumei.smantifraud.SmAntiFraud;

/**
 * 数美设备指纹：取得设备的 boxId 后交给 SmRiskListence
 */
public class SmRiskUtils {
    private SmRiskListence smRiskListence;

    public void setSmRiskListence(SmRiskListence smRiskListence) {
        this.smRiskListence = smRiskListence;
    }

    public void getBoxId() {
        SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
        option.setOrganization(MyApp.getInstance().getString(R.string.sm_appid));
        SmAntiFraud.create(MyApp.getInstance(), option);
        String boxId = SmAntiFraud.getDeviceId();
        // The listener must be set before getBoxId is called, or the id is dropped.
        if (smRiskListence != null) {
            smRiskListence.getBoxId(boxId);
        }
    }

    public interface SmRiskListence {
        void getBoxId(String boxId);
    }
}
