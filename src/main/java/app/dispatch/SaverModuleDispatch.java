/*
 * Lets one class stand in for many two-argument function objects. These include Compose Saver save
 * functions for lazy list, grid and staggered grid states, and Koin factory definitions for login,
 * media, membership, settings, navigation and probe components. The rest are two page message
 * formatters, a screen coverage callback and a native load failure logger. classId, fixed at
 * construction, picks the branch, and each invoke casts p1 and p2 to that branch's types and
 * returns the target's result. Mismatched arguments fail with ClassCastException at the cast.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState;
import androidx.compose.runtime.saveable.SaverScope;

import com.yy.myuko.application.di.LoginInterceptorModulesKt;
import com.yy.myuko.application.di.MediaCryptoModuleKt;
import com.yy.myuko.application.di.MediaPathsModuleKt;
import com.yy.myuko.application.di.NavigationModulesKt;
import com.yy.myuko.application.security.NativeSigProbeModuleKt;
import com.yy.myuko.component.multiplatformsettings.MultiplatformSettingsAutoConfigurationKt;
import com.yy.myuko.component.multiplatformsettings.MultiplatformSettingsAutoConfiguration_androidKt;
import com.yy.myuko.feature.riskcollector.binding.NativeCapabilitySoBridge;
import com.yy.myuko.shared.data.media.di.MediaDataModuleKt;
import com.yy.myuko.shared.data.membership.di.MembershipDataModuleKt;
import com.yy.myuko.shared.domain.media.di.MediaDomainModuleKt;
import com.yy.myuko.shared.domain.membership.di.MembershipDomainModuleKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.NarrowFullLayoutKt;
import com.yy.myuko.shared.presentation.screen.main.MainScreenKt;
import com.yy.myuko.shared.presentation.screen.main.me.MePageKt;

import java.util.Set;

import kotlin.jvm.functions.Function2;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class SaverModuleDispatch implements Function2 {
    // Selects which two-argument body this instance runs.
    public final int classId;

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.classId) {
            case 0:
                // Branches 0 to 4 each take a SaverScope and a lazy layout state, the argument
                // pair of a Compose Saver save function; 0 uses the grid state, 1 to 3 the list
                // state and 4 the staggered grid state.
                return ((LazyGridState.Companion) null).a((SaverScope) p1, (LazyGridState) p2);
            case 1:
                return LazyListState.b((SaverScope) p1, (LazyListState) p2);
            case 2:
                return ((LazyListState.Companion) null).c((SaverScope) p1, (LazyListState) p2);
            case 3:
                return ((LazyListState.Companion) null).a((SaverScope) p1, (LazyListState) p2);
            case 4:
                return LazyStaggeredGridState.a((SaverScope) p1, (LazyStaggeredGridState) p2);
            case 5: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                // Koin passes the scope first and the parameters second, and every factory here
                // takes them in reverse; branches 5 to 7, 10 to 25, 28 and the default branch all
                // make this swap.
                return LoginInterceptorModulesKt.createLoginOverlay(parameters, scope);
            }
            case 6: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                return LoginInterceptorModulesKt.createAccountNoticeOverlay(parameters, scope);
            }
            case 7: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                return LoginInterceptorModulesKt.createLoginExceptionHandler(parameters, scope);
            }
            case 8:
                // Branches 8 and 9 each take two Strings and return the page's result as is.
                return MainScreenKt.mainScreenMessage((String) p1, (String) p2);
            case 9:
                return MePageKt.mePageMessage((String) p1, (String) p2);
            case 10: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                // Branches 10 and 11 draw on the media crypto module, each building its own object
                // through a separate factory.
                return MediaCryptoModuleKt.createCryptoKeyProvider(parameters, scope);
            }
            case 11: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                return MediaCryptoModuleKt.createMediaCrypto(parameters, scope);
            }
            case 12: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                // Branches 12 to 15 split media across layers: 12 and 13 come from the data
                // module, 14 and 15 from the domain module.
                return MediaDataModuleKt.provideMediaLibraryRepository(parameters, scope);
            }
            case 13: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                return MediaDataModuleKt.provideEpisodeWatchStateRepository(parameters, scope);
            }
            case 14: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                return MediaDomainModuleKt.createObserveMediaUseCase(parameters, scope);
            }
            case 15: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                return MediaDomainModuleKt.createFetchMediaUseCase(parameters, scope);
            }
            case 16: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                // Branch 16 draws on the media paths module, separate from the crypto and data
                // modules above.
                return MediaPathsModuleKt.createDefaultMediaCacheDir(parameters, scope);
            }
            case 17: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                // Branches 17 to 21 all draw on the membership data module, and 22 and 23 on the
                // membership domain module.
                return MembershipDataModuleKt.provideMembershipApi(parameters, scope);
            }
            case 18: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                return MembershipDataModuleKt.provideMembershipRepository(parameters, scope);
            }
            case 19: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                return MembershipDataModuleKt.provideMembershipLocalStore(parameters, scope);
            }
            case 20: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                return MembershipDataModuleKt.provideMembershipRemoteSource(parameters, scope);
            }
            case 21: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                return MembershipDataModuleKt.provideMembershipCache(parameters, scope);
            }
            case 22: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                return MembershipDomainModuleKt.createIsPaidMemberUseCase(parameters, scope);
            }
            case 23: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                return MembershipDomainModuleKt.createEvaluateGatingUseCase(parameters, scope);
            }
            case 24: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                // Branch 24 uses the common settings configuration and 25 its Android variant.
                return MultiplatformSettingsAutoConfigurationKt.createSettings(parameters, scope);
            }
            case 25: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                return MultiplatformSettingsAutoConfiguration_androidKt.createSettingsFactory(parameters, scope);
            }
            case 26:
                // Takes a Set and a boxed Float; the Set's element type is erased, so only the Set
                // interface is checked here.
                return NarrowFullLayoutKt.ignoreScreenCoverage((Set) p1, (Float) p2);
            case 27:
                // Takes a String and a Throwable and forwards both to the load failure logger.
                return NativeCapabilitySoBridge.logLoadFailure((String) p1, (Throwable) p2);
            case 28: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                return NativeSigProbeModuleKt.createNativeSigProbe(parameters, scope);
            }
            // Reached for 29 and for every classId outside 0 to 28, so an unknown value builds the
            // navigation guard instead of failing.
            default: {
                Scope scope = (Scope) p1;
                ParametersHolder parameters = (ParametersHolder) p2;
                return NavigationModulesKt.createAuthNavGuard(parameters, scope);
            }
        }
    }

    /**
     * No range check is made; the value is stored as given.
     */
    public SaverModuleDispatch(int classId) {
        this.classId = classId;
    }
}
