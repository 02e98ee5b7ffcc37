/*
 * Puts thirty unrelated two-argument functions behind one Function2, so a single class covers them
 * and kind picks the behaviour. Kind 0 is a reward ad check taking a String and a callback, kinds
 * 1 to 6 build objects from a Koin Scope and ParametersHolder, and kind 7 is a coroutine
 * SafeCollector helper. Kinds 8 to 10 save values through a SaverScope, and 11 to 29 are Compose
 * text savers for annotated strings, styles, units, links and offsets. Each branch casts p1 and p2
 * for its target and returns that target's result as an Object.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.saveable.SaverKt;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.Shadow;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.LinkAnnotation;
import androidx.compose.ui.text.SaversKt;
import androidx.compose.ui.text.TextRange;
import androidx.compose.ui.text.font.FontStyle;
import androidx.compose.ui.text.font.FontSynthesis;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.BaselineShift;
import androidx.compose.ui.text.style.Hyphens;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.text.style.TextDecoration;
import androidx.compose.ui.text.style.TextDirection;
import androidx.compose.ui.text.style.TextGeometricTransform;
import androidx.compose.ui.text.style.TextIndent;
import androidx.compose.ui.unit.TextUnit;
import androidx.compose.ui.unit.TextUnitType;

import com.yy.myuko.component.room.RoomAutoConfigurationKt;
import com.yy.myuko.core.ui.foundation.state.SaverStateManager;
import com.yy.myuko.core.ui.foundation.state.SaverStateManagerKt;
import com.yy.myuko.feature.advertising.types.reward.RewardAd_androidKt;
import com.yy.myuko.shared.data.advertising.RuntimeRoutingAdClientKt;
import com.yy.myuko.shared.data.behavior.risk.di.RiskEnvProbePlatformModule_androidKt;

import java.util.List;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.internal.SafeCollector;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class AlwaysFalseRetry implements Function2 {
    /**
     * Set once in the constructor. Kind 29 and any value no case matches use the Offset saver.
     */
    public final int kind;

    public AlwaysFalseRetry(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0:
                // The only non-Koin, non-saver branch besides kind 7. p1 is cast to String and p2
                // to a no-argument callback.
                return RewardAd_androidKt.alwaysFalseRetry((String) p1, (Function0) p2);
            case 1:
                // For kinds 1 to 6, p1 is cast to Scope and p2 to ParametersHolder, but the
                // targets take the parameters first, so the two are swapped when forwarded.
                return RiskEnvProbePlatformModule_androidKt.riskEnvProbeDefinition((ParametersHolder) p2, (Scope) p1);
            case 2:
                return RoomAutoConfigurationKt.roomDefinition((ParametersHolder) p2, (Scope) p1);
            case 3:
                return RuntimeRoutingAdClientKt.createBackendSelection((ParametersHolder) p2, (Scope) p1);
            case 4:
                return RuntimeRoutingAdClientKt.createAdClientOwner((ParametersHolder) p2, (Scope) p1);
            case 5:
                return RuntimeRoutingAdClientKt.createAdClientFactory((ParametersHolder) p2, (Scope) p1);
            case 6:
                return RuntimeRoutingAdClientKt.createOwnedAdClient((ParametersHolder) p2, (Scope) p1);
            case 7:
                // p1 is cast to Integer without unboxing, so a null count reaches the helper as
                // null instead of throwing here.
                return SafeCollector.a((Integer) p1, (CoroutineContext.Element) p2);
            case 8:
                // p2 is passed on as an uncast Object, so this generic saver accepts any value.
                return SaverKt.a((SaverScope) p1, p2);
            case 9:
                // Saves a SaverStateManager, and kind 10 saves a LazyListState. Both use the same
                // SaverScope as the text savers below.
                return ((SaverStateManager.Companion) null).save((SaverScope) p1, (SaverStateManager) p2);
            case 10:
                return SaverStateManagerKt.saveLazyListState((SaverScope) p1, (LazyListState) p2);
            case 11:
                return SaversKt.n((SaverScope) p1, (AnnotatedString) p2);
            case 12:
                return SaversKt.p((SaverScope) p1, (TextDecoration) p2);
            case 13:
                return SaversKt.g((SaverScope) p1, (TextGeometricTransform) p2);
            case 14:
                return SaversKt.e((SaverScope) p1, (TextIndent) p2);
            case 15:
                return SaversKt.W((SaverScope) p1, (FontWeight) p2);
            case 16:
                return SaversKt.Y((SaverScope) p1, (LinkAnnotation.Url) p2);
            case 17:
                return SaversKt.Z((SaverScope) p1, (BaselineShift) p2);
            case 18:
                // The List is a raw type, so its element types are not checked at this cast.
                return SaversKt.g0((SaverScope) p1, (List) p2);
            case 19:
                return SaversKt.X((SaverScope) p1, (TextRange) p2);
            case 20:
                return SaversKt.v((SaverScope) p1, (Shadow) p2);
            case 21:
                return SaversKt.C((SaverScope) p1, (TextAlign) p2);
            case 22:
                return SaversKt.h0((SaverScope) p1, (TextDirection) p2);
            case 23:
                return SaversKt.c((SaverScope) p1, (Hyphens) p2);
            case 24:
                return SaversKt.m((SaverScope) p1, (FontStyle) p2);
            case 25:
                return SaversKt.i((SaverScope) p1, (FontSynthesis) p2);
            case 26:
                return SaversKt.N((SaverScope) p1, (TextUnit) p2);
            case 27:
                return SaversKt.t((SaverScope) p1, (LinkAnnotation.Clickable) p2);
            case 28:
                return SaversKt.u((SaverScope) p1, (TextUnitType) p2);
            default:
                // Handles kind 29 and every value that no case above matches.
                return SaversKt.K((SaverScope) p1, (Offset) p2);
        }
    }
}
