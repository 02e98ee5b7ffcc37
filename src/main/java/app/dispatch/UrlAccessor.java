/*
 * A Function0 that, on each call, returns the result of one of five static Url helpers applied to
 * the captured Ktor Url. The kind selects the helper: 0 runs a, 1 runs c, 2 runs f, 3 runs g, and
 * any other value runs e.
 */
package app.dispatch;

import io.ktor.http.Url;

import kotlin.jvm.functions.Function0;

public final class UrlAccessor implements Function0 {
    public final int kind;
    /**
     * Kept by reference and read again on every invoke; no result is stored between calls.
     */
    public final Url url;

    public UrlAccessor(Url url, int kind) {
        this.kind = kind;
        this.url = url;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                return Url.a(url);
            case 1:
                return Url.c(url);
            case 2:
                return Url.f(url);
            case 3:
                return Url.g(url);
            default:
                return Url.e(url);
        }
    }

}
