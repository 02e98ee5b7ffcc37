/*
 * Maps an integer id to one of thirty distinct target functions, each taking only a Composer and
 * an int, so one class can stand in for many separate content lambdas. The id is fixed at
 * construction. invoke casts the first argument to Composer, unboxes the second, and returns
 * whatever the selected target returns without inspecting it. Ids 0 to 28 each name one target,
 * and every other id falls through to the last one.
 */
package app.dispatch;

import androidx.compose.runtime.ComposableSingletons$RecomposerKt;
import androidx.compose.runtime.Composer;

import com.yy.myuko.core.ui.foundation.widgets.ComposableSingletons$MyukoModalBottomSheetKt;
import com.yy.myuko.feature.videoplayer.ui.progress.ComposableSingletons$PlayerControllerBarKt;
import com.yy.myuko.feature.videoplayer.ui.sheet.ComposableSingletons$SideSheetLayoutKt;
import com.yy.myuko.shared.presentation.screen.auth.component.ComposableSingletons$RegisterPageKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal.ComposableSingletons$NarrowNormalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.player.ComposableSingletons$PlayerBottomBarKt;
import com.yy.myuko.shared.presentation.screen.episode.player.ComposableSingletons$PlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.review.ComposableSingletons$ReviewPageKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.ComposableSingletons$MovablePlayerWrapperKt;
import com.yy.myuko.shared.presentation.screen.scan.ComposableSingletons$ScanLoginConfirmScreenKt;
import com.yy.myuko.shared.presentation.screen.scan.ComposableSingletons$ScanScreenKt;
import com.yy.myuko.shared.presentation.screen.search.component.ComposableSingletons$SearchResultKt;
import com.yy.myuko.shared.presentation.screen.skinstore.ComposableSingletons$SkinStoreScreenKt;
import com.yy.myuko.shared.presentation.screen.welfare.component.ComposableSingletons$SignInRewardDialogKt;

import kotlin.jvm.functions.Function2;

/**
 * Holds nothing but the id, so two instances built with the same id behave identically on every
 * call.
 */
public final class ComposableSingletonDispatcher implements Function2 {
    /**
     * Read once per invoke to choose the branch. It is never changed after construction.
     */
    public final int id;

    public ComposableSingletonDispatcher(int id) {
        this.id = id;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        final Composer composer = (Composer) composerArg;
        // A null or non-Integer second argument fails here on unboxing or casting, before any
        // target runs.
        final int intValue = ((Integer) changedArg).intValue();
        int i = this.id;
        // Ids are grouped by source class, but the method letters within a group are not in id
        // order. For example, ids 4 to 8 all call PlayerBottomBarKt, as a, e, b, c, d. Renumbering
        // an id therefore changes which entry point runs.
        switch (i) {
            case 0:
                // Ids 0 and 1 both use the movable player wrapper singletons: 0 calls b and 1
                // calls a.
                return ComposableSingletons$MovablePlayerWrapperKt.b(composer, intValue);
            case 1:
                return ComposableSingletons$MovablePlayerWrapperKt.a(composer, intValue);
            case 2:
                return ComposableSingletons$MyukoModalBottomSheetKt.a(composer, intValue);
            case 3:
                return ComposableSingletons$NarrowNormalPlayerContentKt.a(composer, intValue);
            case 4:
                return ComposableSingletons$PlayerBottomBarKt.a(composer, intValue);
            case 5:
                return ComposableSingletons$PlayerBottomBarKt.e(composer, intValue);
            case 6:
                return ComposableSingletons$PlayerBottomBarKt.b(composer, intValue);
            case 7:
                return ComposableSingletons$PlayerBottomBarKt.c(composer, intValue);
            case 8:
                return ComposableSingletons$PlayerBottomBarKt.d(composer, intValue);
            case 9:
                return ComposableSingletons$PlayerContentKt.c(composer, intValue);
            case 10:
                return ComposableSingletons$PlayerContentKt.d(composer, intValue);
            case 11:
                return ComposableSingletons$PlayerContentKt.a(composer, intValue);
            case 12:
                // Ids 12 to 15 cover the player controller bar singletons in the order b, k, a, h.
                return ComposableSingletons$PlayerControllerBarKt.b(composer, intValue);
            case 13:
                return ComposableSingletons$PlayerControllerBarKt.k(composer, intValue);
            case 14:
                return ComposableSingletons$PlayerControllerBarKt.a(composer, intValue);
            case 15:
                return ComposableSingletons$PlayerControllerBarKt.h(composer, intValue);
            case 16:
                // Id 16 is the only target from the Compose runtime package. All the other targets
                // live in the application's own packages.
                return ComposableSingletons$RecomposerKt.a(composer, intValue);
            case 17:
                // Ids 17 to 19 are the register page singletons, called as c, a, b.
                return ComposableSingletons$RegisterPageKt.c(composer, intValue);
            case 18:
                return ComposableSingletons$RegisterPageKt.a(composer, intValue);
            case 19:
                return ComposableSingletons$RegisterPageKt.b(composer, intValue);
            case 20:
                return ComposableSingletons$ReviewPageKt.d(composer, intValue);
            case 21:
                return ComposableSingletons$ScanLoginConfirmScreenKt.c(composer, intValue);
            case 22:
                return ComposableSingletons$ScanLoginConfirmScreenKt.a(composer, intValue);
            case 23:
                return ComposableSingletons$ScanScreenKt.a(composer, intValue);
            case 24:
                return ComposableSingletons$SearchResultKt.m(composer, intValue);
            case 25:
                // Ids 25 to 27 are the side sheet layout singletons, called as b, a, c.
                return ComposableSingletons$SideSheetLayoutKt.b(composer, intValue);
            case 26:
                return ComposableSingletons$SideSheetLayoutKt.a(composer, intValue);
            case 27:
                return ComposableSingletons$SideSheetLayoutKt.c(composer, intValue);
            case 28:
                return ComposableSingletons$SignInRewardDialogKt.c(composer, intValue);
            // Reached for id 29 and for any id outside 0 to 28, including negatives. A mistyped id
            // therefore runs the skin store target instead of raising an error.
            default:
                return ComposableSingletons$SkinStoreScreenKt.d(composer, intValue);
        }
    }
}
