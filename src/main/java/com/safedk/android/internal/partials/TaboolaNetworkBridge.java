/*
 * Stands in for network and web-view calls made by an ad SDK, passing each URL, stream or HTML
 * payload to the creative-tracking helpers under one fixed package id. The stream method returns
 * whatever the tracking helper hands back in place of the connection's own stream. For HTTP
 * connections paired with an f_2 stream, it records the pairing in a shared table on
 * NetworkBridge. The two web-view methods log and report first and call the real WebView method
 * last.
 */
package com.safedk.android.internal.partials;

import android.webkit.WebView;

import com.safedk.android.analytics.brandsafety.creatives.AdNetworkConfiguration;
import com.safedk.android.analytics.brandsafety.creatives.AdNetworkDiscovery;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.SafeDKWebAppInterface;
import com.safedk.android.internal.f_2;
import com.safedk.android.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

/**
 * Partial class for Taboola Android SDK
 */
public class TaboolaNetworkBridge {

    /**
     * Replaces URLConnection.getInputStream calls made by the Taboola SDK. Errors from the real
     * call are logged and thrown on to the caller.
     */
    public static InputStream urlConnectionGetInputStream(URLConnection targetInstance) throws IOException {
        Logger.d("TaboolaNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/TaboolaNetworkBridge;->urlConnectionGetInputStream(Ljava/net/URLConnection;)Ljava/io/InputStream;");
        String url = targetInstance.getURL().toString();

        Logger.d("SafeDKNetwork", "urlConnectionGetInputStream : " + url);

        // Headers are read before the stream is opened.
        Map<String, List<String>> headerFields = targetInstance.getHeaderFields();
        InputStream urlInputStream = null;
        try {
            // Execute the original method call
            urlInputStream = targetInstance.getInputStream();
        } catch (Throwable e) {
            Logger.d("SafeDKNetwork", "Exception in urlConnectionGetInputStream : " + e.getMessage());
            throw e;
        }


        // Check if this is a creative associated with this ad network
        InputStream ret = CreativeInfoManager.a("com.cyratra.android", url, urlInputStream, headerFields);

        // The casts below happen only when the connection is HTTP and the returned stream is an
        // f_2. Any other pairing is returned without being recorded.
        if (targetInstance instanceof HttpURLConnection && ret instanceof f_2) {
            Logger.d("SafeDKNetwork", "following HttpURLConnection:" + targetInstance + " and stream: " + ret);
            f_2 creativeInputStream = (f_2)ret;
            HttpURLConnection httpURLConnection = (HttpURLConnection)targetInstance;
            // Records the stream in NetworkBridge.a keyed by this connection, then passes the same
            // connection to the stream.
            NetworkBridge.a.put(httpURLConnection, creativeInputStream);
            creativeInputStream.a(httpURLConnection);
        }

        return ret;
    }

    public static void webviewLoadUrl(WebView targetInstance, String url) {
        Logger.d("TaboolaNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/TaboolaNetworkBridge;->webviewLoadUrl(Landroid/webkit/WebView;Ljava/lang/String;)V");
        Logger.d("SafeDKNetwork", "webviewLoadUrl. url: " + url + ", WebView address : " + targetInstance.toString());

        // Report creative but only if flow is configured to indicate resource load using webviewLoadUrl
        NetworkBridge.logWebviewLoadURLRequest("com.cyratra.android", targetInstance, url);
        AdNetworkDiscovery adNetwork = CreativeInfoManager.f("com.cyratra.android");
        // A null discovery skips this report, as does a configuration without the
        // loaded-indication flag.
        if (adNetwork != null && adNetwork.d().b(AdNetworkConfiguration.USE_WEBVIEW_LOADURL_AS_RESOURCE_LOADED_INDICATION)) {
            CreativeInfoManager.a(url, "com.cyratra.android", targetInstance, "com.cyratra.android");
        }

        SafeDKWebAppInterface.a("com.cyratra.android", targetInstance, url);
        // The real load runs last, after every report, so the reporting sees the URL before the
        // page starts loading.
        targetInstance.loadUrl(url);
    }

    public static void webviewLoadDataWithBaseURL(WebView targetInstance, String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        Logger.d("TaboolaNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/TaboolaNetworkBridge;->webviewLoadDataWithBaseURL(Landroid/webkit/WebView;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        Logger.d("SafeDKNetwork", "webviewLoadDataWithBaseURL: " + baseUrl + ", WebView address : " + targetInstance.toString());

        // Unlike webviewLoadUrl, there is no configuration check here: the base URL and the full
        // data string are always passed on before loading.
        CreativeInfoManager.a(baseUrl, data, targetInstance, "com.cyratra.android");

        SafeDKWebAppInterface.a("com.cyratra.android", targetInstance, data);
        targetInstance.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }
}
