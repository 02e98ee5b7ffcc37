/*
 * Function1 that applies configuration to a ktor object using one captured
 * PlaybackDiagnosticSessionStore. Kind 0 configures an HttpClientConfig, and any other kind
 * configures a PlaybackDiagnosticTracePluginConfig. The argument passed to invoke must match the
 * kind, or the cast throws ClassCastException.
 */
package app.dispatch;

import com.yy.myuko.shared.data.playback.http.PlaybackDiagnosticTracePluginConfig;
import com.yy.myuko.shared.data.player.di.PlayerDataModuleKt;
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSessionStore;

import io.ktor.client.HttpClientConfig;

import kotlin.jvm.functions.Function1;

// Shared lambda class; kind selects which configuration body runs.
public final class PlaybackTraceConfigurer implements Function1 {
    /**
     * Fixed at construction; 0 selects client setup and every other value selects trace plugin
     * setup.
     */
    public final int kind;
    public final PlaybackDiagnosticSessionStore sessionStore;

    public PlaybackTraceConfigurer(PlaybackDiagnosticSessionStore playbackDiagnosticSessionStore, int kind) {
        this.kind = kind;
        this.sessionStore = playbackDiagnosticSessionStore;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p0) {
        switch (this.kind) {
            case 0:
                return PlayerDataModuleKt.configurePlaybackHttpClient(this.sessionStore, (HttpClientConfig) p0);
            default:
                return PlayerDataModuleKt.configureTracePlugin(this.sessionStore, (PlaybackDiagnosticTracePluginConfig) p0);
        }
    }
}
