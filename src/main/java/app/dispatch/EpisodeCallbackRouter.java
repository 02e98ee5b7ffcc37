/*
 * Adapts an episode view model into one-argument Kotlin callbacks. Each instance holds the view
 * model and a final index. Invoke casts its single argument to the type the chosen branch expects,
 * then calls a static helper with the view model first and the cast value second, returning that
 * helper's result. Branches 0 to 10 go to the episode screen helpers; branches 11 to 28 and the
 * default go to static helpers on the view model class. One class serves 30 distinct callbacks, so
 * the index given at construction fixes what an instance does.
 */
package app.dispatch;

import com.freeletics.flowredux2.IdentityBuilder;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel;
import com.yy.myuko.shared.presentation.screen.episode.PlaybackLoginRequest;
import com.yy.myuko.shared.presentation.screen.episode.PlaybackLoginRetry;
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.screenmode.ScreenModeEffect;

import kotlin.jvm.functions.Function1;

public final class EpisodeCallbackRouter implements Function1 {
    // Selects which lambda body this instance forwards to.
    public final int classId;
    /**
     * The view model every branch passes first; all callbacks built from one view model act on
     * that same instance.
     */
    public final EpisodeViewModel viewModel;

    public EpisodeCallbackRouter(EpisodeViewModel episodeViewModel, int i) {
        this.classId = i;
        this.viewModel = episodeViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // A wrong argument type for the selected index fails with ClassCastException at the cast,
        // before any helper is reached.
        switch (this.classId) {
            case 0: {
                EpisodeAction.ReportPlaybackProgress progress = (EpisodeAction.ReportPlaybackProgress) obj;
                return EpisodeScreenKt.j(this.viewModel, progress);
            }
            case 1: {
                String payload = (String) obj;
                return EpisodeScreenKt.J0(this.viewModel, payload);
            }
            case 2: {
                String payload = (String) obj;
                return EpisodeScreenKt.j0(this.viewModel, payload);
            }
            case 3: {
                VideoQualityUi quality = (VideoQualityUi) obj;
                return EpisodeScreenKt.y0(this.viewModel, quality);
            }
            case 4: {
                // Unboxing a Float means a null argument throws NullPointerException, not
                // ClassCastException; the Long in branch 22 behaves the same way.
                float speed = ((Float) obj).floatValue();
                return EpisodeScreenKt.F(this.viewModel, speed);
            }
            case 5: {
                String summary = (String) obj;
                return EpisodeScreenKt.w0(this.viewModel, summary);
            }
            case 6: {
                // Branches 6 to 10 all take an EpisodeAction but route it to five different
                // helpers, so swapping these indices changes behaviour without any type error.
                EpisodeAction action = (EpisodeAction) obj;
                return EpisodeScreenKt.R(this.viewModel, action);
            }
            case 7: {
                EpisodeAction action = (EpisodeAction) obj;
                return EpisodeScreenKt.s0(this.viewModel, action);
            }
            case 8: {
                EpisodeAction intent = (EpisodeAction) obj;
                return EpisodeScreenKt.c0(this.viewModel, intent);
            }
            case 9: {
                EpisodeAction action = (EpisodeAction) obj;
                return EpisodeScreenKt.U(this.viewModel, action);
            }
            case 10: {
                EpisodeAction action = (EpisodeAction) obj;
                return EpisodeScreenKt.I0(this.viewModel, action);
            }
            case 11: {
                // From this branch on, the targets are static helpers on the view model class
                // rather than the screen file.
                ScreenModeEffect effect = (ScreenModeEffect) obj;
                return EpisodeViewModel.A(this.viewModel, effect);
            }
            case 12: {
                // Branches 12 to 20 share the IdentityBuilder argument type, so only the index
                // tells them apart.
                IdentityBuilder state = (IdentityBuilder) obj;
                return EpisodeViewModel.t(this.viewModel, state);
            }
            case 13: {
                IdentityBuilder state = (IdentityBuilder) obj;
                return EpisodeViewModel.Y(this.viewModel, state);
            }
            case 14: {
                IdentityBuilder state = (IdentityBuilder) obj;
                return EpisodeViewModel.y0(this.viewModel, state);
            }
            case 15: {
                IdentityBuilder state = (IdentityBuilder) obj;
                return EpisodeViewModel.S1(this.viewModel, state);
            }
            case 16: {
                IdentityBuilder state = (IdentityBuilder) obj;
                return EpisodeViewModel.T0(this.viewModel, state);
            }
            case 17: {
                IdentityBuilder state = (IdentityBuilder) obj;
                return EpisodeViewModel.F1(this.viewModel, state);
            }
            case 18: {
                IdentityBuilder state = (IdentityBuilder) obj;
                return EpisodeViewModel.g2(this.viewModel, state);
            }
            case 19: {
                IdentityBuilder state = (IdentityBuilder) obj;
                return EpisodeViewModel.q1(this.viewModel, state);
            }
            case 20: {
                IdentityBuilder state = (IdentityBuilder) obj;
                return EpisodeViewModel.V(this.viewModel, state);
            }
            case 21: {
                String cacheKey = (String) obj;
                return EpisodeViewModel.s(this.viewModel, cacheKey);
            }
            case 22: {
                long position = ((Long) obj).longValue();
                return EpisodeViewModel.D0(this.viewModel, position);
            }
            case 23: {
                VideoQualityUi quality = (VideoQualityUi) obj;
                return EpisodeViewModel.V0(this.viewModel, quality);
            }
            case 24: {
                PlaybackLoginRetry retry = (PlaybackLoginRetry) obj;
                return EpisodeViewModel.h(this.viewModel, retry);
            }
            case 25: {
                // Branches 25 and 26 both take a PlaybackLoginRequest and differ only in the
                // helper called.
                PlaybackLoginRequest action = (PlaybackLoginRequest) obj;
                return EpisodeViewModel.M(this.viewModel, action);
            }
            case 26: {
                PlaybackLoginRequest action = (PlaybackLoginRequest) obj;
                return EpisodeViewModel.k1(this.viewModel, action);
            }
            case 27: {
                // The argument is itself a function; it is passed on unchanged, together with the
                // view model.
                Function1 block = (Function1) obj;
                return EpisodeViewModel.n(this.viewModel, block);
            }
            case 28: {
                String id = (String) obj;
                return EpisodeViewModel.R0(this.viewModel, id);
            }
            default: {
                // Branch 28 and the default both accept a String. An unexpected index such as 29
                // or -1 therefore still type-checks for a String argument and reaches this helper
                // silently.
                String id = (String) obj;
                return EpisodeViewModel.M0(this.viewModel, id);
            }
        }
    }
}
