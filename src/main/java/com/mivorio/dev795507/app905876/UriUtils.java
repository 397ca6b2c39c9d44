package com.mivorio.dev795507.app905876;

import android.net.Uri;
import android.telephony.PhoneNumberUtils;

/**
 * Tests and conversions of the links a page follows.
 */
final class UriUtils {
    private static final String ASSET_PATH = "/android_asset/";

    private UriUtils() {
    }

    /**
     * A mivorio:// link names one of the app's own screens.
     */
    static boolean isInternalLink(Uri uri) {
        return "mivorio".equals(uri.getScheme());
    }

    /**
     * True for file:///android_asset/... URIs.
     */
    static boolean isAssetUri(Uri uri) {
        String path = uri.getPath();
        return "file".equals(uri.getScheme()) && path != null && path.startsWith(ASSET_PATH);
    }

    /**
     * The file name of an asset URL, e.g. "page.html" for "file:///android_asset/dir/page.html".
     */
    static String getAssetName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * The URI as a person reads it, with escapes decoded.
     */
    static String toDisplayString(Uri uri) {
        return Uri.decode(uri.toString());
    }

    /**
     * A tel: URI of the number with its separators dropped, e.g. "tel://555-0100" gives
     * "tel:5550100".
     */
    static Uri normalizeTelUri(Uri uri) {
        String number = uri.getSchemeSpecificPart().replaceFirst("^//", "");
        return Uri.fromParts("tel", PhoneNumberUtils.normalizeNumber(number), null);
    }
}
