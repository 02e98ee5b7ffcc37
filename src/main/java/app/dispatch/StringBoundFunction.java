/*
 * Combines a captured string, a captured function and the invocation argument, and forwards all
 * three to one of fifteen static functions picked by the selector. Cases 0 to 6 take an
 * HttpRequestBuilder. The other cases take a String, MatchResult, AdEvent or KeyboardActionScope.
 * Each branch reorders tag, block and the argument into its target's parameter order.
 */
package app.dispatch;

import androidx.compose.foundation.text.KeyboardActionScope;
import androidx.compose.material3.SearchBarDefaults;

import com.yy.myuko.feature.ad.facade.AdEvent;
import com.yy.myuko.feature.cast.proxy.M3u8RewriterKt;
import com.yy.myuko.shared.presentation.ad.PreRollGateForceTimeoutKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentsPageKt;
import com.yy.myuko.shared.presentation.screen.episode.component.MoreSettingsPanelHostKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.NarrowFullLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPlayerContentKt;

import io.ktor.client.plugins.sse.BuildersKt;
import io.ktor.client.request.HttpRequestBuilder;

import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;

/**
 * Function1 capturing a string and another function; the selector picks the static
 * function that receives both together with the argument.
 */
public final class StringBoundFunction implements Function1 {

    private final int selector;
    private final Function1 block;
    private final String tag;

    public StringBoundFunction(String tag, Function1 block, int selector) {
        this.selector = selector;
        this.tag = tag;
        this.block = block;
    }

    /**
     * Fills the same fields as the constructor above with the first two parameters swapped, so a
     * call site may use either order without changing behavior.
     */
    public StringBoundFunction(Function1 block, String tag, int selector) {
        this.selector = selector;
        this.block = block;
        this.tag = tag;
    }

    @Override
    public Object invoke(Object p) {
        // Cases 0, 1, 3 and 4 call the server-sent events BuildersKt, and 2, 5 and 6 the websocket
        // class of the same name, which is therefore written fully qualified.
        switch (selector) {
            case 0:
                return BuildersKt.m(tag, block, (HttpRequestBuilder) p);
            case 1:
                return BuildersKt.k(tag, block, (HttpRequestBuilder) p);
            case 2:
                return io.ktor.client.plugins.websocket.BuildersKt.k(tag, block, (HttpRequestBuilder) p);
            case 3:
                return BuildersKt.a(tag, block, (HttpRequestBuilder) p);
            case 4:
                return BuildersKt.t(tag, block, (HttpRequestBuilder) p);
            case 5:
                return io.ktor.client.plugins.websocket.BuildersKt.n(tag, block, (HttpRequestBuilder) p);
            case 6:
                return io.ktor.client.plugins.websocket.BuildersKt.d(tag, block, (HttpRequestBuilder) p);
            case 7:
                return CommentsPageKt.onDraftUpdated(tag, (String) p, block);
            case 8:
                return M3u8RewriterKt.rewriteM3u8Line(tag, (String) p, block);
            case 9:
                return M3u8RewriterKt.rewriteM3u8Match(block, tag, (MatchResult) p);
            case 10:
                return MoreSettingsPanelHostKt.selectPlayerIfChanged(tag, (String) p, block);
            case 11:
                return NarrowFullLayoutKt.updateCommentDraft(tag, (String) p, block);
            case 12:
                return PreRollGateForceTimeoutKt.filterForceTimeoutEvent(block, tag, (AdEvent) p);
            case 13:
                return SearchBarDefaults.d(block, tag, (KeyboardActionScope) p);
            // Selector 14, and any value outside 0 to 13, ends here and casts the argument to
            // String.
            default:
                return VerticalPlayerContentKt.onEpisodeSelected(tag, (String) p, block);
        }
    }
}
