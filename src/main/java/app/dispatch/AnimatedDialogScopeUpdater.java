/*
 * Re-runs one of twelve composable calls from arguments captured when the lambda was built,
 * passing along the composer and int that the caller supplies to invoke. Each constructor sets
 * kind and spreads its arguments over one shared set of fields: a single boolean, seven Object
 * slots and two ints. invoke switches on kind, casts every slot back to the type its target
 * expects and calls that target. The slot layout each constructor writes must match exactly what
 * the matching branch reads, because a slot can hold a different type and role from one kind to
 * the next.
 */
package app.dispatch;

import androidx.compose.animation.EnterTransition;
import androidx.compose.animation.ExitTransition;
import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.CardColors;
import androidx.compose.material3.CardElevation;
import androidx.compose.material3.CardKt;
import androidx.compose.material3.CheckboxColors;
import androidx.compose.material3.CheckboxKt;
import androidx.compose.material3.DatePickerColors;
import androidx.compose.material3.DatePickerFormatter;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.DatePickerState;
import androidx.compose.material3.DateRangePickerKt;
import androidx.compose.material3.DateRangePickerState;
import androidx.compose.material3.IconButtonColors;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.drawscope.Stroke;
import androidx.compose.ui.state.ToggleableState;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.window.DialogProperties;

import com.yy.myuko.core.ui.foundation.widgets.AnimatedDialogKt;
import com.yy.myuko.core.ui.foundation.widgets.LoadLayoutState;
import com.yy.myuko.core.ui.foundation.widgets.VerticalPullTLoadLayoutKt;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeState;
import com.yy.myuko.shared.presentation.screen.episode.ScreenMode;
import com.yy.myuko.shared.presentation.screen.episode.layout.WideFullLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeVideoHostKt;
import com.yy.myuko.shared.presentation.widget.ButtonWidgetsKt;
import com.yy.myuko.shared.presentation.widget.ConfirmDialogKt;

import java.util.List;
import java.util.Set;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;

import org.tallator.mediamp.MediampPlayer;
import org.tallator.mediamp.features.AspectRatioMode;

/**
 * Restart lambda that re-invokes one of several composables with the
 * captured arguments and the {@code (Composer, int)} pair it receives.
 * {@code kind} selects the target composable and thereby what each of
 * the {@code Object} slots holds.
 */
public final class AnimatedDialogScopeUpdater implements Function2 {

    /**
     * Picks the branch in invoke. Constructors for kinds 0, 1, 3, 4, 7, 11 and 12 fix it. The
     * other three take it from the caller and serve a pair of kinds each: 2 or 8, 9 or 10, and 5
     * or 6.
     */
    public final int kind;

    /**
     * Carries each target's only boolean argument. That is not always an enabled flag: kinds 9 and
     * 10 store reverseLayout here, 5 and 6 store budgetMonthMode, 7 stores playerReady and 12
     * stores isSysInLandscape.
     */
    public final boolean enabled;
    /**
     * The slots are typed Object so one set of fields fits every kind, and only kind tells what a
     * slot holds. The placement is not uniform across kinds. For example, first holds the click
     * callback for kinds 2, 3 and 8, but for kind 1 it holds the Function0 passed as
     * containerColor.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final Object last;
    /**
     * Both ints are passed unchanged to every target, as the two arguments just before the
     * composer.
     */
    public final int changed;
    public final int changedBits;

    // kind 0
    public AnimatedDialogScopeUpdater(
            boolean enabled,
            Function0 onDismiss,
            DialogProperties properties,
            EnterTransition enter,
            ExitTransition exit,
            Function0 dismissFromContent,
            Function0 clickModalShield,
            Function2 modal,
            int changed, int changedBits) {
        // The slots are not filled in parameter order. properties, enter and exit go to fourth
        // through sixth, while the two content callbacks take second and third. Case 0 reads them
        // back in this layout to rebuild the original argument order.
        super();
        this.kind = 0;
        this.enabled = enabled;
        this.first = onDismiss;
        this.fourth = properties;
        this.fifth = enter;
        this.sixth = exit;
        this.second = dismissFromContent;
        this.third = clickModalShield;
        this.last = modal;
        this.changed = changed;
        this.changedBits = changedBits;
    }

