/*
 * Packs thirty unrelated two-argument callbacks into one Function2 type. Each instance captures
 * one target object and an int selector at construction. invoke passes the target plus both call
 * arguments to the static helper that the selector picks. The target is stored as Object and cast
 * only inside the chosen case, so a selector paired with a target of the wrong type constructs
 * fine and fails with ClassCastException only on the first invoke. Selectors 0 to 28 each name one
 * case, and every other value, negative or large, reaches the default case. Both fields are final,
 * so an instance always routes the same way with the same target.
 */
package app.dispatch;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;

import androidx.compose.animation.core.FiniteAnimationSpec;
import androidx.compose.foundation.draganddrop.DragAndDropSourceNode;
import androidx.compose.foundation.text.BasicTextKt;
import androidx.compose.foundation.text.CommonContextMenuAreaKt;
import androidx.compose.foundation.text.LongPressTextDragObserverKt;
import androidx.compose.foundation.text.TextContextMenuItems;
import androidx.compose.foundation.text.TextDragObserver;
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuItem;
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState;
import androidx.compose.foundation.text.selection.SelectionRegistrar;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.ModalBottomSheetKt;
import androidx.compose.material3.SheetState;
import androidx.compose.material3.adaptive.layout.PaneExpansionState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MovableContent;
import androidx.compose.runtime.MovableContentKt;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.composer.RememberManager;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.draganddrop.DragAndDropStartTransferScope;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;
import androidx.compose.ui.text.AndroidParagraph;
import androidx.compose.ui.text.TextInclusionStrategy;
import androidx.compose.ui.unit.Constraints;
import androidx.compose.ui.unit.IntSize;

import com.freeletics.flowredux2.FlowReduxStateMachine;
import com.yy.myuko.component.hotplug.HotplugConfigurationKt;
import com.yy.myuko.component.hotplug.HotplugProperties;
import com.yy.myuko.feature.advertising.types.reward.AndroidRewardAdState;
import com.yy.myuko.feature.dynamiclayout.DynamicLayoutKt;
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode;
import com.yy.myuko.feature.dynamiclayout.models.DynamicComponent;
import com.yy.myuko.feature.videoplayer.ui.gesture.FastSkipStateKt;
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipState;
import com.yy.myuko.feature.videoplayer.ui.pip.AndroidPipController;
import com.yy.myuko.shared.domain.cast.CastRemotePlayback;
import com.yy.myuko.shared.domain.cast.CastSessionState;
import com.yy.myuko.shared.domain.challenge.ChallengeOverlay;
import com.yy.myuko.shared.domain.feedback.model.FeedbackMeta;
import com.yy.myuko.shared.domain.notification.model.Actor;
import com.yy.myuko.shared.presentation.screen.auth.AuthViewModel;
import com.yy.myuko.shared.presentation.screen.auth.forget.ForgetPasswordViewModel;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindingEmailViewModel;
import com.yy.myuko.shared.presentation.screen.cardredeem.CardRedeemKt;
import com.yy.myuko.shared.presentation.screen.cardredeem.CardRedeemState;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.device.DeviceManageViewModel;
import com.yy.myuko.shared.presentation.screen.feedback.detail.FeedbackDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.film.component.FilmFlowKt;
import com.yy.myuko.shared.presentation.screen.interaction.InteractionScreenKt;
import com.yy.myuko.shared.presentation.widget.BottomSheetsKt;
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/** Dispatches a two-argument call, with a captured target, to one of several lambdas chosen by the selector. */
public final class DispatchFunction23 implements Function2 {
    /**
     * Read on every invoke. For example, 3 routes to the AuthViewModel message helper, while 29,
     * like any value outside 0 to 28, routes to the PaneExpansionState helper.
     */
    public final int selector;
    /**
     * Passed as the first argument in every case. Its runtime type must match the cast in the case
     * the selector names, such as a Context for 1 or a MutableIntState array for 6. It is kept by
     * reference, not copied.
     */
    public final Object target;

