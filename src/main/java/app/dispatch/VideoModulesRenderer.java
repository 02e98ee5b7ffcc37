/*
 * Lazy-list item content for one video module. Unlike the other adapters it has no mode: it stores
 * the list, the module, the measurements and the callback at construction, and on each invoke it
 * passes them all, followed by the item scope, the composer and the int that Compose supplies, to
 * VideoModulesListKt.videoModuleItem.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.VideoModulesListKt;
import com.yy.myuko.shared.presentation.screen.main.home.model.VideoModuleUiModel;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/** Lazy list item content for a video module. */
public final class VideoModulesRenderer implements Function3 {
    public final float floatArg1;
    public final float floatArg2;
    public final float floatArg3;
    public final int intArg;
    /**
     * The list is stored as given, so later changes to it are seen by the next invoke.
     */
    public final List items;
    public final VideoModuleUiModel module;
    public final long longArg;
    public final Function1 callback;

    /**
     * The constructor takes items first, but invoke passes the three floats and intArg ahead of
     * items, so keep the call order when editing either one.
     */
    public VideoModulesRenderer(List items, float floatArg1, float floatArg2, float floatArg3, int intArg, VideoModuleUiModel module, long longArg, Function1 callback) {
        this.floatArg1 = floatArg1;
        this.floatArg2 = floatArg2;
        this.floatArg3 = floatArg3;
        this.intArg = intArg;
        this.items = items;
        this.module = module;
        this.longArg = longArg;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        LazyItemScope scope = (LazyItemScope) p1;
        Composer composer = (Composer) p2;
        // p3 must be a non-null Integer, or unboxing throws before the item is composed.
        int intValue = (Integer) p3;
        // The scope, the composer and the int always come last, after every captured value.
        return VideoModulesListKt.videoModuleItem(floatArg1, floatArg2, floatArg3, intArg, items, module, longArg, callback, scope, composer, intValue);
    }
}
