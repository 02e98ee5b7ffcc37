/*
 * Replays one of two composable calls with captured arguments when Compose invokes it with a
 * Composer and flag word: the animated heart update for a HeartData, or the home header shortcut
 * icon. Each constructor sets kind itself and stores its values into shared fields. As a result,
 * the label field holds a Function0 callback for kind 0 and a String for kind 1.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.component.DoubleTapLikeEffectKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.component.HeartData;
import com.yy.myuko.shared.presentation.screen.main.home.component.header.HomeHeaderShortcut;
import com.yy.myuko.shared.presentation.screen.main.home.component.header.HomeHeaderShortcutsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Shared lambda class; kind selects which composable body runs.
public final class HeartEffectLambda implements Function2 {
    public final int kind;
    public final Object item;
    public final float size;
    /**
     * Typed Object because it carries the completion callback for kind 0 and the label text for
     * kind 1; invoke casts it according to kind.
     */
    public final Object label;
    public final int flags;

    public HeartEffectLambda(HeartData item, float size, Function0 onDone, int flags) {
        this.kind = 0;
        this.item = item;
        this.size = size;
        this.label = onDone;
        this.flags = flags;
    }

    public HeartEffectLambda(HomeHeaderShortcut shortcut, String labelText, float iconSizeDp, int flags) {
        this.kind = 1;
        this.item = shortcut;
        this.label = labelText;
        this.size = iconSizeDp;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                return DoubleTapLikeEffectKt.animatedHeartUpdate((HeartData) this.item, this.size, (Function0) this.label, this.flags, (Composer) p1, ((Integer) p2).intValue());
            default:
                return HomeHeaderShortcutsKt.recomposeShortcutIcon((HomeHeaderShortcut) this.item, (String) this.label, this.size, this.flags, (Composer) p1, ((Integer) p2).intValue());
        }
    }
}
