/*
 * Robolectric tests of the custom page screen, which is reached from the dashboard's first row.
 * They call the WebView's client directly, as the WebView would on a link tap, and check which
 * intent, if any, each kind of link starts.
 */
package com.mivorio.dev795507.app905876;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomPageTest {
    private Custompage798569 page;
    private WebView webView;

    private void openPage() throws Exception {
        page = Screens.open(Screens.tap(Screens.dashboard(), 0));
        webView = (WebView) page.findViewById(R.id.webView1);
    }

    /**
     * Follows a link as the WebView would; true when the page does not load it itself.
     */
    private boolean follow(String url) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        return client.shouldOverrideUrlLoading(webView, url);
    }

    private Intent started() {
        // getNextStartedActivity removes the intent it returns, so each call sees only the starts
        // since the previous call, or null if there were none.
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void opensItsPageAndAGalleryLinkOpensTheGallery() throws Exception {
        openPage();
        assertEquals("file:///android_asset/Custompage798569/index.html", shadowOf(webView).getLastLoadedUrl());

        assertTrue(follow("mivorio://Gallery189044"));
        assertEquals(Gallery189044.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void routesEachKindOfLink() throws Exception {
        openPage();

        // A mivorio link to an unlisted screen is still consumed but starts nothing, because
        // openInternalLink rejects names outside getActivityClasses; the page reports the failure
        // in a toast.
        assertTrue(follow("mivorio://NoSuchScreen"));
        assertNull(started());
        assertEquals("Failed to open mivorio://NoSuchScreen", ShadowToast.getTextOfLatestToast());

        assertTrue(follow("tel://555-0100"));
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI loses the leading "//" and the dash, as UriUtils.normalizeTelUri produces
        // it.
        assertEquals(Uri.parse("tel:5550100"), dial.getData());

        assertTrue(follow("https://www.example.com/"));
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://www.example.com/"), view.getData());

        // An asset page is left to the WebView to load, while an empty URL is consumed and starts
        // nothing.
        assertFalse(follow("file:///android_asset/Custompage798569/other.html"));
        assertTrue(follow(""));
        assertNull(started());
    }
}
