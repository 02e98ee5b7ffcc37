/*
 * Stores the arguments of one of five composable calls in a shared set of slots and replays that
 * call when invoked with a Composer and an int. Each constructor writes the slots in its own
 * layout, and invoke casts them back by kind: 0 is an icon toggle button, 1 and 2 are a vertical
 * or horizontal lazy list, 3 is a password text field, and any other value is a vertical top bar.
 * Slot names do not describe what a slot holds for a given kind, so a constructor and its matching
 * switch branch must be changed together.
 */
package app.dispatch;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.material3.IconToggleButtonColors;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.Shape;

import com.yy.myuko.feature.videoplayer.ui.vertical.VerticalTopBarKt;
import com.yy.myuko.shared.presentation.widget.PasswordTextFieldKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableWidgetLambda implements Function2 {
    public final int kind;
    public final Modifier modifier;
    /**
     * Holds a Shape for kind 0, a LazyListState for kinds 1 and 2, a TextFieldState for kind 3 and
     * a String for kind 4.
     */
    public final Object state;
    public final Object values;
    public final boolean enabled;
    public final Object extraA;
    public final boolean flagA;
    /**
     * Despite its name, this holds a MutableInteractionSource for kind 0, an alignment for kinds 1
     * and 2, a FocusRequester for kind 3 and a Function0 for kind 4.
     */
    public final Object focusRequester;
    /**
     * Holds a Function1 for kinds 0 to 3 but the first String for kind 4.
     */
    public final Object callbackA;
    public final Object callbackB;
    public final int flagB;
    public final int flagC;

    public ComposableWidgetLambda(boolean z, Function1 function1, Modifier modifier, boolean z2, Shape shape, IconToggleButtonColors iconToggleButtonColors, BorderStroke borderStroke, MutableInteractionSource mutableInteractionSource, Function2 function2, int i, int i2) {
        this.kind = 0;
        this.enabled = z;
        this.callbackA = function1;
        this.modifier = modifier;
        this.flagA = z2;
        this.state = shape;
        this.values = iconToggleButtonColors;
        this.extraA = borderStroke;
        this.focusRequester = mutableInteractionSource;
        this.callbackB = function2;
        this.flagB = i;
        this.flagC = i2;
    }

    /**
     * Takes kind from its last argument. The casts in invoke only line up when it is 1 (extraA an
     * Arrangement.Vertical, focusRequester an Alignment.Horizontal) or 2 (Arrangement.Horizontal
     * and Alignment.Vertical), which is why those two parameters are typed Object.
     */
    public ComposableWidgetLambda(Modifier modifier, LazyListState lazyListState, PaddingValues paddingValues, boolean z, Object obj, Object obj2, FlingBehavior flingBehavior, boolean z2, Function1 function1, int i, int i2, int i3) {
        this.kind = i3;
        this.modifier = modifier;
        this.state = lazyListState;
        this.values = paddingValues;
        this.enabled = z;
        this.extraA = obj;
        this.focusRequester = obj2;
        this.callbackB = flingBehavior;
        this.flagA = z2;
        this.callbackA = function1;
        this.flagB = i;
        this.flagC = i2;
    }

    public ComposableWidgetLambda(TextFieldState textFieldState, String str, Modifier modifier, boolean z, String str2, boolean z2, FocusRequester focusRequester, Function1 function1, Function0 function0, int i, int i2) {
        this.kind = 3;
        this.state = textFieldState;
        this.values = str;
        this.modifier = modifier;
        this.enabled = z;
        this.extraA = str2;
        this.flagA = z2;
        this.focusRequester = focusRequester;
        this.callbackA = function1;
        this.callbackB = function0;
        this.flagB = i;
        this.flagC = i2;
    }

    /**
     * Reorders its inputs so that the two Strings land in callbackA and state and the four
     * Function0 values land in values, extraA, focusRequester and callbackB, the order in which
     * the default branch reads them back.
     */
    public ComposableWidgetLambda(String str, String str2, Function0 function0, Function0 function02, Function0 function03, Function0 function04, boolean z, boolean z2, Modifier modifier, int i, int i2) {
        this.kind = 4;
        this.callbackA = str;
        this.state = str2;
        this.values = function0;
        this.extraA = function02;
        this.focusRequester = function03;
        this.callbackB = function04;
        this.enabled = z;
        this.flagA = z2;
        this.modifier = modifier;
        this.flagB = i;
        this.flagC = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A cast that does not match what the constructor stored throws ClassCastException when
        // invoke runs, not at construction.
        switch (this.kind) {
            case 0:
                return IconButtonKt.l(this.enabled, (Function1) this.callbackA, this.modifier, this.flagA, (Shape) this.state, (IconToggleButtonColors) this.values, (BorderStroke) this.extraA, (MutableInteractionSource) this.focusRequester, (Function2) this.callbackB, this.flagB, this.flagC, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                return LazyDslKt.e(this.modifier, (LazyListState) this.state, (PaddingValues) this.values, this.enabled, (Arrangement.Vertical) this.extraA, (Alignment.Horizontal) this.focusRequester, (FlingBehavior) this.callbackB, this.flagA, (Function1) this.callbackA, this.flagB, this.flagC, (Composer) obj, ((Integer) obj2).intValue());
            case 2:
                return LazyDslKt.c(this.modifier, (LazyListState) this.state, (PaddingValues) this.values, this.enabled, (Arrangement.Horizontal) this.extraA, (Alignment.Vertical) this.focusRequester, (FlingBehavior) this.callbackB, this.flagA, (Function1) this.callbackA, this.flagB, this.flagC, (Composer) obj, ((Integer) obj2).intValue());
            case 3:
                return PasswordTextFieldKt.rerunPasswordTextField((TextFieldState) this.state, (String) this.values, this.modifier, this.enabled, (String) this.extraA, this.flagA, (FocusRequester) this.focusRequester, (Function1) this.callbackA, (Function0) this.callbackB, this.flagB, this.flagC, (Composer) obj, ((Integer) obj2).intValue());
            // Any kind other than 0 to 3 lands here, and the String-first constructor relies on
            // this by setting kind 4.
            default:
                return VerticalTopBarKt.rerunVerticalTopBar((String) this.callbackA, (String) this.state, (Function0) this.values, (Function0) this.extraA, (Function0) this.focusRequester, (Function0) this.callbackB, this.enabled, this.flagA, this.modifier, this.flagB, this.flagC, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
