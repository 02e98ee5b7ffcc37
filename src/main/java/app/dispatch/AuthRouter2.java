/*
 * Maps an int chosen at construction onto one of thirty static functions that each take one
 * argument, and exposes that choice as a Kotlin one-argument function. The instance holds no other
 * state, so two instances with the same method_id behave identically and can be shared. invoke
 * casts its argument to the type the chosen target takes, among them Koin Module, ComponentSpace,
 * ComponentRegistry, AuthUiState, ConditionBuilder and ClientPluginBuilder, and returns the
 * target's result unchanged.
 */
package app.dispatch;

import androidx.compose.material3.BadgeKt;
import androidx.compose.ui.layout.RulerScope;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.room.support.AutoClosingRoomOpenHelper;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.db.SupportSQLiteDatabase;

import coil3.compose.AsyncImagePainter;

import com.freeletics.flowredux2.ConditionBuilder;
import com.freeletics.flowredux2.FlowReduxStateMachineFactory;
import com.yy.myuko.application.di.AuthModulesKt;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.component.ktor.BackgroundCancellationKt;
import com.yy.myuko.feature.dynamiclayout.composer.ComponentSpace;
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry;
import com.yy.myuko.shared.data.auth.di.AuthDataModuleKt;
import com.yy.myuko.shared.data.banner.di.BannerDataModuleKt;
import com.yy.myuko.shared.data.banner.local.BannerCacheDao_Impl;
import com.yy.myuko.shared.domain.auth.di.AuthDomainModuleKt;
import com.yy.myuko.shared.presentation.screen.auth.AuthAction;
import com.yy.myuko.shared.presentation.screen.auth.AuthBackgroundIconComponentKt;
import com.yy.myuko.shared.presentation.screen.auth.AuthScaffoldComponentKt;
import com.yy.myuko.shared.presentation.screen.auth.AuthScreenKt;
import com.yy.myuko.shared.presentation.screen.auth.AuthUiEvent;
import com.yy.myuko.shared.presentation.screen.auth.AuthUiState;
import com.yy.myuko.shared.presentation.screen.auth.AuthViewModel;
import com.yy.myuko.shared.presentation.screen.auth.component.AuthTitleComponentKt;

import io.ktor.client.plugins.api.ClientPluginBuilder;
import io.ktor.client.plugins.auth.AuthKt;

import kotlin.jvm.functions.Function1;

import org.koin.core.module.Module;

// 按 method_id 分发到对应的函数
public final class AuthRouter2 implements Function1 {
    /**
     * Explicit values are 0 through 28; every other value, negatives included, reaches the default
     * branch and runs BannerDataModuleKt.a with the argument cast to Module rather than throwing.
     */
    public final int method_id;

    public AuthRouter2(int method_id) {
        this.method_id = method_id;
    }

    @Override
    public final Object invoke(Object p1) {
        // The branch is chosen by method_id alone; the argument's runtime type plays no part, so
        // callers must pair each id with its expected type. For example, id 16 with a
        // FlowReduxStateMachineFactory calls AuthViewModel.n, while id 12 given an AuthUiState
        // instead of an AuthUiEvent throws ClassCastException.
        switch (method_id) {
            case 0:
                return AsyncImagePainter.a((AsyncImagePainter.State) p1);
            case 1:
                return AuthBackgroundIconComponentKt.a((ComponentSpace) p1);
            case 2:
                return AuthDataModuleKt.f((Module) p1);
            case 3:
                return AuthDomainModuleKt.b((Module) p1);
            case 4:
                return AuthKt.a((ClientPluginBuilder) p1);
            case 5:
                return AuthModulesKt.a((KoinBootDSL) p1);
            case 6:
                return AuthScaffoldComponentKt.a((ComponentSpace) p1);
            // Ids 7 to 10 all accept a ComponentRegistry yet go to AuthScaffoldComponentKt d, c, e
            // and b in that order, so only the id tells these four apart.
            case 7:
                return AuthScaffoldComponentKt.d((ComponentRegistry) p1);
            case 8:
                return AuthScaffoldComponentKt.c((ComponentRegistry) p1);
            case 9:
                return AuthScaffoldComponentKt.e((ComponentRegistry) p1);
            case 10:
                return AuthScaffoldComponentKt.b((ComponentRegistry) p1);
            case 11:
                return AuthScreenKt.I((ComponentRegistry) p1);
            case 12:
                return AuthScreenKt.P((AuthUiEvent) p1);
            case 13:
                return AuthScreenKt.x((AuthAction) p1);
            case 14:
                return AuthScreenKt.C((CreationExtras) p1);
            case 15:
                return AuthTitleComponentKt.a((ComponentSpace) p1);
            case 16:
                return AuthViewModel.n((FlowReduxStateMachineFactory) p1);
            // Ids 17, 18, 19, 20, 22 and 24 all take an AuthUiState and call AuthViewModel k, h,
            // l, f, q and s, while 21 and 23 take a ConditionBuilder and call r and o.
            case 17:
                return AuthViewModel.k((AuthUiState) p1);
            case 18:
                return AuthViewModel.h((AuthUiState) p1);
            case 19:
                return AuthViewModel.l((AuthUiState) p1);
            case 20:
                return AuthViewModel.f((AuthUiState) p1);
            case 21:
                return AuthViewModel.r((ConditionBuilder) p1);
            case 22:
                return AuthViewModel.q((AuthUiState) p1);
            case 23:
                return AuthViewModel.o((ConditionBuilder) p1);
            case 24:
                return AuthViewModel.s((AuthUiState) p1);
            case 25:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.a((SupportSQLiteDatabase) p1);
            case 26:
                return BackgroundCancellationKt.b((ClientPluginBuilder) p1);
            case 27:
                return BadgeKt.e((RulerScope) p1);
            case 28:
                return BannerCacheDao_Impl.c((SQLiteConnection) p1);
            default:
                return BannerDataModuleKt.a((Module) p1);
        }
    }
}
