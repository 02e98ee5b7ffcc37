/*
 * Routes a single argument to one of thirty stateless functions picked by an int variant, so one
 * Function1 class stands for many unrelated one-argument callbacks. The only state is the variant,
 * so two instances with the same variant behave identically. Each case casts the argument to the
 * type its target expects, and another type throws ClassCastException. The target's return value
 * is returned unchanged.
 */
package app.dispatch;

import android.content.Context;
import android.view.View;

import androidx.compose.foundation.text.input.internal.ComposeInputMethodManager_androidKt;

import com.yy.myuko.application.image.ContentImageLoaderExtender;
import com.yy.myuko.feature.telemetry.exporter.ConsoleExporter;
import com.yy.myuko.shared.data.config.di.ConfigDataModuleKt;
import com.yy.myuko.shared.data.report.ContentReportApiDataSerializer;
import com.yy.myuko.shared.domain.playhistory.model.ContinueWatchingItem;
import com.yy.myuko.shared.domain.playhistory.model.PlayHistory;
import com.yy.myuko.shared.presentation.screen.episode.model.SkipConfigurationUpdate;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.ComposableSingletons$SkipPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.review.ComposableSingletons$ReviewPageKt;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewAction;
import com.yy.myuko.shared.presentation.screen.feedback.list.ComposableSingletons$FeedbackListScreenKt;
import com.yy.myuko.shared.presentation.screen.feedback.list.FeedbackListAction;
import com.yy.myuko.shared.presentation.screen.history.ComposableSingletons$HistoryScreenKt;
import com.yy.myuko.shared.presentation.screen.history.HistoryAction;
import com.yy.myuko.shared.presentation.screen.main.home.ComposableSingletons$HomePageKt;
import com.yy.myuko.shared.presentation.screen.welfare.ComposableSingletons$WelfareContentKt;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareAction;

import io.ktor.client.plugins.api.ClientPluginBuilder;
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig;
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationKt;
import io.ktor.http.CookieDateParser;
import io.ktor.http.CookieKt;
import io.ktor.http.cio.ConnectionOptions;
import io.ktor.serialization.Configuration;
import io.ktor.serialization.ContentConverter;

import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;

import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;

public final class IndexedFunction12 implements Function1 {
    /**
     * Cases 0 to 28 are listed explicitly. Case 29 and every value outside that range, negatives
     * included, fall through to CookieKt.c.
     */
    public final int variant;

    public IndexedFunction12(int variant) {
        this.variant = variant;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.variant) {
            // Cases 0 to 3 alternate between a FeedbackListAction handler and a String selection
            // handler, first for the feedback list and then for its preview.
            case 0:
                return ComposableSingletons$FeedbackListScreenKt.onFeedbackAction((FeedbackListAction) obj);
            case 1:
                return ComposableSingletons$FeedbackListScreenKt.onFeedbackSelected((String) obj);
            case 2:
                return ComposableSingletons$FeedbackListScreenKt.onPreviewFeedbackAction((FeedbackListAction) obj);
            case 3:
                return ComposableSingletons$FeedbackListScreenKt.onPreviewFeedbackSelected((String) obj);
            // Cases 4 to 7 follow the same pattern for history: a PlayHistory item click, then a
            // HistoryAction, each in a normal and a preview form.
            case 4:
                return ComposableSingletons$HistoryScreenKt.onHistoryItemClick((PlayHistory) obj);
            case 5:
                return ComposableSingletons$HistoryScreenKt.onHistoryAction((HistoryAction) obj);
            case 6:
                return ComposableSingletons$HistoryScreenKt.onPreviewHistoryItemClick((PlayHistory) obj);
            case 7:
                return ComposableSingletons$HistoryScreenKt.onPreviewHistoryAction((HistoryAction) obj);
            case 8:
                return ComposableSingletons$HomePageKt.onContinueWatchingClick((ContinueWatchingItem) obj);
            // Cases 9 to 11 all take a ReviewAction but reach three distinct handlers, so these
            // callbacks differ only by variant number.
            case 9:
                return ComposableSingletons$ReviewPageKt.onReviewAction((ReviewAction) obj);
            case 10:
                return ComposableSingletons$ReviewPageKt.onReviewListAction((ReviewAction) obj);
            case 11:
                return ComposableSingletons$ReviewPageKt.onReviewDetailAction((ReviewAction) obj);
            case 12:
                return ComposableSingletons$SkipPanelKt.onSkipConfigurationUpdate((SkipConfigurationUpdate) obj);
            case 13:
                return ComposableSingletons$WelfareContentKt.onWelfareAction((WelfareAction) obj);
            // Cases 14, 16, 17, 21 and 22 are told apart only by argument type. They take a View,
            // a ContentConverter, a Pair, a ConverterRegistration and a ClientPluginBuilder
            // respectively.
            case 14:
                return ComposeInputMethodManager_androidKt.a((View) obj);
            // Receives the Koin Module as its argument and returns whatever defineConfigDataModule
            // returns.
            case 15:
                return ConfigDataModuleKt.defineConfigDataModule((org.koin.core.module.Module) obj);
            case 16:
                return Configuration.a((ContentConverter) obj);
            case 17:
                return ConnectionOptions.b((Pair) obj);
            // Cases 18 and 19 both take a Map.Entry but reach two different ConsoleExporter
            // formatters.
            case 18:
                return ConsoleExporter.formatEntry((Map.Entry) obj);
            case 19:
                return ConsoleExporter.formatAttributeEntry((Map.Entry) obj);
            // Receives an Android Context and returns what createImageLoader builds from it.
            case 20:
                return ContentImageLoaderExtender.createImageLoader((Context) obj);
            case 21:
                return ContentNegotiationKt.b((ContentNegotiationConfig.ConverterRegistration) obj);
            case 22:
                return ContentNegotiationKt.a((ClientPluginBuilder) obj);
            case 23:
                return ContentReportApiDataSerializer.buildDescriptor((ClassSerialDescriptorBuilder) obj);
            // Cases 24 to 27 each take a single boxed Character and pass it to a different
            // CookieDateParser function.
            case 24:
                return CookieDateParser.e((Character) obj);
            case 25:
                return CookieDateParser.c((Character) obj);
            case 26:
                return CookieDateParser.i((Character) obj);
            case 27:
                return CookieDateParser.h((Character) obj);
            // Case 28 takes a MatchResult. The default takes a Pair, the same argument type as
            // case 17 but a different target.
            case 28:
                return CookieKt.b((MatchResult) obj);
            default:
                return CookieKt.c((Pair) obj);
        }
    }
}
