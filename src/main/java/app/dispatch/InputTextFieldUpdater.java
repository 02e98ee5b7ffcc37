/*
 * Stores every argument of one of five composable calls so Compose can replay the call during
 * recomposition, along with the Composer and changed mask it supplies. Each constructor fixes
 * index and fills the generically named slots in its own layout, so one slot can hold a String for
 * one target and a callback or a Shape for another. invoke casts each slot back to the type its
 * target expects. A constructor's slot assignment and the cast list in the matching invoke branch
 * must agree position by position. Otherwise the call throws ClassCastException or passes values
 * in the wrong order.
 */
package app.dispatch;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.foundation.text.input.InputTransformation;
import androidx.compose.foundation.text.input.OutputTransformation;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.material3.ChipKt;
import androidx.compose.material3.SearchBarDefaults;
import androidx.compose.material3.SelectableChipColors;
import androidx.compose.material3.SelectableChipElevation;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.Shape;

import com.yy.myuko.shared.domain.notification.model.Notice;
import com.yy.myuko.shared.presentation.screen.auth.AuthScreenWidgets;
import com.yy.myuko.shared.presentation.screen.auth.component.LoginPageKt;
import com.yy.myuko.shared.presentation.screen.interaction.InteractionScreenKt;
import com.yy.myuko.shared.presentation.widget.InputTextFieldKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/// Recomposition callback that re-invokes one of several composables with the
/// captured arguments; the constructor used selects which one, and the shared
/// slots hold different argument types per composable.
public final class InputTextFieldUpdater implements Function2 {

    /**
     * These slots are untyped, and their meaning depends on index. For example, second is a String
     * for indexes 3 and 4, a Function1 for index 1, a Function2 for index 0 and a Function0 for
     * index 2.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    /**
     * enabled and focused are the only boolean slots, and they are placed by position rather than
     * by name. For example, focused goes in as the fifth argument for index 3 and as the eleventh
     * for index 1.
     */
    public final boolean enabled;
    public final Object fifth;
    /**
     * Holds a Modifier only for indexes 0, 1 and 4. Index 3 stores a FocusRequester here, and
     * index 2 stores a Function1.
     */
    public final Object modifier;
    public final Object sixth;
    public final Object seventh;
    public final Object eighth;
    public final Object ninth;
    public final Object tenth;
    /**
     * The three int masks are copied from the constructor and passed, in the same order, to every
     * target right before the Composer.
     */
    public final int changedFlags;
    public final int changedFlagsExtra;
    public final int changedFlagsLast;
    public final boolean focused;
    /**
     * The constructors set this to 0 through 4. invoke routes 4, and any value outside 0 to 3, to
     * the search bar branch.
     */
    public final int index;

    /**
     * Login page form (index 3). Its assignments mirror the cast order in invoke case 3, so
     * reordering either side breaks the other.
     */
    public InputTextFieldUpdater(AuthScreenWidgets sixth, TextFieldState seventh, TextFieldState eighth, boolean enabled, boolean focused, String second, FocusRequester modifier, Function1 third, Function0 first, Function0 fourth, Function0 fifth, Function0 ninth, String tenth, int changedFlags, int changedFlagsExtra, int changedFlagsLast) {
        this.index = 3;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
        this.enabled = enabled;
        this.focused = focused;
        this.second = second;
        this.modifier = modifier;
        this.third = third;
        this.first = first;
        this.fourth = fourth;
        this.fifth = fifth;
        this.ninth = ninth;
        this.tenth = tenth;
        this.changedFlags = changedFlags;
        this.changedFlagsExtra = changedFlagsExtra;
        this.changedFlagsLast = changedFlagsLast;
    }

    /**
     * Input text field form (index 1). eighth carries the leading String argument, second carries
     * a Function1, and tenth carries the FocusRequester.
     */
    public InputTextFieldUpdater(String eighth, Function1 second, String third, Modifier modifier, boolean enabled, KeyboardOptions fourth, InputTransformation fifth, Function2 sixth, OutputTransformation ninth, Function2 seventh, boolean focused, FocusRequester tenth, Function0 first, int changedFlags, int changedFlagsExtra, int changedFlagsLast) {
        this.index = 1;
        this.eighth = eighth;
        this.second = second;
        this.third = third;
        this.modifier = modifier;
        this.enabled = enabled;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.ninth = ninth;
        this.seventh = seventh;
        this.focused = focused;
        this.tenth = tenth;
        this.first = first;
        this.changedFlags = changedFlags;
        this.changedFlagsExtra = changedFlagsExtra;
        this.changedFlagsLast = changedFlagsLast;
    }

    /**
     * Search bar form (index 4). first holds the SearchBarDefaults value, which the default branch
     * passes back as the target's first argument.
     */
    public InputTextFieldUpdater(SearchBarDefaults first, String second, Function1 third, Function1 fourth, boolean enabled, Function1 fifth, Modifier modifier, boolean focused, Function2 sixth, Function2 seventh, Function2 eighth, TextFieldColors ninth, MutableInteractionSource tenth, int changedFlags, int changedFlagsExtra, int changedFlagsLast) {
        this.index = 4;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.enabled = enabled;
        this.fifth = fifth;
        this.modifier = modifier;
        this.focused = focused;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
        this.ninth = ninth;
        this.tenth = tenth;
        this.changedFlags = changedFlags;
        this.changedFlagsExtra = changedFlagsExtra;
        this.changedFlagsLast = changedFlagsLast;
    }

