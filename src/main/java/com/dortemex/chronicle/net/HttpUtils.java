/*
 * Sends POST requests through one shared OkHttpClient to three servers and hands the body text, or
 * a failure, to a ResponseResult. Every url passes through address, so setting the
 * chronicle.server system property sends all three to one host and keeps their paths. Calls are
 * enqueued, so results arrive on OkHttp's worker threads, not on the caller's.
 */
package com.dortemex.chronicle.net;

import com.dortemex.chronicle.contants.Contast;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：接口服务器(Contast.URL2 + 路径)、风控服务器(Contast.RISK_URL)、工具服务器(Contast.GAME_URL)。
 * 系统属性 chronicle.server (如 http://127.0.0.1:8080) 设置后，三个地址都指向该服务器，路径不变。
 */
public class HttpUtils {
    public static final String SERVER_PROPERTY = "chronicle.server";
    private static final OkHttpClient client = new OkHttpClient();

    public static String address(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        return url.replaceFirst("^https?://[^/]+", server);
    }

    //接口服务器
    public void networkRequest(String path, RequestBody body, ResponseResult result) {
        post(new Request.Builder().url(address(Contast.URL2 + path)).post(body).build(), result);
    }

    //风控服务器，带时间戳和签名
    public void networkRequest(RequestBody body, long timestamp, String sign, ResponseResult result) {
        // The timestamp and sign go in headers next to the body; the caller computes the sign.
        post(new Request.Builder().url(address(Contast.RISK_URL))
                .header("timestamp", String.valueOf(timestamp))
                .header("sign", sign)
                .post(body).build(), result);
    }

    //工具服务器的游戏列表
    public void networkRequest2(RequestBody body, ResponseResult result) {
        post(new Request.Builder().url(address(Contast.GAME_URL)).post(body).build(), result);
    }

    private void post(Request request, ResponseResult result) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only transport failures arrive here; an HTTP error status still reaches
                // networkSuccess with whatever body came back.
                result.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing the response frees the connection; string() reads the whole body into
                // memory before networkSuccess runs.
                try (Response r = response) {
                    result.networkSuccess(r.body().string());
                }
            }
        });
    }

    public interface ResponseResult {
        void networkSuccess(String response);

        void onFailure();
    }
}
