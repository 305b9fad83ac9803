/*
 * Hosts an HTML5 game full screen in a com.tencent.smtt WebView that loads Constants.url with
 * JavaScript, DOM storage and file access enabled. The page calls native code through the object
 * registered as "androidBridge" to open the privacy, email and notice screens, read image URLs and
 * the channel, and request reward callbacks. Native code answers by evaluating SDK.* or SDK_apk.*
 * functions, either from the Handler fields through the static mW or directly on mWebview. Once a
 * page finishes loading, loginCallBack sends the device's ANDROID_ID to the page at most once. The
 * lifecycle methods mute the music stream while paused, and the back key goes through the Vivo
 * exit dialog.
 */
package com.example.carson_ho.webview_demo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.example.carson_ho.webview_demo.sdk.ADManager;
import com.example.carson_ho.webview_demo.sdk.Constants;
import com.lemuellabs.h5box.H5Box;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import game.happy.afloat.FloatBtn;
import game.happy.afloat.Listener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MainActivity extends Activity {

    /**
     * Set to this activity in onCreate and public static, so other code can reach a Context after
     * the activity has been created.
     */
    public static Context context;
    String TAG = "adsdk-open-";
    WebSettings mWebSettings;
    WebView mWebview;
    /**
     * Static copy of mWebview used by the Handler fields; it is assigned only at the end of
     * onCreate, so messages should be sent to those handlers only after that.
     */
    private static WebView mW;
    public Activity activity ;

    /**
     * Each of these handlers is built in a field initializer, so it binds to the main thread's
     * looper and evaluates its script on the UI thread whatever thread sends the message; the
     * message contents are ignored, and any message triggers the call.
     */
    public Handler handlerAdSuccess = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mW.evaluateJavascript("SDK.AdSuccess1();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    };
    public Handler handlerAdFail = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mW.evaluateJavascript("SDK.AdFail();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    };
    public Handler handlerReSetFlag = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mW.evaluateJavascript("SDK.ReSetFlag();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    };
    public Handler pauseGame = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mW.evaluateJavascript("SDK_apk.pauseGame();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    };

    public Handler resumeGame = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mW.evaluateJavascript("SDK_apk.resumeGame();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    };
    public Handler handlerinit = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Guard for loginCallBack: once true, the login id is never sent to the page again for this
     * activity instance.
     */
    public boolean isCallback = false;
    public String loginUID = "";
    TextView tishi;
    AudioMngHelper audio;
    int musicVolume = -1; // 暂停前的音量
    /**
     * Set by onPageFinished; loginCallBack does nothing until it is true.
     */
    public boolean isLoadGame = false;

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activity = this;
        context = this;

        if(Constants.initSDKFlag){
            VivoUnionSDK.login(activity);
        }

        // The ADManager must exist before initAD runs, because initAD calls initIcon on
        // Constants.adManager.
        Constants.adManager = new ADManager(activity,context,false);
        initAD();

        mWebview = new WebView(this);
        mWebview.getSettings().setJavaScriptEnabled(true); //支持js
        mWebview.getSettings().setAllowUniversalAccessFromFileURLs(true);
        mWebview.getSettings().setDomStorageEnabled(true);

        mWebview.getSettings().setAppCacheEnabled(true);
        mWebview.setFocusableInTouchMode(true);
        mWebview.setFocusable(true);

        String cacheDirPath = getApplication().getCacheDir().getAbsolutePath();
        String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        mWebview.getSettings().setAppCachePath(cacheDirPath);
        mWebview.getSettings().setDatabaseEnabled(true);

        mWebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT );
        // This call replaces the LOAD_DEFAULT mode set above, so cached content is used whenever
        // it is present, even if expired, and the network is used only when nothing is cached.
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        mWebview.getSettings().setAllowFileAccess(true);

        mWebSettings = mWebview.getSettings();
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebview.loadUrl(Constants.url);
        setContentView(mWebview);
        // The client set here is later replaced by the one set further below, because a WebView
        // holds only one WebViewClient.
        mWebview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);

                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
        // Methods marked @JavascriptInterface are reachable from page script as
        // window.androidBridge.<name>; the work that starts an activity is posted to the UI thread
        // with runOnUiThread.
        mWebview.addJavascriptInterface(new Object() {

            private WebView mWebView;
            private android.webkit.WebView mWebViewWebKit;
            private final String successJs = "window.H5Bridge.successCallback();";
            private final String failedJs = "window.H5Bridge.failedCallback();";

            {
                // mWebview has the com.tencent.smtt WebView type, so this resolves to the first
                // setWebView overload; mWebViewWebKit stays null and evalJs always uses the first
                // branch.
                setWebView(mWebview);
            }

            @JavascriptInterface
            public void showYSSM(){
                System.out.println("JS调Java原生广告");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainActivity.this,Yssm_main.class);
                        startActivity(intent);
                    }
                });
            }

            @JavascriptInterface
            public void showEmail(){
                System.out.println("JS调Java原生广告");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainActivity.this,E_mail.class);
                        startActivity(intent);
                    }
                });
            }

            @JavascriptInterface
            public void showNotice(){
                System.out.println("JS调Java原生广告");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainActivity.this,Notice_main.class);
                        startActivity(intent);
                    }
                });
            }

            @JavascriptInterface
            public String getLogoUrl(){
                Log.e("广告","Constants.logoUrl: "+Constants.logoUrl);
                return Constants.logoUrl;
            }

            @JavascriptInterface
            public String getJPGUrl_loading(int i){
                // Returns "" when the list is empty; otherwise i must lie in 0 to
                // getJPGNum_loading() - 1, because the array is indexed without a range check. For
                // example, i = 0 returns Constants.JPGUrl followed by the first entry.
                if(Constants.jiazaijpgList.length == 0){
                    return "";
                }
                Log.e("广告","加载界面图片地址: "+Constants.JPGUrl+Constants.jiazaijpgList[i]);
                return Constants.JPGUrl+Constants.jiazaijpgList[i];
            }

            @JavascriptInterface
            public String getJPGUrl_main(int i){
                // Same contract as getJPGUrl_loading, but indexing mainjpgList, whose size is
                // given by getJPGNum_main.
                if(Constants.mainjpgList.length == 0){
                    return "";
                }
                Log.e("广告","主界面图片地址: "+Constants.JPGUrl+Constants.mainjpgList[i]);
                return Constants.JPGUrl+Constants.mainjpgList[i];
            }

            @JavascriptInterface
            public int getJPGNum_loading(){
                Log.e("广告","加载界面图片数量: "+Constants.jiazaijpgList.length);
                return Constants.jiazaijpgList.length;
            }

            @JavascriptInterface
            public int getJPGNum_main(){
                Log.e("广告","主界面图片数量: "+Constants.mainjpgList.length);
                return Constants.mainjpgList.length;
            }

            @JavascriptInterface
            public String getQuDao(){
                Log.e("广告","渠道: "+Constants.QuDao);
                return Constants.QuDao;
            }

            @JavascriptInterface
            public void showRewardVideo(){
                System.out.println("JS调Java视频广告");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        evalJs(successJs);
                    }
                });
            }

            // Runs the script on whichever WebView reference is set, preferring the Tencent one;
            // if neither is set, the call is silently dropped. When evalJs is already on the UI
            // thread, runOnUiThread runs the Runnable immediately instead of queuing it.
            private void evalJs(final String js) {
                if (mWebView != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.evaluateJavascript(js, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                }
                            });
                        }
                    });
                } else if (mWebViewWebKit != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mWebViewWebKit.evaluateJavascript(js, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                }
                            });
                        }
                    });
                }
            }

            //必须设置WebView，否则不生效
            public void setWebView(WebView webView) {
                this.mWebView = webView;
            }

            //必须设置WebView，否则不生效
            public void setWebView(android.webkit.WebView webView) {
                this.mWebViewWebKit = webView;
            }

        }, "androidBridge");

        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                System.out.println("标题在这里");
            }
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Both branches print the same message; progress is printed at every step,
                // including the final 100.
                if (newProgress < 100) {
                    System.out.println("加载进度"+newProgress+"%");
                } else if (newProgress == 100) {
                    System.out.println("加载进度"+newProgress+"%");
                }
            }
        });
        // Replaces the client set above, so only these callbacks run; page links then use the
        // WebView's default handling instead of the explicit loadUrl override.
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println("开始加载了");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                System.out.println("结束加载了");
                // Must be set before loginCallBack runs, because that method returns early while
                // isLoadGame is false.
                isLoadGame = true;
                loginCallBack();
            }

        });
        new H5Box(activity, mWebview);
        audio = new AudioMngHelper(this);
        // From here on the Handler fields can reach the page, because they evaluate their scripts
        // through mW.
        mW = mWebview;

        showBtn();

    }

    /**
     * Relies on Constants.adManager having been created first, as onCreate does just before
     * calling this.
     */
    public void initAD(){

        Constants.adManager.initIcon();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event) {
        System.out.println("-------------onKeyDown--------keyCode" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d(TAG, "用户点击返回按钮");
            // Shows the Vivo exit confirmation; only on confirm does the activity finish and the
            // process end with System.exit(0), while cancel leaves the game running.
            VivoUnionSDK.exit(activity, new VivoExitCallback() {
                @Override
                public void onExitCancel() {
                    return;
                }
                @Override
                public void onExitConfirm() {
                    finish();
                    System.exit(0);
                }
            });
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // The new level comes from audio's subVoice100 or addVoice100 helper and is applied
            // with setVoice100.
            audio.setVoice100(audio.subVoice100()); // 降低
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            audio.setVoice100(audio.addVoice100()); // 升高
        }
        // Always returns false, reporting every key, including back, as not consumed by this
        // method.
        return false;
    }

    @Override
    protected void onPause() {
        mWebview.onPause();
        super.onPause();
        SDKDemoUtils.hideBottomUIMenu(activity);
        AudioManager systemMgr = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
        // Saves the music stream level before muting it so onResume can restore it; for example, a
        // level of 7 is stored here, the stream is set to 0, and onResume sets it back to 7.
        musicVolume = systemMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        systemMgr.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_PLAY_SOUND); // 静音
    }

    @Override
    protected void onResume() {
        mWebview.onResume();
        mWebview.resumeTimers();
        super.onResume();
        SDKDemoUtils.hideBottomUIMenu(activity);
        AudioManager systemMgr = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
        // musicVolume starts at -1, so the first onResume after onCreate leaves the volume alone;
        // it is restored only once onPause has recorded a real level.
        if (musicVolume >= 0) systemMgr.setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume, AudioManager.FLAG_PLAY_SOUND);

    }

    @Override
    protected void onDestroy() {
        if (mWebview != null) {
            // Loads an empty page and clears history before tearing down, so the page stops
            // running before the view is destroyed.
            mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8",
                    null);
            mWebview.clearHistory();

            ((ViewGroup) mWebview.getParent()).removeView(mWebview);
            mWebview.destroy();
            mWebview = null;
        }
        super.onDestroy();
    }


    /**
     * 获取网络连接状态：true已连接；false未连接
     * 需要ACCESS_NETWORK_STATE权限
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns true only when there is a connectivity service, an active network, and that
        // network reports both isConnected and the CONNECTED state; every other case returns
        // false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService (Context.CONNECTIVITY_SERVICE);
        if (cm != null){
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED)
                return true;
        }
        return false;
    }

    public static final boolean ping() {

        String result = null;
        try {
            String ip = "www.baidu.com";
            // Runs the system ping binary with three probes and a 100-second deadline; the calling
            // thread blocks until the process exits.
            Process p = Runtime.getRuntime().exec("ping -c 3 -w 100 " + ip);
            // 读取ping的内容
            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer stringBuffer = new StringBuffer();
            String content = "";
            // All output is read to end of stream before waitFor, so the process never stalls on a
            // full output pipe while this thread waits for it to exit.
            while ((content = in.readLine()) != null) {
                stringBuffer.append(content);
            }
            System.out.println("------ping-----result content : "
                    + stringBuffer.toString());
            // PING的状态
            int status = p.waitFor();
            // Exit status 0 means at least one reply arrived and returns true; any other status,
            // an IOException or an interruption returns false, and the finally block prints the
            // outcome in every case.
            if (status == 0) {
                result = "success";
                return true;
            } else {
                result = "failed";
            }
        } catch (IOException e) {
            result = "IOException";
            return false;
        } catch (InterruptedException e) {
            result = "InterruptedException";
            return false;
        } finally {
            System.out.println("------result-----result =  " + result);
        }

        return false;

    }

    @SuppressLint("MissingPermission")
    public static String getAndroidId(Context context) {
        // Reads the ANDROID_ID key through Settings.System.getString on the given context's
        // content resolver and returns the string unchanged.
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Sends the id to the page at most once, and only after a page has finished loading;
     * onPageFinished can fire again on later navigations, and the isCallback check makes those
     * calls return early.
     */
    public void loginCallBack(){
        loginUID = getAndroidId(activity);
        Log.d("qygad",loginUID);
        Log.d("qygad","loadgame"+isLoadGame+"   loginuid = "+loginUID+"   isCallback =="+isCallback);
        if (  !isLoadGame ) {
            return;
        }
        if (loginUID=="") {
            return;
        }
        if (isCallback) {
            return;
        }
        // Set before the script is posted, so a second call arriving before the Runnable runs also
        // returns early.
        isCallback = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The id is inserted between double quotes to form a JavaScript string literal,
                // for example SDK.LoginFinish("abc123");.
                mWebview.evaluateJavascript("SDK.LoginFinish(\"" + loginUID + "\");", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
    }

    public void showBtn(){
        FloatBtn af = new FloatBtn();
        // Only the privacy, support and item callbacks act: the first two open the Yssm_main and
        // E_mail screens, and the item callback asks the ad manager for a reward; the age, user
        // and more-games callbacks are empty.
        af.init(activity, false, false, true, true,new Listener() {
            @Override
            public void onClickAge() {

            }

            @Override
            public void onClickBtnUser() {

            }

            @Override
            public void onClickYinSi() {
                Intent intent = new Intent(MainActivity.this,Yssm_main.class);
                startActivity(intent);
            }

            @Override
            public void onClickMoreGame() {

            }

            @Override
            public void onClickKeFu() {
                Intent intent = new Intent(MainActivity.this,E_mail.class);
                startActivity(intent);
            }

            @Override
            public void onClickDaoJu() {
                Constants.adManager.showReward();
            }
        });
        af.show();
    }

    /**
     * Pauses only the WebView itself; the pauseGame Handler field is different and calls
     * SDK_apk.pauseGame() in the page.
     */
    public void pauseGame(){
        mWebview.onPause();
    }

    /**
     * Resumes only the WebView; the page's SDK_apk.resumeGame() is reached through the resumeGame
     * Handler field instead.
     */
    public void resumeGame(){
        mWebview.onResume();
    }

    public void tanchuan(){
    }

}
