/*
 * Zero-argument callback that holds two MutableState references. When invoked, it passes both to
 * one of four handlers chosen by kind: three on the episode screen and one on the slider captcha
 * dialog.
 */
package app.dispatch;

import androidx.compose.runtime.MutableState;

import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreenKt;
import com.yy.myuko.shared.presentation.widget.SliderCaptchaDialogKt;

import kotlin.jvm.functions.Function0;

public final class ExchangeDismissLambda implements Function0 {
    public final int kind;
    public final MutableState secondState;
    public final MutableState stateRef;

    public ExchangeDismissLambda(MutableState stateRef, MutableState secondState, int kind) {
        this.kind = kind;
        this.stateRef = stateRef;
        this.secondState = secondState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds 0 to 2 map to click, dismiss and confirm in that order, and any other value goes
        // to the captcha handler; stateRef is always passed first.
        switch (this.kind) {
            case 0:
                return EpisodeScreenKt.onEpisodeStateClick(this.stateRef, this.secondState);
            case 1:
                return EpisodeScreenKt.onEpisodeStateDismiss(this.stateRef, this.secondState);
            case 2:
                return EpisodeScreenKt.onEpisodeStateConfirm(this.stateRef, this.secondState);
            default:
                return SliderCaptchaDialogKt.onCaptchaStateChange(this.stateRef, this.secondState);
        }
    }
}
