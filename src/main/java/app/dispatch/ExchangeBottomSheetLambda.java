/*
 * Re-runs an exchange sheet composable with arguments captured at construction, so it can be
 * handed to Compose as a (Composer, int) content lambda. Both branches pass the eight captured
 * values in the same order, followed by the caller's Composer and int. Only the target differs:
 * exchangePlanCard for kind 0, exchangePlanRow otherwise.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.domain.welfare.model.ExchangePlan;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeBottomSheetKt;
import com.yy.myuko.shared.presentation.membership.theme.MemberColors;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Composable lambda that re-invokes an exchange sheet composable with its captured arguments.
public final class ExchangeBottomSheetLambda implements Function2 {
    public final int kind;
    /**
     * Holds the ExchangePlan, which every target receives as its first argument.
     */
    public final ExchangePlan modifier;
    public final boolean strid;
    public final boolean offset;
    public final MemberColors pushedState;
    public final Function0 message;
    public final Modifier persistentList;
    /**
     * These two ints are forwarded unchanged in the seventh and eighth positions; nothing here
     * reads or changes them.
     */
    public final int snapshotMutableState;
    public final int flags;

    /**
     * Constructor parameters follow the target's argument order, with kind last. Reordering them
     * would still compile but would silently swap the two booleans or the two ints, since their
     * types match.
     */
    public ExchangeBottomSheetLambda(ExchangePlan modifier, boolean strid, boolean offset, MemberColors pushedState, Function0 message, Modifier persistentList, int snapshotMutableState, int flags, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.strid = strid;
        this.offset = offset;
        this.pushedState = pushedState;
        this.message = message;
        this.persistentList = persistentList;
        this.snapshotMutableState = snapshotMutableState;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) p1;
                // Unboxing throws a NullPointerException on a null second argument.
                int i1 = ((Integer) p2);
                return ExchangeBottomSheetKt.exchangePlanCard(modifier, strid, offset, pushedState, message, persistentList, snapshotMutableState, flags, composer, i1);
            }
            default: {
                Composer composer = (Composer) p1;
                int i1 = ((Integer) p2);
                return ExchangeBottomSheetKt.exchangePlanRow(modifier, strid, offset, pushedState, message, persistentList, snapshotMutableState, flags, composer, i1);
            }
        }
    }
}
