/*
 * Packs thirty single-argument bodies into one Function1 class, where the `kind` fixed at
 * construction decides which static method receives the input. The bodies cover exchange and
 * favorite state transitions, Koin module definitions, view model creation from CreationExtras,
 * list item keys, JSON builder setup and media track handling. `invoke` only casts the input to
 * the type the chosen body expects and returns that body's result unchanged. Instances share no
 * state, and each one holds only its `kind`.
 */
package app.dispatch;

import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.media3.common.Tracks;

import com.freeletics.flowredux2.FlowReduxStateMachineFactory;
import com.yy.myuko.application.di.FavoriteModulesKt;
import com.yy.myuko.application.di.FeedbackModulesKt;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.shared.data.favorite.di.FavoriteDataModuleKt;
import com.yy.myuko.shared.data.favorite.local.FavoriteLocalStore;
import com.yy.myuko.shared.data.feedback.di.FeedbackDataModuleKt;
import com.yy.myuko.shared.domain.favorite.di.FavoriteDomainModuleKt;
import com.yy.myuko.shared.domain.favorite.model.FavoriteItem;
import com.yy.myuko.shared.domain.favorite.usecase.FavoriteEntryTarget;
import com.yy.myuko.shared.domain.feedback.di.FeedbackDomainModuleKt;
import com.yy.myuko.shared.domain.feedback.model.FeedbackRecord;
import com.yy.myuko.shared.domain.feedback.model.FeedbackReply;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeBottomSheetKt;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeState;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeViewModel;
import com.yy.myuko.shared.presentation.screen.favoritelist.FavoriteListScreenKt;
import com.yy.myuko.shared.presentation.screen.favoritelist.FavoriteListState;
import com.yy.myuko.shared.presentation.screen.favoritelist.FavoriteListViewModel;
import com.yy.myuko.shared.presentation.screen.feedback.detail.FeedbackDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.feedback.detail.FeedbackDetailUiState;
import com.yy.myuko.shared.presentation.screen.feedback.detail.FeedbackDetailViewModel;
import com.yy.myuko.shared.presentation.screen.feedback.list.FeedbackListScreenKt;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.serialization.json.JsonBuilder;

import org.koin.core.module.Module;
import org.tallator.mediamp.exoplayer.ExoPlayerMediampPlayer$exoPlayer$1$2$1;

/** Single-argument function that forwards to the static lambda body selected by {@code kind}. */
public final class MultiDispatchFunction12 implements Function1 {
    /**
     * Values 0 to 28 select an explicit case. Every other value, including negatives and 29, falls
     * to the default feedbackBootModules branch.
     */
    public final int kind;

    public MultiDispatchFunction12(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object input) {
        switch (this.kind) {
            case 0:
                return ExchangeBottomSheetKt.sheetGraphicsLayer((GraphicsLayerScope) input);
            case 1:
                // Cases 1 to 5 all take an ExchangeState and differ only in which
                // ExchangeViewModel body receives it.
                return ExchangeViewModel.markExchanging((ExchangeState) input);
            case 2:
                return ExchangeViewModel.markExchangeDone((ExchangeState) input);
            case 3:
                return ExchangeViewModel.markExchangeFailed((ExchangeState) input);
            case 4:
                return ExchangeViewModel.clearExchangeError((ExchangeState) input);
            case 5:
                return ExchangeViewModel.resetExchangeState((ExchangeState) input);
            case 6:
                // static call made through a null receiver
                return ((ExecutorCoroutineDispatcher.Key) null).a((CoroutineContext.Element) input);
            case 7:
                // Cases 7 and 8 both take a Tracks.Group, calling `d` and `b` on
                // ExoPlayerMediampPlayer$exoPlayer$1$2$1 respectively.
                return ExoPlayerMediampPlayer$exoPlayer$1$2$1.d((Tracks.Group) input);
            case 8:
                return ExoPlayerMediampPlayer$exoPlayer$1$2$1.b((Tracks.Group) input);
            case 9:
                // Cases 9, 10, 23 and 26 each take a Koin Module and hand it to the matching
                // definitions body.
                return FavoriteDataModuleKt.favoriteDataDefinitions((Module) input);
            case 10:
                return FavoriteDomainModuleKt.favoriteDomainDefinitions((Module) input);
            case 11:
                return FavoriteListScreenKt.openEntryTarget((FavoriteEntryTarget) input);
            case 12:
                // Cases 12 and 27 take the CreationExtras that a lifecycle view model factory
                // supplies and return the body's result.
                return FavoriteListScreenKt.createFavoriteListViewModel((CreationExtras) input);
            case 13:
                // Cases 13, 24 and 28 map one list element (FavoriteItem, FeedbackReply or
                // FeedbackRecord) to the value its key body returns.
                return FavoriteListScreenKt.favoriteItemKey((FavoriteItem) input);
            case 14:
                return FavoriteListViewModel.configureStateMachine((FlowReduxStateMachineFactory) input);
            case 15:
                // Cases 15 to 20 each take a FavoriteListState and pass it to a
                // FavoriteListViewModel body.
                return FavoriteListViewModel.showLoading((FavoriteListState) input);
            case 16:
                return FavoriteListViewModel.hideLoading((FavoriteListState) input);
            case 17:
                return FavoriteListViewModel.enterEditMode((FavoriteListState) input);
            case 18:
                return FavoriteListViewModel.exitEditMode((FavoriteListState) input);
            case 19:
                return FavoriteListViewModel.selectAllItems((FavoriteListState) input);
            case 20:
                return FavoriteListViewModel.clearSelection((FavoriteListState) input);
            case 21:
                JsonBuilder jsonBuilder = (JsonBuilder) input;
                // The local variable only names the cast and behaves exactly like a direct call.
                return FavoriteLocalStore.configureJson(jsonBuilder);
            case 22:
                KoinBootDSL favoriteBootDsl = (KoinBootDSL) input;
                return FavoriteModulesKt.favoriteBootModules(favoriteBootDsl);
            case 23:
                return FeedbackDataModuleKt.feedbackDataDefinitions((Module) input);
            case 24:
                return FeedbackDetailScreenKt.feedbackReplyKey((FeedbackReply) input);
            case 25:
                return FeedbackDetailViewModel.showDetailLoading((FeedbackDetailUiState) input);
            case 26:
                return FeedbackDomainModuleKt.feedbackDomainDefinitions((Module) input);
            case 27:
                return FeedbackListScreenKt.createFeedbackListViewModel((CreationExtras) input);
            case 28:
                return FeedbackListScreenKt.feedbackRecordKey((FeedbackRecord) input);
            default:
                // Every kind outside 0 to 28 lands here, so the input must be a KoinBootDSL or the
                // cast throws ClassCastException.
                KoinBootDSL feedbackBootDsl = (KoinBootDSL) input;
                return FeedbackModulesKt.feedbackBootModules(feedbackBootDsl);
        }
    }
}
