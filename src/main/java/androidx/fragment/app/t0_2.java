package androidx.fragment.app;

import java.nio.charset.Charset;

import okhttp3.HttpUrl;

public class t0_2 {
    // okhttp's HttpUrl canonicalize; mask bits mark arguments left at their defaults
    public static String o(String s, int pos, int limit, String encodeSet, boolean alreadyEncoded, boolean strict,
                           boolean plusIsSpace, boolean unicodeAllowed, Charset charset, int mask) {
        return HttpUrl.Companion.canonicalize$okhttp(s, (mask & 1) != 0 ? 0 : pos, (mask & 2) != 0 ? s.length() : limit,
                encodeSet, alreadyEncoded && (mask & 8) == 0, strict && (mask & 16) == 0,
                plusIsSpace && (mask & 32) == 0, unicodeAllowed && (mask & 64) == 0, (mask & 128) != 0 ? null : charset);
    }
}
