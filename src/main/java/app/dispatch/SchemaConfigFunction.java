/*
 * A kind-indexed single-argument function covering thirty static helpers. They include
 * DatePickerKt and top app bar functions on a SemanticsPropertyReceiver, navigation transitions
 * and slide offsets, serializer descriptor and JsonBuilder setup, Koin module definitions, skin
 * string mappers and episode state updates. The switch is the whole behaviour: the object stores
 * nothing but kind. The argument is cast at call time to what each case needs, and values outside
 * 0 to 28 go to defineDeviceDataModule.
 */
package app.dispatch;

import androidx.compose.animation.AnimatedContentTransitionScope;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.DateRangePickerKt;
import androidx.compose.material3.DefaultSingleRowTopAppBarOverride;
import androidx.compose.material3.DefaultTwoRowsTopAppBarOverride;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import com.freeletics.flowredux2.IdentityBuilder;
import com.yy.myuko.business.skins.data.local.DefaultSkinSource;
import com.yy.myuko.core.ui.navigation.DefaultNavTransitions;
import com.yy.myuko.feature.luaparser.lua4.DefaultLua4Host;
import com.yy.myuko.shared.data.decoy.DecoyPlanCodec;
import com.yy.myuko.shared.data.decoy.di.DecoyDataModuleKt;
import com.yy.myuko.shared.data.device.di.DeviceDataModuleKt;
import com.yy.myuko.shared.domain.playback.di.DecodeCapabilityPlatformModule_androidKt;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.DetailNetworkRecoveryRetryKt;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.DetailPullRefreshKt;

import io.ktor.client.plugins.DefaultRequest;
import io.ktor.http.URLBuilder;
import io.ktor.network.sockets.DatagramSendChannelKt;

import kotlin.jvm.functions.Function1;

import kotlinx.datetime.serializers.DayBasedDateTimeUnitSerializer;
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.json.JsonBuilder;

import org.koin.core.module.Module;

public final class SchemaConfigFunction implements Function1 {
    // Selects which of the static functions invoke() dispatches to.
    public final int kind;

    /**
     * No other state is taken, so behaviour depends on this value alone.
     */
    public SchemaConfigFunction(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        // Argument types by case: Integer for 1, 2, 15 and 16; SemanticsPropertyReceiver for 3, 4,
        // 5, 18 and 24; Module for 7, 8 and the default; JsonBuilder for 9 and 10; String for 19
        // to 23; EpisodeState.Active for 25 to 27.
        switch (this.kind) {
            case 0:
                // Case 0 takes a Throwable, so any other argument fails the cast.
                return DatagramSendChannelKt.a((Throwable) arg);
            case 1:
                return DatePickerKt.a((Integer) arg);
            case 2:
                return DatePickerKt.k((Integer) arg);
            case 3:
                return DatePickerKt.y((SemanticsPropertyReceiver) arg);
            case 4:
                return DatePickerKt.d((SemanticsPropertyReceiver) arg);
            case 5:
                return DateRangePickerKt.g((SemanticsPropertyReceiver) arg);
            case 6:
                return DayBasedDateTimeUnitSerializer.a((ClassSerialDescriptorBuilder) arg);
            case 7:
                return DecodeCapabilityPlatformModule_androidKt.defineDecodeCapabilityModule((Module) arg);
            case 8:
                return DecoyDataModuleKt.defineDecoyDataModule((Module) arg);
            case 9:
                return DecoyPlanCodec.configureJson((JsonBuilder) arg);
            case 10:
                return DefaultLua4Host.configureJson((JsonBuilder) arg);
            case 11:
                // Cases 11 to 14 take the same transition scope and differ only in which of the
                // enter, pop enter, exit or pop exit transitions is built.
                return DefaultNavTransitions.enterTransition((AnimatedContentTransitionScope) arg);
            case 12:
                return DefaultNavTransitions.popEnterTransition((AnimatedContentTransitionScope) arg);
            case 13:
                return DefaultNavTransitions.exitTransition((AnimatedContentTransitionScope) arg);
            case 14:
                return DefaultNavTransitions.popExitTransition((AnimatedContentTransitionScope) arg);
            case 15:
                // Cases 15 and 16 take a boxed Integer rather than a scope, so they can be used
                // where an offset function of an int is expected.
                return DefaultNavTransitions.slideInOffset((Integer) arg);
            case 16:
                return DefaultNavTransitions.slideOutOffset((Integer) arg);
            case 17:
                return DefaultRequest.DefaultRequestBuilder.a((URLBuilder) arg);
            case 18:
                return DefaultSingleRowTopAppBarOverride.d((SemanticsPropertyReceiver) arg);
            case 19:
                // The five skin mappers in cases 19 to 23 each receive the same String argument,
                // and only kind decides which one runs.
                return DefaultSkinSource.mapSkinKey((String) arg);
            case 20:
                return DefaultSkinSource.mapSkinUrl((String) arg);
            case 21:
                return DefaultSkinSource.mapSkinName((String) arg);
            case 22:
                return DefaultSkinSource.mapSkinPath((String) arg);
            case 23:
                return DefaultSkinSource.mapSkinId((String) arg);
            case 24:
                return DefaultTwoRowsTopAppBarOverride.d((SemanticsPropertyReceiver) arg);
            case 25:
                // Cases 25 to 27 take an EpisodeState.Active and return the helper's result
                // unchanged.
                return DetailNetworkRecoveryRetryKt.retryDetailLoad((EpisodeState.Active) arg);
            case 26:
                return DetailPullRefreshKt.startRefresh((EpisodeState.Active) arg);
            case 27:
                return DetailPullRefreshKt.finishRefresh((EpisodeState.Active) arg);
            case 28:
                // Case 28 takes an IdentityBuilder rather than a state, unlike its
                // DetailPullRefreshKt neighbours 26 and 27.
                return DetailPullRefreshKt.identityKey((IdentityBuilder) arg);
            // Reached by kind 29 and by any value above 28 or below 0.
            default:
                return DeviceDataModuleKt.defineDeviceDataModule((Module) arg);
        }
    }
}
