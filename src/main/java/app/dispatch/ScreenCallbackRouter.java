/*
 * Holds stateless one-argument Kotlin callbacks that target the settings, skin store, skin detail,
 * sign-in dialog and side sheet screen helpers, plus material3 sheet and kotlinx.serialization
 * descriptor helpers. The instance carries only an index. Invoke casts its argument to the type
 * the chosen branch expects and returns the static helper's result unchanged. Nothing else is
 * captured, so two instances with the same index behave identically. The 30 branches differ only
 * in the static method called and the argument type.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope;
import androidx.compose.material3.SheetDefaultsKt;
import androidx.compose.material3.SheetState;
import androidx.compose.material3.SheetValue;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.yy.myuko.business.skins.data.models.SkinsConfig;
import com.yy.myuko.business.skins.font.AppFontOption;
import com.yy.myuko.feature.dynamiclayout.parser.ShapeSerializer;
import com.yy.myuko.feature.videoplayer.ui.sheet.SideSheetLayoutKt;
import com.yy.myuko.shared.presentation.screen.setting.SettingScreenKt;
import com.yy.myuko.shared.presentation.screen.setting.SettingUiState;
import com.yy.myuko.shared.presentation.screen.setting.SettingViewModel;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;
import com.yy.myuko.shared.presentation.screen.skinstore.ThemeUiModel;
import com.yy.myuko.shared.presentation.screen.skinstore.detail.SkinDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.welfare.component.SignInDialogKt;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;

public final class ScreenCallbackRouter implements Function1 {
    // Selects which lambda body this instance forwards to.
    public final int classId;

    /**
     * The index is the only state, so instances with the same index are interchangeable.
     */
    public ScreenCallbackRouter(int classId) {
        this.classId = classId;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // A wrong argument type for the chosen index throws ClassCastException at the cast. An
        // index outside 0 to 28 runs the ThemeUiModel branch.
        switch (this.classId) {
            case 0: {
                // Indices 0, 17 and 18 take androidx lifecycle CreationExtras, the type passed to
                // view-model initializer blocks, and return whatever the screen helper builds from
                // them.
                CreationExtras creationExtras = (CreationExtras) obj;
                return SettingScreenKt.i(creationExtras);
            }
            case 1: {
                // Indices 1 to 9 all take a SettingUiState and differ only in which view model
                // helper runs, so reordering them changes results without any type error.
                SettingUiState state = (SettingUiState) obj;
                return SettingViewModel.h(state);
            }
            case 2: {
                SettingUiState state = (SettingUiState) obj;
                return SettingViewModel.e(state);
            }
            case 3: {
                SettingUiState state = (SettingUiState) obj;
                return SettingViewModel.j(state);
            }
            case 4: {
                SettingUiState state = (SettingUiState) obj;
                return SettingViewModel.k(state);
            }
            case 5: {
                SettingUiState state = (SettingUiState) obj;
                return SettingViewModel.f(state);
            }
            case 6: {
                SettingUiState state = (SettingUiState) obj;
                return SettingViewModel.m(state);
            }
            case 7: {
                SettingUiState state = (SettingUiState) obj;
                return SettingViewModel.g(state);
            }
            case 8: {
                SettingUiState state = (SettingUiState) obj;
                return SettingViewModel.l(state);
            }
            case 9: {
                SettingUiState state = (SettingUiState) obj;
                return SettingViewModel.i(state);
            }
            case 10: {
                // Receives the builder kotlinx.serialization supplies while a class descriptor is
                // being declared, and passes it straight through.
                ClassSerialDescriptorBuilder classSerialDescriptor = (ClassSerialDescriptorBuilder) obj;
                return ShapeSerializer.a(classSerialDescriptor);
            }
            case 11: {
                // Indices 11 to 13 each receive a material3 SheetValue: one goes to a defaults
                // helper and two go to sheet-state helpers.
                SheetValue value = (SheetValue) obj;
                return SheetDefaultsKt.b(value);
            }
            case 12: {
                SheetValue value = (SheetValue) obj;
                return SheetState.a(value);
            }
            case 13: {
                SheetValue value = (SheetValue) obj;
                return SheetState.e(value);
            }
            case 14: {
                // Receives the Compose semantics receiver that a semantics modifier block is
                // given.
                SemanticsPropertyReceiver semantics = (SemanticsPropertyReceiver) obj;
                return SideSheetLayoutKt.g(semantics);
            }
            case 15: {
                // The Integer stays boxed, so a null argument reaches the helper instead of
                // failing on unboxing; the same holds for index 16.
                Integer index = (Integer) obj;
                return SignInDialogKt.c(index);
            }
            case 16: {
                Integer index = (Integer) obj;
                return SignInDialogKt.b(index);
            }
            case 17: {
                CreationExtras creationExtras = (CreationExtras) obj;
                return SkinDetailScreenKt.u(creationExtras);
            }
            case 18: {
                CreationExtras creationExtras = (CreationExtras) obj;
                return SkinStoreScreenKt.J0(creationExtras);
            }
            case 19: {
                // Indices 19, 20, 21, 23, 24, 25 and 27 all take a lazy grid span scope. They are
                // separate callbacks even though their argument type matches.
                LazyGridItemSpanScope spanScope = (LazyGridItemSpanScope) obj;
                return SkinStoreScreenKt.r0(spanScope);
            }
            case 20: {
                LazyGridItemSpanScope spanScope = (LazyGridItemSpanScope) obj;
                return SkinStoreScreenKt.P(spanScope);
            }
            case 21: {
                LazyGridItemSpanScope spanScope = (LazyGridItemSpanScope) obj;
                return SkinStoreScreenKt.k(spanScope);
            }
            case 22: {
                // Indices 22 and 26 both take a SkinsConfig but call different helpers.
                SkinsConfig skinsConfig = (SkinsConfig) obj;
                return SkinStoreScreenKt.f0(skinsConfig);
            }
            case 23: {
                LazyGridItemSpanScope spanScope = (LazyGridItemSpanScope) obj;
                return SkinStoreScreenKt.A(spanScope);
            }
            case 24: {
                LazyGridItemSpanScope spanScope = (LazyGridItemSpanScope) obj;
                return SkinStoreScreenKt.d(spanScope);
            }
            case 25: {
                LazyGridItemSpanScope spanScope = (LazyGridItemSpanScope) obj;
                return SkinStoreScreenKt.D(spanScope);
            }
            case 26: {
                SkinsConfig startContent = (SkinsConfig) obj;
                return SkinStoreScreenKt.a(startContent);
            }
            case 27: {
                LazyGridItemSpanScope spanScope = (LazyGridItemSpanScope) obj;
                return SkinStoreScreenKt.W(spanScope);
            }
            case 28: {
                // Index 28 takes a font option; only the default branch takes a theme model.
                AppFontOption appFontOption = (AppFontOption) obj;
                return SkinStoreScreenKt.N0(appFontOption);
            }
            default: {
                ThemeUiModel themeUiModel = (ThemeUiModel) obj;
                return SkinStoreScreenKt.t0(themeUiModel);
            }
        }
    }
}
