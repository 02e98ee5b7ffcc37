/*
 * Serves as a single Function1 for thirty unrelated one-argument operations, with kind as its only
 * state. invoke casts its input to the type the chosen case needs and returns whatever the static
 * helper returns. Cases 0 through 13 act on a ReviewState or a VideoReview, 14 and 15 take a
 * Function0, and 16 through 20 handle reward overlay and risk callbacks. Cases 21 through 28 set
 * up Koin, Room and ad routing scopes, and everything else goes to SSEKt.a. The caller must pair
 * each kind with an input of the matching type.
 */
package app.dispatch;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.room.RoomRawQuery;
import androidx.sqlite.SQLiteStatement;

import com.yy.myuko.RoomBootInitializerKt;
import com.yy.myuko.application.risk.RiskAttestationExtender;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.component.koin.configuration.KoinAutoConfigurationScope;
import com.yy.myuko.component.room.RoomAutoConfigurationKt;
import com.yy.myuko.feature.advertising.types.reward.RewardAd_androidKt;
import com.yy.myuko.feature.riskcollector.RiskCycleResult;
import com.yy.myuko.feature.riskcollector.binding.RiskCollectorBinding;
import com.yy.myuko.shared.data.advertising.AdClientOwner;
import com.yy.myuko.shared.data.advertising.RuntimeRoutingAdClientKt;
import com.yy.myuko.shared.data.behavior.risk.di.RiskEnvProbePlatformModule_androidKt;
import com.yy.myuko.shared.domain.review.model.VideoReview;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewState;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewStateMachineSpec;
import com.yy.myuko.shared.presentation.widget.RewardOverlayKt;

import io.ktor.client.plugins.api.ClientPluginBuilder;
import io.ktor.client.plugins.sse.SSEKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.koin.dsl.ScopeDSL;

public final class DefaultDebugLog implements Function1 {
    /**
     * kind is the only field, so two instances with the same kind behave identically and one
     * instance per kind can be shared.
     */
    public final int kind;

    public DefaultDebugLog(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object input) {
        switch (kind) {
            case 0: {
                // Cases 0 to 9 each return the result of one ReviewStateMachineSpec transform of
                // the given ReviewState.
                return ReviewStateMachineSpec.clearDraftState((ReviewState) input);
            }
            case 1: {
                return ReviewStateMachineSpec.clearLikingState((ReviewState) input);
            }
            case 2: {
                return ReviewStateMachineSpec.forwardToggleLikeIdentity((ReviewState) input);
            }
            case 3: {
                return ReviewStateMachineSpec.passThroughToggleLikeOuter((ReviewState) input);
            }
            case 4: {
                return ReviewStateMachineSpec.clearLikeOuter((ReviewState) input);
            }
            case 5: {
                return ReviewStateMachineSpec.passThroughReportB((ReviewState) input);
            }
            case 6: {
                return ReviewStateMachineSpec.passThroughReportD((ReviewState) input);
            }
            case 7: {
                return ReviewStateMachineSpec.passThroughReportC((ReviewState) input);
            }
            case 8: {
                return ReviewStateMachineSpec.passThroughSubmitReportA((ReviewState) input);
            }
            case 9: {
                return ReviewStateMachineSpec.passThroughReportE((ReviewState) input);
            }
            case 10: {
                // This is the only ReviewStateMachineSpec case that takes a VideoReview instead of
                // a ReviewState; passing a ReviewState here throws ClassCastException.
                return ReviewStateMachineSpec.authorIdOf((VideoReview) input);
            }
            case 11: {
                // Cases 11 to 13 return the helper's condition result for the state, in the order
                // loading, submitting report, loading more.
                return ReviewStateMachineSpec.isLoadingCondition((ReviewState) input);
            }
            case 12: {
                return ReviewStateMachineSpec.isSubmittingReportCondition((ReviewState) input);
            }
            case 13: {
                return ReviewStateMachineSpec.isLoadingMoreCondition((ReviewState) input);
            }
            case 14: {
                // Cases 14 and 15 receive a Function0 and pass it on without calling it; whether
                // it runs is up to the helper.
                return RewardAd_androidKt.logAutoLoadMessage((Function0) input);
            }
            case 15: {
                return RewardAd_androidKt.logListenerMessage((Function0) input);
            }
            case 16: {
                return RewardOverlayKt.acceptIgnoredText((String) input);
            }
            case 17: {
                return RewardOverlayKt.setPoliteLiveRegion((SemanticsPropertyReceiver) input);
            }
            case 18: {
                // 18 takes a String and 19 a Throwable, so the token and failure paths need
                // separate instances.
                return RiskAttestationExtender.onAttestationToken((String) input);
            }
            case 19: {
                return RiskAttestationExtender.onAttestationFailure((Throwable) input);
            }
            case 20: {
                return RiskCollectorBinding.consumeCycleResult((RiskCycleResult) input);
            }
            case 21: {
                // Cases 21 to 24, 26 and 27 receive Koin or Room setup receivers, and each returns
                // what its helper returns.
                return RiskEnvProbePlatformModule_androidKt.defineRiskEnvProbeModule((org.koin.core.module.Module) input);
            }
            case 22: {
                return RoomAutoConfigurationKt.configureRoomScope((KoinAutoConfigurationScope) input);
            }
            case 23: {
                return RoomAutoConfigurationKt.defineRoomScope((ScopeDSL) input);
            }
            case 24: {
                return RoomBootInitializerKt.configureRoom((KoinBootDSL) input);
            }
            case 25: {
                // Case 25 is the only one that takes a SQLiteStatement.
                return RoomRawQuery.a((SQLiteStatement) input);
            }
            case 26: {
                return RuntimeRoutingAdClientKt.bootAdRouting((KoinBootDSL) input);
            }
            case 27: {
                return RuntimeRoutingAdClientKt.configureAdRoutingScope((KoinAutoConfigurationScope) input);
            }
            case 28: {
                return RuntimeRoutingAdClientKt.shutdownAdClientOwner((AdClientOwner) input);
            }
            default: {
                // Reached for kind 29 and for any value outside 0 to 28, including negatives, so
                // an unexpected kind ends up here and throws ClassCastException unless the input
                // is a ClientPluginBuilder.
                return SSEKt.a((ClientPluginBuilder) input);
            }
        }
    }
}
