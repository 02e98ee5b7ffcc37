/*
 * Gives thirty zero-argument suppliers one Function0 type. The kind stored at construction picks a
 * static provider, and invoke returns whatever it produces; no other state is captured. Targets
 * include a subscription route serializer and initial state, and defaults for ad switches, video
 * player, text bubble and welfare models. Others supply template loggers and page values, and
 * Compose surface, text and selection providers.
 */
package app.dispatch;

import kotlin.jvm.functions.Function0;

// Selects one of several no-argument lambda bodies by kind.
public final class ProviderDispatcher implements Function0 {
    /**
     * This is the only state. Values 0 to 28 pick a named case, and any other value, including
     * negative ones, ends at TextSelectionColorsKt.
     */
    public final int kind;

    public ProviderDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Each call runs the chosen provider again, and nothing is cached in this class.
        switch (kind) {
            case 0: return com.yy.myuko.shared.presentation.navigation.SubscriptionRouter.createSerializer();
            case 1: return com.yy.myuko.shared.presentation.screen.subscription.SubscriptionViewModel.createInitialState();
            case 2: return androidx.compose.material3.SurfaceKt.a();
            case 3: return com.yy.myuko.feature.videoplayer.ui.gesture.SwipeSeekerState.Companion.provideValue();
            case 4: return com.yy.myuko.shared.domain.ad.SwitchAdCooldownOverride.provideValue();
            case 5: return com.yy.myuko.shared.domain.ad.SwitchAdNoFillBackoff.provideValue();
            case 6: return com.yy.myuko.shared.domain.ad.SwitchAdPoolDebug.provideValue();
            // Kinds 7, 8 and 9 all use SwitchAdPoolTopUp, choosing its first, second or third
            // value.
            case 7: return com.yy.myuko.shared.domain.ad.SwitchAdPoolTopUp.provideFirstValue();
            case 8: return com.yy.myuko.shared.domain.ad.SwitchAdPoolTopUp.provideSecondValue();
            case 9: return com.yy.myuko.shared.domain.ad.SwitchAdPoolTopUp.provideThirdValue();
            case 10: return com.yy.myuko.shared.presentation.ad.SwitchAdTotalCap.defaultCurrentMs();
            case 11: return com.yy.myuko.feature.videoplayer.ui.SwitchLastFrameCover.defaultIsPaused();
            case 12: return com.fleeksoft.ksoup.nodes.TagSet.a();
            case 13: return com.yy.myuko.shared.data.welfare.model.TaskApiItem.provideValue();
            case 14: return com.yy.myuko.shared.data.welfare.model.TaskListApiData.provideValue();
            case 15: return com.yy.myuko.shared.data.behavior.gate.TelemetryGate.provideValue();
            // Kinds 16 and 17 supply the loggers for template actions, one from the action
            // dispatcher and one from the navigator host.
            case 16: return com.yy.myuko.shared.presentation.widget.dynamic.action.TemplateActionDispatcherKt.currentLogger();
            case 17: return com.yy.myuko.shared.presentation.navigation.TemplateActionNavigatorHostKt.templateActionLogger();
            case 18: return com.yy.myuko.shared.presentation.screen.template.TemplatePageContentKt.provideFirstValue();
            case 19: return com.yy.myuko.shared.presentation.screen.template.TemplatePageContentKt.provideSecondValue();
            case 20: return com.yy.myuko.feature.textbubble.model.TextBubbleAlignment.provideValue();
            case 21: return com.yy.myuko.feature.textbubble.model.TextBubbleAnimation.provideValue();
            case 22: return com.yy.myuko.feature.textbubble.model.TextBubbleHoldFrame.provideValue();
            case 23: return com.yy.myuko.feature.textbubble.model.TextBubbleTextStyle.provideValue();
            case 24: return androidx.compose.foundation.text.contextmenu.provider.TextContextMenuProviderKt.a();
            case 25: return androidx.compose.foundation.text.contextmenu.provider.TextContextMenuProviderKt.b();
            case 26: return androidx.compose.material3.TextKt.c();
            case 27: return androidx.compose.foundation.text.TextLinkScope.f();
            case 28: return androidx.compose.foundation.text.TextLinkScope.g();
            default: return androidx.compose.foundation.text.selection.TextSelectionColorsKt.a();
        }
    }
}
