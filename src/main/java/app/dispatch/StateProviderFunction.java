/*
 * Supplies a value on demand as a Function0, chosen by kind. Kinds 0 to 6, 15, 22 and 24 return
 * Boolean flags. The remaining kinds return objects from static factories, such as state holders
 * and registries, a serializer, list and boolean state, and screen actions. Functions that return
 * a primitive boolean are boxed with Boolean.valueOf because Function0 must return Object. Kind is
 * the only field, and any value outside 0 to 28 reaches SearchScreenKt.noOp.
 */
package app.dispatch;

import androidx.compose.material3.SearchBarDefaults;
import androidx.compose.runtime.saveable.SaveableStateHolderKt;
import androidx.compose.runtime.saveable.SaveableStateRegistryKt;
import androidx.savedstate.internal.SavedStateRegistryImpl;
import androidx.window.embedding.SafeActivityEmbeddingComponentProvider;

import com.yy.myuko.core.ui.foundation.state.SaverStateManagerKt;
import com.yy.myuko.shared.presentation.navigation.ScanRouter;
import com.yy.myuko.shared.presentation.screen.main.home.component.header.SearchRowProperties;
import com.yy.myuko.shared.presentation.screen.scan.ScanLoginConfirmScreenKt;
import com.yy.myuko.shared.presentation.screen.scan.ScanPreviewClipDebug;
import com.yy.myuko.shared.presentation.screen.scan.ScanScreenKt;
import com.yy.myuko.shared.presentation.screen.scan.ScanViewModel;
import com.yy.myuko.shared.presentation.screen.search.SearchScreenKt;
import com.yy.myuko.shared.presentation.screen.search.component.SearchBarKt;

import kotlin.jvm.functions.Function0;

public final class StateProviderFunction implements Function0 {
    // Selects which provider invoke() calls.
    public final int kind;

    /**
     * Kind fully determines what invoke() returns, so instances with the same kind are
     * interchangeable.
     */
    public StateProviderFunction(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Cases 0 to 6 each call a different SafeActivityEmbeddingComponentProvider method and box
        // its boolean. Cases 15, 22 and 24 do the same for other classes.
        switch (this.kind) {
            case 0:
                return Boolean.valueOf(SafeActivityEmbeddingComponentProvider.B());
            case 1:
                return Boolean.valueOf(SafeActivityEmbeddingComponentProvider.h0());
            case 2:
                return Boolean.valueOf(SafeActivityEmbeddingComponentProvider.J());
            case 3:
                return Boolean.valueOf(SafeActivityEmbeddingComponentProvider.f());
            case 4:
                return Boolean.valueOf(SafeActivityEmbeddingComponentProvider.v());
            case 5:
                return Boolean.valueOf(SafeActivityEmbeddingComponentProvider.W());
            case 6:
                return Boolean.valueOf(SafeActivityEmbeddingComponentProvider.a0());
            case 7:
                // Cases 7 to 12 return whatever the factory builds. Nothing is cached here, so
                // whether each call yields a new object depends on the factory.
                return SaveableStateHolderKt.a();
            case 8:
                return SaveableStateRegistryKt.a();
            case 9:
                return SavedStateRegistryImpl.b();
            case 10:
                return SaverStateManagerKt.createStateMap();
            case 11:
                return SaverStateManagerKt.createStateHolder();
            case 12:
                return SaverStateManagerKt.createStateRegistry();
            case 13:
                return ScanLoginConfirmScreenKt.noOpDismissAction();
            case 14:
                return ScanLoginConfirmScreenKt.noOpAction();
            case 15:
                return Boolean.valueOf(ScanPreviewClipDebug.isEnabledByDefault());
            case 16:
                return ScanRouter.createSerializer();
            case 17:
                // Cases 17 to 21 all call ScanScreenKt functions, and each result is returned as
                // is.
                return ScanScreenKt.emptyContentBackAction();
            case 18:
                return ScanScreenKt.emptyContentAction();
            case 19:
                return ScanScreenKt.emptyContentDialogAction();
            case 20:
                return ScanScreenKt.emptyScreenAction();
            case 21:
                return ScanScreenKt.emptyPermissionAction();
            case 22:
                return Boolean.valueOf(ScanViewModel.initAlwaysFalse());
            case 23:
                return ScanViewModel.initNoop();
            case 24:
                return Boolean.valueOf(SearchBarDefaults.i());
            case 25:
                return SearchBarKt.returnUnit();
            case 26:
                return SearchRowProperties.createDefault();
            case 27:
                return SearchScreenKt.createLazyListState();
            case 28:
                return SearchScreenKt.createBooleanState();
            // Reached by kind 29 and by any unlisted value.
            default:
                return SearchScreenKt.noOp();
        }
    }
}
