package app.bridge;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velderio.ssp.R;
import com.velderio.ssp.base.tools.PermissionUtils;

/**
 * The SDK's web page: a WebView whose page gets JsBridge as its JavaScript interface.
 */
public class SspWebActivity extends Activity {

    public static final String JS_INTERFACE_NAME = "SSP";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_OTHER_DATA = "otherData";
    public static final String EXTRA_SHOW_TITLE = "showTitle";
    public static final String EXTRA_SHOW_BACK = "showBack";
    public static final String EXTRA_SHOW_MENU = "showMenu";
    public static final String EXTRA_BACK_METHOD = "backMethod";
    private static final int MENU_REFRESH = Menu.FIRST;

    private WebView webView;
    private JsBridge bridge;
    private boolean showMenu;
    private int backMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssp_web_page);
        Intent intent = getIntent();
        // Title, back button and menu are all shown when their extra is absent.
        showMenu = intent.getBooleanExtra(EXTRA_SHOW_MENU, true);
        // 0, which is also the default, lets back walk the page history first; any other value
        // finishes the page.
        backMethod = intent.getIntExtra(EXTRA_BACK_METHOD, 0);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(intent.getStringExtra(EXTRA_TITLE));
            actionBar.setDisplayShowTitleEnabled(intent.getBooleanExtra(EXTRA_SHOW_TITLE, true));
            actionBar.setDisplayHomeAsUpEnabled(intent.getBooleanExtra(EXTRA_SHOW_BACK, true));
        }
        webView = findViewById(R.id.ssp_web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        bridge = new JsBridge(webView);
        webView.addJavascriptInterface(bridge, JS_INTERFACE_NAME);
        // Makes this page's bridge the current one; onDestroy undoes this.
        BridgeHolder.setBridge(bridge);
        webView.loadUrl(intent.getStringExtra(EXTRA_URL));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (showMenu) {
            menu.add(Menu.NONE, MENU_REFRESH, Menu.NONE, R.string.ssp_refresh);
        }
        // Returning false keeps the menu from being shown when showMenu is off.
        return showMenu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == MENU_REFRESH) {
            webView.reload();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (backMethod == 0 && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded so that permission requests made from this page get their results.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Clear only when the holder still points at this page's bridge. A newer page may already
        // have replaced it, and its bridge must stay.
        if (BridgeHolder.getBridge() == bridge) {
            BridgeHolder.setBridge(null);
        }
        webView.destroy();
        super.onDestroy();
    }
}
