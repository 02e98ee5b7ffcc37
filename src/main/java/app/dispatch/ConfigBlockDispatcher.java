/*
 * Packs twenty two-callback bodies into one Function1. Both stored callbacks plus the single
 * invoke argument are forwarded to a static target chosen by kind, and its result is returned
 * unchanged. Targets span Koin module definition, Ktor client, engine, OkHttp and WebSocket
 * configuration, Compose snapshot and context-menu code, and episode, panel and feedback UI
 * handlers. Each instance's fields are final, so repeated invoke calls reach the same target with
 * the same two callbacks.
 */
package app.dispatch;

import kotlin.jvm.functions.Function1;

// Selects one of several two-callback lambda bodies by kind.
public final class ConfigBlockDispatcher implements Function1 {
    /**
     * Fixed at construction. Values 0 to 18 select a listed case, and every other value falls
     * through to the branch that takes a List.
     */
    public final int kind;
    /**
     * Passed as the first of the two callbacks to whichever target kind selects.
     */
    public final Function1 primary;
    /**
     * Passed second, after primary, in every case. Swapping the constructor arguments swaps their
     * roles in every target.
     */
    public final Function1 secondary;

    public ConfigBlockDispatcher(Function1 primary, Function1 secondary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final Object invoke(Object input) {
        // The input is cast per case to the type its target takes, and a mismatched value fails
        // with ClassCastException. Cases 1, 8, 9 and 10 pass the input through uncast.
        switch (kind) {
            // Kind 0 receives a Koin Module, the receiver of a module definition block.
            case 0: { Function1 p = primary; Function1 s = secondary; return com.yy.myuko.application.di.AddressingAttributesModulesKt.defineModule(p, s, (org.koin.core.module.Module) input); }
            case 1: { Function1 p = primary; Function1 s = secondary; return io.ktor.client.HttpClientConfig.d(p, s, input); }
            case 2: { Function1 p = primary; Function1 s = secondary; return io.ktor.client.HttpClientConfig.g(p, s, (io.ktor.client.engine.HttpClientEngineConfig) input); }
            case 3: { Function1 p = primary; Function1 s = secondary; return io.ktor.client.engine.HttpClientEngineKt$config$1.b(p, s, (io.ktor.client.engine.HttpClientEngineConfig) input); }
            case 4: { Function1 p = primary; Function1 s = secondary; return com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.NarrowFullLayoutKt.dispatchTagSelected(p, s, (String) input); }
            case 5: { Function1 p = primary; Function1 s = secondary; return com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.NarrowFullLayoutKt.onEpisodeClicked(p, s, (com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem) input); }
            case 6: { Function1 p = primary; Function1 s = secondary; return com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.NarrowFullLayoutKt.onFilmClicked(p, s, (com.yy.myuko.shared.presentation.widget.film.FilmUiModel) input); }
            case 7: { Function1 p = primary; Function1 s = secondary; return io.ktor.client.engine.okhttp.OkHttpConfig.d(p, s, (okhttp3.OkHttpClient.Builder) input); }
            case 8: { Function1 p = primary; Function1 s = secondary; return androidx.compose.runtime.snapshots.SnapshotKt.c(p, s, input); }
            case 9: { Function1 p = primary; Function1 s = secondary; return androidx.compose.runtime.snapshots.SnapshotKt.d(p, s, input); }
            case 10: { Function1 p = primary; Function1 s = secondary; return androidx.compose.runtime.snapshots.tooling.SnapshotObserverKt.b(p, s, input); }
            case 11: { Function1 p = primary; Function1 s = secondary; return androidx.compose.foundation.text.contextmenu.modifier.TextContextMenuModifierKt.a(p, s, (androidx.compose.ui.node.TraversableNode) input); }
            case 12: { Function1 p = primary; Function1 s = secondary; return com.yy.myuko.shared.presentation.screen.feedback.commit.component.TypeWidgetKt.onTypeSelected(p, s, (com.yy.myuko.shared.domain.feedback.model.FeedbackType) input); }
            // Unboxes the input, so a null or non-Boolean argument throws before the target runs.
            // The toggle handler receives the primitive value.
            case 13: { Function1 p = primary; Function1 s = secondary; boolean v = ((Boolean) input).booleanValue(); return com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalMoreSettingsPanelKt.invokeWithToggle(p, s, v); }
            case 14: { Function1 p = primary; Function1 s = secondary; return com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPlaySourcePanelKt.onSourceSelected(p, s, (String) input); }
            case 15: { Function1 p = primary; Function1 s = secondary; return com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalResolutionPanelKt.selectQualityAndHide(p, s, (com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi) input); }
            case 16: { Function1 p = primary; Function1 s = secondary; return com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalSleepTimerPanelKt.onOptionSelected(p, s, (com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.SleepTimerOption) input); }
            // Same unboxing as kind 13, but for a Float speed. For example, an input of 1.5f
            // reaches onSpeedSelected as the primitive 1.5.
            case 17: { Function1 p = primary; Function1 s = secondary; float v = ((Float) input).floatValue(); return com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalSpeedPanelKt.onSpeedSelected(p, s, v); }
            // Kind 18 and the default both target WebSocketDeflateExtension.Config, one with a
            // single Frame and the other with a List.
            case 18: { Function1 p = primary; Function1 s = secondary; return io.ktor.websocket.WebSocketDeflateExtension.Config.e(p, s, (io.ktor.websocket.Frame) input); }
            default: { Function1 p = primary; Function1 s = secondary; return io.ktor.websocket.WebSocketDeflateExtension.Config.a(p, s, (java.util.List) input); }
        }
    }
}
