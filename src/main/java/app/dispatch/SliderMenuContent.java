/*
 * Recomposes one of two Material3 composables as a Function2 over a Composer and a changed
 * Integer, from arguments captured at construction. The constructor taking a PopupProperties sets
 * kind 0 and forwards to AndroidMenu_androidKt.b. The one taking a SliderDefaults sets kind 1 and
 * forwards to SliderDefaults.l. The four Object slots hold different types per kind and are cast
 * back in invoke().
 */
package app.dispatch;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.AndroidMenu_androidKt;
import androidx.compose.material3.SliderColors;
import androidx.compose.material3.SliderDefaults;
import androidx.compose.material3.SliderState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.window.PopupProperties;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class SliderMenuContent implements Function2 {
    // 0 recomposes the dropdown menu, 1 the slider track
    public final int kind;
    /**
     * A Function0 for kind 0, or the SliderDefaults receiver for kind 1.
     */
    public final Object first;
    /**
     * A ScrollState for kind 0, or a MutableInteractionSource for kind 1.
     */
    public final Object second;
    /**
     * A PopupProperties for kind 0, or a SliderState for kind 1.
     */
    public final Object third;
    public final Modifier modifier;
    /**
     * The Function3 content for kind 0, or a SliderColors for kind 1.
     */
    public final Object fourth;
    public final boolean enabled;
    /**
     * Forwarded unchanged in both branches, but in a different position: fourth argument for kind
     * 0, seventh for kind 1.
     */
    public final long color;
    /**
     * indexA and indexB are the two ints that end every call, passed just before the Composer and
     * the changed bits.
     */
    public final int indexA;
    public final int indexB;

    public SliderMenuContent(boolean enabled, Function0 first, Modifier modifier, long color, ScrollState second, PopupProperties third, Function3 fourth, int indexA, int indexB) {
        super();
        this.kind = 0;
        this.enabled = enabled;
        this.first = first;
        this.modifier = modifier;
        this.color = color;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.indexA = indexA;
        this.indexB = indexB;
    }

    public SliderMenuContent(SliderDefaults first, MutableInteractionSource second, SliderState third, Modifier modifier, SliderColors fourth, boolean enabled, long color, int indexA, int indexB) {
        super();
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.third = third;
        this.modifier = modifier;
        this.fourth = fourth;
        this.enabled = enabled;
        this.color = color;
        this.indexA = indexA;
        this.indexB = indexB;
    }

    @Override  // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        // A Composer or changed value of the wrong type fails its cast; a null changed throws
        // NullPointerException on unboxing.
        switch(this.kind) {
            case 0: {
                return AndroidMenu_androidKt.b(this.enabled, ((Function0)this.first), this.modifier, this.color, ((ScrollState)this.second), ((PopupProperties)this.third), ((Function3)this.fourth), this.indexA, this.indexB, ((Composer)composer), ((int)(((Integer)changed))));
            }
            default: {
                return SliderDefaults.l(((SliderDefaults)this.first), ((MutableInteractionSource)this.second), ((SliderState)this.third), this.modifier, ((SliderColors)this.fourth), this.enabled, this.color, this.indexA, this.indexB, ((Composer)composer), ((int)(((Integer)changed))));
            }
        }
    }
}
