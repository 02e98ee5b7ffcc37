/*
 * Holds the arguments of one of five composable calls and replays that call when invoked with a
 * composer and an integer, returning whatever the target returns. The branch field is fixed at
 * construction and picks the target: a comment item card, a content widget, a text bubble,
 * TimePickerDialogDefaults.b, or TimeTextKt.a. Three Object slots carry the typed arguments, and
 * the three ints are passed through unchanged, so one class covers five different call shapes. The
 * generic constructor takes the branch as an argument, while the three typed constructors fix it
 * at 1, 2 or 3.
 */
package app.dispatch;

import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.material3.TimePickerDialogDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;
import androidx.media3.common.Player;
import androidx.media3.ui.compose.indicators.TimeTextKt;

import com.yy.myuko.feature.textbubble.TextBubbleKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentItemCardKt;
import com.yy.myuko.shared.presentation.screen.feedback.commit.component.ContentWidgetKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CoroutineScope;

public final class ReplySummaryCardUpdate implements Function2 {
    /**
     * Selects the target in invoke. Only 0 to 3 are matched explicitly, so 4, a negative number or
     * any larger value all reach the default case and call TimeTextKt.a.
     */
    public final int branch;
    /**
     * Untyped argument slots. Each branch casts them to the types it needs, so a slot holding the
     * wrong type for the chosen branch throws ClassCastException only when invoke runs, not at
     * construction.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Forwarded unchanged on every call, but its position in the target's argument list differs by
     * branch: second for 0 and the default, fourth for 1 and 2, third for 3.
     */
    public final int changed;
    public final int changed2;
    public final int defaultFlags;

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        switch (branch) {
            case 0: {
                List list = (List) this.first;
                Function0 function0 = (Function0) this.second;
                Modifier modifier = (Modifier) this.third;
                Composer composer = (Composer) $composer;
                int intValue = (Integer) $changed;
                return CommentItemCardKt.recomposeCommentItemCard(list, this.changed, function0, modifier, this.changed2, this.defaultFlags, composer, intValue);
            }
            case 1: {
                TextFieldState textFieldState = (TextFieldState) this.first;
                String str = (String) this.second;
                Modifier modifier2 = (Modifier) this.third;
                Composer composer2 = (Composer) $composer;
                int intValue2 = (Integer) $changed;
                return ContentWidgetKt.recomposeContentWidget(textFieldState, str, modifier2, this.changed, this.changed2, this.defaultFlags, composer2, intValue2);
            }
            case 2: {
                String str2 = (String) this.first;
                // Branch 2 keeps the modifier in third and the text style in second, so these
                // casts read the slots crosswise compared with the other branches.
                Modifier modifier3 = (Modifier) this.third;
                TextStyle textStyle = (TextStyle) this.second;
                Composer composer3 = (Composer) $composer;
                int intValue3 = (Integer) $changed;
                return TextBubbleKt.recomposeTextBubble(str2, modifier3, textStyle, this.changed, this.changed2, this.defaultFlags, composer3, intValue3);
            }
            case 3: {
                TimePickerDialogDefaults timePickerDialogDefaults = (TimePickerDialogDefaults) this.first;
                Function0 function02 = (Function0) this.second;
                Modifier modifier4 = (Modifier) this.third;
                Composer composer4 = (Composer) $composer;
                int intValue4 = (Integer) $changed;
                return TimePickerDialogDefaults.b(timePickerDialogDefaults, function02, this.changed, modifier4, this.changed2, this.defaultFlags, composer4, intValue4);
            }
            default: {
                Player player = (Player) this.first;
                CoroutineScope coroutineScope = (CoroutineScope) this.second;
                Function3 function3 = (Function3) this.third;
                Composer composer5 = (Composer) $composer;
                int intValue5 = (Integer) $changed;
                return TimeTextKt.a(player, this.changed, coroutineScope, function3, this.changed2, this.defaultFlags, composer5, intValue5);
            }
        }
    }

    /**
     * Generic constructor: i4 becomes the branch with no range check, which is how branch 0 and
     * the default are built. Arguments arrive as first, changed, second, third, changed2,
     * defaultFlags.
     */
    public ReplySummaryCardUpdate(Object obj, int i, Object obj2, Object obj3, int i2, int i3, int i4) {
        this.branch = i4;
        this.first = obj;
        this.changed = i;
        this.second = obj2;
        this.third = obj3;
        this.changed2 = i2;
        this.defaultFlags = i3;
    }

    /**
     * Fixes branch 2 and stores the text style in second and the modifier in third, matching the
     * crosswise casts in invoke.
     */
    public ReplySummaryCardUpdate(String str, Modifier modifier, TextStyle textStyle, int i, int i2, int i3) {
        this.branch = 2;
        this.first = str;
        this.third = modifier;
        this.second = textStyle;
        this.changed = i;
        this.changed2 = i2;
        this.defaultFlags = i3;
    }

    /**
     * Fixes branch 3, with the parameter order matching the call to TimePickerDialogDefaults.b.
     */
    public ReplySummaryCardUpdate(TimePickerDialogDefaults timePickerDialogDefaults, Function0 function0, int i, Modifier modifier, int i2, int i3) {
        this.branch = 3;
        this.first = timePickerDialogDefaults;
        this.second = function0;
        this.changed = i;
        this.third = modifier;
        this.changed2 = i2;
        this.defaultFlags = i3;
    }

    /**
     * Fixes branch 1, with the parameter order matching the call to recomposeContentWidget.
     */
    public ReplySummaryCardUpdate(TextFieldState textFieldState, String str, Modifier modifier, int i, int i2, int i3) {
        this.branch = 1;
        this.first = textFieldState;
        this.second = str;
        this.third = modifier;
        this.changed = i;
        this.changed2 = i2;
        this.defaultFlags = i3;
    }
}
