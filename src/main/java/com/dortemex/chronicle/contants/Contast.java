/*
 * Holds base addresses, a search-query prefix and endpoint paths as string constants.
 */
package com.dortemex.chronicle.contants;

public class Contast {
    /**
     * The base ends without a slash and each relative path starts with one, so URL2 plus a path
     * joins into one address with a single separator.
     */
    public static final String URL2="https://api.appserver.example";

    public  static final String URL= "https://cn.bing.com/search?q=";

    public static final String COMIC_USER_LOGIN = "/comic/user/login";

    public static final  String USER_LOGIN_USER = "/api/user/loginUser";

    public static final  String AD_ADINFO = "/comic/AD/adInfoGj";

    public static final  String LOADADVERTISEMENTCONFIGURATION = "/comic/system/loadAdvertisementConfiguration";

    public static final  String SYSTEM_LOADING_INITIAL_SYSTEM_INFO = "/comic/system/loadingInitialSystemInfo";

    public static final String RISK_URL ="https://admin.riskservice.example/api/risk/getStatus";



    public static final String GAME_URL = "https://tool.appserver.example/tool/gameTool/gameList";

}
