/*
 * Function1 with no captured state that routes its single argument to one of thirty static
 * functions chosen by kind. The targets range from JSON builder setup and Koin module definitions
 * to profile editing, QR scanner callbacks and video quality helpers. Because nothing but kind is
 * stored, instances with equal kind behave identically. The argument's type must match the
 * branch's cast, or invoke throws ClassCastException.
 */
package app.dispatch;

import android.content.Context;

import androidx.compose.animation.core.KeyframesSpec;
import androidx.compose.foundation.ProgressSemanticsKt;
import androidx.compose.foundation.text.contextmenu.ProcessTextApi23Impl;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults;
import androidx.compose.material3.pulltorefresh.PullToRefreshStateImpl;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.media3.ui.compose.state.ProgressStateJob;

import com.fleeksoft.ksoup.select.Evaluator;
import com.fleeksoft.ksoup.select.QueryParser;
import com.yy.myuko.application.di.ProfileModulesKt;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.feature.qrscan.QrScanner_androidKt;
import com.yy.myuko.shared.data.profile.ProfileRepositoryImpl;
import com.yy.myuko.shared.data.profile.di.ProfileDataModuleKt;
import com.yy.myuko.shared.data.welfare.mapper.PrivilegeSupplyMapperKt;
import com.yy.myuko.shared.domain.playback.QualityCapDebug;
import com.yy.myuko.shared.domain.playback.QualityRelayDeviceGate;
import com.yy.myuko.shared.domain.playback.model.QualityRankKt;
import com.yy.myuko.shared.domain.playback.model.VideoQuality;
import com.yy.myuko.shared.domain.playback.usecase.QualitySelectionHelper;
import com.yy.myuko.shared.domain.profile.di.ProfileDomainModuleKt;
import com.yy.myuko.shared.domain.profile.model.PresetAvatar;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.QualitiesPrefetcher;
import com.yy.myuko.shared.presentation.screen.profileedit.ProfileEditScreenKt;

import io.ktor.http.RangesSpecifier;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;

import kotlinx.serialization.json.JsonBuilder;

import push.PushManager;

// Shared lambda class without captured state; kind selects which body runs.
public final class StaticDispatchFunction1 implements Function1 {
    /**
     * Values 0 through 28 select the listed branches; 29 and every value outside 0 to 28 fall to
     * the default.
     */
    public final int kind;

    public StaticDispatchFunction1(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p0) {
        switch (this.kind) {
            case 0:
                // Kinds 0 and 7 both take a JsonBuilder but call different configureJson
                // functions, so they are not interchangeable.
                return PrivilegeSupplyMapperKt.configureJson((JsonBuilder) p0);
            case 1:
                return ProcessTextApi23Impl.a((Context) p0);
            case 2:
                // Kinds 2, 3 and 6 feed Koin module setup: 2 and 3 take a Module, while 6 takes
                // the KoinBootDSL.
                return ProfileDataModuleKt.defineProfileModule((org.koin.core.module.Module) p0);
            case 3:
                return ProfileDomainModuleKt.defineProfileDomainModule((org.koin.core.module.Module) p0);
            case 4:
                return ProfileEditScreenKt.createProfileEditViewModel((CreationExtras) p0);
            case 5:
                return ProfileEditScreenKt.presetAvatarKey((PresetAvatar) p0);
            case 6:
                return ProfileModulesKt.registerProfileModules((KoinBootDSL) p0);
            case 7:
                return ProfileRepositoryImpl.configureJson((JsonBuilder) p0);
            case 8:
                // Kinds 8 to 13 each take a KeyframesSpecConfig and differ only in which
                // ProgressIndicatorKt function receives it.
                return ProgressIndicatorKt.f((KeyframesSpec.KeyframesSpecConfig) p0);
            case 9:
                return ProgressIndicatorKt.j((KeyframesSpec.KeyframesSpecConfig) p0);
            case 10:
                return ProgressIndicatorKt.p((KeyframesSpec.KeyframesSpecConfig) p0);
            case 11:
                return ProgressIndicatorKt.D((KeyframesSpec.KeyframesSpecConfig) p0);
            case 12:
                return ProgressIndicatorKt.C((KeyframesSpec.KeyframesSpecConfig) p0);
            case 13:
                return ProgressIndicatorKt.q((KeyframesSpec.KeyframesSpecConfig) p0);
            case 14:
                return ProgressSemanticsKt.b((SemanticsPropertyReceiver) p0);
            case 15:
                // Boxed arguments such as this Long, and the Float and Boolean below, must be
                // wrapper objects of exactly that type; an Integer passed where a Long is expected
                // fails the cast.
                return ProgressStateJob.b((Long) p0);
            case 16:
                return PullToRefreshDefaults.c((ContentDrawScope) p0);
            case 17:
                return PullToRefreshStateImpl.b((Float) p0);
            case 18:
                return PushManager.a((Context) p0);
            case 19:
                // Kinds 19 and 20 split the QR scanner callbacks: permission results arrive as
                // Boolean and scan errors as Throwable.
                return QrScanner_androidKt.onPermissionResult((Boolean) p0);
            case 20:
                return QrScanner_androidKt.onScanError((Throwable) p0);
            case 21:
                return QualitiesPrefetcher.logEpisodePerfLine((String) p0);
            case 22:
                // Kinds 22, 23 and 26 all take a VideoQuality; 22 calls describeQuality, 23
                // describeQualityCap, and 26 noHeavyCheck.
                return QualityCapDebug.describeQuality((VideoQuality) p0);
            case 23:
                return QualityCapDebug.describeQualityCap((VideoQuality) p0);
            case 24:
                return QualityRankKt.matchToQualityRank((MatchResult) p0);
            case 25:
                return QualityRelayDeviceGate.formatPair((Pair) p0);
            case 26:
                return QualitySelectionHelper.noHeavyCheck((VideoQuality) p0);
            case 27:
                return QueryParser.a((Evaluator) p0);
            case 28:
                return QueryParser.b((Evaluator) p0);
            // Reached for kind 29 and for any unlisted kind, and then requires a String argument.
            default:
                return RangesSpecifier.a((String) p0);
        }
    }
}
