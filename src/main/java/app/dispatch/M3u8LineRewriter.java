/*
 * Adapts URL-rewriting helpers in M3u8RewriterKt into one-argument functions that carry a
 * transform function, a base URL and a path base. The selector decides whether invoke() receives a
 * whole text line, cast to String, or a regex MatchResult. Both branches pass the three captured
 * values ahead of that argument.
 */
package app.dispatch;

import com.yy.myuko.feature.cast.proxy.M3u8RewriterKt;

import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;

public final class M3u8LineRewriter implements Function1 {
    // 0 rewrites a whole line, otherwise a regex match.
    public final int variant;
    public final Function1 transform;
    public final String baseUrl;
    public final String pathBase;

    /**
     * Transform is the last parameter here but the first argument in every call below.
     */
    public M3u8LineRewriter(String baseUrl, String pathBase, int variant, Function1 transform) {
        this.variant = variant;
        this.transform = transform;
        this.baseUrl = baseUrl;
        this.pathBase = pathBase;
    }

    @Override
    public final Object invoke(Object object) {
        int variant = this.variant;
        String pathBase = this.pathBase;
        String baseUrl = this.baseUrl;
        Function1 transform = this.transform;
        switch (variant) {
            case 0:
                return M3u8RewriterKt.a(transform, baseUrl, pathBase, (String) object);
            // Any nonzero selector, not only 1, treats the argument as a MatchResult.
            default:
                return M3u8RewriterKt.b(transform, baseUrl, pathBase, (MatchResult) object);
        }
    }
}
