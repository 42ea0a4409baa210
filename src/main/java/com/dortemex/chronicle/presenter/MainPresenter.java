/*
 * Sends the home screen's server requests and turns each reply into a callback on a MainView.
 * Every public method builds a form or JSON body and hands it to the presenter's HttpUtils with a
 * callback. That callback parses the reply with Gson and routes it: code 200 goes to the matching
 * MainView method, any other code to fail with the server's code and message, a parse error to
 * fail(500, exception message), and a transport failure to fail(500, a fixed network-failure
 * text). The methods keep no state between calls, so none depends on another having run first.
 */
package com.dortemex.chronicle.presenter;

import android.content.Context;
import android.os.Build;

import com.dortemex.chronicle.R;
import com.dortemex.chronicle.bean.AdsBean;
import com.dortemex.chronicle.bean.ResultBean;
import com.dortemex.chronicle.bean.RiskBean;
import com.dortemex.chronicle.bean.SystemInfoBean;
import com.dortemex.chronicle.bean.TokenBean;
import com.dortemex.chronicle.contants.Contast;
import com.dortemex.chronicle.net.HttpUtils;
import com.dortemex.chronicle.ui.MyApp;
import com.dortemex.chronicle.ui.fuzhu.GameListBean;
import com.dortemex.chronicle.utils.MD5utils;
import com.google.gson.Gson;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * @Description: 首页
 */
public class MainPresenter {
    /**
     * Media type for the risk-check request, the only one here whose body is JSON rather than a
     * form.
     */
    public static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    MainView mainView;
    /**
     * Read only by adInfo, for the advertiser and channel string resources; the other methods go
     * through MyApp.getInstance() instead.
     */
    Context context;
    HttpUtils httpUtils;

    public MainPresenter(MainView mainView, Context context) {
        this.mainView = mainView;
        this.context = context;
        // Each presenter owns its own HttpUtils instance, shared by all of its requests.
        httpUtils = new HttpUtils();
    }

