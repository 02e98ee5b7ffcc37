/*
 * Acts as a stateless zero-argument provider keyed by kind: each instance keeps only that code,
 * and every invoke calls the matching static method and returns its value. The targets mix
 * serializers, default values, no-op actions, Compose and Coil helpers and runtime queries. The
 * result type therefore depends entirely on kind, and callers must cast it accordingly.
 */
package app.dispatch;

import androidx.compose.foundation.content.internal.ReceiveContentConfigurationKt;
import androidx.compose.material3.pulltorefresh.PullToRefreshKt;

import coil3.RealImageLoaderKt;

import com.yy.myuko.application.risk.RenderProofIdentityKt;
import com.yy.myuko.business.base.rdic.RdicTraceGate;
import com.yy.myuko.component.ktor.addressing.rdic.RdicInvoker;
import com.yy.myuko.component.ktor.addressing.rdic.RdicRuntime;
import com.yy.myuko.feature.videoplayer.player.RenderModeStore;
import com.yy.myuko.shared.data.auth.local.RememberedCredentialSettings;
import com.yy.myuko.shared.data.home.model.RecommendRequest;
import com.yy.myuko.shared.data.resolve.model.ResolveEpisodesApiData;
import com.yy.myuko.shared.data.resolve.model.ResolveExchangeApiData;
import com.yy.myuko.shared.data.resolve.model.ResolveExchangeRequest;
import com.yy.myuko.shared.data.resolve.model.ResolveQualitiesApiData;
import com.yy.myuko.shared.data.resolve.model.ResolveQualitiesRequest;
import com.yy.myuko.shared.domain.playback.usecase.ResolvePlaySourceUseCase;
import com.yy.myuko.shared.presentation.ad.RenderProofLocalGate;
import com.yy.myuko.shared.presentation.navigation.ProfileEditRouter;
import com.yy.myuko.shared.presentation.navigation.ResetPasswordRouter;
import com.yy.myuko.shared.presentation.screen.auth.component.RegisterPageKt;
import com.yy.myuko.shared.presentation.screen.episode.component.RenderModeTipsKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.RecommendationsSectionKt;
import com.yy.myuko.shared.presentation.screen.reset.ResetPasswordViewModel;

import kotlin.jvm.functions.Function0;

public final class StaticProviderInvoker implements Function0<Object> {
    /**
     * Kinds 0 to 28 each have a branch, and any other number, negative included, ends at
     * ResolveQualitiesRequest's caps serializer, so a wrong kind yields that serializer rather
     * than an error.
     */
    public final int kind;

    public StaticProviderInvoker(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // No result is cached, which matters for the runtime queries. RdicRuntime for kind 3 and
        // RenderModeStore's clock for kind 15 are called afresh on every invoke rather than read
        // once at construction.
        switch (kind) {
            case 0: {
                return ProfileEditRouter.createSerializer();
            }
            case 1: {
                return PullToRefreshKt.b();
            }
            case 2: {
                return RdicInvoker.alwaysTrue();
            }
            case 3: {
                return RdicRuntime.isOnline();
            }
            case 4: {
                return RdicTraceGate.currentProfile();
            }
            case 5: {
                // Kinds 5 and 6 both call Coil's RealImageLoaderKt, through a and b.
                return RealImageLoaderKt.a();
            }
            case 6: {
                return RealImageLoaderKt.b();
            }
            case 7: {
                return ReceiveContentConfigurationKt.a();
            }
            case 8: {
                return RecommendRequest.createSerializer();
            }
            case 9: {
                // Kinds 9 and 10 call RecommendationsSectionKt, and kinds 11 to 13 call three
                // separate RegisterPageKt providers, so each no-op has its own kind.
                return RecommendationsSectionKt.isPendingDefault();
            }
            case 10: {
                return RecommendationsSectionKt.getComposeReadyState();
            }
            case 11: {
                return RegisterPageKt.noOp();
            }
            case 12: {
                return RegisterPageKt.noOpSecond();
            }
            case 13: {
                return RegisterPageKt.noOpThird();
            }
            case 14: {
                return RememberedCredentialSettings.createDefault();
            }
            case 15: {
                return RenderModeStore.monotonicNowMs();
            }
            case 16: {
                return RenderModeTipsKt.noOpAction();
            }
            case 17: {
                // Kind 17 calls switchToDirectMode, next to the no-op provider of kind 16 in the
                // same RenderModeTipsKt file.
                return RenderModeTipsKt.switchToDirectMode();
            }
            case 18: {
                return RenderProofIdentityKt.defaultIdentity();
            }
            case 19: {
                return RenderProofIdentityKt.defaultProof();
            }
            case 20: {
                return RenderProofLocalGate.defaultForced();
            }
            case 21: {
                return ResetPasswordRouter.createSerializer();
            }
            case 22: {
                return ResetPasswordViewModel.createInitialState();
            }
            case 23: {
                // Kinds 23 to 29 gather the resolve API serializers. Kind 25 and the default read
                // request caps serializers, while kinds 27 and 28 both come from
                // ResolveQualitiesApiData.
                return ResolveEpisodesApiData.createSerializer();
            }
            case 24: {
                return ResolveExchangeApiData.createSerializer();
            }
            case 25: {
                return ResolveExchangeRequest.getCapsSerializer();
            }
            case 26: {
                // Kind 26 reads the debug fake resolve modes from ResolvePlaySourceUseCase through
                // this same path.
                return ResolvePlaySourceUseCase.getDebugFakeResolveModes();
            }
            case 27: {
                return ResolveQualitiesApiData.qualitiesSerializer();
            }
            case 28: {
                return ResolveQualitiesApiData.injectedHttpSerializer();
            }
            default: {
                return ResolveQualitiesRequest.getCapsSerializer();
            }
        }
    }
}
