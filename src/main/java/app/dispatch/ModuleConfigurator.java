/*
 * Lets a Koin auto-configuration scope register one group of definitions on a Module supplied
 * later, exposed as a Function1 over that module. The scope is fixed at construction, and mode
 * picks the configuration function. Mode 0 selects advertising, 1 data store, 2 honey ad and 3
 * settings definitions; any other value selects ad routing. invoke() returns whatever the chosen
 * function returns.
 */
package app.dispatch;

import com.yy.myuko.component.datastore.DataStoreAutoConfigurationKt;
import com.yy.myuko.component.koin.configuration.KoinAutoConfigurationScope;
import com.yy.myuko.component.multiplatformsettings.MultiplatformSettingsAutoConfigurationKt;
import com.yy.myuko.feature.ad.adapter.advertising.AdvertisingAdAutoConfigurationKt;
import com.yy.myuko.feature.ad.adapter.honey.HoneyAdAutoConfigurationKt;
import com.yy.myuko.shared.data.advertising.RuntimeRoutingAdClientKt;

import kotlin.jvm.functions.Function1;

import org.koin.core.module.Module;

public final class ModuleConfigurator implements Function1 {

    // Selects which module configuration invoke() runs.
    public final int mode;

    public final KoinAutoConfigurationScope scope;

    /**
     * Mode is not range-checked, so a mistyped value silently configures the ad routing module.
     */
    public ModuleConfigurator(KoinAutoConfigurationScope koinAutoConfigurationScope, int mode) {
        this.mode = mode;
        this.scope = koinAutoConfigurationScope;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                // The argument must be a Koin Module; anything else throws ClassCastException
                // before any configuration starts.
                return AdvertisingAdAutoConfigurationKt.configureAdvertisingModule(this.scope, (Module) obj);
            case 1:
                return DataStoreAutoConfigurationKt.configureDataStoreModule(this.scope, (Module) obj);
            case 2:
                return HoneyAdAutoConfigurationKt.configureHoneyAdModule(this.scope, (Module) obj);
            case 3:
                return MultiplatformSettingsAutoConfigurationKt.registerSettingsDefinitions(this.scope, (Module) obj);
            default:
                return RuntimeRoutingAdClientKt.configureAdRoutingModule(this.scope, (Module) obj);
        }
    }
}