    //初始化系统信息
    public void loadingInitialSystemInfo() {
        // Device brand and model come from android.os.Build, the channel is fixed at 1, and the
        // package name comes from the application instance.
        FormBody formBody = new FormBody.Builder()
                .add("deviceBrand", Build.MANUFACTURER)
                .add("deviceModel", Build.MODEL)
                .add("channel", "1")
                .add("appPackageName", MyApp.getInstance().getPackageName())
                .build();
        httpUtils.networkRequest(Contast.SYSTEM_LOADING_INITIAL_SYSTEM_INFO, formBody,
                new HttpUtils.ResponseResult() {
                    @Override
                    public void networkSuccess(String response) {
                        try {
                            SystemInfoBean systemInfoBean =
                                    new Gson().fromJson(response, SystemInfoBean.class);
                            // Only 200 counts as success; any other code is passed to fail
                            // together with the server's own message text.
                            if (systemInfoBean.getCode() == 200) {
                                mainView.loadingInitialSystemInfo(systemInfoBean);
                            } else {
                                mainView.fail(systemInfoBean.getCode(), systemInfoBean.getMessage());
                            }
                        } catch (Exception e) {
                            mainView.fail(500, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure() {
                        // Transport failures carry no detail, only this fixed network-failure text
                        // with code 500.
                        mainView.fail(500, "网络请求失败");
                    }
                });
    }

    // 获取Token
    public void getToken(String deviceId, String uniqueId) {
        // The uniqueId argument goes out under the channel key and adBool is always 0.
        // FormBody.Builder.add rejects null values, so deviceId and uniqueId must both be
        // non-null.
        FormBody formBody = new FormBody.Builder().add("deviceId",
                deviceId).add("deviceBrand", Build.MANUFACTURER).add("channel",
                uniqueId).add("adBool", "0").add("deviceModel", Build.MODEL).build();
        httpUtils.networkRequest(Contast.COMIC_USER_LOGIN, formBody,
                new HttpUtils.ResponseResult() {
            @Override
            public void networkSuccess(String response) {
                try {
                    ResultBean result = new Gson().fromJson(response, ResultBean.class);
                    if (result.getCode() == 200) {
                        // A 200 reply hands the whole ResultBean to the view; the presenter
                        // neither reads nor stores anything from it.
                        mainView.userTokenSuccess(result);
                    } else {
                        mainView.fail(result.getCode(), result.getMessage());
                    }
                } catch (Exception e) {
                    mainView.fail(500, e.getMessage());
                }
            }

            @Override
            public void onFailure() {
                mainView.fail(500, "网络请求失败");
            }
        });
    }

    //Token登录
    public void loginUser() {
        // Unlike getToken, no device data is sent here; the body is an empty form.
        FormBody formBody = new FormBody.Builder().build();
        httpUtils.networkRequest(Contast.USER_LOGIN_USER, formBody,
                new HttpUtils.ResponseResult() {
                    @Override
                    public void networkSuccess(String response) {
                        try {
                            TokenBean bean = new Gson().fromJson(response, TokenBean.class);
                            if (bean.getCode() == 200) {
                                mainView.loginUser(bean);
                            } else {
                                mainView.fail(bean.getCode(), bean.getMessage());
                            }
                        } catch (Exception e) {
                            mainView.fail(500, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure() {
                        mainView.fail(500, "网络请求失败");
                    }
                });
    }

    //上报广告数据
    public void adInfo(String placementId, String networkPlacementId, String networkId,
                       String networkName, String groupId, String abFlag, String loadPriority,
                       String playPriority, String ecpm, String currency, String isHeaderBidding,
                       String loadId, String adsId, String adType, String networkAdType,
                       String scene, String pecpm, String options, String bidType,
                       String adSourceIndex, String channelObject) {
        // Each parameter is sent under its own name except adsId, which goes out as userId.
        // advertiserId and channelId are appended from string resources read through the
        // constructor's context. Every argument must be non-null, because FormBody.Builder.add
        // rejects null values.
        FormBody formBody = new FormBody.Builder()
                .add("placementId", placementId)
                .add("networkPlacementId", networkPlacementId)
                .add("networkId", networkId)
                .add("networkName", networkName)
                .add("groupId", groupId)
                .add("abFlag", abFlag)
                .add("loadPriority", loadPriority)
                .add("playPriority", playPriority)
                .add("ecpm", ecpm)
                .add("currency", currency)
                .add("isHeaderBidding", isHeaderBidding)
                .add("loadId", loadId)
                .add("userId", adsId)
                .add("adType", adType)
                .add("networkAdType", networkAdType)
                .add("scene", scene)
                .add("pecpm", pecpm)
                .add("options", options)
                .add("bidType", bidType)
                .add("adSourceIndex", adSourceIndex)
                .add("channelObject", channelObject)
                .add("advertiserId", context.getResources().getString(R.string.ads))
                .add("channelId", context.getResources().getString(R.string.channel))
                .build();
        httpUtils.networkRequest(Contast.AD_ADINFO, formBody,
                new HttpUtils.ResponseResult() {
                    @Override
                    public void networkSuccess(String response) {
                        try {
                            ResultBean bean = new Gson().fromJson(response,
                                    ResultBean.class);
                            // Prints the parsed reply code to standard output before the success
                            // check, so every report that parses is logged whatever its code.
                            System.out.println("请求："+bean.getCode());
                            if (bean.getCode() == 200) {
                                mainView.adInfo(bean);
                            } else {
                                mainView.fail(bean.getCode(), bean.getMessage());
                            }
                        } catch (Exception e) {
                            mainView.fail(500, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure() {
                        mainView.fail(500, "网络请求失败");
                    }
                });
    }

    //手机风险检测
    public void getRisk(String uniqueId) {
        long timestamp = System.currentTimeMillis(); //时间戳
        // The sign text joins boxId and stimestamp as query-style pairs; for uniqueId abc at
        // timestamp 1000 it is boxId=abc&stimestamp=1000.
        String sign = "boxId=" + uniqueId + "&stimestamp=" + timestamp; // 根据接口要求生成sign字符串
        // The JSON body carries only boxId; the timestamp and the hash travel to HttpUtils as
        // separate arguments.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("boxId", uniqueId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(jsonObject.toString(), JSON); // mediaType标明数据类型
        // The sign is hashed to lowercase hex MD5 and passed with the same timestamp used to build
        // it. Both must come from this one call so that they match.
        String md5 = MD5utils.encryptToMD5LowerCase(sign);//MD5加密realSign
        httpUtils.networkRequest(body, timestamp, md5,
                new HttpUtils.ResponseResult() {
                    @Override
                    public void networkSuccess(String response) {
                        try {
                            RiskBean bean = new Gson().fromJson(response,
                                    RiskBean.class);
                            if (bean.getCode() == 200) {
                                mainView.getRisk(bean);
                            } else {
                                mainView.fail(bean.getCode(), bean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mainView.fail(500, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure() {
                        mainView.fail(500, "网络请求失败");
                    }
                });
    }

    //获取其他游戏列表
    public void getGameData() {
        FormBody formBody = new FormBody.Builder().build();
        // networkRequest2 takes no endpoint constant, so the address of the game-list request is
        // not chosen here.
        httpUtils.networkRequest2(formBody,
                new HttpUtils.ResponseResult() {
                    @Override
                    public void networkSuccess(String response) {
                        try {
                            GameListBean bean = new Gson().fromJson(response,
                                    GameListBean.class);
                            if (bean.getCode() == 200) {
                                mainView.getGameData(bean);
                            } else {
                                mainView.fail(bean.getCode(), bean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mainView.fail(500, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure() {
                        mainView.fail(500, "网络请求失败");
                    }
                });
    }

    //加载广告配置
    public void loadAdvertisementConfiguration() {
        // Identifies the app by its channel and app_name resources and its package name, all read
        // through MyApp rather than the stored context.
        FormBody formBody = new FormBody.Builder()
                .add("channel", MyApp.getInstance().getResources().getString(R.string.channel))
                .add("applicationName", MyApp.getInstance().getResources().getString(R.string.app_name))
                .add("packageName", MyApp.getInstance().getPackageName())
                .build();
        httpUtils.networkRequest(Contast.LOADADVERTISEMENTCONFIGURATION, formBody,
                new HttpUtils.ResponseResult() {
                    @Override
                    public void networkSuccess(String response) {
                        try {
                            AdsBean bean = new Gson().fromJson(response, AdsBean.class);
                            if (bean.getCode() == 200) {
                                mainView.loadAdvertisementConfiguration(bean);
                            } else {
                                mainView.fail(bean.getCode(), bean.getMessage());
                            }
                        } catch (Exception e) {
                            mainView.fail(500, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure() {
                        mainView.fail(500, "网络请求失败");
                    }
                });
    }

    /**
     * Callbacks the presenter's view must implement: one success method per request, plus fail
     * from BaseView, which receives every non-200 code, parse error and network failure.
     */
    public interface MainView extends BaseView {

        // 初始化系统信息
        void loadingInitialSystemInfo(SystemInfoBean bean);

        // 用户token获取成功
        void userTokenSuccess(ResultBean bean);

        //token登录
        void loginUser(TokenBean bean);

        //上报广告数据
        void adInfo(ResultBean bean);

        //服务器风险检测
        void getRisk(RiskBean bean);

        //获取其他游戏列表
        void getGameData(GameListBean bean);

        //获取网络配置信息
        void loadAdvertisementConfiguration(AdsBean bean);
    }

}
