/*
 * Captures the arguments of one of two composable calls so Compose can replay them through a
 * Function2 of Composer and changed flags. The two constructors fill the same fields with
 * different meanings, and kind, fixed by whichever constructor ran, tells invoke() how to unpack
 * them. Kind 0 passes payload as a float array and content as a Function1 to
 * AndroidExternalSurface_androidKt.e. Kind 1 passes payload as a String and content as a Function0
 * to verticalPanelItemRestart.
 */
package app.dispatch;

import androidx.compose.foundation.AndroidExternalSurface_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPanelComponentsKt;

import java.io.Serializable;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableCallSite implements Function2 {

    // Set by the chosen constructor; selects which composable invoke() forwards to.
    public final int kind;

    public final Modifier modifier;

    public final boolean flag;

    public final long value;

    /**
     * Holds a float[] matrix for kind 0 or a String path for kind 1; Serializable is a supertype
     * both share.
     */
    public final Serializable payload;

    /**
     * A Function1 for kind 0 and a Function0 for kind 1. invoke() casts it according to kind.
     */
    public final Function content;

    public final int firstInt;

    public final int secondInt;

    public ComposableCallSite(Modifier modifier, boolean flag, long value, float[] matrix, Function1 onInit, int firstInt, int secondInt) {
        this.kind = 0;
        this.modifier = modifier;
        this.flag = flag;
        this.value = value;
        this.payload = matrix;
        this.content = onInit;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                // The second argument is Compose's changed flags boxed as an Integer; unboxing a
                // null here would throw.
                int changed = ((Integer) obj2).intValue();
                return AndroidExternalSurface_androidKt.e(this.modifier, this.flag, this.value, (float[]) this.payload, (Function1) this.content, this.firstInt, this.secondInt, composer, changed);
            default:
                Composer composer2 = (Composer) obj;
                int changed2 = ((Integer) obj2).intValue();
                // Argument order differs from kind 0: payload comes first, and modifier follows
                // value instead of leading.
                return VerticalPanelComponentsKt.verticalPanelItemRestart((String) this.payload, this.flag, (Function0) this.content, this.value, this.modifier, this.firstInt, this.secondInt, composer2, changed2);
        }
    }

    public ComposableCallSite(String path, boolean isActive, Function0 onEpisodeChanged, long id, Modifier modifier, int firstInt, int secondInt) {
        this.kind = 1;
        this.payload = path;
        this.flag = isActive;
        this.content = onEpisodeChanged;
        this.value = id;
        this.modifier = modifier;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }
}