    // kinds 2 and 8
    public AnimatedDialogScopeUpdater(
            Function0 onClick,
            Modifier modifier,
            boolean enabled,
            Shape shape,
            Object colors,
            Object elevationOrBorder,
            MutableInteractionSource interactionSource,
            Function content,
            int changed, int changedBits, int kind) {
        // kind must be 2 or 8 for invoke to accept these slots. colors and elevationOrBorder stay
        // untyped because case 2 casts them to CardColors and CardElevation, while case 8 casts
        // them to IconButtonColors and BorderStroke. content is cast to Function3 for kind 2 and
        // to Function2 for kind 8.
        super();
        this.kind = kind;
        this.enabled = enabled;
        this.first = onClick;
        this.second = modifier;
        this.third = shape;
        this.fourth = colors;
        this.fifth = elevationOrBorder;
        this.sixth = interactionSource;
        this.last = content;
        this.changed = changed;
        this.changedBits = changedBits;
    }

    // kinds 9 and 10
    public AnimatedDialogScopeUpdater(
            Modifier modifier,
            LazyListState state,
            PaddingValues contentPadding,
            boolean reverseLayout,
            Object arrangement,
            Object alignment,
            FlingBehavior flingBehavior,
            Function1 content,
            int changed, int changedBits, int kind) {
        super();
        this.kind = kind;
        // The boolean slot carries reverseLayout here. For kind 9, fourth and fifth must be a
        // vertical arrangement and a horizontal alignment. For kind 10 the orientations are
        // swapped.
        this.enabled = reverseLayout;
        this.first = modifier;
        this.second = state;
        this.third = contentPadding;
        this.fourth = arrangement;
        this.fifth = alignment;
        this.sixth = flingBehavior;
        this.last = content;
        this.changed = changed;
        this.changedBits = changedBits;
    }

    // kind 4
    public AnimatedDialogScopeUpdater(
            boolean enabled,
            Function0 onDismiss,
            DialogProperties properties,
            Dp width,
            PaddingValues padding,
            Alignment.Horizontal horizontalAlignment,
            Arrangement.Vertical verticalArrangement,
            Function3 content,
            int changed, int changedBits) {
        // Uses the same placement as kind 0 for onDismiss (first) and properties (fourth). width
        // and padding take second and third, and case 4 casts them back to Dp and PaddingValues.
        super();
        this.kind = 4;
        this.enabled = enabled;
        this.first = onDismiss;
        this.fourth = properties;
        this.second = width;
        this.third = padding;
        this.fifth = horizontalAlignment;
        this.sixth = verticalArrangement;
        this.last = content;
        this.changed = changed;
        this.changedBits = changedBits;
    }

    // kinds 5 and 6
    public AnimatedDialogScopeUpdater(
            Object state,
            Modifier modifier,
            DatePickerFormatter formatter,
            DatePickerColors colors,
            Function2 pickerContent,
            Function2 footnote,
            boolean budgetMonthMode,
            FocusRequester horizontalRequester,
            int changed, int changedBits, int kind) {
        // state is cast to DatePickerState for kind 5 and to DateRangePickerState for kind 6, so
        // it must match the kind passed. pickerContent sits in last and footnote in fifth. Both
        // branches pass last before fifth, which restores the parameter order.
        super();
        this.kind = kind;
        this.enabled = budgetMonthMode;
        this.first = state;
        this.second = modifier;
        this.third = formatter;
        this.fourth = colors;
        this.last = pickerContent;
        this.fifth = footnote;
        this.sixth = horizontalRequester;
        this.changed = changed;
        this.changedBits = changedBits;
    }

    // kind 3
    public AnimatedDialogScopeUpdater(
            ToggleableState state,
            Function0 onClick,
            Stroke checkboxGlyphStroke,
            Stroke checkboxGlyphStroke2,
            Modifier modifier,
            boolean enabled,
            CheckboxColors colors,
            MutableInteractionSource interactionSource,
            int changed, int changedBits) {
        // onClick goes to first and state to second, the reverse of the parameter order. Case 3
        // passes second before first, so the target still receives the state first. The
        // interaction source takes the last slot here, not sixth.
        super();
        this.kind = 3;
        this.enabled = enabled;
        this.second = state;
        this.first = onClick;
        this.third = checkboxGlyphStroke;
        this.fourth = checkboxGlyphStroke2;
        this.fifth = modifier;
        this.sixth = colors;
        this.last = interactionSource;
        this.changed = changed;
        this.changedBits = changedBits;
    }

