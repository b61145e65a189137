package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.velderio.ssp.R;
import com.velderio.ssp.base.bean.FormField;
import com.velderio.ssp.base.bean.ShareData;
import com.velderio.ssp.base.tools.AppInfoUtils;
import com.velderio.ssp.base.tools.DataUtils;
import com.velderio.ssp.base.tools.DeviceUtils;
import com.velderio.ssp.base.tools.LogUtils;
import com.velderio.ssp.base.tools.PermissionUtils;
import com.velderio.ssp.base.tools.PhoneUtils;

import app.apipath.ConfigKeys;
import app.apipath.StringKeys;
import app.codec.StringDecoder;
import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialog;
import app.download.DownloadInfo;
import app.http.HttpClient;
import app.notification.NotificationData;
import ssp.sdk.base.core.constant.StringConstants;
import ssp.sdk.base.core.runtime.SdkContext;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsBridge {

    protected final WebView webView;
    private LoadingDialog loadingDialog;
    private ConfirmDialog confirmDialog;

    private WeakReference<Context> contextRef;

    /**
     * A null WebView leaves contextRef null. Then checkContext is always false and every UI call
     * becomes a no-op.
     */
    public JsBridge(WebView webView) {
        this.webView = webView;
        if (this.webView != null) {
            Context context = webView.getContext();
            contextRef = new WeakReference<>(context);
        }
    }

    /**
     * 获取内容frame
     *
     * @return
     */
    public FrameLayout getContentFrame() {
        if (webView == null) {
            return null;
        }
        // The view id is looked up by name in the host package at run time. A missing id or view,
        // a non-Activity context, or any exception all give null.
        if (getContext() instanceof Activity) {
            try {
                int id = getContext().getResources().getIdentifier(StringDecoder.decode(ConfigKeys.FRAME_ID_KEY),
                        "id", getPackageName());
                return ((Activity) getContext()).findViewById(id);
            } catch (Exception e) {

            }
        }
        return null;
    }

    /**
     * 捕获深度链接
     * 对应js字段：captureDeepLink
     *
     * @param deepLink 深度链接协议
     */
    @JavascriptInterface
    public void captureDeepLink(String deepLink) {
        captureDeepLink(deepLink, false);
    }

    /**
     * 捕获深度链接
     * 对应js字段：captureDeepLink
     *
     * @param deepLink  深度链接协议
     * @param playVoice 是否需要播放语音
     */
    @JavascriptInterface
    public void captureDeepLink(String deepLink, boolean playVoice) {
        // Same guard as the other UI calls: with no live Activity the request is dropped without
        // telling the page.
        if (checkContext() && getContext() instanceof Activity) {
            ((Activity) getContext()).runOnUiThread(new CaptureDeepLinkTask(this, playVoice, deepLink));
        }
    }

    /**
     * 检查并显示通知
     * 对应js字段：checkAndShowNotification
     *
     * @param jsonStr 通知
     */
    @JavascriptInterface
    public void checkAndShowNotification(String jsonStr) {
        if (checkContext() && getContext() instanceof Activity) {
            ((Activity) getContext()).runOnUiThread(new CheckNotificationTask(this, jsonStr));
        }
    }

    /**
     * 检查context，是否可用
     *
     * @return true：可用
     */
    public boolean checkContext() {
        // True only at the moment of the check. The referent can still be collected before a later
        // getContext() call.
        if (contextRef != null && contextRef.get() != null) {
            return true;
        }
        return false;
    }

    /**
     * 检测是否具有权限
     * 对应js字段：checkPermission
     *
     * @param permission 权限名 例如 ： Manifest.permission.ACCESS_FINE_LOCATION、Manifest.permission.READ_PHONE_STATE等
     *                   {@link Manifest.permission}
     * @return
     */
    @JavascriptInterface
    public boolean checkPermission(String permission) {
        // Only reports the state of a permission; nothing is requested here.
        return PermissionUtils.hasPermission(permission);
    }

    /**
     * 清除cookie
     * 对应js字段：cleanCookie
     */
    @JavascriptInterface
    public void cleanCookie() {
        if (checkContext() && getContext() instanceof Activity) {
            ((Activity) getContext()).runOnUiThread(new CookieCleanTask(this));
        }
    }

    /**
     * 清LocalStorage
     * 对应js字段：cleanLocalStorage
     */
    @JavascriptInterface
    public void cleanLocalStorage() {
        if (checkContext() && getContext() instanceof Activity) {
            ((Activity) getContext()).runOnUiThread(new LocalStorageCleanTask(this));
        }
    }

    /**
     * 清除webview的缓存
     * 对应js字段：cleanWebViewCache
     */
    @JavascriptInterface
    public void cleanWebViewCache() {
        if (checkContext() && getContext() instanceof Activity) {
            ((Activity) getContext()).runOnUiThread(new WebViewCacheCleanTask(this));
        }
    }

    /**
     * 下载
     * 对应js字段：download
     *
     * @param downloadInfo 下载信息
     */
    @JavascriptInterface
    public void download(String downloadInfo) {
        // Unparseable input becomes null, and startDownload ignores null.
        startDownload(DataUtils.parseDownloadInfo(downloadInfo));
    }

    /**
     * 静默下载文件,不提示
     * 对应js字段：downloadSilent
     *
     * @param url 下载地址
     */
    @JavascriptInterface
    public void downloadSilent(String url) {
        DownloadInfo downloadInfo = new DownloadInfo();
        // The ad id is the current time in milliseconds, so two silent downloads started in the
        // same millisecond share an id.
        downloadInfo.setAdId(Calendar.getInstance().getTimeInMillis() + "");
        downloadInfo.setUrl(url);
        downloadInfo.setShowNotification(false);
        startDownload(downloadInfo);
    }

    /**
     * 执行js
     *
     * @param js js代码，不用加javascript:
     */
    public void excJs(String js) {
        // Fire-and-forget: no result is delivered back.
        excJs(js, null);
    }

    /**
     * 关闭当前页面
     * 对应js字段：finish
     */
    @JavascriptInterface
    public void finish() {
        if (checkContext() && getContext() instanceof Activity) {
            ((Activity) getContext()).runOnUiThread(new FinishTask(this));
        }
    }

    /**
     * 获取Android ID
     * 对应js字段：getAndroidId
     *
     * @return android id
     */
    @JavascriptInterface
    public String getAndroidId() {
        return PhoneUtils.getSystemId();
    }

    /**
     * 获取安卓版本号
     * 对应js字段：getAndroidVersionCode
     *
     * @return 版本号
     */
    @JavascriptInterface
    public int getAndroidVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取应用渠道id
     * 对应js字段：getAppChannelId
     *
     * @return 渠道id
     */
    @JavascriptInterface
    public String getAppChannelId() {
        return AppInfoUtils.getChannel();
    }

    /**
     * 获取APP信息
     * 对应js字段：getAppInfo
     *
     * @return app信息
     */
    @JavascriptInterface
    public String getAppInfo() {
        return DataUtils.getAppInfo().toString();
    }

    /**
     * 获取App名称
     * 对应js字段：getAppName
     *
     * @return app名称
     */
    @JavascriptInterface
    public String getAppName() {
        return AppInfoUtils.getAppName();
    }

    public Context getContext() {
        return contextRef == null ? null : contextRef.get();
    }

    /**
     * 获取自定义字段数据
     * 对应js字段：getCustomData
     *
     * @return 自定义字段数据
     */
    @JavascriptInterface
    public String getCustomData() {
        return SspConfig.getCustomData();
    }

    /**
     * 获取设备id
     * 对应js字段：getDevId
     *
     * @return 设备id
     */
    @JavascriptInterface
    public String getDevId() {
        return DeviceUtils.getDeviceId();
    }

    /**
     * 获取设备信息
     * 对应js字段：getDevInfo
     *
     * @return 设备信息数据
     */
    @JavascriptInterface
    public String getDevInfo() {
        return DataUtils.getDevInfo().toString();
    }

    /**
     * 获取自定义数据
     * 对应js字段：getExtData
     *
     * @return 自定义数据
     */
    @JavascriptInterface
    public String getExtData() {
        return SspConfig.getExtData().getExtDataJsonStr();
    }

    @JavascriptInterface
    public String getIMEI() {
        return PhoneUtils.getPhoneId();
    }

    /**
     * 获取MediaId
     * 对应js字段：getMediaId
     *
     * @return MediaId
     */
    @JavascriptInterface
    public String getMediaId() {
        return SdkContext.getMediaId();
    }

    /**
     * 获取用户昵称
     * 对应js字段：getNick
     *
     * @return 用户昵称
     */
    @JavascriptInterface
    public String getNick() {
        return SspConfig.getNick();
    }

    @JavascriptInterface
    public String getOAID() {
        return SdkContext.getOaId();
    }

    @JavascriptInterface
    public String getOsVersion() {
        return DeviceUtils.getOsVersion();
    }

    /**
     * 获取宿主包名
     * 对应js字段：getPackageName
     *
     * @return 包名
     */
    @JavascriptInterface
    public String getPackageName() {
        return AppInfoUtils.getHostPackageName();
    }

    /**
     * 获取sdk版本号
     * 对应js字段：getSdkVersionCode
     *
     * @return 版本号
     */
    @JavascriptInterface
    public int getSdkVersionCode() {
        // Drops the dots and parses the rest, so "4.3.7" becomes 437.
        return Integer.parseInt("4.3.7".replace(".", ""));
    }

    /**
     * 获取API版本号
     * 对应js字段：getApiVersion
     *
     * @return 版本号
     */
    @JavascriptInterface
    public String getApiVersion() {
        return "2.9.1";
    }

    /**
     * 获取sdk版本号
     * 对应js字段：getSdkVersion
     *
     * @return 版本号
     */
    @JavascriptInterface
    public String getSdkVersion() {
        return "4.3.7";
    }

    /**
     * 获取状态栏高度,暴露给js使用
     * 对应js字段：getStatusBarHeight
     *
     * @return 状态栏高度
     */
    @JavascriptInterface
    public int getStatusBarHeight() {
        return AppInfoUtils.getStatusBarHeight();
    }

    /**
     * 获取第三方用户id
     * 对应js字段：getTuid
     *
     * @return 第三方用户id
     */
    @JavascriptInterface
    public String getTuid() {
        return SspConfig.getTuid();
    }

    /**
     * 获取用户id
     * 对应js字段：getUid
     *
     * @return 用户id
     */
    @JavascriptInterface
    public String getUid() {
        return SspConfig.getUid();
    }

    /**
     * 获取应用版本号
     * 对应js字段：getVersionCode
     *
     * @return 版本号
     */
    @JavascriptInterface
    public int getVersionCode() {
        return AppInfoUtils.getVersionCode();
    }

    /**
     * 获取应用版本名称
     * 对应js字段：getVersionName
     *
     * @return 版本名称
     */
    @JavascriptInterface
    public String getVersionName() {
        return AppInfoUtils.getVersionName();
    }

    public void hideConfirmDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 以get方式请求
     * 对应js字段：httpGet
     *
     * @param url 请求地址
     */
    @JavascriptInterface
    public void httpGet(String url) {
        // An empty tag and the default js callback onSSPRequestCallback are used.
        httpGet("", url);
    }

    /**
     * 以post方式请求
     * 对应js字段：httpPost
     *
     * @param url  请求地址
     * @param body 请求体
     */
    @JavascriptInterface
    public void httpPost(String url, String body) {
        httpPost("", url, body);
    }

    @JavascriptInterface
    public void httpReport(String identifier, String url, int responseCode, String errMsg) {
        HttpClient httpClient = new HttpClient();
        // The report's identifier, code and message ride along in the callback; url is fetched as
        // a plain GET.
        httpClient.get(url, new HttpReportCallback(this, errMsg, identifier, responseCode));
    }

    public boolean isInstall(Intent intent) {
        if (!checkContext()) {
            return false;
        }
        PackageManager packageManager = getContext().getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities accepting CATEGORY_DEFAULT, which is the set
        // an implicit startActivity can resolve to.
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfoList != null && resolveInfoList.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 根据跳转协议，判断是否安装了相对应的应用
     * 对应js字段：isInstallByDp
     *
     * @param ddl 跳转协议，例如weixin://
     * @return true：可以跳转
     */
    @JavascriptInterface
    public boolean isInstallByDp(String ddl) {
        try {
            // A bad link or a failed query is reported with code 1062 and treated as not
            // installed.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ddl));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return isInstall(intent);
        } catch (Exception e) {
            LogUtils.report(1062, new Exception(StringDecoder.decode(StringKeys.ERROR_INSTALL_DP)));
        }
        return false;
    }

    /**
     * 判断是否安装了指定包名的应用
     * 对应js字段：isInstallByPckName
     *
     * @param pkgName 包名，例如com.tencent.mm
     * @return true：已安装
     */
    @JavascriptInterface
    public boolean isInstallByPckName(String pkgName) {
        // An empty name or a dead context gives false without a lookup. NameNotFoundException is
        // reported with code 1062 and leaves packageInfo null.
        if (!TextUtils.isEmpty(pkgName) && checkContext()) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = getContext().getPackageManager().getPackageInfo(pkgName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.report(1062, new Exception(StringDecoder.decode(StringKeys.ERROR_INSTALL_PKG)));
            }
            return packageInfo != null;
        }
        return false;
    }

    /**
     * 判断当前线程是否是主线程
     *
     * @return true：是
     */
    public boolean isMainThread() {
        // Off the main thread, myLooper() is null or another looper, so this is false.
        return Looper.getMainLooper() == Looper.myLooper();
    }


    /**
     * 暴露给JS输出log
     *
     * @param msg log内容
     */
    @JavascriptInterface
    public void log(String msg) {
        LogUtils.info(msg);
    }

    /**
     * 尝试根据深度链接唤醒本地应用
     * 对应js字段：openAppByDeepLink
     *
     * @param deepLink 深度链接
     */
    @JavascriptInterface
    public void openAppByDeepLink(final String deepLink) {
        // The page always gets an openAppByDeepLink(...) reply: false right away here, or the real
        // result from OpenDeepLinkTask.
        if (TextUtils.isEmpty(deepLink) || !checkContext() || !(getContext() instanceof Activity)) {
            excJs("openAppByDeepLink(false)");
            return;
        }
        ((Activity) getContext()).runOnUiThread(new OpenDeepLinkTask(this, deepLink));
    }

    /**
     * 尝试根据包名唤醒本地应用
     * 对应js字段：openAppByPkgName
     *
     * @param pkgName 包名
     */
    @JavascriptInterface
    public void openAppByPkgName(final String pkgName) {
        // As with deep links, every path ends in an openAppByPkgName(...) reply; success or
        // failure is decided in OpenPkgTask.
        if (!TextUtils.isEmpty(pkgName) && checkContext() && getContext() instanceof Activity) {
            ((Activity) getContext()).runOnUiThread(new OpenPkgTask(this, pkgName));
            return;
        }
        excJs("openAppByPkgName(false)");
    }

    /**
     * 打开网页
     * 对应js字段：openPage
     *
     * @param url 页面地址
     */
    @JavascriptInterface
    public void openPage(String url) {
        openPage(url, "");
    }

    /**
     * 打开网页
     * 对应js字段：openPage
     *
     * @param url   页面地址
     * @param title 页面标题
     */
    @JavascriptInterface
    public void openPage(String url, String title) {
        openPage(url, title, "");
    }

    /**
     * 打开网页
     * 对应js字段：openPage
     *
     * @param url      页面地址
     * @param title    页面标题
     * @param jsonStr  其他数据json字符串
     */
    @JavascriptInterface
    public void openPage(String url, String title, String jsonStr) {
        openPage(url, title, jsonStr, false);
    }

    /**
     * 打开网页
     * 对应js字段：openPage
     *
     * @param url      页面地址
     * @param title    页面标题
     * @param jsonStr  其他数据json字符串
     * @param isFix    是否覆盖原配置
     */
    @JavascriptInterface
    public void openPage(String url, String title, String jsonStr, boolean isFix) {
        // The shorter overloads end here with backMethod 0 and title, back button and menu all
        // shown.
        openPage(0, url, title, jsonStr, isFix, true, true);
    }

    /**
     * 打开网页
     * 对应js字段：openPage
     *
     * @param backMethod    返回方式
     * @param url           页面地址
     * @param title         页面标题
     * @param jsonStr       其他数据json字符串
     * @param showTitle     是否展示标题
     * @param showBack      是否展示返回按钮
     * @param showMenu      是否允许展示菜单
     */
    @JavascriptInterface
    public void openPage(int backMethod, String url, String title, String jsonStr, boolean showTitle,
                         boolean showBack, boolean showMenu) {
        if (checkContext() && getContext() instanceof Activity) {
            ((Activity) getContext()).runOnUiThread(new OpenPageTask(this, backMethod, url, title, jsonStr,
                    showTitle, showBack, showMenu));
        }
    }

    /**
     * 数据透传
     * 对应js字段：pipe
     *
     * @param action 数据类型
     * @param data   数据内容
     */
    @JavascriptInterface
    public void pipe(String action, String data) {
        // An empty action or a missing listener drops the call before any thread hop. PipeTask
        // reads the listener again on the UI thread.
        if (TextUtils.isEmpty(action) || SspConfig.getPipeListener() == null) {
            return;
        }
        if (checkContext() && getContext() instanceof Activity) {
            ((Activity) getContext()).runOnUiThread(new PipeTask(this, action, data));
        }
    }

    /**
     * 刷新当前页面
     * 对应js字段：refreshPage
     */
    @JavascriptInterface
    public void refreshPage() {
        if (checkContext() && getContext() instanceof Activity) {
            ((Activity) getContext()).runOnUiThread(new RefreshPageTask(this));
        }
    }

    /**
     * 请求广告
     * 对应js字段：requestAd
     *
     * @param type 广告位类型
     * @param json 请求参数json字符串
     */
    @JavascriptInterface
    public void requestAd(int type, String json) {
        if (checkContext() && getContext() instanceof Activity) {
            ((Activity) getContext()).runOnUiThread(new RequestAdTask(this, type, json));
        }
    }

    /**
     * 设置WebView缓存模式
     * 对应js字段：setWebViewCacheMode
     *
     * @param cacheMode 缓存模式
     */
    @JavascriptInterface
    public void setWebViewCacheMode(int cacheMode) {
        if (checkContext() && getContext() instanceof Activity) {
            ((Activity) getContext()).runOnUiThread(new SetCacheModeTask(this, cacheMode));
        }
    }

    /**
     * 分享
     * 对应js字段：share
     *
     * @param shareData 分享信息的json字符串
     */
    @JavascriptInterface
    public void share(final String shareData) {
        final ShareData data = DataUtils.parseShareData(shareData);
        // Nothing is shared unless at least one listener is registered; the parsed data is then
        // discarded.
        if (SspConfig.getSspListenerList() == null || SspConfig.getSspListenerList().isEmpty()) {
            return;
        }
        if (checkContext() && getContext() instanceof Activity) {
            ((Activity) getContext()).runOnUiThread(new ShareTask(this, data));
        }
    }

    /**
     * 显示确定弹窗
     *
     * @param title            标题
     * @param msg              信息
     * @param clickListener 事件监听
     */
    public void showConfirmDialog(String title, String msg, ConfirmDialog.ClickListener clickListener) {
        if (!checkContext()) {
            return;
        }
        // The button labels come from the host's ssp_cancel and ssp_confirm string resources.
        showConfirmDialog(title, msg, getContext().getString(R.string.ssp_cancel), getContext().getString(R.string.ssp_confirm),
                clickListener);
    }

    /**
     * 显示等待框,暴露给js使用
     *
     * @param isShow   是否展示
     * @param loadText 加载提示文字
     */
    @JavascriptInterface
    public void showLoading(boolean isShow, String loadText) {
        if (!checkContext() || !(getContext() instanceof Activity)) {
            return;
        }
        ((Activity) getContext()).runOnUiThread(new ShowLoadingTask(this, isShow, loadText));

    }

    /**
     * 显示等待框
     *
     * @param msg 加载提示文字
     */
    public void showLoadingDialog(String msg) {
        if (!checkContext()) {
            return;
        }
        // One LoadingDialog per bridge is reused. The tips are set after show, so a call while it
        // is already showing only updates the text.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        loadingDialog.setTips(msg);
    }

    @JavascriptInterface
    public void showNotification(String jsonStr) {
        // Parsed before the context check, on the calling thread.
        NotificationData notificationData = DataUtils.parseNotification(jsonStr);
        if (!checkContext() || !(getContext() instanceof Activity)) {
            return;
        }
        ((Activity) getContext()).runOnUiThread(new ShowNotificationTask(this, notificationData));
    }

    /**
     * 显示toast，暴露给js使用
     *
     * @param msg toast内容
     */
    @JavascriptInterface
    public void showToast(String msg) {
        showToast(msg, false);
    }

    /**
     * 显示toast，暴露给js使用
     *
     * @param msg         toast内容
     * @param longDurTime 是否显示时间长
     */
    @JavascriptInterface
    public void showToast(String msg, boolean longDurTime) {
        // An empty message shows nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (!checkContext() || !(getContext() instanceof Activity)) {
            return;
        }
        ((Activity) getContext()).runOnUiThread(new ShowToastTask(this, msg, longDurTime));
    }

    /**
     * 启动activity
     * 对应js字段：startActivity
     *
     * @param clsName activity对应的类
     */
    @JavascriptInterface
    public void startActivity(String clsName) {
        startActivity(clsName, null);
    }

    /**
     * 启动activity
     * 对应js字段：startActivity
     *
     * @param clsName     activity对应的类
     * @param jsonStrData 数据
     */
    @JavascriptInterface
    public void startActivity(String clsName, String jsonStrData) {
        // An empty class name shows nothing. The class lookup and the extras are handled in
        // StartActivityTask.
        if (TextUtils.isEmpty(clsName) || !checkContext() || !(getContext() instanceof Activity)) {
            return;
        }
        ((Activity) getContext()).runOnUiThread(new StartActivityTask(this, clsName, jsonStrData));
    }

    /**
     * 上传文件，默认回调js:onSSPRequestCallback(resp)方法
     *
     * @param requestTag  给js回调需要带的标记
     * @param url         文件上传地址
     * @param filePathStr 文件地址
     */
    @JavascriptInterface
    public void uploadFile(String requestTag, String url, String filePathStr) {
        // No form fields, and the reply goes to onSSPRequestCallback.
        uploadFile(requestTag, url, null, filePathStr, "onSSPRequestCallback");
    }

    /**
     * 上传文件
     *
     * @param requestTag  给js回调需要带的标记
     * @param url         文件上传地址
     * @param formDataStr form表单数据
     * @param filePathStr 文件地址，多个以逗号分隔
     * @param callback    向js回调信息的方法
     */
    @JavascriptInterface
    public void uploadFile(String requestTag, String url, String formDataStr, String filePathStr, String callback) {
        Map<String, String> formDataMap = new HashMap<>();
        if (!TextUtils.isEmpty(formDataStr)) {
            // For duplicate keys, the later field overwrites the earlier one.
            List<FormField> formFields = DataUtils.parseFormFields(formDataStr);
            if (formFields != null && !formFields.isEmpty()) {
                for (FormField formField : formFields) {
                    formDataMap.put(formField.getKey(), formField.getValue());
                }
            }
        }
        List<File> fileList = new ArrayList<>();
        if (!TextUtils.isEmpty(filePathStr)) {
            // "/d/a.jpg,/d/b.jpg" gives two files. An empty segment such as in "a,,b" becomes new
            // File(""), which fails the root check below.
            if (filePathStr.contains(",")) {
                String[] filePathArr = filePathStr.split(",");
                for (String filePath : filePathArr) {
                    fileList.add(new File(filePath));
                }
            } else {
                fileList.add(new File(filePathStr));
            }
        }
        // The first file outside ROOT_DIR aborts the whole upload with result -1 before any
        // request is sent; later files are not checked.
        for (File file : fileList) {
            if (!isInRootDir(file)) {
                new UploadCallback(this, callback, requestTag).onResult(-1, file.getName() + " is not in " + StringConstants.ROOT_DIR);
                return;
            }
        }
        HttpClient httpClient = new HttpClient();
        httpClient.upload(url, formDataMap, fileList, new UploadCallback(this, callback, requestTag));
    }

    /**
     * Pages upload files from the external storage only, never the app's own files.
     */
    private static boolean isInRootDir(File file) {
        try {
            // Canonical paths resolve ".." and symlinks, so "ROOT/../x" is rejected. The trailing
            // separator stops a sibling such as "ROOT_other" from matching and excludes ROOT_DIR
            // itself. An IOException counts as outside.
            return file.getCanonicalPath().startsWith(new File(StringConstants.ROOT_DIR).getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 以get方式请求
     * 对应js字段：httpGet
     *
     * @param url 请求地址
     */
    @JavascriptInterface
    public void httpGet(String requestTag, String url) {
        // Same default callback as the other request overloads.
        httpGet(requestTag, url, "onSSPRequestCallback");
    }

    /**
     * 以get方式请求
     * 对应js字段：httpGet
     *
     * @param requestTag 给js回调需要带的标记
     * @param url        请求地址
     * @param callback   向js回调信息的方法
     */
    @JavascriptInterface
    public void httpGet(String requestTag, String url, String callback) {
        HttpClient httpClient = new HttpClient();
        // No context check: the request runs even after the Activity is gone, and the callback
        // decides what reaches the page.
        httpClient.get(url, new HttpGetCallback(this, callback, requestTag));
    }

    /**
     * 以post方式请求
     * 对应js字段：httpPost
     *
     * @param requestTag 给js回调需要带的标记
     * @param url        请求地址
     * @param body       请求体
     */
    @JavascriptInterface
    public void httpPost(String requestTag, String url, String body) {
        httpPost(requestTag, url, body, "onSSPRequestCallback");
    }

    /**
     * 以post方式请求
     * 对应js字段：httpPost
     *
     * @param requestTag 给js回调需要带的标记
     * @param url        请求地址
     * @param body       请求体
     * @param callback   向js回调信息的方法
     */
    @JavascriptInterface
    public void httpPost(String requestTag, String url, String body, String callback) {
        HttpClient httpClient = new HttpClient();
        // The body is passed through as is; its format is up to the page.
        httpClient.post(url, body, new HttpPostCallback(this, callback, requestTag));
    }

    /**
     * 显示带取消按钮的确定弹窗
     *
     * @param title            标题
     * @param msg              信息
     * @param negStr           取消按钮文字
     * @param posStr           确定按钮文字
     * @param clickListener 事件监听
     */
    public void showConfirmDialog(String title, String msg, String negStr, String posStr, ConfirmDialog.ClickListener clickListener) {
        if (!checkContext()) {
            return;
        }
        // One ConfirmDialog per bridge is reused. The listener is replaced on every call, so only
        // the latest caller receives clicks.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(getContext());
        }
        // Content is set after show, so a dialog that is already visible is updated in place.
        confirmDialog.setClickListener(clickListener);
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
        confirmDialog.setContent(title, msg, negStr, posStr);
    }

    /**
     * 执行js
     *
     * @param js            js代码，不用加javascript:
     * @param resultHandler 返回值
     */
    public void excJs(final String js, final ValueCallback<String> resultHandler) {
        // Without a WebView the handler still receives "" so callers waiting on it are not left
        // hanging.
        if (webView == null) {
            if (resultHandler != null) {
                resultHandler.onReceiveValue("");
            }
            return;
        }
        if (!isMainThread()) {
            // WebView takes calls on the main thread only
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Re-entering repeats the null check on the main thread before touching the
                    // WebView.
                    excJs(js, resultHandler);
                }
            });
            return;
        }
        // evaluateJavascript exists only from KITKAT on. loadUrl returns no value, so the handler
        // always gets "" there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.loadUrl("javascript:" + js);
            if (resultHandler != null) {
                resultHandler.onReceiveValue("");
            }
        } else {
            webView.evaluateJavascript("javascript:" + js, resultHandler);
        }
    }

    private void startDownload(DownloadInfo downloadInfo) {
        // A null here means parsing failed upstream; the request is ignored.
        if (downloadInfo == null) {
            return;
        }
        if (checkContext() && getContext() instanceof Activity) {
            ((Activity) getContext()).runOnUiThread(new DownloadTask(this, downloadInfo));
        }
    }

    /**
     * 根据深度链接唤起应用
     */
    public boolean wakeupAppByDeepLink(String ddl) {
        // Runs on the UI thread via OpenDeepLinkTask. startActivity is reached only after
        // isInstall has seen a live context.
        if (TextUtils.isEmpty(ddl)) {
            return false;
        }
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ddl));
            // NEW_TASK lets the intent start even when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (isInstall(intent)) {
                LogUtils.info(StringDecoder.decode(StringKeys.DEEP_LINK_OPEN_LOG) + ddl);
                getContext().startActivity(intent);
                return true;
            } else {
                LogUtils.error(StringDecoder.decode(StringKeys.APP_NOT_INSTALLED_LOG));
            }
        } catch (Exception e) {
            LogUtils.error(StringDecoder.decode(StringKeys.DEEP_LINK_ERROR_LOG) + e.getMessage());
        }
        return false;
    }
}
