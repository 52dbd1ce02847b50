/*
 * Full-screen web page host built on AgentWeb. It takes its URL from the "url" intent extra and
 * closes at once if the extra is missing or empty. The page title comes from substrings of the
 * URL, and the back arrow first walks the web history and only then finishes the activity. A
 * network check switches an error panel that the reload button can retry. A small panel explains
 * the camera and storage permissions and requests them, and is shown only on the first tap of the
 * entry text. AgentWeb's lifecycle is forwarded from the activity's resume, pause and destroy
 * callbacks.
 */
package com.raldator.zh.bafenyilib.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.WebIconDatabase;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.raldator.zh.bafenyilib.R;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultDownloadImpl;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebListenerManager;
import com.just.agentweb.WebViewClient;

import lib.common.util.toast.ToastUtils;

public class WebActivity extends BFYBaseActivity {

    /**
     * Replaced in initBaseView by the intent extra, and that value must be non-empty or the
     * activity finishes before anything else is set up.
     */
    private String mUrl = "";


    private TextView tv_web_title;
    private Button btn_web_refresh;
    private RelativeLayout rl_network_error;
    private ImageView iv_back;
    private RelativeLayout rtl_permission;
    private TextView tv_entry;//主：留言说明
    private TextView web_btn_know;//知道啦
    private TextView web_btn_not_now;//取消
    private LinearLayout ll_web;
    public AgentWeb mAgentWeb;
    private ConstraintLayout rl_top;


