/*
 * Shows a page in a WebView, loading a bundled asset path passed in the launch intent, restored
 * WebView state, or a start URL from string resources. PageViewClient decides for each navigation
 * whether the WebView loads it, another app gets an intent, or the URL is rewritten and opened
 * externally; it records each target in lastUrl so a later about:blank load can replay it.
 * PageChromeClient answers page geolocation requests, parking the WebView callback and origin in
 * fields until the rationale dialog or onRequestPermissionsResult settles them. Lifecycle
 * callbacks forward pause and resume to the WebView by reflection and stop or start cookie
 * syncing, and the refresh menu item's action view stays expanded while a page loads.
 */
package com.mivorio.dev795507.app905876;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

public class Custompage798569 extends MivorioActivity {
    /**
     * Assigned in onCreate; onKeyDown and onSaveInstanceState use it without a null check, so they
     * rely on onCreate having run first.
     */
    WebView webView;
    /**
     * -1 means no theme resolved yet; onCreate asks ThemeResolver only in that case.
     */
    int themeId = -1;
    /**
     * Static, so every instance of this activity shares one checker.
     */
    private static MivorioActivity.AdChecker adChecker = new MivorioActivity.AdChecker();

    private int pendingState = -1;
    /**
     * While true, any URL not matched by a scheme branch in handleUrl is rewritten and handed to
     * another app instead of loading here, and sms/smsto links fall through to that same path
     * rather than openExternalUri.
     */
    private boolean openExternally = true;
    /**
     * Set by onPageStarted and cleared by onPageFinished; onCreateOptionsMenu reads it to expand
     * the refresh item when the menu is built in the middle of a load.
     */
    private boolean pageLoading = false;
    MenuItem refreshItem;
    /**
     * Gates both the WebView geolocation setting in onCreate and whether PageChromeClient may
     * grant location; while false, every prompt is denied at once.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives the built-in zoom, zoom support, overview mode and wide viewport settings together in
     * onCreate.
     */
    private boolean zoomEnabled = true;

    /**
     * Held from a geolocation prompt until its answer arrives; onRequestPermissionsResult acts
     * only when both this and the origin are non-null, and clears both after answering.
     */
    private GeolocationPermissions.Callback pendingLocationCallback = null;
    private String pendingLocationOrigin = null;

    /**
     * Calls a public no-argument WebView method by name through reflection, so onPause and
     * onResume can be forwarded; a null webView, a missing method or an exception thrown inside
     * the call all end with nothing done.
     */
    private void invokeWebMethod(String name) {
        if (webView != null) {
            try {
                java.lang.reflect.Method method = WebView.class.getMethod(name);
                method.invoke(webView);
            } catch (NoSuchMethodException unused) {
                // WebView has no such method.
            } catch (IllegalAccessException unused) {
            } catch (InvocationTargetException unused) {
            }
        }
    }

