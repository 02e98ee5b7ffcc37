/*
 * Packs the arguments of three different composable calls into one Function2, so each call can be
 * run later with a Composer and a boxed Integer. Each constructor fixes kind and fills the generic
 * slots. invoke switches on kind, casts the slots back to the types that constructor stored, and
 * passes them on with the two stored flag ints. The slots hold different things per kind, so a
 * slot is meaningful only in the branch that matches the constructor that filled it.
 */
package app.dispatch;

import androidx.compose.material3.SwipeToDismissBoxKt;
import androidx.compose.material3.SwipeToDismissBoxState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.DpSize;

import com.yy.myuko.shared.presentation.screen.welfare.DailySignInHeaderUi;
import com.yy.myuko.shared.presentation.screen.welfare.SignInCardEntryUi;
import com.yy.myuko.shared.presentation.screen.welfare.SignInMilestoneTrackUi;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt;
import com.yy.myuko.shared.presentation.widget.film.FilmItemKt;
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposeContentLambda2 implements Function2 {
    /**
     * Set to 0, 1 or 2 by whichever constructor was used; invoke switches on it.
     */
    public final int kind;
    /**
     * Untyped slots whose contents and order of use differ per kind; see each constructor.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    public final Function1 callback;
    public final Object fourth;
    /**
     * Both ints are stored unchanged and passed to the target as its last two captured arguments,
     * changedFlags first.
     */
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * Kind 0: third and fourth hold the two Function2 parameters in argument order, and callback
     * takes the Function1.
     */
    public ComposeContentLambda2(DpSize dpSize, FilmUiModel filmUiModel, boolean z, boolean z2, boolean z3, Function2 function2, Function2 function22, Function1 function1, int i, int i2) {
        this.kind = 0;
        this.first = dpSize;
        this.second = filmUiModel;
        this.firstFlag = z;
        this.secondFlag = z2;
        this.thirdFlag = z3;
        this.third = function2;
        this.fourth = function22;
        this.callback = function1;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    /**
     * Kind 1: unlike kind 0, third holds the Modifier and fourth holds the second Function3.
     */
    public ComposeContentLambda2(SwipeToDismissBoxState swipeToDismissBoxState, Function3 function3, Modifier modifier, boolean z, boolean z2, boolean z3, Function1 function1, Function3 function32, int i, int i2) {
        this.kind = 1;
        this.first = swipeToDismissBoxState;
        this.second = function3;
        this.third = modifier;
        this.firstFlag = z;
        this.secondFlag = z2;
        this.thirdFlag = z3;
        this.callback = function1;
        this.fourth = function32;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    /**
     * Kind 2: thirdFlag takes the seventh argument, and invoke passes it after the two UI objects
     * stored in third and fourth.
     */
    public ComposeContentLambda2(DailySignInHeaderUi dailySignInHeaderUi, List list, boolean z, boolean z2, SignInCardEntryUi signInCardEntryUi, SignInMilestoneTrackUi signInMilestoneTrackUi, boolean z3, Function1 function1, int i, int i2) {
        this.kind = 2;
        this.first = dailySignInHeaderUi;
        this.second = list;
        this.firstFlag = z;
        this.secondFlag = z2;
        this.third = signInCardEntryUi;
        this.fourth = signInMilestoneTrackUi;
        this.thirdFlag = z3;
        this.callback = function1;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj is the Composer and obj2 a boxed Integer; a null obj2 fails on unboxing before any
        // target runs.
        switch (this.kind) {
            case 0:
                return FilmItemKt.invokeFilmItem((DpSize) this.first, (FilmUiModel) this.second, this.firstFlag, this.secondFlag, this.thirdFlag, (Function2) this.third, (Function2) this.fourth, this.callback, this.changedFlags, this.defaultFlags, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                return SwipeToDismissBoxKt.e((SwipeToDismissBoxState) this.first, (Function3) this.second, (Modifier) this.third, this.firstFlag, this.secondFlag, this.thirdFlag, this.callback, (Function3) this.fourth, this.changedFlags, this.defaultFlags, (Composer) obj, ((Integer) obj2).intValue());
            // Kind 2 reaches this branch, and so would any value other than 0 or 1.
            default:
                return WelfareContentKt.dailySignInCard((DailySignInHeaderUi) this.first, (List) this.second, this.firstFlag, this.secondFlag, (SignInCardEntryUi) this.third, (SignInMilestoneTrackUi) this.fourth, this.thirdFlag, this.callback, this.changedFlags, this.defaultFlags, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
