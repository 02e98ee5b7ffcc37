/*
 * Captures the arguments of the description sheet composable so it can be run again with a
 * Composer. invoke forwards all eight captured values, then the Composer and the unboxed Integer,
 * to descriptionSheetRecompose for kind 0 or to descriptionSheetRestart for any other kind.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.episode.model.VideoDetailUiModel;
import com.yy.myuko.shared.presentation.screen.episode.widget.DescriptionSheetKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.DescriptionSheetPlacement;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DescriptionSheetLambda implements Function2 {
    public final boolean expanded;
    public final VideoDetailUiModel model;
    /**
     * items is a raw List handed to the helper as it is; no copy is made here, so changes its
     * owner makes later are seen on the next invoke.
     */
    public final List items;
    public final Function1 onAction;
    public final Function1 onDismiss;
    public final DescriptionSheetPlacement placement;
    public final Function0 onClose;
    /**
     * changed is fixed at construction, while the second invoke argument can differ on each call.
     */
    public final int changed;
    public final int kind;

    public DescriptionSheetLambda(boolean expanded, VideoDetailUiModel model, List items, Function1 onAction, Function1 onDismiss, DescriptionSheetPlacement placement, Function0 onClose, int changed, int kind) {
        this.kind = kind;
        this.expanded = expanded;
        this.model = model;
        this.items = items;
        this.onAction = onAction;
        this.onDismiss = onDismiss;
        this.placement = placement;
        this.onClose = onClose;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                // A null or non-Integer second argument fails here, before the helper runs.
                int changedValue = (Integer) changedArg;
                return DescriptionSheetKt.descriptionSheetRecompose(expanded, model, items, onAction, onDismiss, placement, onClose, changed, composer, changedValue);
            }
            default: {
                Composer composer = (Composer) composerArg;
                int changedValue = (Integer) changedArg;
                return DescriptionSheetKt.descriptionSheetRestart(expanded, model, items, onAction, onDismiss, placement, onClose, changed, composer, changedValue);
            }
        }
    }
}
