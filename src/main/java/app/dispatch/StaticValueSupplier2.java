/*
 * Supplies a value on demand by calling one of thirty parameterless static functions chosen by
 * caseIndex, so a single Function0 class can stand in for many no-argument suppliers. No result is
 * cached: each invoke call runs its target again, and whether that yields a fresh object or a
 * shared one is up to the target. The instance carries no state besides the index.
 */
package app.dispatch;

import coil3.disk.UtilsKt;

import com.yy.myuko.business.hotplug.util.Util_androidKt;
import com.yy.myuko.business.skins.data.api.UiPageTemplateDto;
import com.yy.myuko.feature.encryptionsdk.security.VaultKt;
import com.yy.myuko.shared.data.profile.model.UserInfoApiData;
import com.yy.myuko.shared.data.resolve.model.V2PlaylistApiData;
import com.yy.myuko.shared.presentation.res.icon.Vector25Kt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalMoreSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPlaySourcePanelKt;
import com.yy.myuko.shared.presentation.widget.theme.UserTitleBadgeStyleKt;

import io.ktor.client.plugins.cache.storage.UnlimitedCacheStorage;
import io.ktor.client.plugins.cache.storage.UnlimitedStorage;

import kotlin.jvm.functions.Function0;

import kotlinx.datetime.UtcOffsetJvmKt;
import kotlinx.datetime.format.UtcOffsetFormatKt;

public final class StaticValueSupplier2 implements Function0 {
    // Selects which supplier invoke() calls.
    public final int caseIndex;

    /**
     * Any int is accepted. Values outside 0 to 28 are not rejected but are routed to the default
     * branch.
     */
    public StaticValueSupplier2(int caseIndex) {
        this.caseIndex = caseIndex;
    }
    @Override
    public final Object invoke() {
        // For example, index 7 calls UtcOffsetFormatKt.n(), while 29, 100 and -1 all return
        // VerticalPlayerContentKt.emptyAction().
        switch (caseIndex) {
            case 0:
                return UiPageTemplateDto.lazyInitializer();
            case 1:
                return UnlimitedCacheStorage.b();
            case 2:
                return UnlimitedCacheStorage.c();
            case 3:
                return UnlimitedStorage.b();
            case 4:
                return UnlimitedStorage.c();
            case 5:
                return UserInfoApiData.lazyInitializer();
            case 6:
                return UserTitleBadgeStyleKt.defaultUserTitleBadgeStyle();
            case 7:
                return UtcOffsetFormatKt.n();
            case 8:
                return UtcOffsetFormatKt.f();
            case 9:
                return UtcOffsetFormatKt.k();
            case 10:
                return UtcOffsetJvmKt.a();
            case 11:
                return UtcOffsetJvmKt.b();
            case 12:
                return UtcOffsetJvmKt.c();
            case 13:
                return Util_androidKt.lazyInitializer();
            case 14:
                // This UtilsKt is the coil3.disk one from the imports.
                return UtilsKt.a();
            case 15:
                // Written with its full package because the simple name UtilsKt already refers to
                // the coil3.disk import.
                return io.ktor.network.util.UtilsKt.a();
            case 16:
                return V2PlaylistApiData.lazyInitializer();
            case 17:
                return VaultKt.lazyInitializer();
            case 18:
                return Vector25Kt.buildIcon();
            case 19:
                return VerticalMoreSettingsPanelKt.emptyAction();
            case 20:
                return VerticalMoreSettingsPanelKt.emptyLambda();
            case 21:
                return VerticalPlaySourcePanelKt.provideDefault();
            case 22:
                return VerticalPlayerContentKt.isControlsVisible();
            case 23:
                return VerticalPlayerContentKt.createPlayerTipState();
            case 24:
                return VerticalPlayerContentKt.createProgressState();
            case 25:
                return VerticalPlayerContentKt.createSeekTipState();
            case 26:
                return VerticalPlayerContentKt.onBackClick();
            case 27:
                return VerticalPlayerContentKt.createSpeedState();
            case 28:
                return VerticalPlayerContentKt.createGestureState2();
            default:
                return VerticalPlayerContentKt.emptyAction();
        }
    }
}