    @Override
    public int getBaseLayout() {
        return R.layout.activity_web;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initAnylayerShow() {

    }

    /**
     * Settings given to the AgentWeb builder. The anonymous subclass keeps the AgentWeb it is
     * bound to, so that setDownloader can pass that instance's permission interceptor to
     * DefaultDownloadImpl.
     */
    public IAgentWebSettings getSettings() {
        return new AbsAgentWebSettings() {
            private AgentWeb mAgentWeb;

            @Override
            public void bindAgentWebSupport(AgentWeb agentWeb) {
                this.mAgentWeb = agentWeb;
            }

            /**
             * 使用 DefaultDownloadImpl 作为下载器
             */
            @Override
            public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
                return super.setDownloader(webView,
                        DefaultDownloadImpl.create(WebActivity.this,
                                webView,
                                mAgentWeb.getPermissionInterceptor()));
            }


        };
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void initBaseView(Bundle savedInstanceState) {

        //接收传过来的url
        mUrl = getIntent().getStringExtra("url");
        // Returning right after finish() skips all view and AgentWeb setup, so mAgentWeb stays
        // null for the rest of this activity's life.
        if (mUrl == null || mUrl.length() <= 0) {
            finish();
            return;
        }

        initTitle();

        ll_web = findViewById(R.id.ll_web);
        rl_top = findViewById(R.id.rl_feedback_top);
        rl_network_error = findViewById(R.id.rl_network_error);
        iv_back = findViewById(R.id.iv_feedback_back);
        tv_web_title = findViewById(R.id.tv_web_title);
        btn_web_refresh = findViewById(R.id.btn_web_refresh);
        tv_entry = findViewById(R.id.tv_entry);//主：留言说明
        web_btn_know = findViewById(R.id.web_btn_know);//知道啦
        web_btn_not_now = findViewById(R.id.web_btn_not_now);//取消
        rtl_permission = findViewById(R.id.rtl_permission);


        //根据不同的链接，设置不同的头部标题
        if (mUrl.contains("privacy/index-cn")) {//隐私政策
            tv_web_title.setText("隐私政策");
        } else if (mUrl.contains("h5-chat")) {//提点意见
            tv_web_title.setText("提点意见");
            //隐藏留言说明布局
            tv_entry.setVisibility(View.GONE);
        } else if (mUrl.contains("privacy/service-protocol")) {//用户协议
            tv_web_title.setText("用户协议");
        } else {
            tv_web_title.setText("更多精品Apps");
        }

        tv_web_title.setTextColor(ContextCompat.getColor(this, R.color.black));

        //返回标题图片
        Drawable drawable_back = ContextCompat.getDrawable(this, R.mipmap.ic_bfy_back);
        iv_back.setImageDrawable(drawable_back);

        /*** 主：留言说明---开始 ***/
        //说明
        tv_entry.setOnClickListener(this::showPermissionTip);
        //请求权限时的：知道啦
        web_btn_know.setOnClickListener(this::requestFeedbackPermissions);
        //请求权限时的：取消
        web_btn_not_now.setOnClickListener(this::hidePermissionTip);
        /*** 主：留言说明---结束 ***/


        //点击返回按钮，网页能后退则后退，否则退出activity
        iv_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // When the page has history, go back inside the WebView. The activity is finished
                // only once there is nothing left to go back to.
                if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                    mAgentWeb.back();
                } else {
                    finish();
                }

            }
        });

        //判断是否有网络连接，没有网络连接，显示加载失败布局
        if (!isNetworkAvailable(this)) {
            rl_network_error.setVisibility(View.VISIBLE);
        } else {
            rl_network_error.setVisibility(View.GONE);
        }

        //点这页面的“重新加载”按钮
        btn_web_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The reload happens only when a network is present. Otherwise the error panel
                // stays visible and nothing is requested.
                if (!isNetworkAvailable(WebActivity.this)) {
                    rl_network_error.setVisibility(View.VISIBLE);
                } else {
                    rl_network_error.setVisibility(View.GONE);
                    mAgentWeb.getUrlLoader().reload();
                }
            }
        });


        // Opens the WebView favicon database in a private "icons" app directory.
        WebIconDatabase.getInstance().open(getDir("icons", MODE_PRIVATE).getPath());


        // mWebChromeClient and mWebViewClient are instance field initializers, so they are already
        // set when initBaseView builds AgentWeb here.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(ll_web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setAgentWebWebSettings(getSettings())
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setMainFrameErrorView(R.layout.layout_web_error, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他页面时，弹窗质询用户前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的URL
                .createAgentWeb()
                .ready()
                .go(mUrl);

        // WebView.setWebViewClient replaces whatever client is installed on this view at that
        // moment, so this anonymous client is the one that receives page and link callbacks from
        // here on.
        mAgentWeb
                .getWebCreator().getWebView()
                .setWebViewClient(new android.webkit.WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {

                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Log.e("111", "shouldOverrideUrlLoading: " + url);
                        // A URL ending in ".apk" only shows a toast. The URL still goes on to the
                        // default handling below.
                        if (url.endsWith(".apk")) {
                            Toast.makeText(WebActivity.this, "开始下载", Toast.LENGTH_SHORT).show();
                        }
                        // The default android.webkit.WebViewClient implementation returns false,
                        // which lets the WebView load the URL itself.
                        return super.shouldOverrideUrlLoading(view, url);

                    }
                });

    }

    /**
     * Client passed to the AgentWeb builder. Its shouldOverrideUrlLoading methods return true,
     * which tells the WebView the host has taken the URL and that it should not load it itself.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e("Info", "onPageFinishedurl: " + url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.e("Info", "url: " + url);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.e("123456", "shouldOverrideUrlLoading: " + request.getUrl().toString());
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("111", "shouldOverrideUrlLoading: " + url);
            return true;
        }
    };

    /**
     * Each override calls super and adds at most a log line, so AgentWeb's default behaviour is
     * kept.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        /**
         * 获取 WebView title
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        /**
         * 获取 Web 页面的 icon 图标
         */
        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
            Log.e("1905", "onReceivedIcon");

        }
    };

    @Override
    public void onResume() {
        // AgentWeb's web lifecycle is resumed before the base class is, and in onPause it is
        // paused before the base class.
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.i("Info", "onResult:" + requestCode + " onResult:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //没有url时页面直接关闭，mAgentWeb未创建
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When AgentWeb reports the key as handled, for example by going back in the page, the
        // event is consumed here. Otherwise it falls through to the activity.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * handlePermissionResult reads these by index, so CAMERA must stay at index 0 and
     * WRITE_EXTERNAL_STORAGE at index 1.
     */
    private static String[] feedbackPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /*** 主：留言说明---开始 ***/
    /**
     * 首次点击显示权限说明，之后提示到系统设置中开启
     */
    private void showPermissionTip(View v) {
        // The "WebActivity_facebook" flag is set on the first tap. That tap shows the explanation
        // panel, and every later tap only shows a toast pointing to system settings.
        boolean isEntry = PreferenceUtil.getBoolean("WebActivity_facebook", false);
        if (isEntry) {
            ToastUtils.show("请到系统设置中开启相关权限！");
        } else {
            PreferenceUtil.put("WebActivity_facebook", true);
            rtl_permission.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 默认申请权限
     */
    private void requestFeedbackPermissions(View v) {
        // The listener is assigned before the request is made. The request code 664 is the value
        // handlePermissionResult filters on.
        permissionsLinsten = (requestCode, permissions, grantResults) -> handlePermissionResult(requestCode, permissions, grantResults);
        ActivityCompat.requestPermissions(this, feedbackPermissions, 664);
    }

    private void hidePermissionTip(View v) {
        rtl_permission.setVisibility(View.GONE);
    }

    /**
     * 处理权限回调
     */
    private void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // The panel is hidden for any result with this code. Success is judged by querying both
        // permissions again rather than by reading grantResults. The entry text is hidden only
        // when both are granted.
        if (requestCode == 664) {
            rtl_permission.setVisibility(View.GONE);
            if (ContextCompat.checkSelfPermission(this, feedbackPermissions[0]) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, feedbackPermissions[1]) == PackageManager.PERMISSION_GRANTED
            ) {
                tv_entry.setVisibility(View.GONE);
            } else {
                ToastUtils.show("当前功能需要获取权限");
            }
        }
    }
    /*** 主：留言说明---结束 ***/


    private void initTitle() {
        setBarForBlack();
    }




    /**
     * 判断是否有网络连接
     */
    private boolean isNetworkAvailable(Context context) {
        // A missing service, a null active network or any exception all count as no network. True
        // needs the network to be both connected and available.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.isAvailable()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }


}
