/*
 * Hosts a WebView activity that loads the start URL from its intent and exposes itself to page
 * scripts as a JavaScript bridge. Bridge methods are called off the main thread, so most of them
 * re-post their work through mHandler; results go back to the page as a javascript:postData(...)
 * call carrying a JSON object. Several native flows feed that callback: image picking and upload
 * (request 105 plus the upload listener callbacks), a scan result under request code 104, sharing
 * (the share listener callbacks), and payment. Payment chains openPayment, request 99, the payment
 * SDK result in onActivityResult, and status polling through request 119. Page titles, the current
 * URL and the pending order number are shared state; the WebView callbacks update them, and the
 * back handling and polling read them.
 */
package dev.elmerix.ixiaocun.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.pingplusplus.android.Pingpp;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.DeviceUtil;
import dev.elmerix.ixiaocun.util.LogUtil;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.ShareUtils;
import dev.elmerix.ixiaocun.util.img.ImgUploadListener;
import dev.elmerix.ixiaocun.util.img.UploadImageUtil;
import dev.elmerix.ixiaocun.util.network.AbstractRequest;
import dev.elmerix.ixiaocun.util.network.JsonResultRequest;
import dev.elmerix.ixiaocun.util.network.NetWorkApi;
import dev.elmerix.ixiaocun.util.network.NetworkManager;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;
import dev.elmerix.ixiaocun.widget.UploadImageProgress;
import dev.elmerix.ixiaocun.widget.img.PickNativePics;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于显示web页面
 */
public class BaseWebView extends BaseActivity implements ImgUploadListener, UMShareListener {
    /**
     * The single WebView that every load, bridge reply and postData call goes through; set in
     * initView.
     */
    private WebView mWebView;
    private String address;
    /**
     * Optional callback, fired at the end of every onPageFinished.
     */
    private LoadListener listener;
    /**
     * Photo paths returned by the picker under request 105; its size is the total shown in the
     * upload progress dialog.
     */
    private ArrayList<String> imgList;
    private String title;
    /**
     * May stay null; each use checks for null first.
     */
    public ProgressBar progress_bar;
    /**
     * Set in initWebView to the app cache directory; getCacheSize and clearCacheFolder read it, so
     * they need initWebView to have run first.
     */
    public String appCachePath;
    /**
     * Gates title-bar updates from page titles and the reload in onResume.
     */
    public boolean isContainTitleBar;
    /**
     * True only between onResume and onPause.
     */
    public boolean isShow;
    /**
     * One-shot flag: onResume reloads the page once and clears it, and onDestroy clears it as
     * well.
     */
    public boolean needRefresh;
    /**
     * Holds the intent's start URL until the first page finishes, then the WebView's URL after
     * each finished load.
     */
    public String currentUrl;
    /**
     * Cleared to empty whenever a page finishes at a URL different from currentUrl.
     */
    public String rightTitle;
    // key: url  value:title 只针对网页上有title的提供
    public Map<String, String> titleMap;
    //返回操作（close:关闭页面,http:跳转到该指定页面）
    public String backOperate;

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run there;
     * page scripts call the bridge methods on a separate thread, which is why WebView and UI work
     * is posted through it.
     */
    Handler mHandler;

    public BaseWebView() {
        isShow = false;
        needRefresh = false;
        currentUrl = "";
        rightTitle = "";
        titleMap = new HashMap<>();
        backOperate = null;
        mHandler = new Handler();
    }

    //提供给js的用户配置信息
    private String userInfojson = "";
    //当前正在加载的页面地址
    private volatile String pageUrl;
    /**
     * Order number of the payment in progress; getPayRequest sets it, every status poll and the
     * error-page retry use it, and it is cleared after a confirmed success or when the back key
     * applies a backOperate.
     */
    String mOrderNo = "";

    public interface LoadListener {
        void onLoadFinish();
    }

    @Override
    public <T> boolean backResults(T object) {
        return false;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_web;
    }

    UploadImageProgress mUploadImageProgress;

