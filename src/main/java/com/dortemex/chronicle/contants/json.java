/*
 * Keeps a fixed label list as one JSON-like string: a data array of ten entries, each giving a
 * url, an icon key and a display name.
 */
package com.dortemex.chronicle.contants;

public class json {
    /**
     * Every entry but the last ends with a comma inside its literal, so the concatenated array
     * closes cleanly at the final ]}.
     */
    public static String homeLabelJson = "{data: [" +
            "{ url: 'https://lol.qq.com/main.shtml', icon: 'lol', name: '英雄联盟' },"+
            "{ url: 'https://jcc.qq.com/#/index', icon: 'jinchanchan', name: '金铲铲之战' },"+
            "{ url: 'https://ys.mihoyo.com/?utm_source=backup307&from_channel=backup307#/', icon: 'yuanshen', name: '原神' },"+
            "{ url: 'https://pvp.qq.com/', icon: 'wangzhe', name: '王者荣耀' },"+
            "{ url: 'https://df.qq.com/cp/a20240906fab/index-baidusem-PC.html', icon: 'sanjiaozhou', name: '三角洲' },"+
            "{ url: 'https://gp.qq.com/main.shtml', icon: 'heping', name: '和平精英' },"+
            "{ url: 'https://party.163.com/', icon: 'danzai', name: '蛋仔派对' },"+
            "{ url: 'https://dnf.qq.com/cp/celebration/', icon: 'dnf', name: '地下城与勇士' },"+
            "{ url: 'https://www.yysls.cn/fab/baidu/', icon: 'yanyun', name: '燕云十六声' },"+
            "{ url: 'https://val.qq.com/act/a20230801download/index.html?adtag=1139', icon: 'wuwei', name: '无畏契约' }"+
            "]}";
}
