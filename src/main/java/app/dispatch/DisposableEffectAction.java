package app.dispatch;

import android.view.View;

import androidx.compose.foundation.layout.WindowInsetsHolder;
import androidx.compose.runtime.DisposableEffectScope;

import com.yy.myuko.feature.videoplayer.player.GarlenexPlaybackGateway;

import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;
import kotlin.text.Regex;

/**
 * first and second are stored untyped, and their real types depend on kind. Kind 0 holds
 * (WindowInsetsHolder, View); any other kind holds (Regex, GarlenexPlaybackGateway). A mismatch
 * surfaces only when invoke runs.
 */
public final class DisposableEffectAction implements Function1 {
    public final Object first;
    public final int kind;
    public final Object second;

    public DisposableEffectAction(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return WindowInsetsHolder.Companion.a((WindowInsetsHolder) this.first, (View) this.second, (DisposableEffectScope) obj);
            default:
                return GarlenexPlaybackGateway.replaceMatch((Regex) this.first, (GarlenexPlaybackGateway) this.second, (MatchResult) obj);
        }
    }
}