    /**
     * Creates the progress dialog on first use and updates it on each step; imgpoint is
     * zero-based, so imgpoint 0 with three images and progress 0.42 shows image 1 of 3 at 42
     * percent.
     */
    @Override
    public void uploading(double progress, int imgpoint, int resultCode) {
        // The dialog is built once and reused, and touching outside it does not dismiss it.
        if (null == mUploadImageProgress) {
            mUploadImageProgress = new UploadImageProgress(this);
            mUploadImageProgress.setCanceledOnTouchOutside(false);
        }
        if (!mUploadImageProgress.isShowing()) {
            mUploadImageProgress.show();
        }
        LogUtil.d("uploading:" + progress);
        mUploadImageProgress.setProgress(imgpoint + 1, imgList.size(), (int) (progress * 100));
    }

    /**
     * Acts only for the last index: with three URLs, the callback for imgPoint 2 dismisses the
     * dialog and sends the whole URL list to the page, while the earlier callbacks do nothing.
     */
    @Override
    public void uploaded(boolean status, String[] urls, int imgPoint, int resultCode) {
        if (imgPoint + 1 == urls.length) {
            if (null != mUploadImageProgress) {
                mUploadImageProgress.dismiss();
            }
            postImageUrls(urls);
        }
    }

    /**
     * Builds {"status":true,"result":{"url":[...]}} and passes it to the page's global postData;
     * JSONObject's text form is a valid JavaScript object literal, so it can be spliced straight
     * into the javascript: URL.
     */
    private void postImageUrls(String[] urls) {
        try {
            JSONObject json = new JSONObject();
            json.put("status", true);
            JSONObject result = new JSONObject();
            JSONArray ja = new JSONArray();
            for (int i = 0; i < urls.length; i++) {
                ja.put(urls[i]);
            }
            result.put("url", ja);
            json.put("result", result);
            mWebView.loadUrl("javascript:postData(" + json + ")");
            LogUtil.d("javascript:postData(" + json.toString() + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like uploaded, only the callback for the last index reports; the page then gets
     * {"status":false} with no URL list.
     */
    @Override
    public void error(String msg, String[] urls, int imgpoint, int resultCode) {
        if (imgpoint + 1 == urls.length) {
            if (null != mUploadImageProgress) {
                mUploadImageProgress.dismiss();
            }
            try {
                JSONObject json = new JSONObject();
                json.put("status", false);
                mWebView.loadUrl("javascript:postData(" + json + ")");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setLoadListener(LoadListener listener) {
        this.listener = listener;
    }

    @Override
    protected void processClick(View v) {
    }


    @Override
    protected void onResume() {
        super.onResume();
        isShow = true;
        // Reloads once per needRefresh request, and only in title-bar mode with a non-empty stored
        // CL_auid value.
        if (isContainTitleBar && needRefresh && !TextUtils.isEmpty(SPUtil.getString(this, "CL_auid")) && isContainTitleBar) {
            mWebView.reload();
            needRefresh = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShow = false;
    }

    @Override
    protected void initData() {
        // Reads appCachePath, so it relies on initWebView having set it before this runs.
        getCacheSize();
    }


    @Override
    protected void initView() {
        mWebView = (WebView) findViewById(R.id.web_content);
        title_bar = findViewById(R.id.title_bar);
        initWebView();
        // 获取让WebView加载的地址
        if (getIntent() != null) {
            currentUrl = getIntent().getStringExtra("startUrl");
            title = getIntent().getStringExtra("title");
            // Without a title extra the title bar is hidden; otherwise it shows the passed title.
            if (TextUtils.isEmpty(title)) {
                title_bar.setVisibility(View.GONE);
            } else {
                title_bar.setVisibility(View.VISIBLE);
                initTitleBar(title, 0, "");
            }
        }
        // Seeding pageUrl before the first load lets getUserInfo match the start host even before
        // onPageStarted fires.
        pageUrl = currentUrl;
        mWebView.loadUrl(currentUrl);
        LogUtil.d("URL:" + currentUrl);
    }


    @Override
    protected void setListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the WebView database files by name; a failure is only logged, so shutdown
        // continues.
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        needRefresh = false;
    }


    public void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        // 支持Dom
        webSettings.setDomStorageEnabled(true);
        // 支持js
        webSettings.setJavaScriptEnabled(true);
        // 允许访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        // 最适合的缩放比例
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 支持缩放
        webSettings.setBuiltInZoomControls(true);
        // 提高渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //缓存文件最大值
        webSettings.setAppCacheMaxSize(8388608L);
        //设置缓存路径
        appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        //设置WebView的缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCachePath(appCachePath);
        // Replaces the whole user-agent string with the device-info JSON from getUserAgent, so
        // pages read channel, version, device and network data from navigator.userAgent.
        webSettings.setUserAgentString(getUserAgent());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        // 在当前上下文加一个js类，name 需要和js里面相同
        mWebView.addJavascriptInterface(this, "iXiaoCun");
        // 此方法用于检验java和js连接状态
        mWebView.loadUrl("javascript:alert(injectedObject.toString())");
        // 点击连接事件
        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 加载完成后隐藏进度条
                if (null != progress_bar) {
                    progress_bar.setVisibility(View.GONE);
                }
                //保存加载后的url
                if (!TextUtils.isEmpty(url) && !currentUrl.equals(url)) {
                    // rightTitle is reset before currentUrl is updated, because the comparison
                    // needs the previous URL.
                    rightTitle = "";
                }
                // getUrl can differ from the url argument after a redirect, and a null result
                // keeps the old value.
                if (null != mWebView.getUrl()) {
                    currentUrl = mWebView.getUrl();
                }
                if (null != listener) {
                    listener.onLoadFinish();
                }
            }

            // 在跳到别的页面时回掉 ，点击了连接，可以做别的操作
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads inside this WebView; returning true stops the system from
                // handing the URL to another app.
                view.loadUrl(url);
                LogUtil.d("loading-load URL:" + url);
                return true;
            }

            // 开始加载，加载的过程，可以做加载的动画
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Recorded here so that getUserInfo checks the host of the page now loading, not
                // the one that last finished.
                pageUrl = url;
                // 设置可见
                if (null != progress_bar) {
                    progress_bar.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();// 证书有误时取消加载
            }

//            加载出错调用
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });

    }

    public void startNet(String url) {
        address = url;
        // 网址为空的时候给出提示
        if (address == null || "".equals(address)) {
            Toast.makeText(this, "请先输入网址", Toast.LENGTH_SHORT).show();
            return;
        }
        // 我们没有助手它会自己加前缀所以这里加
        if (!address.startsWith("http://")) {
            if (address.startsWith("www.")) {
                address = "http://" + address;
                // 然后在访问
                mWebView.loadUrl(address);
            } else {
                // 不以http：//开头也不以www开头那么如果当做关键字来搜索
                try {
                    // The keyword is URL-encoded as GB2312 before it is appended as the wd
                    // parameter; if that encoding is unsupported, the error is logged and nothing
                    // loads.
                    mWebView.loadUrl("http://www.baidu.com.cn/s?wd="
                            + URLEncoder.encode(address, "gb2312"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else {
            mWebView.loadUrl(address);
        }
    }

    // 这里有一个js回掉
    @JavascriptInterface
    public void goBack() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A pending backOperate takes priority over history: "close" finishes, a value
                    // starting with "http" loads that page, and either way it is cleared so the
                    // next back press uses history again.
                    if (!TextUtils.isEmpty(backOperate)) {
                        if ("close".equals(backOperate)) {
                            finish();
                        } else if (backOperate.startsWith("http")) {
                            mWebView.loadUrl(backOperate);
                        }
                        backOperate = null;
                    } else {
                        if (mWebView.canGoBack()) {
                            // 让这个webView后退
                            mWebView.goBack();
                        } else {
                            // With no history left the activity finishes and runs doFinishAnim,
                            // which the back-key path in onKeyDown does not call.
                            finish();
                            doFinishAnim();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a picker, scan or payment screen that returns any
        // other code sends nothing to the page.
        if (resultCode == RESULT_OK) {
            if (104 == requestCode) {
                try {
                    JSONObject json = new JSONObject();
                    // A scan with status true carries {"scanCode": ...} under result; otherwise
                    // the page gets only status false.
                    if (data.getBooleanExtra("status", false)) {
                        json.put("status", true);
                        JSONObject result = new JSONObject();
                        result.put("scanCode", data.getStringExtra("scanCode"));
                        json.put("result", result);
                    } else {
                        json.put("status", false);
                    }
                    mWebView.loadUrl("javascript:postData(" + json + ")");
                    LogUtil.d("javascript:postData(" + json.toString() + ")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (105 == requestCode) {
                // The photo list must be present and non-empty before an upload starts.
                if (null != data && null != data.getStringArrayListExtra("photos") && null != data.getStringArrayListExtra("photos") && data.getStringArrayListExtra("photos").size() > 0) {
                    imgList = data.getStringArrayListExtra("photos");
                    if (imgList != null && imgList.size() > 0) {
                        // Uploads every picked path, with this activity as both context and
                        // listener, so uploading, uploaded and error receive its progress.
                        UploadImageUtil.getInstanct(this, this).doUpload(
                                "",
                                imgList,
                                "user"
                        );
                    }
                }

            } else if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg");
                // A cancelled payment is not reported to the page; any other result, including a
                // failure, starts status polling at step 1 for mOrderNo.
                if ("cancel".equals(result)) {

                } else {
                    getPaytatus(mOrderNo, 1);
                }

            }
        }
    }

    //查询pp支付结果
    private void getPaytatus(String orderno, int time) {
        // The order number is both appended to the URL and sent as the JSON "content" parameter;
        // request id 119 routes the reply to onResponseSuccess or onResponseFailure, and the tag's
        // identify carries the polling step so the next retry can derive its delay.
        String url = Constant.GET_PAY_STATUS + orderno;
        JsonResultRequest<DefaultXiaoCunServerError> request = new JsonResultRequest<DefaultXiaoCunServerError>(this, url, this);
        Map map = new HashMap<>();
        map.put("order_no", orderno);
        Gson gson = new Gson();
        request.setParam("content", gson.toJson(map));
        ReqTag tag = new ReqTag.Builder().
                reqGroupId(getClass().getName()).
                handleNetworkError(true)
                .build(119);
        tag.setIdentify(time);
        request.setTag(tag);
        NetWorkApi.getInstance().add(request);
        showProgressBar(null);
    }

    @JavascriptInterface
    public void toMain() {
        finish();
    }

    /**
     * Builds the JSON used as the WebView user agent; user_agent is assigned only after every
     * field is added, so a JSONException yields the empty string.
     */
    public String getUserAgent() {
        String user_agent = "";
        JSONObject json = new JSONObject();
        try {
            json.put("channel", "00");
            json.put("appVersion", CommonUtils.getAPPVersionName(baseActivity));
            json.put("systemType", "android");
            json.put("systemVersion", Build.VERSION.RELEASE);
            json.put("deviceId", DeviceUtil.getDeviceId(baseActivity));
            json.put("deviceModel", Build.MODEL);
            json.put("netType", getNetState());
            json.put("screenSize", CommonUtils.getScreenSize(baseActivity)[0] + "," + CommonUtils.getScreenSize(baseActivity)[1]);
            user_agent = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.i("user_agent:" + user_agent);
        return user_agent;
    }

    /**
     * Maps the network manager's numeric type to a label: 4 is WIFI, 3 is 3G, 2 is 2G, 1 is wap,
     * and 0 or any other value gives "none".
     */
    private String getNetState() {
        int state = NetworkManager.getInstance().getNetworkState().getNetWorkType();
        String stateStr = "none";
        switch (state) {
            case 4:
                stateStr = "WIFI";
                break;
            case 3:
                stateStr = "3G";
                break;
            case 2:
                stateStr = "2G";
                break;
            case 1:
                stateStr = "wap";
                break;
            case 0:
                stateStr = "none";
                break;
            default:
                break;
        }
        return stateStr;

    }

    /**
     * Hands stored account fields and tokens to the page only when the loading page has the same
     * host as the intent's startUrl; any other host, or a missing URL, gets an empty string, and a
     * JSONException returns the previously built string.
     */
    @JavascriptInterface
    public String getUserInfo() {
        if (!isStartHost(pageUrl)) {
            return "";
        }
        try {
            JSONObject json = new JSONObject();
            json.put("auid", SPUtil.getString(baseActivity, "CL_auid"));
            json.put("phone_num", SPUtil.getString(baseActivity, "phonenumber"));
            json.put("storecode", SPUtil.getString(baseActivity, "store_code"));
            json.put("forum_code", SPUtil.getString(baseActivity, "CL_forum_code"));
            json.put("access_token", SPUtil.getString(baseActivity, "CL_access_token"));
            json.put("refresh_token", SPUtil.getString(baseActivity, "CL_refresh_token"));
            userInfojson = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userInfojson;
    }

    private boolean isStartHost(String url) {
        String startUrl = getIntent() == null ? null : getIntent().getStringExtra("startUrl");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(startUrl)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(startUrl).getHost());
    }

    /**
     * First deletes the webviewCache folder and the whole appCachePath folder, whatever dir is,
     * then walks dir if it is a directory, counting each successful delete; toClear passes null,
     * so only the two fixed folders are removed and the result is 0, and in recursive calls those
     * folders are already gone, so the exists checks skip them.
     */
    private int clearCacheFolder(File dir, long numDays) {
        File appCacheDir = new File(appCachePath);
        File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                for (File child : dir.listFiles()) {
                    if (child.isDirectory()) {
                        // A subfolder contributes the deletions made inside it, plus one more if
                        // deleting the emptied folder succeeds: a folder holding two files counts
                        // 3.
                        deletedFiles += clearCacheFolder(child, numDays);
                    }
                    if (child.delete()) {
                        deletedFiles++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

    /**
     * 功能：删除文件 * * @param file：需要删除的文件
     */
    public void deleteFile(File file) {
        // Empties a directory depth-first before deleting it, since File.delete cannot remove a
        // non-empty folder; a missing path is only logged.
        LogUtil.i("WebView-:delete file path=" + file.getAbsolutePath());
        // Delete the file synchronously
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        } else {
            LogUtil.e("WebView-:delete file no exists " + file.getAbsolutePath());
        }
    }


    @JavascriptInterface
    public void toClear() {
        // Posted because WebView methods such as clearHistory must run on the main thread, while
        // this bridge method is not called there.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //清除记录
                    mWebView.clearHistory();
                    //清除缓存数据
                    clearCacheFolder(null, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 获取缓存大小
     */
    @JavascriptInterface
    public long getCacheSize() {
        // The WebView's own cache lies inside this folder too.
        return getFolderSize(new File(appCachePath));
    }

    /**
     * Sums file lengths recursively: a folder with a 1000-byte file and a subfolder holding a
     * 500-byte file gives 1500; a path that does not exist lists as null and counts 0.
     */
    private long getFolderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            // Request 99 is the payment request from getPayRequest: its "charge" member,
            // serialized back to JSON text, goes to the payment SDK, whose outcome returns through
            // onActivityResult.
            case 99:
                JsonElement jsonResult = (JsonElement) data;
                String charge = jsonResult.getAsJsonObject().get("charge").toString();
                Pingpp.createPayment(this, charge);
                break;
            case 119:
                JsonElement jsonRe = (JsonElement) data;
                // Request 119 is a status poll: "success" reports a paid order to the page and
                // clears mOrderNo, "unknown" schedules another poll, and any other result, or a
                // reply without "result", does nothing here.
                if (jsonRe.getAsJsonObject().has("result") && "success".equals(jsonRe.getAsJsonObject().get("result").getAsString())) {
                    try {
                        JSONObject json = new JSONObject();
                        JSONObject payresult = new JSONObject();
                        json.put("status", true);
                        json.put("result_code", "REQUEST_CODE_PAYMENT");
                        payresult.put("ret", "success");
                        payresult.put("errorMsg", "");
                        payresult.put("extraMsg", "");
                        json.put("result", payresult);
                        mWebView.loadUrl("javascript:postData(" + json + ")");
                        LogUtil.d("javascript:postData(" + json.toString() + ")");
                        mOrderNo = "";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (jsonRe.getAsJsonObject().has("result") && "unknown".equals(jsonRe.getAsJsonObject().get("result").getAsString())) {
                    // The delay is step × 2 seconds and the next step doubles, so steps 1, 2, 4
                    // and 8 wait 2, 4, 8 and 16 seconds; after step 8's wait the test 8 <= 4 fails
                    // and the error page appears, after 30 seconds of waiting in total, not
                    // counting request time.
                    final int time = (int) tag.getIdentify();
                    baseActivity.showProgressBar(null);
                    // The wait is posted, so the page stays responsive meanwhile.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (time <= 4) {
                                getPaytatus(mOrderNo, time * 2);
                            } else {
                                baseActivity.hideProgressBar(null);
                                // The offset passed is 45dp converted to pixels plus the
                                // status-bar height, whereas the failure path passes -1.
                                baseActivity.showPayErrorPage(null, (int) (CommonUtils.dip2px(baseActivity, 45f) + CommonUtils.getStatusHeight(baseActivity)), SPUtil.getString(baseActivity, "life_phone"));
                            }
                        }
                    }, time * 2000);

                }
                break;
        }
    }


    @Override
    protected void onResponseFailure(ReqTag tag, XiaoCunServerError error, AbstractRequest.XiaoCunError clientError) {
        super.onResponseFailure(tag, error, clientError);
        switch (tag.getReqId()) {
            case 119:
                // A failed poll goes straight to the error page without retrying; the page's retry
                // button restarts polling at step 1 through onClick.
                baseActivity.showPayErrorPage(null, -1, SPUtil.getString(baseActivity, "life_phone"));
                break;
        }
    }


    @Override
    public void onClick(View view) {
        // The click-tracing enter and exit calls bracket the whole switch.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.common_error_page_tv:
                CommonUtils.makeCall(baseActivity, SPUtil.getString(baseActivity, "life_phone"));
                break;
            case R.id.common_error_page_bt:
                // Retry restarts the polling schedule at step 1 for the same stored order.
                getPaytatus(mOrderNo, 1);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void reQueryHttp() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles back like goBack, but also drops mOrderNo when a backOperate applies, and
        // returns true so the back key is consumed in every branch; other keys go to the
        // superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (!TextUtils.isEmpty(backOperate)) {
                mOrderNo = "";
                if ("close".equals(backOperate)) {
                    finish();
                } else if (backOperate.startsWith("http")) {
                    mWebView.loadUrl(backOperate);
                }
                backOperate = null;
            } else {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @JavascriptInterface
    public void refreshOrder(final String orderNo, final String orderType) {
        // Sends an "event_refresh_order" broadcast with the order number and type, so receivers
        // elsewhere can refresh their order data.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction("event_refresh_order");
                intent.putExtra("orderNo", orderNo);
                intent.putExtra("orderType", orderType);
                sendBroadcast(intent);
            }
        });
    }

    @JavascriptInterface
    public void closePage() {
        // finish is called directly on the bridge thread, unlike the methods that post through
        // mHandler.
        finish();
    }

    @JavascriptInterface
    public void call(String phoneNum) {
        LogUtil.d("call-----------" + phoneNum);
        // A null or empty number shows a toast instead of dialing.
        if (!TextUtils.isEmpty(phoneNum)) {
            CommonUtils.makeCall(this, phoneNum);
        } else {
            baseActivity.showToast("电话号码为空,不能呼叫");
        }
    }


    @JavascriptInterface
    public void openPicChoose(final int maxCount) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The picked paths come back under request code 105 in onActivityResult, where the
                // upload starts.
                startActivityForResult(new Intent(BaseWebView.this,
                        PickNativePics.class).putExtra("picsLimit", maxCount), 105);
                baseActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });
    }

    @JavascriptInterface
    public void openPayment(final String orderno, final String channel, int result_code) {
        // Starts the payment chain on the main thread; the page hears back only through postData
        // after polling succeeds.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                getPayRequest(orderno, channel);
            }
        });
    }

    private void getPayRequest(String orderno, String channel) {
        String url = Constant.GET_PAY_REQUEST + orderno;
        JsonResultRequest<DefaultXiaoCunServerError> request = new JsonResultRequest<DefaultXiaoCunServerError>(this, url, this);
        Map map = new HashMap<>();
        // Stored before the request is sent, so the later status polls and the error-page retry
        // use this order.
        mOrderNo = orderno;
        map.put("order_no", orderno);
        map.put("channel", channel);

        Gson gson = new Gson();
        request.setParam("content", gson.toJson(map));
        addRequestQueue(request, 99);
    }

    @JavascriptInterface
    public void openUmeng(final String umID, final String map, final int duration) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.d("------埋点统计UMENG:\nUMengID:" + umID + ";map:" + map + ";duration:" + duration);
                    // The map argument must be a JSON object; malformed text is logged and no
                    // event is recorded.
                    JSONObject mapJson = new JSONObject(map);
                    Map<String, String> map_value = new HashMap<>();
                    Iterator<String> iter = mapJson.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        // Each value is converted to text, so {"n":3} records "3".
                        map_value.put(key, "" + mapJson.get(key));
                    }
                    // A duration of zero or less records a plain event; a positive one records a
                    // value event carrying the duration.
                    if (duration <= 0) {
                        MobclickAgent.onEvent(context, umID, map_value);
                    } else {
                        MobclickAgent.onEventValue(context, umID, map_value, duration);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void openShare(final String title, final String content, final String picUrl, final String shareUrl) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // doShare receives shareUrl before picUrl, the reverse of this method's parameter
                // order; the outcome returns through onResult, onError or onCancel.
                ShareUtils.doShare(BaseWebView.this, title, content, shareUrl, picUrl, BaseWebView.this);
            }
        });
    }

    /**
     * All three share callbacks send status true with result_code REQUEST_H5_SHARE; only
     * result.ret ("success", "faile" or "cancel") tells them apart.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        try {
            JSONObject json = new JSONObject();
            JSONObject result = new JSONObject();
            json.put("status", true);
            json.put("result_code", "REQUEST_H5_SHARE");
            result.put("ret", "success");
            json.put("result", result);
            mWebView.loadUrl("javascript:postData(" + json + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        try {
            JSONObject json = new JSONObject();
            JSONObject result = new JSONObject();
            json.put("status", true);
            json.put("result_code", "REQUEST_H5_SHARE");
            result.put("ret", "faile");
            json.put("result", result);
            mWebView.loadUrl("javascript:postData(" + json + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        try {
            JSONObject json = new JSONObject();
            JSONObject result = new JSONObject();
            json.put("status", true);
            json.put("result_code", "REQUEST_H5_SHARE");
            result.put("ret", "cancel");
            json.put("result", result);
            mWebView.loadUrl("javascript:postData(" + json + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public final class MyWebChromeClient extends WebChromeClient {
        @JavascriptInterface
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            super.onJsAlert(view, url, message, result);
            LogUtil.d("alert回调" + message);
            // Confirming and returning true completes the alert without a dialog, so alert text is
            // only logged.
            result.confirm();
            return true;
        }

        // 设置滚动条的数值
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100 and drives the bar directly.
            if (null != progress_bar) {
                progress_bar.setProgress(newProgress);
            }
            //根据地址取对应的标题
            if (!TextUtils.isEmpty(titleMap.get(view.getUrl())) && isContainTitleBar) {
                // The stored title is applied again on each progress step, so a page revisited
                // through history shows the title recorded earlier as it loads.
                initTitleBar(titleMap.get(view.getUrl()), 0, null);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The title map is keyed by view.getUrl() and filled even without a title bar; each
            // new title also hides the right title-bar button.
            if (isContainTitleBar) {
                initTitleBar(title, 0, null);
            }
            //保存对应的url和标题
            titleMap.put(view.getUrl(), title);
            if (null != bt_title_right) {
                bt_title_right.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The tracing agent starts after super.onCreate; the lifecycle hooks below report to it before
     * calling the superclass.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
