/*
 * A two-argument function has two constructors, and each sets the variant itself, so the branch in
 * invoke() always matches the types that were stored. The first constructor keeps a dimension,
 * padding, vertical arrangement, horizontal alignment and Function3 content for
 * ConfirmDialogKt.delegateScaffoldContent. The second keeps gesture-indicator state, color scheme,
 * indicator state, dimension and a mutable int state for
 * PlayerGestureHostKt.gestureIndicatorContent. Each call supplies a composer and an int, which are
 * appended after the stored values.
 */
package app.dispatch;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.ui.Alignment;

import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme;
import com.yy.myuko.feature.videoplayer.ui.gesture.GestureIndicatorState;
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerGestureHostKt;
import com.yy.myuko.shared.presentation.widget.ConfirmDialogKt;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ConfirmDialogScaffoldContentLambda implements Function2 {
    /**
     * Both constructors fill this typed field, because both targets take a float alongside the
     * untyped slots.
     */
    public final float dimension;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    /**
     * Only the constructors write this field, and only with 0 or 1, so the default branch serves
     * exactly the gesture case.
     */
    public final int variant;

    public ConfirmDialogScaffoldContentLambda(float dimension, PaddingValues paddingValues, Arrangement.Vertical vertical, Alignment.Horizontal horizontal, Function3 content) {
        this.variant = 0;
        this.dimension = dimension;
        this.first = paddingValues;
        this.second = vertical;
        this.third = horizontal;
        this.fourth = content;
    }

    /**
     * The dimension is the fourth parameter here but goes into its own float field. invoke() still
     * passes it fourth to the gesture target, after the indicator state.
     */
    public ConfirmDialogScaffoldContentLambda(GestureIndicatorState gestureIndicatorState, MyukoColorScheme myukoColorScheme, GestureIndicatorState.State state, float dimension, MutableIntState mutableIntState) {
        this.variant = 1;
        this.first = gestureIndicatorState;
        this.second = myukoColorScheme;
        this.third = state;
        this.dimension = dimension;
        this.fourth = mutableIntState;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.variant) {
            case 0:
                PaddingValues paddingValues = (PaddingValues) this.first;
                Arrangement.Vertical vertical = (Arrangement.Vertical) this.second;
                Alignment.Horizontal horizontal = (Alignment.Horizontal) this.third;
                Function3 function3 = (Function3) this.fourth;
                Composer composer = (Composer) p1;
                // The int from the call is unboxed inline, so a null second argument throws
                // NullPointerException here.
                return ConfirmDialogKt.delegateScaffoldContent(this.dimension, paddingValues, vertical, horizontal, function3, composer, ((Integer) p2).intValue());
            default:
                GestureIndicatorState gestureIndicatorState = (GestureIndicatorState) this.first;
                MyukoColorScheme myukoColorScheme = (MyukoColorScheme) this.second;
                GestureIndicatorState.State state = (GestureIndicatorState.State) this.third;
                MutableIntState mutableIntState = (MutableIntState) this.fourth;
                Composer composer2 = (Composer) p1;
                return PlayerGestureHostKt.gestureIndicatorContent(gestureIndicatorState, myukoColorScheme, state, this.dimension, mutableIntState, composer2, ((Integer) p2).intValue());
        }
    }
}
