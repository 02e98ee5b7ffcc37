/*
 * Turns one Object argument into a result by sending it to a fixed static function, chosen by an
 * integer set at construction. One class can therefore stand in for many different single-argument
 * lambdas in membership, telemetry, networking and sheet-animation code. A caller builds an
 * instance with an index and hands it to anything that expects a Function1. Every later invoke
 * casts the argument to the type the chosen target takes and returns whatever that target returns.
 * The index is the only state, so every invoke on one instance reaches the same target.
 */
package app.dispatch;

import androidx.compose.material3.ModalBottomSheetKt;
import androidx.compose.material3.SheetValue;
import androidx.compose.ui.graphics.drawscope.DrawScope;

import com.yy.myuko.application.di.MembershipModulesKt;
import com.yy.myuko.application.membership.MembershipPrefetchExtender;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.component.koin.configuration.KoinAutoConfigurationScope;
import com.yy.myuko.component.ktor.addressing.MmtlsLoopbackAutoConfigurationKt;
import com.yy.myuko.component.ktor.addressing.MmtlsLoopbackConfig;
import com.yy.myuko.component.ktor.addressing.MmtlsLoopbackOriginSource;
import com.yy.myuko.component.ktor.addressing.MmtlsLoopbackOrigin_androidKt;
import com.yy.myuko.component.ktor.addressing.MmtlsLoopbackPluginKt;
import com.yy.myuko.core.ui.foundation.widgets.ModalDialogSheetKt;
import com.yy.myuko.feature.telemetry.model.MetricData;
import com.yy.myuko.shared.data.membership.MembershipIconPrefetcherKt;
import com.yy.myuko.shared.data.membership.MembershipRepositoryImpl;
import com.yy.myuko.shared.data.membership.di.MembershipDataModuleKt;
import com.yy.myuko.shared.domain.membership.di.MembershipDomainModuleKt;
import com.yy.myuko.shared.domain.membership.model.BenefitIconLayer;
import com.yy.myuko.shared.domain.membership.model.MemberBenefit;
import com.yy.myuko.shared.domain.membership.model.MembershipLevel;
import com.yy.myuko.shared.domain.membership.model.MembershipModelsKt;
import com.yy.myuko.shared.domain.membership.model.MembershipTierFallback;
import com.yy.myuko.shared.domain.welfare.model.VipTier;
import com.yy.myuko.shared.presentation.membership.component.MemberPromoBannerKt;
import com.yy.myuko.shared.presentation.screen.membercenter.MemberCenterState;
import com.yy.myuko.shared.presentation.screen.membercenter.MemberCenterViewModel;

import io.ktor.client.plugins.api.ClientPluginBuilder;

import java.util.Map;

import kotlinx.serialization.json.JsonBuilder;

import org.koin.core.module.Module;

/// Single-argument function that forwards its argument to one of several
/// static functions, chosen by the index given at construction.
public final class IdentityKeySelector implements kotlin.jvm.functions.Function1 {
    /**
     * Chooses the branch in invoke. The values 0 to 28 each pick one case, and any other value,
     * whether negative or 29 and above, falls to the default branch. Being final, it cannot change
     * after construction.
     */
    public final int index;

    public IdentityKeySelector(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke(Object arg) {
        // Each case casts arg to its target's parameter type before calling it, so an argument of
        // the wrong type throws ClassCastException at the cast and the target never runs. A null
        // argument passes every cast. For example, new IdentityKeySelector(6).invoke(s) casts s to
        // String and returns isHttpUrl(s).
        switch (this.index) {
            case 0:
                return MemberCenterViewModel.authSessionKeyOf((MemberCenterState) arg);
            case 1:
                return MemberPromoBannerKt.drawMemberBannerHighlights((DrawScope) arg);
            case 2:
                return MembershipDataModuleKt.registerMembershipDefinitions((Module) arg);
            case 3:
                return MembershipDomainModuleKt.defineMembershipDomainModule((Module) arg);
            case 4:
                return MembershipIconPrefetcherKt.levelIcons((MembershipLevel) arg);
            case 5:
                return MembershipIconPrefetcherKt.layerUrl((BenefitIconLayer) arg);
            case 6:
                return MembershipIconPrefetcherKt.isHttpUrl((String) arg);
            case 7:
                return MembershipIconPrefetcherKt.benefitIconLayers((MemberBenefit) arg);
            case 8:
                // Cases 8 and 9 both take a VipTier, and cases 10, 11, 15 and 16 all take a
                // MembershipTierFallback. The argument type alone does not decide the target; only
                // the index does.
                return MembershipModelsKt.mapVipTier((VipTier) arg);
            case 9:
                return MembershipModelsKt.mapVipTierDetail((VipTier) arg);
            case 10:
                return MembershipModelsKt.mapTierFallback((MembershipTierFallback) arg);
            case 11:
                return MembershipModelsKt.mapTierFallbackDetail((MembershipTierFallback) arg);
            case 12:
                return MembershipModulesKt.installMembershipModules((KoinBootDSL) arg);
            case 13:
                return MembershipPrefetchExtender.mapPrefetchValue((String) arg);
            case 14:
                return MembershipRepositoryImpl.configureJson((JsonBuilder) arg);
            case 15:
                return MembershipRepositoryImpl.reportVipInfoTopLevelConflict((MembershipTierFallback) arg);
            case 16:
                return MembershipRepositoryImpl.reportSnapshotTopLevelConflict((MembershipTierFallback) arg);
            case 17:
                return MetricData.Counter.formatEntry((Map.Entry) arg);
            case 18:
                return MmtlsLoopbackAutoConfigurationKt.configureMmtlsLoopback((KoinAutoConfigurationScope) arg);
            case 19:
                return MmtlsLoopbackConfig.mapConfigValue((String) arg);
            case 20:
                return MmtlsLoopbackOriginSource.mapOriginValue((String) arg);
            case 21:
                return MmtlsLoopbackOrigin_androidKt.sleepSafely((Long) arg);
            case 22:
                return MmtlsLoopbackPluginKt.configurePlugin((ClientPluginBuilder) arg);
            case 23:
                // Cases 23 to 28 take an Integer. They differ only in which ModalDialogSheetKt
                // function, or for case 23 which ModalBottomSheetKt function, receives it.
                return ModalBottomSheetKt.g((SheetValue) arg);
            case 24:
                return ModalDialogSheetKt.sheetEnterOffset((Integer) arg);
            case 25:
                return ModalDialogSheetKt.sheetExitOffset((Integer) arg);
            case 26:
                return ModalDialogSheetKt.dialogEnterOffset((Integer) arg);
            case 27:
                return ModalDialogSheetKt.dialogExitOffset((Integer) arg);
            case 28:
                return ModalDialogSheetKt.contentEnterOffset((Integer) arg);
            // Index 29 lands here, and so does every value outside 0 to 28. For example, an index
            // of -1 or 40 runs contentExitOffset instead of throwing.
            default:
                return ModalDialogSheetKt.contentExitOffset((Integer) arg);
        }
    }
}
