/*
 * Wraps one of nineteen composable calls as a Function2 taking a Composer and an int. This lets a
 * composable be bound with its arguments now and invoked later with just those two values. Each
 * constructor fills three untyped Object slots, a boolean and two ints, and either fixes the mode
 * or takes it from the caller. invoke then casts the slots back to what the chosen target expects
 * and appends the Composer and int it receives. Constructor and mode must agree on which slot
 * holds what, and nothing checks that agreement until invoke runs.
 */
package app.dispatch;

import androidx.compose.foundation.BasicTooltipKt;
import androidx.compose.foundation.BasicTooltipState;
import androidx.compose.foundation.layout.BoxWithConstraintsKt;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.ExposedDropdownMenuKt;
import androidx.compose.material3.SegmentedButtonDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.text.TextStyle;

import com.yy.myuko.feature.danmaku.ui.DanmakuHostKt;
import com.yy.myuko.feature.danmaku.ui.DanmakuHostState;
import com.yy.myuko.feature.videoplayer.ui.progress.PlayerControllerDefaults;
import com.yy.myuko.shared.domain.welfare.model.TaskLadder;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarChannelUiModel;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarScreenKt;
import com.yy.myuko.shared.presentation.screen.calendar.component.DayTabKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.ReportReason;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPanelComponentsKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalReportPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContentKt;
import com.yy.myuko.shared.presentation.screen.interaction.component.InteractionWidgetsKt;
import com.yy.myuko.shared.presentation.screen.main.MainScreenKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.header.HomeHeaderShortcut;
import com.yy.myuko.shared.presentation.screen.main.home.component.header.HomeHeaderShortcutsKt;
import com.yy.myuko.shared.presentation.screen.profileedit.ProfileEditScreenKt;
import com.yy.myuko.shared.presentation.screen.welfare.LadderStepUi;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt;
import com.yy.myuko.shared.presentation.widget.CaptchaTextFieldKt;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlinx.datetime.LocalDate;

public final class AdaptiveNavigationLayoutUpdate implements Function2 {
    /**
     * The meaning of each slot depends on mode. For example, capturedA is an Alignment under mode
     * 1, a Function3 under mode 11 and a LadderStepUi under mode 18.
     */
    public final Object capturedA;
    public final Object capturedB;
    public final Object capturedC;
    public final boolean flag;
    /**
     * changed and changed1 are passed to the target unchanged as plain ints. Their position in the
     * call varies: under mode 9 a Function0 sits between them.
     */
    public final int changed;
    public final int changed1;
    // Selects which composable the invocation forwards to.
    public final int mode;

    /**
     * In this general form the caller chooses the mode and must place each value in the slot the
     * matching case reads. For example, mode 4 needs a DanmakuHostState in capturedA, a Modifier
     * in capturedB and a TextStyle in capturedC.
     */
    public AdaptiveNavigationLayoutUpdate(int changed, int changed1, int mode, Object capturedA,
                                          Object capturedB, Object capturedC, boolean flag) {
        this.mode = mode;
        this.capturedA = capturedA;
        this.capturedB = capturedB;
        this.capturedC = capturedC;
        this.flag = flag;
        this.changed = changed;
        this.changed1 = changed1;
    }

    /**
     * Fixed to mode 1. The modifier goes to capturedB and the alignment to capturedA, which is the
     * layout case 1 casts back; swapping these two assignments would make invoke throw
     * ClassCastException.
     */
    public AdaptiveNavigationLayoutUpdate(Modifier modifier, Alignment alignment, boolean flag, Function3 content,
                                          int changed, int changed1) {
        this.mode = 1;
        this.capturedB = modifier;
        this.capturedA = alignment;
        this.flag = flag;
        this.capturedC = content;
        this.changed = changed;
        this.changed1 = changed1;
    }