    // kind 11
    public AnimatedDialogScopeUpdater(
            Modifier modifier,
            LoadLayoutState viewState,
            Set pullRefreshEdges,
            Set stickyBottomEdges,
            boolean enabled,
            Function1 onLoad,
            Function5 loadAnimationDrawer,
            Function3 content,
            int changed, int changedBits) {
        // This is the one constructor whose slots follow its parameter order exactly. Case 11
        // reads first through last in sequence.
        super();
        this.kind = 11;
        this.first = modifier;
        this.second = viewState;
        this.third = pullRefreshEdges;
        this.fourth = stickyBottomEdges;
        this.enabled = enabled;
        this.fifth = onLoad;
        this.sixth = loadAnimationDrawer;
        this.last = content;
        this.changed = changed;
        this.changedBits = changedBits;
    }

    // kind 12
    public AnimatedDialogScopeUpdater(
            boolean isSysInLandscape,
            ExchangeState exchangeState,
            Function1 onToggleFullscreen,
            Function0 onToggleSubtitles,
            Function0 onToggleDebug,
            Float progress,
            AspectRatioMode aspectRatioMode,
            Function3 layoutContent,
            int changed, int changedBits) {
        super();
        this.kind = 12;
        // exchangeState and onToggleFullscreen go to third and fourth, while the two Function0
        // toggles take first and second. The default branch reads third, fourth, first, second to
        // restore the order. progress stays a boxed Float.
        this.enabled = isSysInLandscape;
        this.third = exchangeState;
        this.fourth = onToggleFullscreen;
        this.first = onToggleSubtitles;
        this.second = onToggleDebug;
        this.fifth = progress;
        this.sixth = aspectRatioMode;
        this.last = layoutContent;
        this.changed = changed;
        this.changedBits = changedBits;
    }

    // kind 1
    public AnimatedDialogScopeUpdater(
            Modifier modifier,
            Shape shape,
            boolean enabled,
            PaddingValues contentPadding,
            ButtonColors buttonColors,
            Brush contentColor,
            Function0 containerColor,
            Function2 content,
            int changed, int changedBits) {
        super();
        this.kind = 1;
        // The Function0 received as containerColor is stored in first and passed seventh, just
        // before content. The Brush received as contentColor sits in sixth and is passed as the
        // sixth argument.
        this.enabled = enabled;
        this.second = modifier;
        this.third = shape;
        this.fourth = contentPadding;
        this.fifth = buttonColors;
        this.sixth = contentColor;
        this.first = containerColor;
        this.last = content;
        this.changed = changed;
        this.changedBits = changedBits;
    }

    // kind 7
    public AnimatedDialogScopeUpdater(
            MediampPlayer player,
            ScreenMode screenMode,
            ScreenMode prevScreenMode,
            boolean playerReady,
            List fullscreenEventSet,
            Function0 onClose,
            Function4 onIsFullscreenChange,
            Function2 layoutContent,
            int changed, int changedBits) {
        super();
        this.kind = 7;
        // The boolean slot holds playerReady. The player and both screen modes occupy second
        // through fourth, and onClose takes first. Case 7 passes onClose sixth, after the List in
        // fifth.
        this.enabled = playerReady;
        this.second = player;
        this.third = screenMode;
        this.fourth = prevScreenMode;
        this.fifth = fullscreenEventSet;
        this.first = onClose;
        this.sixth = onIsFullscreenChange;
        this.last = layoutContent;
        this.changed = changed;
        this.changedBits = changedBits;
    }

