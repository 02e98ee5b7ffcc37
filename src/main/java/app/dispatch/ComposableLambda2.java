/*
 * Packages the full argument list of one of two composable calls so the call can be replayed later
 * as a Function2 of a Composer and a changed-flags integer. One constructor sets kind to 0 for the
 * SearchBarDefaults input-field call, and the other sets kind to 1 for the video scaffold call.
 * Both store their arguments in shared positional fields with broad declared types. invoke casts
 * each field back to the type that the creating constructor accepted and forwards everything, plus
 * the composer and the integer, to the target. The three int fields pass through unchanged.
 */
package app.dispatch;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.text.input.InputTransformation;
import androidx.compose.foundation.text.input.OutputTransformation;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.material3.SearchBarDefaults;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.TextStyle;

import com.yy.myuko.feature.videoplayer.ui.PlayerControllerState;
import com.yy.myuko.feature.videoplayer.ui.VideoScaffoldKt;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public final class ComposableLambda2 implements Function2 {
    /**
     * Set only by the two constructors, to 0 or 1, so the default branch in invoke is reached only
     * by instances built for the video scaffold.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    /**
     * Declared as Function because it holds a Function1 for kind 0 and a Function3 for kind 1.
     */
    public final Function third;
    public final boolean flag1;
    /**
     * Holds a Function1 for kind 0 and a Function3 for kind 1, like third.
     */
    public final Function fourth;
    public final Modifier modifier;
    public final boolean flag2;
    public final boolean flag3;
    /**
     * Object because kind 0 stores a TextStyle here while kind 1 stores a Function3.
     */
    public final Object fifth;
    /**
     * The sixth, seventh and eighth slots are Function2 in both shapes, so invoke uses them
     * without a cast.
     */
    public final Function2 sixth;
    public final Function2 seventh;
    public final Function2 eighth;
    /**
     * The ninth and tenth slots are Function2 for kind 0 and Function3 for kind 1, so invoke casts
     * them according to the kind.
     */
    public final Function ninth;
    public final Function tenth;
    /**
     * The eleventh to sixteenth slots hold typed values such as the transformations, scroll state,
     * shape, colors and interaction source for kind 0. For kind 1 they hold Function3 values, with
     * a Function4 in sixteenth.
     */
    public final Object eleventh;
    public final Object twelfth;
    public final Object thirteenth;
    public final Object fourteenth;
    public final Object fifteenth;
    public final Object sixteenth;
    /**
     * Passed unchanged as the target's trailing int parameters. They are never read or altered
     * here.
     */
    public final int intA;
    public final int intB;
    public final int intC;

    public ComposableLambda2(SearchBarDefaults first, TextFieldState second, Function1 third, boolean flag1,
            Function1 fourth, Modifier modifier, boolean flag2, boolean flag3, TextStyle fifth, Function2 sixth,
            Function2 seventh, Function2 eighth, Function2 ninth, Function2 tenth,
            InputTransformation eleventh, OutputTransformation twelfth, ScrollState thirteenth, Shape fourteenth,
            TextFieldColors fifteenth, MutableInteractionSource sixteenth, int intA, int intB, int intC) {
        // Fixes the search bar branch, so the casts in case 0 match the parameter types this
        // constructor accepts.
        kind = 0;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flag1 = flag1;
        this.fourth = fourth;
        this.modifier = modifier;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
        this.ninth = ninth;
        this.tenth = tenth;
        this.eleventh = eleventh;
        this.twelfth = twelfth;
        this.thirteenth = thirteenth;
        this.fourteenth = fourteenth;
        this.fifteenth = fifteenth;
        this.sixteenth = sixteenth;
        this.intA = intA;
        this.intB = intB;
        this.intC = intC;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        switch (kind) {
            case 0:
                {
                    // Each of these casts succeeds for a kind-0 instance, because the fields were
                    // filled from parameters of exactly these types.
                    SearchBarDefaults first = (SearchBarDefaults) this.first;
                    TextFieldState second = (TextFieldState) this.second;
                    Function1 third = (Function1) this.third;
                    Function1 fourth = (Function1) this.fourth;
                    TextStyle fifth = (TextStyle) this.fifth;
                    Function2 ninth = (Function2) this.ninth;
                    Function2 tenth = (Function2) this.tenth;
                    InputTransformation eleventh = (InputTransformation) this.eleventh;
                    OutputTransformation twelfth = (OutputTransformation) this.twelfth;
                    ScrollState thirteenth = (ScrollState) this.thirteenth;
                    Shape fourteenth = (Shape) this.fourteenth;
                    TextFieldColors fifteenth = (TextFieldColors) this.fifteenth;
                    MutableInteractionSource sixteenth = (MutableInteractionSource) this.sixteenth;
                    // The composer and the changed flags arrive as Object through the erased
                    // Function2 signature. The changed value must be a boxed Integer, and a null
                    // value makes the unboxing throw NullPointerException.
                    Composer composer = (Composer) composerValue;
                    int intValue = (Integer) changedValue;
                    // Arguments follow the kind-0 constructor's parameter order. Reordering them
                    // would pass values to the wrong parameters of the search bar function.
                    return SearchBarDefaults.e(first, second, third, flag1, fourth, modifier, flag2, flag3, fifth,
                            sixth, seventh, eighth, ninth, tenth, eleventh, twelfth, thirteenth, fourteenth,
                            fifteenth, sixteenth, intA, intB, intC, composer, intValue);
                }
            default:
                {
                    // For kind 1, first holds WindowInsets and second holds the
                    // PlayerControllerState.
                    WindowInsets first = (WindowInsets) this.first;
                    PlayerControllerState second = (PlayerControllerState) this.second;
                    Function3 third = (Function3) this.third;
                    Function3 fourth = (Function3) this.fourth;
                    Function3 fifth = (Function3) this.fifth;
                    Function3 ninth = (Function3) this.ninth;
                    Function3 tenth = (Function3) this.tenth;
                    Function3 eleventh = (Function3) this.eleventh;
                    Function3 twelfth = (Function3) this.twelfth;
                    Function3 thirteenth = (Function3) this.thirteenth;
                    Function3 fourteenth = (Function3) this.fourteenth;
                    Function3 fifteenth = (Function3) this.fifteenth;
                    Function4 sixteenth = (Function4) this.sixteenth;
                    Composer composer = (Composer) composerValue;
                    int intValue = (Integer) changedValue;
                    // Arguments follow the kind-1 constructor's parameter order, not the field
                    // numbering. For example, flag1 and modifier lead, and sixth, seventh and
                    // eighth sit between the Function3 slots.
                    return VideoScaffoldKt.recomposeVideoScaffold(flag1, modifier, first, flag2, second, flag3,
                            third, fourth, fifth, ninth, tenth, eleventh, twelfth, thirteenth, sixth, fourteenth,
                            seventh, eighth, fifteenth, sixteenth, intA, intB, intC, composer, intValue);
                }
        }
    }

    /**
     * Shares the same fields as the other constructor, so the slot names do not follow parameter
     * position. For example, sixth receives the fifteenth parameter.
     */
    public ComposableLambda2(boolean flag1, Modifier modifier, WindowInsets first, boolean flag2,
            PlayerControllerState second, boolean flag3, Function3 third, Function3 fourth, Function3 fifth,
            Function3 ninth, Function3 tenth, Function3 eleventh, Function3 twelfth, Function3 thirteenth,
            Function2 sixth, Function3 fourteenth, Function2 seventh, Function2 eighth, Function3 fifteenth,
            Function4 sixteenth, int intA, int intB, int intC) {
        // Fixes the video scaffold branch, which invoke reaches through default.
        kind = 1;
        this.flag1 = flag1;
        this.modifier = modifier;
        this.first = first;
        this.flag2 = flag2;
        this.second = second;
        this.flag3 = flag3;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.ninth = ninth;
        this.tenth = tenth;
        this.eleventh = eleventh;
        this.twelfth = twelfth;
        this.thirteenth = thirteenth;
        this.sixth = sixth;
        this.fourteenth = fourteenth;
        this.seventh = seventh;
        this.eighth = eighth;
        this.fifteenth = fifteenth;
        this.sixteenth = sixteenth;
        this.intA = intA;
        this.intB = intB;
        this.intC = intC;
    }
}