    /**
     * Fixed to mode 11. The Function3 is stored in capturedA and the Function2 in capturedC, and
     * case 11 hands them to composeMainContent in the reverse order: Function2 first, then
     * Function3.
     */
    public AdaptiveNavigationLayoutUpdate(Modifier modifier, boolean flag, Function2 function2, Function3 function3,
                                          int changed, int changed1) {
        this.mode = 11;
        this.capturedB = modifier;
        this.flag = flag;
        this.capturedC = function2;
        this.capturedA = function3;
        this.changed = changed;
        this.changed1 = changed1;
    }

    /**
     * Fixed to mode 9. The parameter order here mirrors recomposeHomeHeaderShortcutCell, where
     * changed comes before the click callback and changed1 after it.
     */
    public AdaptiveNavigationLayoutUpdate(HomeHeaderShortcut shortcut, String label, boolean flag, int changed,
                                          Function0 onClick, int changed1) {
        this.mode = 9;
        this.capturedA = shortcut;
        this.capturedB = label;
        this.flag = flag;
        this.changed = changed;
        this.capturedC = onClick;
        this.changed1 = changed1;
    }

    /**
     * Fixed to mode 18, which no case names. The default branch handles it, so this constructor
     * works only while the default branch remains the milestoneItem call.
     */
    public AdaptiveNavigationLayoutUpdate(LadderStepUi step, Function0 onClick, Modifier modifier, boolean flag,
                                          int changed, int changed1) {
        this.mode = 18;
        this.capturedA = step;
        this.capturedC = onClick;
        this.capturedB = modifier;
        this.flag = flag;
        this.changed = changed;
        this.changed1 = changed1;
    }

    /**
     * Takes the mode from the caller and puts a String in capturedB and a Function0 in capturedC.
     * That layout matches cases 3, 10, 13 and 17, each of which has a different type in capturedA.
     */
    public AdaptiveNavigationLayoutUpdate(Object capturedA, String text, boolean flag, Function0 onClick,
                                          int changed, int changed1, int mode) {
        this.mode = mode;
        this.capturedA = capturedA;
        this.capturedB = text;
        this.flag = flag;
        this.capturedC = onClick;
        this.changed = changed;
        this.changed1 = changed1;
    }

    /**
     * Takes the mode from the caller, storing the Function in capturedC and the trailing Object in
     * capturedB. This fits cases 2, 6, 7, 12 and 16, where capturedB is a Modifier, and case 14,
     * where it is a second Function2.
     */
    public AdaptiveNavigationLayoutUpdate(Object capturedA, boolean flag, Function function, Object capturedB,
                                          int changed, int changed1, int mode) {
        this.mode = mode;
        this.capturedA = capturedA;
        this.flag = flag;
        this.capturedC = function;
        this.capturedB = capturedB;
        this.changed = changed;
        this.changed1 = changed1;
    }

    /**
     * Fixed to mode 5. Case 5 reads the Function0 back from capturedA and the Function2 from
     * capturedC, and passes the flag and modifier between them to DatePickerKt.m.
     */
    public AdaptiveNavigationLayoutUpdate(Function0 function0, boolean flag, Modifier modifier, Function2 function2,
                                          int changed, int changed1) {
        this.mode = 5;
        this.capturedA = function0;
        this.flag = flag;
        this.capturedB = modifier;
        this.capturedC = function2;
        this.changed = changed;
        this.changed1 = changed1;
    }