    /**
     * Interaction screen form (index 2). sixth holds the List and seventh the Notice, and nine
     * other slots hold Function0 or Function1 callbacks.
     */
    public InputTextFieldUpdater(List sixth, Notice seventh, Function0 first, boolean enabled, boolean focused, Function0 eighth, Function0 second, Function1 modifier, Function1 third, Function1 fourth, Function1 fifth, Function0 ninth, Function1 tenth, int changedFlags, int changedFlagsExtra, int changedFlagsLast) {
        this.index = 2;
        this.sixth = sixth;
        this.seventh = seventh;
        this.first = first;
        this.enabled = enabled;
        this.focused = focused;
        this.eighth = eighth;
        this.second = second;
        this.modifier = modifier;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.ninth = ninth;
        this.tenth = tenth;
        this.changedFlags = changedFlags;
        this.changedFlagsExtra = changedFlagsExtra;
        this.changedFlagsLast = changedFlagsLast;
    }

    /**
     * Chip form (index 0). third, fourth, fifth and ninth carry the Shape, the chip colors, the
     * chip elevation and the BorderStroke.
     */
    public InputTextFieldUpdater(boolean enabled, Function0 first, Function2 sixth, Modifier modifier, boolean focused, Function2 seventh, Function2 eighth, Function2 second, Shape third, SelectableChipColors fourth, SelectableChipElevation fifth, BorderStroke ninth, MutableInteractionSource tenth, int changedFlags, int changedFlagsExtra, int changedFlagsLast) {
        this.index = 0;
        this.enabled = enabled;
        this.first = first;
        this.sixth = sixth;
        this.modifier = modifier;
        this.focused = focused;
        this.seventh = seventh;
        this.eighth = eighth;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.ninth = ninth;
        this.tenth = tenth;
        this.changedFlags = changedFlags;
        this.changedFlagsExtra = changedFlagsExtra;
        this.changedFlagsLast = changedFlagsLast;
    }

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        switch (this.index) {
            case 0:
                return ChipKt.o(this.enabled, (Function0) this.first, (Function2) this.sixth, (Modifier) this.modifier, this.focused, (Function2) this.seventh, (Function2) this.eighth, (Function2) this.second, (Shape) this.third, (SelectableChipColors) this.fourth, (SelectableChipElevation) this.fifth, (BorderStroke) this.ninth, (MutableInteractionSource) this.tenth, this.changedFlags, this.changedFlagsExtra, this.changedFlagsLast, (Composer) $composer, ((Integer) $changed).intValue());
            case 1:
                return InputTextFieldKt.recomposeInputTextField((String) this.eighth, (Function1) this.second, (String) this.third, (Modifier) this.modifier, this.enabled, (KeyboardOptions) this.fourth, (InputTransformation) this.fifth, (Function2) this.sixth, (OutputTransformation) this.ninth, (Function2) this.seventh, this.focused, (FocusRequester) this.tenth, (Function0) this.first, this.changedFlags, this.changedFlagsExtra, this.changedFlagsLast, (Composer) $composer, ((Integer) $changed).intValue());
            case 2:
                return InteractionScreenKt.recomposeInteractionScreen((List) this.sixth, (Notice) this.seventh, (Function0) this.first, this.enabled, this.focused, (Function0) this.eighth, (Function0) this.second, (Function1) this.modifier, (Function1) this.third, (Function1) this.fourth, (Function1) this.fifth, (Function0) this.ninth, (Function1) this.tenth, this.changedFlags, this.changedFlagsExtra, this.changedFlagsLast, (Composer) $composer, ((Integer) $changed).intValue());
            case 3:
                return LoginPageKt.recomposeLoginPage((AuthScreenWidgets) this.sixth, (TextFieldState) this.seventh, (TextFieldState) this.eighth, this.enabled, this.focused, (String) this.second, (FocusRequester) this.modifier, (Function1) this.third, (Function0) this.first, (Function0) this.fourth, (Function0) this.fifth, (Function0) this.ninth, (String) this.tenth, this.changedFlags, this.changedFlagsExtra, this.changedFlagsLast, (Composer) $composer, ((Integer) $changed).intValue());
            // This branch is reached for index 4 and for any index outside 0 to 3.
            default:
                return SearchBarDefaults.j((SearchBarDefaults) this.first, (String) this.second, (Function1) this.third, (Function1) this.fourth, this.enabled, (Function1) this.fifth, (Modifier) this.modifier, this.focused, (Function2) this.sixth, (Function2) this.seventh, (Function2) this.eighth, (TextFieldColors) this.ninth, (MutableInteractionSource) this.tenth, this.changedFlags, this.changedFlagsExtra, this.changedFlagsLast, (Composer) $composer, ((Integer) $changed).intValue());
        }
    }
}
