/*
 * Returns the result of one of thirty static zero-argument functions, chosen by kind, from a
 * no-argument function. Kinds 0 to 17 call members of screen and widget composable singleton
 * holders. Kinds 18 and 26 call one-letter library members, 19 to 25 call CompositionLocalsKt, 27
 * and 28 call dialog and image-loader helpers, and any other kind calls ContextMenuAreaKt.a. The
 * instance holds nothing but kind, so two instances with the same kind behave identically.
 */
package app.dispatch;

import androidx.compose.foundation.contextmenu.ContextMenuAreaKt;
import androidx.compose.runtime.ComputedProvidableCompositionLocal;
import androidx.compose.runtime.tooling.CompositionErrorContextKt;

import com.yy.myuko.feature.dynamiclayout.composition.CompositionLocalsKt;
import com.yy.myuko.shared.presentation.app.ContentImageLoaderKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.ComposableSingletons$VerticalCommentPanelKt;
import com.yy.myuko.shared.presentation.screen.search.component.ComposableSingletons$SearchResultKt;
import com.yy.myuko.shared.presentation.screen.welfare.ComposableSingletons$WelfareContentKt;
import com.yy.myuko.shared.presentation.screen.welfare.component.ComposableSingletons$SignInRewardDialogKt;
import com.yy.myuko.shared.presentation.widget.ComposableSingletons$TitleBarKt;
import com.yy.myuko.shared.presentation.widget.ComposableSingletons$UpdateDialogKt;
import com.yy.myuko.shared.presentation.widget.ConfirmDialogKt;

import kotlin.jvm.functions.Function0;

public final class ClickCallback implements Function0 {
    /**
     * The only state. Callers pick the target by number, so renumbering or inserting cases changes
     * what existing call sites reach.
     */
    public final int kind;

    public ClickCallback(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Returns whatever the target returns, unchanged. Kinds 29 and above, and negative kinds,
        // all reach the default branch.
        switch (this.kind) {
            case 0:
                return ComposableSingletons$SearchResultKt.errorRetryAction();
            case 1:
                return ComposableSingletons$SearchResultKt.emptyResultAction();
            case 2:
                // Kinds 2 to 9 all call SignInRewardDialog members, but not in name order: kind 2
                // calls the Alt double preview and kind 9 the plain one.
                return ComposableSingletons$SignInRewardDialogKt.noOpDoublePreviewCallbackAlt();
            case 3:
                return ComposableSingletons$SignInRewardDialogKt.noOpRewardPreviewCallback();
            case 4:
                return ComposableSingletons$SignInRewardDialogKt.noOpRewardPreviewCallbackAlt2();
            case 5:
                return ComposableSingletons$SignInRewardDialogKt.noOpMakeupPreviewCallback();
            case 6:
                return ComposableSingletons$SignInRewardDialogKt.noOpMakeupPreviewAltCallback();
            case 7:
                return ComposableSingletons$SignInRewardDialogKt.noOpRewardPreviewCallbackAlt();
            case 8:
                return ComposableSingletons$SignInRewardDialogKt.noOpRewardPreviewCallbackAlt3();
            case 9:
                return ComposableSingletons$SignInRewardDialogKt.noOpDoublePreviewCallback();
            case 10:
                return ComposableSingletons$TitleBarKt.noOpAction();
            case 11:
                return ComposableSingletons$UpdateDialogKt.noOpUpdatePreviewCallback();
            case 12:
                return ComposableSingletons$UpdateDialogKt.noOpUpdatePreviewCallbackAlt();
            case 13:
                return ComposableSingletons$UpdateDialogKt.noOpUpdatePreviewCallbackAlt2();
            case 14:
                return ComposableSingletons$UpdateDialogKt.noOpUpdatePreviewCallbackAlt3();
            case 15:
                return ComposableSingletons$VerticalCommentPanelKt.noOpEmptyCommentsCallback();
            case 16:
                return ComposableSingletons$VerticalCommentPanelKt.noOpFakeCommentsCallback();
            case 17:
                return ComposableSingletons$WelfareContentKt.noOpWelfarePreviewCallback();
            case 18:
                // Calls a library member named by one letter, and the result is passed back as is.
                return CompositionErrorContextKt.a();
            case 19:
                // Kinds 19 to 25 each call a different CompositionLocalsKt member, one per kind.
                return CompositionLocalsKt.defaultActionDispatcher();
            case 20:
                return CompositionLocalsKt.defaultBindingContext();
            case 21:
                return CompositionLocalsKt.defaultEventTracker();
            case 22:
                return CompositionLocalsKt.defaultFontProvider();
            case 23:
                return CompositionLocalsKt.defaultGestureHandler();
            case 24:
                return CompositionLocalsKt.defaultAssetResolver();
            case 25:
                return CompositionLocalsKt.defaultComponentRegistry();
            case 26:
                return ComputedProvidableCompositionLocal.a();
            case 27:
                // Kinds 27 and 28 are the only ones that call helpers outside a singleton holder
                // or a composition-local file, apart from the library members.
                return ConfirmDialogKt.delegateDialogButtonRowEmpty();
            case 28:
                // Each invoke calls this helper again. Nothing here keeps the object it returns.
                return ContentImageLoaderKt.newImageCacheLogger();
            default:
                return ContextMenuAreaKt.a();
        }
    }
}