    /**
     * Takes the mode from the caller, with a Modifier in capturedB and a Function in capturedC.
     * Cases 0, 8 and 15 read this layout, each with a different type in capturedA.
     */
    public AdaptiveNavigationLayoutUpdate(boolean flag, Object capturedA, Modifier modifier, Function function,
                                          int changed, int changed1, int mode) {
        this.mode = mode;
        this.flag = flag;
        this.capturedA = capturedA;
        this.capturedB = modifier;
        this.capturedC = function;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // Only the Composer and int come from the caller of invoke; every other argument comes
        // from the fields. object2 is unboxed with intValue, so a null second argument throws
        // NullPointerException before the target runs.
        switch (this.mode) {
            case 0:
                BasicTooltipState basicTooltipState = (BasicTooltipState) this.capturedA;
                Modifier modifier = (Modifier) this.capturedB;
                Function2 function2 = (Function2) this.capturedC;
                // Here the flag is the first argument, ahead of the tooltip state, whereas most
                // cases pass it after the value from capturedA.
                return BasicTooltipKt.d(this.flag, basicTooltipState, modifier, function2,
                        this.changed, this.changed1, (Composer) object, ((Integer) object2).intValue());
            case 1:
                Alignment alignment = (Alignment) this.capturedA;
                Modifier modifier2 = (Modifier) this.capturedB;
                Function3 function3 = (Function3) this.capturedC;
                // The modifier is read from capturedB but passed first, before the alignment from
                // capturedA; slot letters do not follow argument order.
                return BoxWithConstraintsKt.b(modifier2, alignment, this.flag, function3, this.changed,
                        this.changed1, (Composer) object, ((Integer) object2).intValue());
            case 2:
                return CalendarScreenKt.composeCalendarChannelItem((CalendarChannelUiModel) this.capturedA, this.flag,
                        (Function0) this.capturedC, (Modifier) this.capturedB, this.changed, this.changed1,
                        (Composer) object, ((Integer) object2).intValue());
            case 3:
                return CaptchaTextFieldKt.composeCaptchaTextField((TextFieldState) this.capturedA, (String) this.capturedB,
                        this.flag, (Function0) this.capturedC, this.changed, this.changed1,
                        (Composer) object, ((Integer) object2).intValue());
            case 4:
                DanmakuHostState danmakuHostState = (DanmakuHostState) this.capturedA;
                Modifier modifier3 = (Modifier) this.capturedB;
                TextStyle textStyle = (TextStyle) this.capturedC;
                return DanmakuHostKt.composeDanmakuHost(danmakuHostState, modifier3, textStyle, this.flag, this.changed,
                        this.changed1, (Composer) object, ((Integer) object2).intValue());
            case 5:
                Function0 function0 = (Function0) this.capturedA;
                Modifier modifier4 = (Modifier) this.capturedB;
                Function2 function22 = (Function2) this.capturedC;
                return DatePickerKt.m(function0, this.flag, modifier4, function22, this.changed, this.changed1,
                        (Composer) object, ((Integer) object2).intValue());
            case 6:
                return DayTabKt.composeDayTab((LocalDate) this.capturedA, this.flag, (Function0) this.capturedC,
                        (Modifier) this.capturedB, this.changed, this.changed1,
                        (Composer) object, ((Integer) object2).intValue());
            case 7:
                return EpisodeContentKt.renderDetailLoadError((String) this.capturedA, this.flag,
                        (Function0) this.capturedC, (Modifier) this.capturedB, this.changed, this.changed1,
                        (Composer) object, ((Integer) object2).intValue());
            case 8:
                Function1 function1 = (Function1) this.capturedA;
                Modifier modifier5 = (Modifier) this.capturedB;
                Function3 function32 = (Function3) this.capturedC;
                // As in case 0, the flag leads the call here, followed by the Function1 from
                // capturedA.
                return ExposedDropdownMenuKt.c(this.flag, function1, modifier5, function32, this.changed,
                        this.changed1, (Composer) object, ((Integer) object2).intValue());
            case 9:
                HomeHeaderShortcut homeHeaderShortcut = (HomeHeaderShortcut) this.capturedA;
                String string = (String) this.capturedB;
                Function0 function02 = (Function0) this.capturedC;
                // The two ints are not adjacent in this call: changed sits between the flag and
                // the click callback, and changed1 comes after the callback.
                return HomeHeaderShortcutsKt.recomposeHomeHeaderShortcutCell(homeHeaderShortcut, string,
                        this.flag, this.changed, function02, this.changed1, (Composer) object,
                        ((Integer) object2).intValue());
            case 10:
                ImageVector imageVector = (ImageVector) this.capturedA;
                String string2 = (String) this.capturedB;
                Function0 function03 = (Function0) this.capturedC;
                // Here the callback from capturedC comes before the flag, whereas cases 3 and 13
                // pass the flag first.
                return InteractionWidgetsKt.composeActionPillButton(imageVector, string2, function03, this.flag,
                        this.changed, this.changed1, (Composer) object, ((Integer) object2).intValue());
            case 11:
                Modifier modifier6 = (Modifier) this.capturedB;
                Function2 function23 = (Function2) this.capturedC;
                Function3 function33 = (Function3) this.capturedA;
                return MainScreenKt.composeMainContent(modifier6, this.flag, function23, function33, this.changed,
                        this.changed1, (Composer) object, ((Integer) object2).intValue());
            case 12:
                PlayerControllerDefaults playerControllerDefaults = (PlayerControllerDefaults) this.capturedA;
                Function0 function05 = (Function0) this.capturedC;
                Modifier modifier7 = (Modifier) this.capturedB;
                // The PlayerControllerDefaults value from capturedA becomes the first argument of
                // its own static method, followed by the flag.
                return PlayerControllerDefaults.composeControllerButton(playerControllerDefaults, this.flag,
                        function05, modifier7, this.changed, this.changed1, (Composer) object,
                        ((Integer) object2).intValue());
            case 13:
                String string3 = (String) this.capturedA;
                String string4 = (String) this.capturedB;
                Function0 function06 = (Function0) this.capturedC;
                return ProfileEditScreenKt.profileCellSlot(string3, string4, this.flag, function06, this.changed,
                        this.changed1, (Composer) object, ((Integer) object2).intValue());
            case 14:
                SegmentedButtonDefaults segmentedButtonDefaults = (SegmentedButtonDefaults) this.capturedA;
                Function2 function25 = (Function2) this.capturedB;
                Function2 function26 = (Function2) this.capturedC;
                // capturedC is passed before capturedB. So the Function2 the constructor stored in
                // capturedC becomes the third argument and the one in capturedB the fourth;
                // putting them in the other slots would swap their roles.
                return SegmentedButtonDefaults.a(segmentedButtonDefaults, this.flag, function26, function25,
                        this.changed, this.changed1, (Composer) object, ((Integer) object2).intValue());
            case 15:
                Function0 function07 = (Function0) this.capturedA;
                Modifier modifier8 = (Modifier) this.capturedB;
                Function3 function34 = (Function3) this.capturedC;
                // The flag leads this call, ahead of the Function0 read from capturedA.
                return VerticalPanelComponentsKt.composePanelOption(this.flag, function07, modifier8, function34,
                        this.changed, this.changed1, (Composer) object, ((Integer) object2).intValue());
            case 16:
                ReportReason reportReason = (ReportReason) this.capturedA;
                Function0 function08 = (Function0) this.capturedC;
                Modifier modifier9 = (Modifier) this.capturedB;
                return VerticalReportPanelKt.composeReportReasonItem(reportReason, this.flag, function08, modifier9,
                        this.changed, this.changed1, (Composer) object, ((Integer) object2).intValue());
            case 17:
                TaskLadder taskLadder = (TaskLadder) this.capturedA;
                String string5 = (String) this.capturedB;
                Function0 function09 = (Function0) this.capturedC;
                return WelfareContentKt.renderWatchVideoMembershipCard(taskLadder, string5, function09, this.flag,
                        this.changed, this.changed1, (Composer) object, ((Integer) object2).intValue());
            // Mode 18 and every other value not listed above reach this branch. For example, a
            // mode of 25 would still cast capturedA to LadderStepUi and call milestoneItem.
            default:
                LadderStepUi ladderStepUi = (LadderStepUi) this.capturedA;
                Function0 function010 = (Function0) this.capturedC;
                Modifier modifier10 = (Modifier) this.capturedB;
                // The callback and modifier come before the flag here, the same order in which the
                // mode 18 constructor takes them.
                return WelfareContentKt.milestoneItem(ladderStepUi, function010, modifier10, this.flag, this.changed,
                        this.changed1, (Composer) object, ((Integer) object2).intValue());
        }
    }
}
