/*
 * Packs thirty capture-free single-argument callbacks into one Function1. The int selector chosen
 * at construction picks a static helper, and invoke returns whatever that helper returns for the
 * one argument. The helpers cover HomeCacheDao_Impl code taking a SQLite connection, Koin module
 * and boot configuration, callbacks on ComponentRegistry and ComponentSpace, HomePage and
 * HomeViewModel helpers, and HomeRepositoryImpl helpers on Long values. Each case casts its
 * argument before calling. An argument of the wrong type fails with ClassCastException, while null
 * passes through to the helper.
 */
package app.dispatch;

import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.sqlite.SQLiteConnection;

import com.freeletics.flowredux2.ConditionBuilder;
import com.yy.myuko.application.di.HomeModulesKt;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.feature.dynamiclayout.composer.ComponentSpace;
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry;
import com.yy.myuko.shared.data.home.di.HomeDataModuleKt;
import com.yy.myuko.shared.data.home.local.HomeCacheDao_Impl;
import com.yy.myuko.shared.data.home.repository.HomeRepositoryImpl;
import com.yy.myuko.shared.domain.home.di.HomeDomainModuleKt;
import com.yy.myuko.shared.presentation.screen.main.home.CategoryContentState;
import com.yy.myuko.shared.presentation.screen.main.home.HomeDynamicsKt;
import com.yy.myuko.shared.presentation.screen.main.home.HomePageKt;
import com.yy.myuko.shared.presentation.screen.main.home.HomeState;
import com.yy.myuko.shared.presentation.screen.main.home.HomeViewModel;
import com.yy.myuko.shared.presentation.screen.main.home.component.banner.HomeIndicatorComponentKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.header.HomeHeaderComponentKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.header.HomeHeaderShortcutsComponentKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.header.HomeSearchIconComponentKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeContentComponentKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldComponentKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldKt;

import kotlin.jvm.functions.Function1;

/** Dispatches a single-argument call to one of several home-screen lambdas chosen by the selector. */
public final class HomeDispatchFunction1 implements Function1 {
    /**
     * Fixed at construction. The value 29, like any value outside 0 to 28, selects the
     * ConditionBuilder helper in the default branch.
     */
    public final int selector;

    /**
     * Accepts any int without validation. The selector alone decides which argument type invoke
     * later expects.
     */
    public HomeDispatchFunction1(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (this.selector) {
            case 0:
                // Cases 0 to 3 all take a SQLiteConnection and differ only in which
                // HomeCacheDao_Impl helper receives it.
                return HomeCacheDao_Impl.replaceAll$lambda$4((SQLiteConnection) p0);
            case 1:
                return HomeCacheDao_Impl.findModule$lambda$1((SQLiteConnection) p0);
            case 2:
                return HomeCacheDao_Impl.replaceAll$lambda$3((SQLiteConnection) p0);
            case 3:
                return HomeCacheDao_Impl.clearAll$lambda$3((SQLiteConnection) p0);
            case 4:
                // Cases 4, 9 to 13, 24 and 26 take a ComponentSpace, while 7 and 21 to 23 take a
                // ComponentRegistry instead. A registry passed under a space selector fails the
                // cast.
                return HomeContentComponentKt.HomeContentComponents$lambda$0((ComponentSpace) p0);
            case 5:
                return HomeDataModuleKt.homeDataModule$lambda$0((org.koin.core.module.Module) p0);
            case 6:
                return HomeDomainModuleKt.homeDomainModule$lambda$3((org.koin.core.module.Module) p0);
            case 7:
                return HomeDynamicsKt.ensureFallbackComponents$lambda$0((ComponentRegistry) p0);
            case 8:
                // Cases 8 and 15 both take a String, and cases 17 and 18 both take an Integer.
                // Only the cast is checked, so swapping selectors within such a pair raises no
                // error and simply changes which helper runs.
                return HomeDynamicsKt.HomeTemplateContent$lambda$5((String) p0);
            case 9:
                return HomeDynamicsKt.buildHomeFallbackRecipe$lambda$3((ComponentSpace) p0);
            case 10:
                return HomeDynamicsKt.buildHomeFallbackRecipe$lambda$2((ComponentSpace) p0);
            case 11:
                return HomeHeaderComponentKt.HomeHeaderComponents$lambda$0((ComponentSpace) p0);
            case 12:
                return HomeHeaderShortcutsComponentKt.HomeHeaderShortcutsComponent$lambda$0((ComponentSpace) p0);
            case 13:
                return HomeIndicatorComponentKt.registerHomeIndicatorComponent$lambda$1$lambda$0((ComponentSpace) p0);
            case 14:
                return HomeModulesKt.configure$lambda$2((KoinBootDSL) p0);
            case 15:
                return HomePageKt.HomePage$lambda$8$lambda$7((String) p0);
            case 16:
                return HomePageKt.createViewModel((CreationExtras) p0);
            case 17:
                return HomePageKt.rememberFirstVisibleItem$lambda$4((Integer) p0);
            case 18:
                return HomePageKt.rememberFirstVisibleItem$lambda$3((Integer) p0);
            case 19:
                // Cases 19 and 20 take a boxed Long. A null argument passes the cast and reaches
                // the helper unchanged.
                return HomeRepositoryImpl.isEnabledAndActive$lambda$0((Long) p0);
            case 20:
                return HomeRepositoryImpl.isEnabledAndActive$lambda$1((Long) p0);
            case 21:
                return HomeScaffoldComponentKt.HomeScaffoldComponent$lambda$0((ComponentRegistry) p0);
            case 22:
                return HomeScaffoldComponentKt.HomeMessagePanelSlot$lambda$0((ComponentRegistry) p0);
            case 23:
                return HomeScaffoldComponentKt.HomeMinePanelSlot$lambda$0((ComponentRegistry) p0);
            case 24:
                return HomeScaffoldComponentKt.HomeReplayButtonSlot$lambda$0((ComponentSpace) p0);
            case 25:
                return HomeScaffoldKt.HomePage$lambda$1$lambda$0((CategoryContentState) p0);
            case 26:
                return HomeSearchIconComponentKt.HomeSearchIconComponents$lambda$1((ComponentSpace) p0);
            case 27:
                // Cases 27 and 28 take a HomeState, whereas the default, the last entry, takes a
                // ConditionBuilder.
                return HomeViewModel.isFirstLoadPending$lambda$8((HomeState) p0);
            case 28:
                return HomeViewModel.isNoticeLoading$lambda$7((HomeState) p0);
            default:
                return HomeViewModel.buildSpec$lambda$4((ConditionBuilder) p0);
        }
    }
}
