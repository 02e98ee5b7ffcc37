/*
 * Exposes many unrelated one-argument static functions through a single Function1 type, with the
 * target chosen by an integer fixed at construction. invoke casts its argument to the chosen
 * target's parameter type and returns the target's result unchanged, so the result type depends on
 * the selector. The selector is the only state. An argument of the wrong type throws
 * ClassCastException at the cast, before the target runs.
 */
package app.dispatch;

import androidx.compose.foundation.BorderKt;
import androidx.compose.foundation.gestures.BringIntoViewSpec_androidKt;
import androidx.compose.material3.BottomAppBarState;
import androidx.compose.material3.BottomSheetScaffoldKt;
import androidx.compose.material3.SheetValue;
import androidx.compose.runtime.CompositionLocalAccessorScope;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.freeletics.flowredux2.ConditionBuilder;
import com.freeletics.flowredux2.FlowReduxStateMachineFactory;
import com.yy.myuko.api.secure.bootstrap.BootstrapClient;
import com.yy.myuko.api.secure.bootstrap.BootstrapCoreHandoff;
import com.yy.myuko.application.di.BubbleSkinModulesKt;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.core.ui.foundation.widgets.BlobCrypt;
import com.yy.myuko.core.ui.foundation.widgets.BlobCryptDecoder;
import com.yy.myuko.feature.dynamiclayout.support.BindsValue;
import com.yy.myuko.feature.textbubble.model.TextBubbleSkinValidationError;
import com.yy.myuko.shared.data.bubbleskin.BubbleSkinCatalogRepositoryImpl;
import com.yy.myuko.shared.data.bubbleskin.di.BubbleSkinDataModuleKt;
import com.yy.myuko.shared.data.bubbleskin.mapper.BubbleSkinCatalogMapperKt;
import com.yy.myuko.shared.data.report.local.BlockedAuthorSettingsStore;
import com.yy.myuko.shared.domain.bubbleskin.di.BubbleSkinDomainModuleKt;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindingEmailKt;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindingEmailUiState;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindingEmailViewModel;
import com.yy.myuko.shared.presentation.screen.bindingemail.di.BindingEmailUiModuleKt;

import io.ktor.client.plugins.BodyProgressKt;
import io.ktor.client.plugins.HttpRequestRetryConfig;
import io.ktor.client.plugins.api.ClientPluginBuilder;
import io.ktor.client.request.BuildersJvmKt;
import io.ktor.client.request.HttpRequestBuilder;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;

import kotlinx.serialization.json.JsonBuilder;

import org.koin.core.module.Module;

public final class MultiFunctionDispatcher implements Function1 {
    /**
     * Values 0 to 28 map to named cases; every other value, including negatives, reaches
     * BuildersJvmKt.c in the default branch.
     */
    public final int selector;

    public MultiFunctionDispatcher(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object value) {
        switch (selector) {
            case 0: return BindingEmailKt.createViewModel((CreationExtras) value);
            case 1: return BindingEmailUiModuleKt.defineModule((Module) value);
            case 2: return BindingEmailViewModel.configureInitialize((FlowReduxStateMachineFactory) value);
            // Cases 3, 4, 5, 7 and 8 each take a BindingEmailUiState and differ only in which
            // BindingEmailViewModel method reads it.
            case 3: return BindingEmailViewModel.fullEmailOf((BindingEmailUiState) value);
            case 4: return BindingEmailViewModel.sendCodeStateOf((BindingEmailUiState) value);
            case 5: return BindingEmailViewModel.isSendCodeReady((BindingEmailUiState) value);
            case 6: return BindingEmailViewModel.configureSendCaptcha((ConditionBuilder) value);
            case 7: return BindingEmailViewModel.isSendCodeNotReady((BindingEmailUiState) value);
            case 8: return BindingEmailViewModel.isSubmitting((BindingEmailUiState) value);
            case 9: return BindsValue.replaceMatch((MatchResult) value);
            case 10: return BlobCrypt.decodeText((String) value);
            case 11: return BlobCryptDecoder.decodeValue((Integer) value);
            // Cases 12 and 21 both take a JsonBuilder and hand it to configureJson on two
            // different classes, so the selector decides which class's method configures it.
            case 12: return BlockedAuthorSettingsStore.configureJson((JsonBuilder) value);
            case 13: return BodyProgressKt.a((ClientPluginBuilder) value);
            // Cases 14 and 15 take the same HttpRequestRetryConfig type but forward it to methods
            // on two different classes.
            case 14: return BootstrapClient.disableRetries((HttpRequestRetryConfig) value);
            case 15: return BootstrapCoreHandoff.configureRetry((HttpRequestRetryConfig) value);
            case 16: return BorderKt.b((ContentDrawScope) value);
            // The List is cast only to the raw type, so its element types are not checked before
            // BottomAppBarState.Companion.b receives it.
            case 17: return BottomAppBarState.Companion.b((List) value);
            case 18: return BottomSheetScaffoldKt.g((SheetValue) value);
            case 19: return BringIntoViewSpec_androidKt.a((CompositionLocalAccessorScope) value);
            case 20: return BubbleSkinCatalogMapperKt.describeError((TextBubbleSkinValidationError) value);
            case 21: return BubbleSkinCatalogRepositoryImpl.configureJson((JsonBuilder) value);
            // Cases 1, 22 and 23 each pass a Koin Module to a different defineModule, while case
            // 24 takes a KoinBootDSL instead.
            case 22: return BubbleSkinDataModuleKt.defineModule((Module) value);
            case 23: return BubbleSkinDomainModuleKt.defineModule((Module) value);
            case 24: return BubbleSkinModulesKt.configure((KoinBootDSL) value);
            // Cases 25 to 28 and the default branch all take an HttpRequestBuilder, so any of
            // these selectors accepts the same argument. The selector alone decides which
            // BuildersJvmKt method runs.
            case 25: return BuildersJvmKt.l((HttpRequestBuilder) value);
            case 26: return BuildersJvmKt.d((HttpRequestBuilder) value);
            case 27: return BuildersJvmKt.o((HttpRequestBuilder) value);
            case 28: return BuildersJvmKt.b((HttpRequestBuilder) value);
            default: return BuildersJvmKt.c((HttpRequestBuilder) value);
        }
    }
}
