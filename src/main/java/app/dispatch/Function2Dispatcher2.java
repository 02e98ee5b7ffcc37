/*
 * A two-argument function with no captured state except id, which routes to one of thirty static
 * helpers. Ids 0 to 9 call playback state machine helpers. Ids 10 to 18, 21 to 23 and 25 upward
 * take a Scope and a ParametersHolder, the argument order of a Koin definition. Ids 19 and 20 take
 * a SaverScope and a value, as a Compose saver's save step does, and id 24 calls an RdicLinkPool
 * helper. Each branch casts p0 and p1 to its own types, so a wrong argument pair throws
 * ClassCastException.
 */
package app.dispatch;

import androidx.compose.material3.RangeSliderState;
import androidx.compose.material3.pulltorefresh.PullToRefreshStateImpl;
import androidx.compose.runtime.saveable.SaverScope;

import com.yy.myuko.component.ktor.addressing.RdicAutoConfigurationKt;
import com.yy.myuko.component.ktor.addressing.rdic.RdicLinkPool;
import com.yy.myuko.shared.data.player.di.PlayerDataModuleKt;
import com.yy.myuko.shared.data.profile.di.ProfileDataModuleKt;
import com.yy.myuko.shared.data.resolve.di.ResolveDataModuleKt;
import com.yy.myuko.shared.data.review.di.ReviewDataModuleKt;
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticFailure;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection;
import com.yy.myuko.shared.presentation.screen.episode.StartupResumeHintPlan;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.PlaybackStateMachine;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.PlaybackStateMachineKt;

import kotlin.jvm.functions.Function2;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import org.tallator.mediamp.features.AspectRatioMode;

public final class Function2Dispatcher2 implements Function2 {
    /**
     * Ids 0 to 28 are explicit, and any other value runs the ReviewDataModuleKt repository
     * factory.
     */
    public final int id;

    public Function2Dispatcher2(int i) {
        this.id = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p0, Object p1) {
        switch (this.id) {
            case 0:
                return PlaybackStateMachine.ignoreFailureLog$lambda$1668((String) p0, (PlaybackDiagnosticFailure) p1);
            case 1:
                // The arguments are reversed here: p1 is the Integer and p0 the String. Ids 1, 2,
                // 8 and 9 all follow this order, so callers must still pass the String first.
                return PlaybackStateMachine.matchesLineFailure$lambda$1677((Integer) p1, (String) p0);
            case 2:
                return PlaybackStateMachine.onLineFailure$lambda$1676((Integer) p1, (String) p0);
            case 3:
                // Ids 3 and 6 both take a Float and an AspectRatioMode but reach different
                // helpers. Ids 4 and 7 pair up the same way for startup hints, and ids 0 and 5 for
                // failures.
                return PlaybackStateMachine.onAspectRatioModeChanged$lambda$1675((Float) p0, (AspectRatioMode) p1);
            case 4:
                return PlaybackStateMachine.applyStartupHint$lambda$1672((EpisodeSelection) p0, (StartupResumeHintPlan) p1);
            case 5:
                return PlaybackStateMachineKt.reportPlaybackFailure$lambda$4445$lambda$4444((String) p0, (PlaybackDiagnosticFailure) p1);
            case 6:
                return PlaybackStateMachineKt.applyAspectRatioMode$lambda$4443$lambda$4442$lambda$4441((Float) p0, (AspectRatioMode) p1);
            case 7:
                return PlaybackStateMachineKt.startupHintFor$lambda$2441$lambda$2440((EpisodeSelection) p0, (StartupResumeHintPlan) p1);
            case 8:
                return PlaybackStateMachineKt.lineFailureMatches$lambda$2444$lambda$2443$lambda$2442((Integer) p1, (String) p0);
            case 9:
                return PlaybackStateMachineKt.lineFailureHandled$lambda$2447$lambda$2446$lambda$2445((Integer) p1, (String) p0);
            case 10:
                // Koin invokes a definition with the Scope first and the ParametersHolder second.
                // So p0 is cast to Scope and p1 to ParametersHolder, even though the callee lists
                // them the other way round.
                return PlayerDataModuleKt.createPlayerEngine$lambda$29$lambda$28$lambda$27((ParametersHolder) p1, (Scope) p0);
            case 11:
                return PlayerDataModuleKt.createPlayerSession$lambda$31$lambda$30$lambda$29((ParametersHolder) p1, (Scope) p0);
            case 12:
                return PlayerDataModuleKt.createPlayerCache$lambda$33$lambda$32$lambda$31((ParametersHolder) p1, (Scope) p0);
            case 13:
                return PlayerDataModuleKt.createPlayerStore$lambda$35$lambda$34$lambda$33((ParametersHolder) p1, (Scope) p0);
            case 14:
                return PlayerDataModuleKt.createPlayerConfig$lambda$41$lambda$40$lambda$39((ParametersHolder) p1, (Scope) p0);
            case 15:
                return PlayerDataModuleKt.createPlayerSource$lambda$37$lambda$36$lambda$35((ParametersHolder) p1, (Scope) p0);
            case 16:
                return PlayerDataModuleKt.createPlayerController$lambda$39$lambda$38$lambda$37((ParametersHolder) p1, (Scope) p0);
            case 17:
                return ProfileDataModuleKt.createProfileApi$lambda$25$lambda$24$lambda$23((ParametersHolder) p1, (Scope) p0);
            case 18:
                return ProfileDataModuleKt.createProfileRepository$lambda$27$lambda$26$lambda$25((ParametersHolder) p1, (Scope) p0);
            case 19:
                // p0 is the SaverScope and p1 the state being saved, matching the order in which a
                // saver's save step receives them.
                return PullToRefreshStateImpl.a((SaverScope) p0, (PullToRefreshStateImpl) p1);
            case 20:
                return ((RangeSliderState.Companion) null).b((SaverScope) p0, (RangeSliderState) p1);
            case 21:
                return RdicAutoConfigurationKt.createRdicInvoker$lambda$17$lambda$16$lambda$15((ParametersHolder) p1, (Scope) p0);
            case 22:
                return RdicAutoConfigurationKt.createRdicLinkPool$lambda$19$lambda$18$lambda$17((ParametersHolder) p1, (Scope) p0);
            case 23:
                return RdicAutoConfigurationKt.createRdicConfig$lambda$21$lambda$20$lambda$19((ParametersHolder) p1, (Scope) p0);
            case 24:
                // Casts p0 to Long and p1 to String in the order received, unlike the reversed
                // Integer and String branches above.
                return RdicLinkPool.ignoreFirstConnect$lambda$23$lambda$22((Long) p0, (String) p1);
            case 25:
                return ResolveDataModuleKt.createResolveApi$lambda$5$lambda$4$lambda$3((ParametersHolder) p1, (Scope) p0);
            case 26:
                return ResolveDataModuleKt.createResolveCache$lambda$7$lambda$6$lambda$5((ParametersHolder) p1, (Scope) p0);
            case 27:
                return ResolveDataModuleKt.createResolveRepository$lambda$9$lambda$8$lambda$7((ParametersHolder) p1, (Scope) p0);
            case 28:
                return ResolveDataModuleKt.createResolveSource$lambda$11$lambda$10$lambda$9((ParametersHolder) p1, (Scope) p0);
            // Also reached for 29 and any id outside 0 to 28. It uses the same reversed Scope and
            // ParametersHolder casts as the other module factories.
            default:
                return ReviewDataModuleKt.createReviewRepository$lambda$13$lambda$12$lambda$11((ParametersHolder) p1, (Scope) p0);
        }
    }
}
