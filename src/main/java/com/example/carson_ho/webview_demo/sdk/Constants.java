/*
 * Static settings read at run time, so reassigning a field, as the tests do, changes what later
 * calls return.
 */
package com.example.carson_ho.webview_demo.sdk;

public class Constants {

    public static boolean initSDKFlag = true;
    public static ADManager adManager;

    // 游戏页面和图片：H5游戏不在本项目中，assets里放的是占位：空白页面，每张图片一种纯色
    public static String url = "file:///android_asset/index.html";
    public static String JPGUrl = "file:///android_asset/jpg/";
    /**
     * Built once when the class loads, so a later change to JPGUrl does not update it.
     */
    public static String logoUrl = JPGUrl + "logo.jpg";
    public static String[] jiazaijpgList = {"loading1.jpg", "loading2.jpg"};
    public static String[] mainjpgList = {"main1.jpg", "main2.jpg"};
    public static String QuDao = "vivo";
}