    @Override
    public Object invoke(Object composerArg, Object flag) {
        // Every branch returns whatever its target returns. A slot holding a type other than its
        // branch's cast throws ClassCastException at the call. flag is unboxed by the int cast, so
        // a non-Integer argument fails there too.
        switch (kind) {
            case 0:
                return AnimatedDialogKt.invokeAnimatedDialog(
                        enabled,
                        (Function0) first,
                        (DialogProperties) fourth,
                        (EnterTransition) fifth,
                        (ExitTransition) sixth,
                        (Function0) second,
                        (Function0) third,
                        (Function2) last,
                        changed, changedBits, (Composer) composerArg, (int) flag);
            // Shares its slot layout with case 8. Only the casts of fourth, fifth and last differ.
            case 2:
                return CardKt.f(
                        (Function0) first,
                        (Modifier) second,
                        enabled,
                        (Shape) third,
                        (CardColors) fourth,
                        (CardElevation) fifth,
                        (MutableInteractionSource) sixth,
                        (Function3) last,
                        changed, changedBits, (Composer) composerArg, (int) flag);
            // Cases 9 and 10 read the same slots. They differ only in the orientation each one
            // casts fourth and fifth to.
            case 9:
                return LazyDslKt.d(
                        (Modifier) first,
                        (LazyListState) second,
                        (PaddingValues) third,
                        enabled,
                        (Arrangement.Vertical) fourth,
                        (Alignment.Horizontal) fifth,
                        (FlingBehavior) sixth,
                        (Function1) last,
                        changed, changedBits, (Composer) composerArg, (int) flag);
            case 10:
                return LazyDslKt.a(
                        (Modifier) first,
                        (LazyListState) second,
                        (PaddingValues) third,
                        enabled,
                        (Arrangement.Horizontal) fourth,
                        (Alignment.Vertical) fifth,
                        (FlingBehavior) sixth,
                        (Function1) last,
                        changed, changedBits, (Composer) composerArg, (int) flag);
            case 4:
                return ConfirmDialogKt.invokeConfirmDialog(
                        enabled,
                        (Function0) first,
                        (DialogProperties) fourth,
                        (Dp) second,
                        (PaddingValues) third,
                        (Alignment.Horizontal) fifth,
                        (Arrangement.Vertical) sixth,
                        (Function3) last,
                        changed, changedBits, (Composer) composerArg, (int) flag);
            // Cases 5 and 6 differ only in the state type cast from first and the target called.
            // Both pass enabled after the two Function2 slots.
            case 5:
                return DatePickerKt.D(
                        (DatePickerState) first,
                        (Modifier) second,
                        (DatePickerFormatter) third,
                        (DatePickerColors) fourth,
                        (Function2) last,
                        (Function2) fifth,
                        enabled,
                        (FocusRequester) sixth,
                        changed, changedBits, (Composer) composerArg, (int) flag);
            case 6:
                return DateRangePickerKt.e(
                        (DateRangePickerState) first,
                        (Modifier) second,
                        (DatePickerFormatter) third,
                        (DatePickerColors) fourth,
                        (Function2) last,
                        (Function2) fifth,
                        enabled,
                        (FocusRequester) sixth,
                        changed, changedBits, (Composer) composerArg, (int) flag);
            case 8:
                return IconButtonKt.s(
                        (Function0) first,
                        (Modifier) second,
                        enabled,
                        (Shape) third,
                        (IconButtonColors) fourth,
                        (BorderStroke) fifth,
                        (MutableInteractionSource) sixth,
                        (Function2) last,
                        changed, changedBits, (Composer) composerArg, (int) flag);
            case 3:
                return CheckboxKt.c(
                        (ToggleableState) second,
                        (Function0) first,
                        (Stroke) third,
                        (Stroke) fourth,
                        (Modifier) fifth,
                        enabled,
                        (CheckboxColors) sixth,
                        (MutableInteractionSource) last,
                        changed, changedBits, (Composer) composerArg, (int) flag);
            case 11:
                return VerticalPullTLoadLayoutKt.invokePullTLoadLayout(
                        (Modifier) first,
                        (LoadLayoutState) second,
                        (Set) third,
                        (Set) fourth,
                        enabled,
                        (Function1) fifth,
                        (Function5) sixth,
                        (Function3) last,
                        changed, changedBits, (Composer) composerArg, (int) flag);
            // Any kind without its own label ends up here. Of the constructors, only the kind-12
            // one sets a value that no label lists, so that is the layout this branch expects.
            default:
                // kind 12
                return WideFullLayoutKt.invokeWideFullLayout(
                        enabled,
                        (ExchangeState) third,
                        (Function1) fourth,
                        (Function0) first,
                        (Function0) second,
                        (Float) fifth,
                        (AspectRatioMode) sixth,
                        (Function3) last,
                        changed, changedBits, (Composer) composerArg, (int) flag);
            // Still reachable even though it follows default: a Java switch matches case labels
            // wherever they appear, and default runs only when no label matches.
            case 1:
                return ButtonWidgetsKt.invokeBrushButton(
                        (Modifier) second,
                        (Shape) third,
                        enabled,
                        (PaddingValues) fourth,
                        (ButtonColors) fifth,
                        (Brush) sixth,
                        (Function0) first,
                        (Function2) last,
                        changed, changedBits, (Composer) composerArg, (int) flag);
            case 7:
                return EpisodeVideoHostKt.invokeEpisodeVideoHost(
                        (MediampPlayer) second,
                        (ScreenMode) third,
                        (ScreenMode) fourth,
                        enabled,
                        (List) fifth,
                        (Function0) first,
                        (Function4) sixth,
                        (Function2) last,
                        changed, changedBits, (Composer) composerArg, (int) flag);
        }
    }
}
