/*
 * Packs thirty one-argument callbacks into a single Function1 class. The kind set at construction
 * picks which static helper receives the argument, and that helper's result is returned unchanged.
 * The callbacks form a few groups: Koin module definitions that take a Module, boot setup that
 * takes a KoinBootDSL, JsonBuilder setup, String mapping, calls into the ksoup CharacterReader
 * with a Character, helpers that take a SemanticsPropertyReceiver, and a date-time format builder.
 */
package app.dispatch;

import androidx.compose.foundation.text.ClickableTextKt;
import androidx.compose.material3.ChipKt;
import androidx.compose.material3.internal.ChildParentSemanticsKt;
import androidx.compose.material3.internal.ChildSemanticsNode;
import androidx.compose.ui.node.TraversableNode;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.TextLayoutResult;

import com.fleeksoft.ksoup.parser.CharacterReader;
import com.yy.myuko.application.di.ChallengeModulesKt;
import com.yy.myuko.application.di.CoinModulesKt;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.feature.dynamiclayout.composer.ComponentSpace;
import com.yy.myuko.shared.data.behavior.catalog.TelemetryPoint;
import com.yy.myuko.shared.data.challenge.di.ChallengeDataModuleKt;
import com.yy.myuko.shared.data.coin.di.CoinDataModuleKt;
import com.yy.myuko.shared.data.comment.di.CommentDataModuleKt;
import com.yy.myuko.shared.data.config.local.ClientConfigDiskCache;
import com.yy.myuko.shared.data.config.sync.ClientConfigSyncEngine;
import com.yy.myuko.shared.data.network.report.ChannelAnomalyPendingFileStore;
import com.yy.myuko.shared.data.network.report.ChannelAnomalyReporter;
import com.yy.myuko.shared.domain.category.di.CategoryDomainModuleKt;
import com.yy.myuko.shared.domain.challenge.ChallengeOverlay;
import com.yy.myuko.shared.domain.challenge.di.ChallengeDomainModuleKt;
import com.yy.myuko.shared.domain.coin.di.CoinDomainModuleKt;
import com.yy.myuko.shared.presentation.screen.coin.CoinRecordDisplayKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.header.ChannelTabRowComponentKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.header.ChannelTabRowKt;

import io.ktor.http.HttpMethod;
import io.ktor.http.cio.internals.CharsKt;

import kotlin.jvm.functions.Function1;

import kotlinx.datetime.format.DateTimeFormatBuilder;
import kotlinx.serialization.json.JsonBuilder;

import org.koin.core.module.Module;

public final class ServiceInitDispatcher implements Function1 {
    /**
     * The only state. It selects the branch, so each caller's argument must match the cast for its
     * kind or invoke throws ClassCastException.
     */
    public final int kind;

    public ServiceInitDispatcher(int kind) { this.kind = kind; }

    @Override
    public final Object invoke(Object options) {
        switch (kind) {
            // Kinds 0 to 3, 25, 26 and the default each hand a Koin Module to a module-defining
            // helper.
            case 0: return CategoryDomainModuleKt.defineCategoryDomainModule((Module) options);
            case 1: return ChallengeDataModuleKt.defineChallengeDataModule((Module) options);
            case 2: return ChallengeDomainModuleKt.defineChallengeDomainModule((Module) options);
            case 3: return ChallengeModulesKt.declareInterceptorModule((Module) options);
            // Kinds 4 and 27 receive the Koin boot DSL instead of a Module.
            case 4: return ChallengeModulesKt.configure((KoinBootDSL) options);
            // Kinds 5 and 24 map a String.
            case 5: return ChallengeOverlay.mapOverlayString((String) options);
            // Kinds 6 and 23 configure a kotlinx.serialization JsonBuilder.
            case 6: return ChannelAnomalyPendingFileStore.configureJson((JsonBuilder) options);
            case 7: return ChannelAnomalyReporter.isPointDefaultEnabled((TelemetryPoint) options);
            // Kinds 8 and 10 take a boxed Integer tab index, and kind 9 takes a ComponentSpace.
            case 8: return ChannelTabRowComponentKt.handleTabIndex((Integer) options);
            case 9: return ChannelTabRowComponentKt.handleComponentSpace((ComponentSpace) options);
            case 10: return ChannelTabRowKt.ignoreTabIndex((Integer) options);
            // Kinds 11 to 16 each pass a boxed Character to a different CharacterReader helper.
            case 11: return CharacterReader.i((Character) options);
            case 12: return CharacterReader.h((Character) options);
            case 13: return CharacterReader.e((Character) options);
            case 14: return CharacterReader.j((Character) options);
            case 15: return CharacterReader.d((Character) options);
            case 16: return CharacterReader.l((Character) options);
            // Kind 17 takes an HttpMethod, kinds 18, 20 and 21 a SemanticsPropertyReceiver, kind
            // 19 a TraversableNode and kind 22 a TextLayoutResult.
            case 17: return CharsKt.b((HttpMethod) options);
            case 18: return ChildParentSemanticsKt.a((SemanticsPropertyReceiver) options);
            case 19: return ChildSemanticsNode.b((TraversableNode) options);
            case 20: return ChipKt.f((SemanticsPropertyReceiver) options);
            case 21: return ChipKt.p((SemanticsPropertyReceiver) options);
            case 22: return ClickableTextKt.a((TextLayoutResult) options);
            case 23: return ClientConfigDiskCache.configureJson((JsonBuilder) options);
            case 24: return ClientConfigSyncEngine.mapConfigString((String) options);
            case 25: return CoinDataModuleKt.defineCoinDataModule((Module) options);
            case 26: return CoinDomainModuleKt.defineCoinDomainModule((Module) options);
            case 27: return CoinModulesKt.configure((KoinBootDSL) options);
            // Kind 28 receives a date-time format builder.
            case 28: return CoinRecordDisplayKt.buildRecordDateTimeFormat((DateTimeFormatBuilder.WithDateTime) options);
            // Kind 29 and any value outside 0 to 28, negatives included, land here.
            default: return CommentDataModuleKt.defineCommentModule((Module) options);
        }
    }

}
