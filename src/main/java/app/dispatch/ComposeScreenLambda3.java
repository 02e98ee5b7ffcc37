/*
 * Packs the arguments of one of three composable calls, a date input, a navigation host or a
 * sign-in video prompt, into shared untyped fields so that a single class can run any of them
 * again with a Composer. Each constructor fixes kind and stores its parameters in its own slot
 * layout. invoke casts the slots back to the types that kind needs and forwards them along with
 * the three changed flags. Because the slot layout differs per constructor, a constructor and its
 * invoke branch must be changed together.
 */
package app.dispatch;

import androidx.compose.material3.DateInputKt;
import androidx.compose.material3.DateInputValidator;
import androidx.compose.material3.DatePickerColors;
import androidx.compose.material3.internal.CalendarModel;
import androidx.compose.material3.internal.DateInputFormat;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.navigation.NavHostController;
import androidx.navigation.compose.NavHostKt;

import com.yy.myuko.shared.presentation.screen.welfare.component.SignInVideoButtonState;
import com.yy.myuko.shared.presentation.screen.welfare.component.SignInVideoPromptKt;

import java.util.Locale;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeScreenLambda3 implements Function2 {
    /**
     * The ten Object slots hold different types depending on kind, and only the matching invoke
     * branch casts them back correctly; a mismatch fails with ClassCastException.
     */
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final Object quaternary;
    public final Object quinary;
    /**
     * changedFlags, changedFlags2 and changedFlags3 are stored by every constructor and passed
     * through unchanged as the trailing int arguments of the target call.
     */
    public final int changedFlags;
    public final Object sixth;
    public final Object seventh;
    public final Object eighth;
    public final Object ninth;
    public final Object tenth;
    public final int changedFlags2;
    public final int changedFlags3;
    /**
     * modifier keeps its own typed field, so no branch has to cast it.
     */
    public final Modifier modifier;
    public final int kind;

    /**
     * Date input form: kind 0, with the parameters stored in slot order, from millis in primary
     * through focusRequester in tenth.
     */
    public ComposeScreenLambda3(Modifier modifier, Long millis, Function1 onChange, CalendarModel calendarModel, Function2 firstContent, Function2 secondContent, int changedFlags, DateInputValidator validator, DateInputFormat format, Locale locale, DatePickerColors colors, FocusRequester focusRequester, int changedFlags2, int changedFlags3) {
        this.kind = 0;
        this.modifier = modifier;
        this.primary = millis;
        this.secondary = onChange;
        this.tertiary = calendarModel;
        this.quaternary = firstContent;
        this.quinary = secondContent;
        this.changedFlags = changedFlags;
        this.sixth = validator;
        this.seventh = format;
        this.eighth = locale;
        this.ninth = colors;
        this.tenth = focusRequester;
        this.changedFlags2 = changedFlags2;
        this.changedFlags3 = changedFlags3;
    }

    /**
     * Navigation host form: kind 1. Its slots do not follow parameter order, because firstRoute
     * goes to tertiary and firstHandler to secondary, so the kind 1 branch must read them from
     * those slots.
     */
    public ComposeScreenLambda3(NavHostController navController, String firstRoute, Modifier modifier, Alignment alignment, String secondRoute, Function1 firstHandler, Function1 secondHandler, Function1 thirdHandler, Function1 fourthHandler, Function1 fifthHandler, Function1 sixthHandler, int changedFlags, int changedFlags2, int changedFlags3) {
        this.kind = 1;
        this.primary = navController;
        this.tertiary = firstRoute;
        this.modifier = modifier;
        this.quaternary = alignment;
        this.quinary = secondRoute;
        this.secondary = firstHandler;
        this.sixth = secondHandler;
        this.seventh = thirdHandler;
        this.eighth = fourthHandler;
        this.ninth = fifthHandler;
        this.tenth = sixthHandler;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
        this.changedFlags3 = changedFlags3;
    }

    /**
     * Sign-in prompt form: kind 2. The four texts and the button state go in primary through
     * quinary, the two actions in sixth and seventh, and the last three texts in eighth through
     * tenth.
     */
    public ComposeScreenLambda3(String firstText, String secondText, String thirdText, String fourthText, SignInVideoButtonState buttonState, Function0 firstAction, Function0 secondAction, Modifier modifier, String fifthText, String sixthText, String seventhText, int changedFlags, int changedFlags2, int changedFlags3) {
        this.kind = 2;
        this.primary = firstText;
        this.secondary = secondText;
        this.tertiary = thirdText;
        this.quaternary = fourthText;
        this.quinary = buttonState;
        this.sixth = firstAction;
        this.seventh = secondAction;
        this.modifier = modifier;
        this.eighth = fifthText;
        this.ninth = sixthText;
        this.tenth = seventhText;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
        this.changedFlags3 = changedFlags3;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Only the constructors set kind, always to 0, 1 or 2, so the default branch is reached
        // only by the sign-in prompt form.
        switch (kind) {
            case 0: {
                // A null millis stays null through the Long cast; only a value of another type
                // would throw.
                Long millis = (Long) primary;
                Function1 onChange = (Function1) secondary;
                CalendarModel calendarModel = (CalendarModel) tertiary;
                Function2 firstContent = (Function2) quaternary;
                Function2 secondContent = (Function2) quinary;
                DateInputValidator validator = (DateInputValidator) sixth;
                DateInputFormat format = (DateInputFormat) seventh;
                Locale locale = (Locale) eighth;
                DatePickerColors colors = (DatePickerColors) ninth;
                FocusRequester focusRequester = (FocusRequester) tenth;
                Composer composer = (Composer) composerArg;
                int changedValue = (Integer) changedArg;
                // The target receives the values in the original constructor parameter order,
                // followed by the Composer and the unboxed Integer.
                return DateInputKt.e(modifier, millis, onChange, calendarModel, firstContent, secondContent, changedFlags, validator, format, locale, colors, focusRequester, changedFlags2, changedFlags3, composer, changedValue);
            }
            case 1: {
                NavHostController navController = (NavHostController) primary;
                // Reads back the swapped slots: tertiary holds the first route and secondary the
                // first handler, matching the kind 1 constructor.
                String firstRoute = (String) tertiary;
                Alignment alignment = (Alignment) quaternary;
                String secondRoute = (String) quinary;
                Function1 firstHandler = (Function1) secondary;
                Function1 secondHandler = (Function1) sixth;
                Function1 thirdHandler = (Function1) seventh;
                Function1 fourthHandler = (Function1) eighth;
                Function1 fifthHandler = (Function1) ninth;
                Function1 sixthHandler = (Function1) tenth;
                Composer composer = (Composer) composerArg;
                int changedValue = (Integer) changedArg;
                // For example, navController, route "a", alignment and route "b" come back out as
                // navController, "a", modifier, alignment, "b", followed by the six handlers and
                // the three flags.
                return NavHostKt.n(navController, firstRoute, modifier, alignment, secondRoute, firstHandler, secondHandler, thirdHandler, fourthHandler, fifthHandler, sixthHandler, changedFlags, changedFlags2, changedFlags3, composer, changedValue);
            }
            default: {
                String firstText = (String) primary;
                String secondText = (String) secondary;
                String thirdText = (String) tertiary;
                String fourthText = (String) quaternary;
                // quinary is the only slot in this form that is neither a String nor a function,
                // and it must hold a SignInVideoButtonState.
                SignInVideoButtonState buttonState = (SignInVideoButtonState) quinary;
                Function0 firstAction = (Function0) sixth;
                Function0 secondAction = (Function0) seventh;
                String fifthText = (String) eighth;
                String sixthText = (String) ninth;
                String seventhText = (String) tenth;
                Composer composer = (Composer) composerArg;
                int changedValue = (Integer) changedArg;
                return SignInVideoPromptKt.restartSignInVideoPrompt(firstText, secondText, thirdText, fourthText, buttonState, firstAction, secondAction, modifier, fifthText, sixthText, seventhText, changedFlags, changedFlags2, changedFlags3, composer, changedValue);
            }
        }
    }
}