    /**
     * Takes the target before the selector. Nothing here ties the two together, so each caller
     * must give a selector the target type that its case casts to.
     */
    public DispatchFunction23(Object obj, int i) {
        this.selector = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Each case casts the two arguments to the types its helper takes. These are reference
        // casts, so a null argument passes through to the helper, while a non-null value of
        // another type throws ClassCastException before the helper runs.
        switch (this.selector) {
            case 0:
                p0 = AndroidParagraph.a((TextInclusionStrategy) this.target, (RectF) p0, (RectF) p1);
                break;
            case 1:
                p0 = AndroidPipController.createBroadcastPendingIntent$lambda$2((Context) this.target, (Integer) p0, (Intent) p1);
                break;
            case 2:
                p0 = AndroidRewardAdState.tryReloadWithoutForcing$lambda$5((AndroidRewardAdState) this.target, (String) p0, (Function0) p1);
                break;
            case 3:
                // Cases 3, 5, 16 and 23 share one shape: a String and a Boolean after the
                // view-model target. The same argument pair therefore fits any of these four view
                // models.
                p0 = AuthViewModel.showMessage$lambda$10((AuthViewModel) this.target, (String) p0, (Boolean) p1);
                break;
            case 4:
                p0 = BasicTextKt.u((SelectionRegistrar) this.target, (SaverScope) p0, (Long) p1);
                break;
            case 5:
                p0 = BindingEmailViewModel.showToastMessage$lambda$5((BindingEmailViewModel) this.target, (String) p0, (Boolean) p1);
                break;
            case 6:
                // The target here is an array, so the helper receives the caller's own array and
                // whatever element states it holds at call time.
                p0 = BottomSheetsKt.BottomSheetBackground$lambda$3((MutableIntState[]) this.target, (Integer) p0, (Integer) p1);
                break;
            case 7:
                // Cases 7 to 10, 15, 18, 19, 21, 22, 25 and 28 take a Composer and an Integer, the
                // pair Compose passes to a composable lambda. This lets these instances serve as
                // composable content bound to their captured target.
                p0 = CardRedeemKt.CardRedeemScreen$lambda$13((TextFieldState) this.target, (Composer) p0, (Integer) p1);
                break;
            case 8:
                p0 = CardRedeemKt.CardRedeemScreen$lambda$11((CardRedeemState) this.target, (Composer) p0, (Integer) p1);
                break;
            case 9:
                p0 = CastScreenKt.reconnectingContent((CastSessionState.Reconnecting) this.target, (Composer) p0, (Integer) p1);
                break;
            case 10:
                p0 = CastScreenKt.castRemotePlaybackControls((CastRemotePlayback) this.target, (Composer) p0, (Integer) p1);
                break;
            case 11:
                p0 = ChallengeOverlay.handleActionClick$lambda$18((FlowReduxStateMachine) this.target, (String) p0, (Integer) p1);
                break;
            case 12:
                p0 = CommonContextMenuAreaKt.f((CoroutineScope) this.target, (TextFieldSelectionState) p0, (TextContextMenuItems) p1);
                break;
            case 13:
                // Unlike every other case, the second argument is passed on with no cast, so any
                // type, null included, is accepted at this level.
                p0 = ComposerKt.a((RememberManager) this.target, (Integer) p0, p1);
                break;
            case 14:
                p0 = DatePickerKt.j((FiniteAnimationSpec) this.target, (IntSize) p0, (IntSize) p1);
                break;
            case 15:
                p0 = DefaultTextContextMenuDropdownProvider_androidKt.c((TextContextMenuItem) this.target, (Composer) p0, (Integer) p1);
                break;
            case 16:
                p0 = DeviceManageViewModel.showMessage$lambda$11((DeviceManageViewModel) this.target, (String) p0, (Boolean) p1);
                break;
            case 17:
                p0 = DragAndDropSourceNode.a((DragAndDropSourceNode) this.target, (DragAndDropStartTransferScope) p0, (Offset) p1);
                break;
            case 18:
                p0 = DynamicLayoutKt.dynamicComponentContent((DynamicComponent) this.target, (Composer) p0, (Integer) p1);
                break;
            case 19:
                p0 = DynamicLayoutKt.components$lambda$5((ComponentNode) this.target, (Composer) p0, (Integer) p1);
                break;
            case 20:
                p0 = FastSkipStateKt.FastSkipState$lambda$5((PlayerFastSkipState) this.target, (Float) p0, (Float) p1);
                break;
            case 21:
                p0 = FeedbackDetailScreenKt.feedbackMetaContent((FeedbackMeta) this.target, (Composer) p0, (Integer) p1);
                break;
            case 22:
                p0 = FilmFlowKt.filmStackContent((FilmUiModel) this.target, (Composer) p0, (Integer) p1);
                break;
            case 23:
                p0 = ForgetPasswordViewModel.showMessage$lambda$8((ForgetPasswordViewModel) this.target, (String) p0, (Boolean) p1);
                break;
            case 24:
                p0 = HotplugConfigurationKt.hotplugConfiguration$lambda$0((HotplugProperties) this.target, (Scope) p0, (ParametersHolder) p1);
                break;
            case 25:
                p0 = InteractionScreenKt.actorContent((Actor) this.target, (Composer) p0, (Integer) p1);
                break;
            case 26:
                p0 = LongPressTextDragObserverKt.a((TextDragObserver) this.target, (PointerInputChange) p0, (Offset) p1);
                break;
            case 27:
                p0 = ModalBottomSheetKt.j((SheetState) this.target, (IntSize) p0, (Constraints) p1);
                break;
            case 28:
                p0 = MovableContentKt.p((MovableContent) this.target, (Composer) p0, (Integer) p1);
                break;
            // Reached for selector 29 and for any value not matched above. An out-of-range
            // selector is therefore not rejected but sent here, where a target that is not a
            // PaneExpansionState throws ClassCastException.
            default:
                p0 = PaneExpansionState.d((PaneExpansionState) this.target, (Float) p0, (Float) p1);
                break;
        }
        // Whichever case ran has overwritten p0 with its helper's return value, so this returns
        // that value; the original first argument is no longer reachable.
        return p0;
    }
}
