/*
 * Exposes many five-argument static functions through Kotlin's Function5, keyed only by a selector
 * fixed at construction; no other state is captured, so every input arrives through invoke. Each
 * branch casts the five untyped arguments to its target's parameter types, so a mismatched runtime
 * type throws ClassCastException. Several selectors share one signature (edge, display state,
 * float, Composer, Integer) and differ only in the class whose method they call.
 */
package app.dispatch;

import android.content.Context;
import android.content.pm.ResolveInfo;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.text.contextmenu.ProcessTextApi23Impl;
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession;
import androidx.compose.foundation.text.contextmenu.internal.ComposableSingletons$DefaultTextContextMenuDropdownProvider_androidKt;
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.TextRange;

import com.yy.myuko.core.ui.foundation.widgets.ComposableSingletons$VerticalPullTLoadLayoutKt;
import com.yy.myuko.core.ui.foundation.widgets.EdgeDisplayState;
import com.yy.myuko.core.ui.foundation.widgets.LodeEdge;
import com.yy.myuko.feature.danmaku.ui.DanmakuGestureHostKt;
import com.yy.myuko.shared.presentation.screen.calendar.ComposableSingletons$CalendarScreenKt;
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.ComposableSingletons$CommentListContentKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal.NarrowNormalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.ComposableSingletons$EpisodeContentKt;
import com.yy.myuko.shared.presentation.screen.favoritelist.ComposableSingletons$FavoriteListScreenKt;
import com.yy.myuko.shared.presentation.screen.history.ComposableSingletons$HistoryScreenKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.banner.ComposableSingletons$BannerImageSliderKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function5;

public final class ComposableDispatcher5 implements Function5 {
    /**
     * Values 0 to 17 select named cases; any other value, negative or too large, goes to
     * VerticalPlayerContentKt.logPlaybackState.
     */
    public final int selector;

    public ComposableDispatcher5(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third, Object fourth, Object fifth) {
        switch (selector) {
            // Case 0 is the only branch that reorders its inputs. The Long first argument becomes
            // the fourth parameter and the Integer third becomes the first, so (id, s1, n, s2, s3)
            // arrives as (n, s1, s2, id, s3). The Long is unboxed into a local, so a null first
            // argument throws NullPointerException here.
            case 0: {
                long longValue = (Long) first;
                String text = (String) second;
                return CachingEpisodeDetailScreenKt.handleEpisodeEvent((Integer) third, text, (String) fourth, longValue, (String) fifth);
            }
            // From here on every branch forwards its five casts in the order received, so argument
            // position in invoke matches parameter position in the target.
            case 1: return ComposableSingletons$BannerImageSliderKt.invokeSliderItem((BoxScope) first, (Integer) second, (Integer) third, (Composer) fourth, (Integer) fifth);
            case 2: return ComposableSingletons$CalendarScreenKt.renderEdgeIndicator((LodeEdge) first, (EdgeDisplayState) second, (Float) third, (Composer) fourth, (Integer) fifth);
            case 3: return ComposableSingletons$CommentListContentKt.invokeEdgeIndicator((LodeEdge) first, (EdgeDisplayState) second, (Float) third, (Composer) fourth, (Integer) fifth);
            // Cases 4, 5 and 6 take one argument list and call the library methods b, c and a in
            // that order; the selector order does not follow the method letters.
            case 4: return ComposableSingletons$DefaultTextContextMenuDropdownProvider_androidKt.b((TextContextMenuSession) first, (TextContextMenuDataProvider) second, (Function0) third, (Composer) fourth, (Integer) fifth);
            case 5: return ComposableSingletons$DefaultTextContextMenuDropdownProvider_androidKt.c((TextContextMenuSession) first, (TextContextMenuDataProvider) second, (Function0) third, (Composer) fourth, (Integer) fifth);
            case 6: return ComposableSingletons$DefaultTextContextMenuDropdownProvider_androidKt.a((TextContextMenuSession) first, (TextContextMenuDataProvider) second, (Function0) third, (Composer) fourth, (Integer) fifth);
            case 7: return ComposableSingletons$EpisodeContentKt.renderFirstEdgeIndicator((LodeEdge) first, (EdgeDisplayState) second, (Float) third, (Composer) fourth, (Integer) fifth);
            case 8: return ComposableSingletons$EpisodeContentKt.renderSecondEdgeIndicator((LodeEdge) first, (EdgeDisplayState) second, (Float) third, (Composer) fourth, (Integer) fifth);
            case 9: return ComposableSingletons$FavoriteListScreenKt.renderEdgeIndicator((LodeEdge) first, (EdgeDisplayState) second, (Float) third, (Composer) fourth, (Integer) fifth);
            case 10: return ComposableSingletons$HistoryScreenKt.edgeIndicatorPreview((LodeEdge) first, (EdgeDisplayState) second, (Float) third, (Composer) fourth, (Integer) fifth);
            case 11: return ComposableSingletons$VerticalPullTLoadLayoutKt.renderFirstEdgeIndicator((LodeEdge) first, (EdgeDisplayState) second, (Float) third, (Composer) fourth, (Integer) fifth);
            case 12: return ComposableSingletons$VerticalPullTLoadLayoutKt.renderSecondEdgeIndicator((LodeEdge) first, (EdgeDisplayState) second, (Float) third, (Composer) fourth, (Integer) fifth);
            // Cases 13 and 16 and the default branch all take two Strings followed by three
            // Booleans, so an argument list built for one of them also passes the casts of the
            // others.
            case 13: return DanmakuGestureHostKt.invokeDanmakuAction((String) first, (String) second, (Boolean) third, (Boolean) fourth, (Boolean) fifth);
            // Cases 14 and 15 take the same argument types (String, String, Integer, String,
            // String) and differ only in which EpisodeScreenKt method receives them.
            case 14: return EpisodeScreenKt.ignoreFiveArgs((String) first, (String) second, (Integer) third, (String) fourth, (String) fifth);
            case 15: return EpisodeScreenKt.onEpisodeProgressSaved((String) first, (String) second, (Integer) third, (String) fourth, (String) fifth);
            case 16: return NarrowNormalPlayerContentKt.logPlaybackState((String) first, (String) second, (Boolean) third, (Boolean) fourth, (Boolean) fifth);
            // Only this branch takes an Android Context and ResolveInfo; they go to
            // ProcessTextApi23Impl.b together with a Boolean, the text and its TextRange.
            case 17: return ProcessTextApi23Impl.b((Context) first, (ResolveInfo) second, (Boolean) third, (CharSequence) fourth, (TextRange) fifth);
            // Reached by selector 18 and by any unlisted value.
            default: return VerticalPlayerContentKt.logPlaybackState((String) first, (String) second, (Boolean) third, (Boolean) fourth, (Boolean) fifth);
        }
    }
}
