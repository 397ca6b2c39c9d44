package com.mivorio.dev795507.app905876;

import android.net.Uri;

/**
 * Rewrites link URIs before they are opened. The rewrite is only the scheme's normalization.
 */
final class UriRewriter {
    private UriRewriter() {
    }

    static Uri rewrite(Uri uri, int code) {
        return uri.normalizeScheme();
    }

    static Uri rewriteForExternal(Uri uri) {
        return uri.normalizeScheme();
    }
}
