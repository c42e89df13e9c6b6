package com.miletra.citybaobase.base.view;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;

/**
 * A WebView that opens url at once and keeps its pages inside itself; cacheDir is the folder its
 * cache lives in.
 */
public class CacheWebView extends WebView {

    private final File mCacheDir;

    public CacheWebView(Context context, String cacheDir, boolean javaScriptEnabled, String url) {
        super(context);
        mCacheDir = new File(cacheDir);
        getSettings().setJavaScriptEnabled(javaScriptEnabled);
        setWebViewClient(new WebViewClient());
        loadUrl(url);
    }

    /**
     * Turns page storage, caching and zooming on or off together.
     */
    public void setAll(boolean enabled) {
        WebSettings settings = getSettings();
        settings.setDomStorageEnabled(enabled);
        settings.setDatabaseEnabled(enabled);
        settings.setCacheMode(enabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(enabled);
        settings.setBuiltInZoomControls(enabled);
    }

    public void clearWebViewCache() {
        clearCache(true);
        File[] files = mCacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
