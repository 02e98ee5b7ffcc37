/*
 * Holds the arguments of one of nine composable calls and replays that call when invoked with a
 * Composer and a boxed Integer flag, the shape Compose uses for restart lambdas. The arguments are
 * kept as two booleans, two ints and four Object slots. Each constructor fills the slots in the
 * order its target expects, and most fix caseId themselves. invoke casts the slots back and
 * forwards them, with firstInt, secondInt and the unboxed flag, to the static function for that
 * case. The slots hold different classes per case, so the casts only succeed if the constructor
 * and caseId are paired correctly.
 */
package app.dispatch;

import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for several composables.
 */
public final class MeNavBarRestarter implements Function2 {
    @Override
    public final Object invoke(Object p1, Object p2) {
        // caseId 0 to 7 each pick a named branch. 8 and any other value take the default sleep
        // timer branch, and the SleepTimerOption constructor relies on this by storing 8.
        switch (caseId) {
            case 0:
                kotlin.jvm.functions.Function0 function0 = (kotlin.jvm.functions.Function0) target4;
                androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) target5;
                androidx.compose.ui.window.DialogProperties dialogProperties = (androidx.compose.ui.window.DialogProperties) target6;
                kotlin.jvm.functions.Function3 function3 = (kotlin.jvm.functions.Function3) target7;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
                // p2 is unboxed here and in every branch. A null or non-Integer p2 throws before
                // the target runs.
                int i = ((Integer) p2).intValue();
                // In the dialog call, both flags sit between DialogProperties and the content
                // Function3. In every branch, firstInt and secondInt come just before the
                // composer.
                return androidx.compose.material3.internal.BasicEdgeToEdgeDialog_androidKt.c(function0, modifier, dialogProperties, firstFlag, secondFlag, function3, firstInt, secondInt, composer, i);
            case 1:
                androidx.compose.material3.TooltipState tooltipState = (androidx.compose.material3.TooltipState) target4;
                // Here target6 holds the MutableState rather than colors. This matches the tooltip
                // constructor, which stores mutableState into target6 and modifier into target5.
                androidx.compose.runtime.MutableState mutableState = (androidx.compose.runtime.MutableState) target6;
                androidx.compose.ui.Modifier tooltipModifier = (androidx.compose.ui.Modifier) target5;
                kotlin.jvm.functions.Function2 function2 = (kotlin.jvm.functions.Function2) target7;
                androidx.compose.runtime.Composer tooltipComposer = (androidx.compose.runtime.Composer) p1;
                int tooltipFlags = ((Integer) p2).intValue();
                // Unlike the dialog branch, firstFlag leads the argument list, and secondFlag
                // follows the MutableState.
                return androidx.compose.material3.internal.BasicTooltipKt.h(firstFlag, tooltipState, mutableState, secondFlag, tooltipModifier, function2, firstInt, secondInt, tooltipComposer, tooltipFlags);
            case 2:
                kotlin.jvm.functions.Function1 function1 = (kotlin.jvm.functions.Function1) target4;
                androidx.compose.ui.Modifier checkboxModifier = (androidx.compose.ui.Modifier) target5;
                androidx.compose.material3.CheckboxColors checkboxColors = (androidx.compose.material3.CheckboxColors) target6;
                androidx.compose.foundation.interaction.MutableInteractionSource mutableInteractionSource = (androidx.compose.foundation.interaction.MutableInteractionSource) target7;
                androidx.compose.runtime.Composer checkboxComposer = (androidx.compose.runtime.Composer) p1;
                int checkboxFlags = ((Integer) p2).intValue();
                // The checkbox and radio branches have no dedicated constructor. They come from
                // the general constructor, which maps function, modifier, colors and source to
                // target4 through target7, so the caller must pass caseId 2 or 5.
                return androidx.compose.material3.CheckboxKt.f(firstFlag, function1, checkboxModifier, secondFlag, checkboxColors, mutableInteractionSource, firstInt, secondInt, checkboxComposer, checkboxFlags);
            case 3:
                kotlin.jvm.functions.Function0 firstCallback = (kotlin.jvm.functions.Function0) target4;
                kotlin.jvm.functions.Function0 secondCallback = (kotlin.jvm.functions.Function0) target5;
                kotlin.jvm.functions.Function0 thirdCallback = (kotlin.jvm.functions.Function0) target6;
                kotlin.jvm.functions.Function0 fourthCallback = (kotlin.jvm.functions.Function0) target7;
                androidx.compose.runtime.Composer mePageComposer = (androidx.compose.runtime.Composer) p1;
                int mePageFlags = ((Integer) p2).intValue();
                // All four Function0 slots hold callbacks here. The flags and ints interleave with
                // them in the order restartMeNavBar takes: firstFlag, firstInt, two callbacks,
                // secondFlag, two callbacks, secondInt.
                return com.yy.myuko.shared.presentation.screen.main.me.MePageKt.restartMeNavBar(firstFlag, firstInt, firstCallback, secondCallback, secondFlag, thirdCallback, fourthCallback, secondInt, mePageComposer, mePageFlags);
            case 4:
                // The membership level sits in target6 and the second callback in target7. Both
                // are set by the membership constructor, which fixes caseId 4.
                com.yy.myuko.shared.domain.membership.model.MembershipLevel membershipLevel = (com.yy.myuko.shared.domain.membership.model.MembershipLevel) target6;
                kotlin.jvm.functions.Function0 overlayCallback = (kotlin.jvm.functions.Function0) target4;
                kotlin.jvm.functions.Function0 overlaySecondCallback = (kotlin.jvm.functions.Function0) target7;
                androidx.compose.ui.Modifier overlayModifier = (androidx.compose.ui.Modifier) target5;
                androidx.compose.runtime.Composer overlayComposer = (androidx.compose.runtime.Composer) p1;
                int overlayFlags = ((Integer) p2).intValue();
                return com.yy.myuko.shared.presentation.screen.episode.component.PlayerCenterOverlayKt.restartPlayerCenterOverlay(membershipLevel, overlayCallback, overlaySecondCallback, firstFlag, overlayModifier, secondFlag, firstInt, secondInt, overlayComposer, overlayFlags);
            case 5:
                kotlin.jvm.functions.Function0 radioCallback = (kotlin.jvm.functions.Function0) target4;
                androidx.compose.ui.Modifier radioModifier = (androidx.compose.ui.Modifier) target5;
                androidx.compose.material3.RadioButtonColors radioButtonColors = (androidx.compose.material3.RadioButtonColors) target6;
                androidx.compose.foundation.interaction.MutableInteractionSource radioInteractionSource = (androidx.compose.foundation.interaction.MutableInteractionSource) target7;
                androidx.compose.runtime.Composer radioComposer = (androidx.compose.runtime.Composer) p1;
                int radioFlags = ((Integer) p2).intValue();
                // The slot layout is the same as the checkbox branch, so the id alone decides
                // whether target6 is cast to CheckboxColors or RadioButtonColors.
                return androidx.compose.material3.RadioButtonKt.b(firstFlag, radioCallback, radioModifier, secondFlag, radioButtonColors, radioInteractionSource, firstInt, secondInt, radioComposer, radioFlags);
            case 6:
                // The three strings occupy target5 through target7 and the callback stays in
                // target4, as the string constructor stores them with caseId 6.
                java.lang.String firstText = (java.lang.String) target5;
                java.lang.String secondText = (java.lang.String) target6;
                java.lang.String thirdText = (java.lang.String) target7;
                kotlin.jvm.functions.Function0 settingCallback = (kotlin.jvm.functions.Function0) target4;
                androidx.compose.runtime.Composer settingComposer = (androidx.compose.runtime.Composer) p1;
                int settingFlags = ((Integer) p2).intValue();
                return com.yy.myuko.shared.presentation.screen.setting.SettingScreenKt.restartSettingContent(firstText, secondText, thirdText, firstFlag, secondFlag, settingCallback, firstInt, secondInt, settingComposer, settingFlags);
            case 7:
                // The TextFieldDefaults instance itself is captured and passed as the leading
                // argument of TextFieldDefaults.c.
                androidx.compose.material3.TextFieldDefaults textFieldDefaults = (androidx.compose.material3.TextFieldDefaults) target4;
                androidx.compose.foundation.interaction.InteractionSource interactionSource = (androidx.compose.foundation.interaction.InteractionSource) target5;
                androidx.compose.material3.TextFieldColors textFieldColors = (androidx.compose.material3.TextFieldColors) target6;
                androidx.compose.ui.graphics.Shape shape = (androidx.compose.ui.graphics.Shape) target7;
                androidx.compose.runtime.Composer textFieldComposer = (androidx.compose.runtime.Composer) p1;
                int textFieldFlags = ((Integer) p2).intValue();
                return androidx.compose.material3.TextFieldDefaults.c(textFieldDefaults, firstFlag, secondFlag, interactionSource, textFieldColors, shape, firstInt, secondInt, textFieldComposer, textFieldFlags);
            // Besides caseId 8, any unlisted id lands here. A general-constructor instance with a
            // stray id would therefore cast its colors object to SleepTimerOption and throw.
            default:
                com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.SleepTimerOption sleepTimerOption = (com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.SleepTimerOption) target6;
                kotlin.jvm.functions.Function0 sleepTimerCallback = (kotlin.jvm.functions.Function0) target4;
                kotlin.jvm.functions.Function1 sleepTimerListener = (kotlin.jvm.functions.Function1) target7;
                androidx.compose.ui.Modifier sleepTimerModifier = (androidx.compose.ui.Modifier) target5;
                androidx.compose.runtime.Composer sleepTimerComposer = (androidx.compose.runtime.Composer) p1;
                int sleepTimerFlags = ((Integer) p2).intValue();
                return com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalSleepTimerPanelKt.restartSleepTimerOption(firstFlag, sleepTimerOption, sleepTimerCallback, sleepTimerListener, sleepTimerModifier, secondFlag, firstInt, secondInt, sleepTimerComposer, sleepTimerFlags);
        }
    }

    /**
     * Selects the branch of invoke; it is set once by a constructor and never changes.
     */
    public final int caseId;
    /**
     * target4 through target7 are untyped slots whose class depends on caseId; the casts in each
     * branch show it.
     */
    public final Object target4;
    /**
     * The two booleans and two ints are passed through unchanged; their meaning belongs to each
     * target.
     */
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final Object target5;
    public final Object target6;
    public final Object target7;
    public final int firstInt;
    public final int secondInt;

    /**
     * General form used for the checkbox and radio cases. function goes to target4, modifier to
     * target5, colors to target6 and source to target7, and caseId is taken from the caller.
     */
    public MeNavBarRestarter(boolean firstFlag, kotlin.Function function, androidx.compose.ui.Modifier modifier, boolean secondFlag, Object colors, androidx.compose.foundation.interaction.MutableInteractionSource source, int firstInt, int secondInt, int caseId) {
        this.caseId = caseId;
        this.firstFlag = firstFlag;
        this.target4 = function;
        this.target5 = modifier;
        this.secondFlag = secondFlag;
        this.target6 = colors;
        this.target7 = source;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    /**
     * Fixes caseId 4 and stores level in target6 and the second callback in target7, matching the
     * casts of the overlay branch.
     */
    public MeNavBarRestarter(com.yy.myuko.shared.domain.membership.model.MembershipLevel level, kotlin.jvm.functions.Function0 firstCallback, kotlin.jvm.functions.Function0 secondCallback, boolean firstFlag, androidx.compose.ui.Modifier modifier, boolean secondFlag, int firstInt, int secondInt) {
        this.caseId = 4;
        this.target6 = level;
        this.target4 = firstCallback;
        this.target7 = secondCallback;
        this.firstFlag = firstFlag;
        this.target5 = modifier;
        this.secondFlag = secondFlag;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    /**
     * Fixes caseId 0; the content Function3 goes to target7, where the dialog branch casts it
     * back.
     */
    public MeNavBarRestarter(kotlin.jvm.functions.Function0 callback, androidx.compose.ui.Modifier modifier, androidx.compose.ui.window.DialogProperties properties, boolean firstFlag, boolean secondFlag, kotlin.jvm.functions.Function3 content, int firstInt, int secondInt) {
        this.caseId = 0;
        this.target4 = callback;
        this.target5 = modifier;
        this.target6 = properties;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.target7 = content;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    /**
     * Fixes caseId 3 and spreads the four callbacks over target4 through target7 in argument
     * order.
     */
    public MeNavBarRestarter(boolean firstFlag, int firstInt, kotlin.jvm.functions.Function0 firstCallback, kotlin.jvm.functions.Function0 secondCallback, boolean secondFlag, kotlin.jvm.functions.Function0 thirdCallback, kotlin.jvm.functions.Function0 fourthCallback, int secondInt) {
        this.caseId = 3;
        this.firstFlag = firstFlag;
        this.firstInt = firstInt;
        this.target4 = firstCallback;
        this.target5 = secondCallback;
        this.secondFlag = secondFlag;
        this.target6 = thirdCallback;
        this.target7 = fourthCallback;
        this.secondInt = secondInt;
    }

    /**
     * Fixes caseId 1. The modifier lands in target5 and the MutableState in target6, even though
     * they arrive in the opposite order.
     */
    public MeNavBarRestarter(boolean firstFlag, androidx.compose.material3.TooltipState tooltipState, androidx.compose.runtime.MutableState mutableState, boolean secondFlag, androidx.compose.ui.Modifier modifier, kotlin.jvm.functions.Function2 content, int firstInt, int secondInt) {
        this.caseId = 1;
        this.firstFlag = firstFlag;
        this.target4 = tooltipState;
        this.target6 = mutableState;
        this.secondFlag = secondFlag;
        this.target5 = modifier;
        this.target7 = content;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    /**
     * Stores caseId 8, which no branch names, so invoke takes the default sleep timer branch.
     */
    public MeNavBarRestarter(boolean firstFlag, com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.SleepTimerOption option, kotlin.jvm.functions.Function0 callback, kotlin.jvm.functions.Function1 listener, androidx.compose.ui.Modifier modifier, boolean secondFlag, int firstInt, int secondInt) {
        this.caseId = 8;
        this.firstFlag = firstFlag;
        this.target6 = option;
        this.target4 = callback;
        this.target7 = listener;
        this.target5 = modifier;
        this.secondFlag = secondFlag;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    /**
     * Fixes caseId 7, with the defaults in target4 and interactionSource, colors and shape in
     * target5 through target7.
     */
    public MeNavBarRestarter(androidx.compose.material3.TextFieldDefaults defaults, boolean firstFlag, boolean secondFlag, androidx.compose.foundation.interaction.InteractionSource interactionSource, androidx.compose.material3.TextFieldColors colors, androidx.compose.ui.graphics.Shape shape, int firstInt, int secondInt) {
        this.caseId = 7;
        this.target4 = defaults;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.target5 = interactionSource;
        this.target6 = colors;
        this.target7 = shape;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    /**
     * Fixes caseId 6, with the strings in target5 through target7 and the callback in target4.
     */
    public MeNavBarRestarter(java.lang.String firstText, java.lang.String secondText, java.lang.String thirdText, boolean firstFlag, boolean secondFlag, kotlin.jvm.functions.Function0 callback, int firstInt, int secondInt) {
        this.caseId = 6;
        this.target5 = firstText;
        this.target6 = secondText;
        this.target7 = thirdText;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.target4 = callback;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }
}