    @Override
    protected final boolean usesAdLayout() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Custompage798569_activity_title);
    }

    @Override
    protected final boolean isAdAllowed() {
        // Asks the shared checker about this activity with the key "none".
        return adChecker.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.webview_main);
    }

    @Override
    public final void refreshAds()  {
        // After the base refresh, reloads the content banner into contentAdLayout.
        super.refreshAds();

        // Load the content ad
        AdManager.loadBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    /**
     * Handles geolocation prompts from pages and growth of Web SQL database quotas.
     */
    private final class PageChromeClient extends WebChromeClient {

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // The page may only get location when geolocation is enabled here and the app holds
            // both fine and coarse location permissions.
            if (geolocationEnabled) {
                // Grant immediately if both location permissions are already held
                if (ContextCompat.checkSelfPermission(Custompage798569.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(Custompage798569.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // The third argument false tells WebView not to remember the decision, so the
                    // next prompt from this origin comes back here.
                    callback.invoke(origin, true, false);
                } else {
                    // The answer comes later, from the dialog or from onRequestPermissionsResult
                    // with request code 1.
                    pendingLocationCallback = callback;
                    pendingLocationOrigin = origin;

                    // Explain first when the system says a rationale is due for either permission;
                    // otherwise request both straight away.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage798569.this, Manifest.permission.ACCESS_FINE_LOCATION)
                        || ActivityCompat.shouldShowRequestPermissionRationale(Custompage798569.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {


                        final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which){
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // OK starts the same system request as the no-rationale
                                        // path, with request code 1 so onRequestPermissionsResult
                                        // picks it up.
                                        ActivityCompat.requestPermissions(Custompage798569.this, locationPermissions, 1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // Cancel denies the page without asking the system at all.
                                        pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
                                        break;
                                }
                            }
                        };

                        // Dismissing the dialog by back or an outside touch also denies, so the
                        // page's request is answered either way.
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
                            }
                        };
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Custompage798569.this)
                                .setMessage(getString(R.string.location_permission_request))
                                .setPositiveButton(android.R.string.ok, dialogClickListener)
                                .setNegativeButton(android.R.string.cancel, dialogClickListener);
                        builder.setOnCancelListener(cancelListener);
                        builder.create().show();
                    } else {
                        ActivityCompat.requestPermissions(Custompage798569.this, locationPermissions, 1);
                    }
                }
            } else {
                callback.invoke(origin, false, false);
            }
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
                                            long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size each time the quota runs out; for example an
            // estimate of 5 MB sets the quota to 10 MB.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }
    }

    /**
     * Requested together, and the result counts as granted only when every entry is granted.
     */
    private static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Routes navigations; lastUrl starts empty and holds the most recent target routed, which an
     * about:blank load replays.
     */
    private final class PageViewClient extends WebViewClient {
        String lastUrl = "";

        /**
         * Returns true when the navigation is handled here and the WebView must not load it, false
         * to let the WebView load it. Scheme branches are tried first and win over openExternally,
         * except sms/smsto, which are taken here only when openExternally is false.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String uriString = uri.toString();

            // Internal links go to FlagChecker; a failure only shows a toast, and the link still
            // counts as handled.
            if (UriUtils.isInternalLink(uri)) {
                if (!FlagChecker.openInternalLink(Custompage798569.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // Phone links are normalized, then rewritten, then opened in the dialer with
                // ACTION_DIAL rather than called directly.
                launchIntent(Intent.ACTION_DIAL, UriRewriter.rewrite(UriUtils.normalizeTelUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!openExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                openExternalUri(UriRewriter.rewrite(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, UriRewriter.rewrite(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, UriRewriter.rewrite(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, UriRewriter.rewrite(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, UriRewriter.rewrite(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }

            // Every remaining URL leaves the app, except asset URIs, which stay in the WebView.
            if (openExternally) {
                Uri rewrittenUri = null;
                String rewrittenUriString = null;
                try {
                    // Do not rewrite asset URLs
                    if (UriUtils.isAssetUri(uri)) {
                        lastUrl = uriString;
                        return false;
                    }

                    // Rewrite the URL
                    rewrittenUri = UriRewriter.rewriteForExternal(uri);
                    rewrittenUriString = rewrittenUri.toString();

                    // A missing handler only shows a toast; the URL is still recorded and reported
                    // as handled.
                    try {
                        // Show in external browser or external app
                        FlagChecker.openExternalUrl(view.getContext(), rewrittenUriString);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }

                    lastUrl = rewrittenUriString;
                    return true;
                } catch (Exception ex) {
                    // Rewriting or opening failed; show an error message
                    if (UriUtils.isAssetUri(uri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getAssetName(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                    } else if (rewrittenUri!=null) {
                        // Rewriting succeeded but opening threw something other than
                        // ActivityNotFoundException, so the rewritten form is shown and recorded;
                        // the other error paths record the original URL instead.
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(rewrittenUri)), Toast.LENGTH_SHORT).show();
                        lastUrl = rewrittenUriString;
                        return true;
                    } else
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                    lastUrl = uriString;
                    return true;
                }
            } else if ("file:///android_asset/webkit/".equals(uriString)) {
                return false;
            } else if ("about:blank".equalsIgnoreCase(uriString)) {
                Uri lastUri = Uri.parse(lastUrl);
                if (lastUri != null) {
                    String lastScheme = lastUri.getScheme();
                    boolean handledScheme = "mivorio".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme)
                            || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme)
                            || "sms".equals(lastScheme) || "smsto".equals(lastScheme);
                    if (handledScheme) {
                        handleUrl(view, lastUri);
                        return true;
                    }
                }
                view.loadUrl(lastUrl);
                return true;
            } else {
                // Any other URL loads in the WebView and becomes lastUrl.
                lastUrl = uriString;
                return false;
            }
        }

        /**
         * Records lastUrl before trying, so a failed launch still leaves the target recorded; any
         * exception shows a toast and returns false.
         */
        private boolean openExternalUri(Uri uri, String scheme) {
            lastUrl = uri.toString();
            try {
                Intent intent = FlagChecker.createSmsIntent(uri, scheme);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        /**
         * Same pattern for a plain action intent; errorMessage 0 suppresses the toast. Callers in
         * handleUrl return true whatever this returns.
         */
        private boolean launchIntent(String action, Uri uri, int errorMessage) {
            lastUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            } catch (Exception ex) {
                if (errorMessage != 0)
                    Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        /**
         * Used from API 24; both overloads end in handleUrl.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrl(view, request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is swallowed: lastUrl takes that value and nothing loads.
            if (url == null || url.equals("")) {
                lastUrl = url;
                return true;
            }

            return handleUrl(view, Uri.parse(url));
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Marks loading and expands the refresh item's action view until onPageFinished
            // collapses it.
            pageLoading = true;
            updateRefreshItem();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Clears the flag before collapsing, so a menu built afterwards does not expand the
            // item again.
            pageLoading = false;

            if (refreshItem!=null)
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);

            // Store the cookies in the temporary database
            CookieSyncManager.getInstance().sync();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }
    }

    /**
     * Does nothing until onCreateOptionsMenu has stored the item, which is why that method repeats
     * the call when a load is already running.
     */
    protected final void updateRefreshItem() {
        if (refreshItem!=null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (themeId == -1)
            themeId = ThemeResolver.getThemeId(this);

        //Set the page title
        setActivityTitle(R.string.Custompage798569_activity_title);

        //The Webkit classes need a sync manager
        CookieSyncManager.createInstance(this);

        //Get the Webkit view
        webView = findViewById(R.id.webView1);
        // Both clients are attached before any loadUrl below, so the first navigation already goes
        // through them.
        webView.setWebChromeClient(new PageChromeClient());
        if (geolocationEnabled)
            webView.getSettings().setGeolocationEnabled(true);
        webView.setWebViewClient(new PageViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Points Web SQL storage at the app's own databases directory, built from the package
        // name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed-content mode and third-party cookie settings only exist from Lollipop, hence the
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // All zoom behaviour follows zoomEnabled, while the on-screen zoom buttons stay hidden
        // either way.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Downloads go to another app: first an ACTION_VIEW with the reported MIME type, then the
        // bare URL through FlagChecker if nothing handles that, and a toast if that fails too.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimeType);

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    //Fall back to opening the URL externally
                    try {
                        FlagChecker.openExternalUrl(webView.getContext(), url);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        //If the page is in the Pager the path name is passed in an extra
        String pageName = "";
        // A non-empty NAVIGATION_PAGE extra wins over saved state and the start URL.
        Intent intent = getIntent();
        if (intent != null) {
            pageName = intent.getStringExtra("com.mivorio.dev795507.app905876.NAVIGATION_PAGE");
        }

        if (pageName!=null && !pageName.equals("")) {
            pageName = "file:///android_asset/Custompage798569" + pageName;
            webView.loadUrl(pageName);
        } else {
            // Saved state is restored after recreation; only a fresh start loads the
            // string-resource URL.
            if (savedInstanceState != null) {
                //Restore the web state
                webView.restoreState(savedInstanceState);
            } else {
                //Load the initial page from strings.xml
                webView.loadUrl(getString(R.string.Custompage798569_webview_content));
            }
        }

        // Load and display the content ad
        AdManager.loadBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.webview_options_menu, menu);

        //Get the refresh item so it can be updated
        refreshItem = menu.findItem(R.id.refresh);

        // The page may have started loading before the menu existed, so catch the item up now.
        if (pageLoading)
            updateRefreshItem();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first and reaches the base class only when there is no
        // earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.refresh:
                if (webView!=null)
                    webView.reload();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Pauses the WebView and stops cookie syncing; onResume reverses both steps.
        super.onPause();
        invokeWebMethod("onPause");

        // Save the cookies in the temporary database
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 with a parked callback and origin is handled here; anything else
        // goes to the base class.
        if (requestCode != 1 || pendingLocationCallback == null || pendingLocationOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Granted only when at least one result came back and every result is PERMISSION_GRANTED;
        // an empty array, as when the request is interrupted, counts as denied, and fine granted
        // with coarse denied gives false.
        boolean granted = true;
        if (grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        } else {
            granted = false;
        }

        // Answers the page once, then clears both fields so a later result with code 1 falls
        // through to the base class.
        pendingLocationCallback.invoke(pendingLocationOrigin, granted, false);
        pendingLocationCallback = null;
        pendingLocationOrigin = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        invokeWebMethod("onResume");

        // Retrieve the cookies from the temporary database
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Adds the WebView's back-forward state, which onCreate restores when no NAVIGATION_PAGE
        // extra is given.
        super.onSaveInstanceState(outState);
        //Save the web state
        webView.saveState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
