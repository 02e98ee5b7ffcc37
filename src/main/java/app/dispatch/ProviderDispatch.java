/*
 * Puts thirty zero-argument providers behind one Function0 class, keyed by a selector. They cover
 * ad session and slot setup, reward runners, addressing configuration, API property values, ad
 * preloaders and a few unit or null values. Nothing is cached here: each invoke call re-runs the
 * chosen static method. Whether callers see a shared or a fresh value therefore depends on that
 * target.
 */
package app.dispatch;

import androidx.compose.material3.AlertDialogKt;

import com.yy.myuko.api.secure.ApiPropertiesDslKt;
import com.yy.myuko.application.di.AddressingAttributesModulesKt;
import com.yy.myuko.component.ktor.addressing.AddressingPluginConfig;
import com.yy.myuko.component.ktor.addressing.AddressingProperties;
import com.yy.myuko.component.ktor.addressing.AddressingPropertiesDslKt;
import com.yy.myuko.component.ktor.addressing.AddressingRaceMethod;
import com.yy.myuko.feature.advertising.Advertising;
import com.yy.myuko.feature.advertising.integration.AdvertisingAdFactory;
import com.yy.myuko.feature.textbubble.AnimatedWebPKt;
import com.yy.myuko.feature.videoplayer.prefetch.AndroidVideoCacheProvider;
import com.yy.myuko.shared.data.ad.AdSlotsBootEntry;
import com.yy.myuko.shared.domain.ad.AdSlot;
import com.yy.myuko.shared.domain.ad.usecase.AdSessionUseCase;
import com.yy.myuko.shared.presentation.ad.AdStuckWatchdogGateKt;
import com.yy.myuko.shared.presentation.ad.AdTaskRewardRunner;
import com.yy.myuko.shared.presentation.ad.AndroidAdOverlayMonitor;
import com.yy.myuko.shared.presentation.screen.film.AllFilmScreenKt;

import kotlin.jvm.functions.Function0;

public final class ProviderDispatch implements Function0 {
    /**
     * The only state. Selectors 0 to 28 pick a named case, and 29 and every other value, negatives
     * included, reach ApiPropertiesDslKt.provideValue5.
     */
    public final int index;

    public ProviderDispatch(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            // Cases 0 to 3 supply ad session and slot values.
            case 0: return AdSessionUseCase.provideValue();
            case 1: return AdSlot.provideValue();
            case 2: return AdSlotsBootEntry.provideValue();
            case 3: return AdStuckWatchdogGateKt.provideValue();
            // Four consecutive selectors map to four distinct AdTaskRewardRunner providers.
            // Reordering these cases would silently change which provider existing instances
            // return.
            case 4: return AdTaskRewardRunner.provideValue0();
            case 5: return AdTaskRewardRunner.provideValue1();
            case 6: return AdTaskRewardRunner.provideValue2();
            case 7: return AdTaskRewardRunner.provideValue3();
            case 8: return AddressingAttributesModulesKt.provideValue();
            // invoke returns Object, so a primitive result from isDefaultOnline is boxed on the
            // way out.
            case 9: return AddressingPluginConfig.isDefaultOnline();
            case 10: return AddressingProperties.provideValue();
            case 11: return AddressingPropertiesDslKt.provideValue();
            case 12: return AddressingRaceMethod.provideValue();
            // Cases 13 to 15 return the reward, interstitial and splash preloaders, in that order.
            case 13: return Advertising.getRewardPreloader();
            case 14: return Advertising.getInterstitialPreloader();
            case 15: return Advertising.getSplashPreloader();
            case 16: return AdvertisingAdFactory.getDelegateInstance();
            // Called with no arguments, and its result is returned unchanged.
            case 17: return AlertDialogKt.b();
            case 18: return AllFilmScreenKt.emptyUnit();
            // Cases 19 to 21 all come from AndroidAdOverlayMonitor.
            case 19: return AndroidAdOverlayMonitor.nullRewardWatch();
            case 20: return AndroidAdOverlayMonitor.emptyUnitLock();
            case 21: return AndroidAdOverlayMonitor.emptyUnitRelease();
            case 22: return AndroidVideoCacheProvider.unbindPlayback();
            case 23: return AnimatedWebPKt.provideValue();
            // Cases 24 to 28 and the default share one target file and differ only in the numeric
            // suffix, so the selector order is what keeps them apart.
            case 24: return ApiPropertiesDslKt.provideValue0();
            case 25: return ApiPropertiesDslKt.provideValue1();
            case 26: return ApiPropertiesDslKt.provideValue2();
            case 27: return ApiPropertiesDslKt.provideValue3();
            case 28: return ApiPropertiesDslKt.provideValue4();
            default: return ApiPropertiesDslKt.provideValue5();
        }
    }
}
