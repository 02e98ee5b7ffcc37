/*
 * Wraps one set of episode-item arguments as a one-argument Kotlin function, so the same captured
 * values can fill either a lazy grid or a lazy list. invoke receives the layout scope and forwards
 * all stored values to the matching EpisodeGridContentKt builder.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.lazy.grid.LazyGridScope;

import com.yy.myuko.shared.presentation.screen.episode.component.EpisodeGridContentKt;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class EpisodeGridContentLambda implements Function1 {
    // Selects the grid (0) or list (any other value) variant.
    public final int switchIndex;
    /**
     * Set once in the constructor and passed unchanged, in this order, to whichever builder invoke
     * picks; the class never reads these values itself.
     */
    public final List items;
    public final int count;
    public final long firstValue;
    public final long secondValue;
    public final long thirdValue;
    public final boolean flag;
    public final Function1 content;

    public EpisodeGridContentLambda(List itemsValue, int countValue, long firstValueValue, long secondValueValue, long thirdValueValue, boolean flagValue, Function1 contentValue, int switchIndexValue) {
        this.switchIndex = switchIndexValue;
        this.items = itemsValue;
        this.count = countValue;
        this.firstValue = firstValueValue;
        this.secondValue = secondValueValue;
        this.thirdValue = thirdValueValue;
        this.flag = flagValue;
        this.content = contentValue;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Exactly two outcomes: 0 takes the grid branch, and every other value, including
        // negatives, takes the list branch.
        switch (switchIndex) {
            case 0:
                return EpisodeGridContentKt.episodeGridItems(
                        items, count, firstValue, secondValue, thirdValue, flag, content,
                        (LazyGridScope) obj);
            default:
                // Reached for any non-zero index, so obj must be a LazyListScope here or the cast
                // throws ClassCastException; passing a LazyGridScope with index 1 fails this way.
                return EpisodeGridContentKt.episodeListItems(
                        items, count, firstValue, secondValue, thirdValue, flag, content,
                        (LazyListScope) obj);
        }
    }
}
