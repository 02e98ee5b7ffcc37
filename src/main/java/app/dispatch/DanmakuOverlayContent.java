/*
 * Keeps every argument of one composable call in fields, so a later call needs only the Composer
 * and Int. The two constructors fill the same fields from different shapes: a blocked-word item
 * (text, enabled flag, tap callback, icon) and an interactive danmaku (styled danmaku, event
 * callback, modifier). invoke casts the fields back to the types for its kind.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.yy.myuko.feature.danmaku.ui.InteractiveDanmakuKt;
import com.yy.myuko.feature.danmaku.ui.StyledDanmaku;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuBlockedWordsContentKt;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Shared restart lambda; kind selects which composable is re-invoked with the captured arguments.
public final class DanmakuOverlayContent implements Function2 {
    public final int kind;
    /**
     * Holds a String for kind 0 and a StyledDanmaku for kind 1. invoke casts it without checking,
     * so it must match the kind the constructor set.
     */
    public final Object content;
    public final float firstValue;
    public final float secondValue;
    public final boolean enabled;
    /**
     * A Function0 tap callback for kind 0 and a Function1 event callback for kind 1. The field
     * type is the common Function so both fit.
     */
    public final Function callback;
    /**
     * An ImageVector for kind 0 and a Modifier for kind 1.
     */
    public final Object iconOrModifier;
    /**
     * changed and defaults are stored here and passed to the target unchanged on every call.
     */
    public final int changed;
    public final int defaults;

    /**
     * Sets kind 0. The parameter order matches restartBlockedWordItem's order, so the forward in
     * invoke keeps the same sequence.
     */
    public DanmakuOverlayContent(String text, boolean enabled, Function0 onTap, ImageVector icon, float firstValue, float secondValue, int changed, int defaults) {
        this.kind = 0;
        this.content = text;
        this.enabled = enabled;
        this.callback = onTap;
        this.iconOrModifier = icon;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Sets kind 1. Its parameters come in a different order from the kind 0 constructor (the
     * floats come before the flag), matching restartInteractiveDanmaku.
     */
    public DanmakuOverlayContent(StyledDanmaku danmaku, float firstValue, float secondValue, boolean enabled, Function1 onEvent, Modifier modifier, int changed, int defaults) {
        this.kind = 1;
        this.content = danmaku;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.enabled = enabled;
        this.callback = onEvent;
        this.iconOrModifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Only the Composer and Int change from one call to the next. Every other argument is the
     * value captured at construction.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0:
                return DanmakuBlockedWordsContentKt.restartBlockedWordItem((String) this.content, this.enabled, (Function0) this.callback, (ImageVector) this.iconOrModifier, this.firstValue, this.secondValue, this.changed, this.defaults, (Composer) p1, ((Integer) p2).intValue());
            default:
                return InteractiveDanmakuKt.restartInteractiveDanmaku((StyledDanmaku) this.content, this.firstValue, this.secondValue, this.enabled, (Function1) this.callback, (Modifier) this.iconOrModifier, this.changed, this.defaults, (Composer) p1, ((Integer) p2).intValue());
        }
    }
}
