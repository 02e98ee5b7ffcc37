/*
 * Returns one of thirty fixed values or objects on demand, chosen by the case number given at
 * construction, and takes no input. The branches cover cast toast and category content defaults,
 * serializers for several data models, charset and character-reader helpers, Ktor client helpers,
 * a default config disk cache and colour schemes. Each invoke() calls the selected static factory
 * again, so whether repeated calls return the same object depends on that factory, not on this
 * class.
 */
package app.dispatch;

import com.fleeksoft.charset.Charsets;
import com.fleeksoft.charset.internal.CharsetNameMapping;
import com.fleeksoft.ksoup.parser.CharacterReader;
import com.yy.myuko.core.ui.foundation.theme.ColorSchemeKt;
import com.yy.myuko.feature.dynamiclayout.event.ClickEvent;
import com.yy.myuko.shared.data.category.model.CategoryVideoListRequest;
import com.yy.myuko.shared.data.coin.model.CoinRecordListApiData;
import com.yy.myuko.shared.data.config.local.ClientConfigDiskCache;
import com.yy.myuko.shared.data.config.model.ClientConfigBatchSetApiData;
import com.yy.myuko.shared.data.config.model.ClientConfigBatchSetRequest;
import com.yy.myuko.shared.data.config.model.ClientConfigResolveApiData;
import com.yy.myuko.shared.data.network.report.ChannelAnomalyEvent;
import com.yy.myuko.shared.data.network.report.ChannelAnomalyReporter;
import com.yy.myuko.shared.domain.challenge.ChallengeOverlay;
import com.yy.myuko.shared.presentation.screen.cast.CastToastKt;
import com.yy.myuko.shared.presentation.screen.main.home.CategoryContentStateMachine;

import io.ktor.client.plugins.api.ClientPluginBuilder;
import io.ktor.client.plugins.api.ClientPluginInstance;
import io.ktor.client.request.ClientUpgradeContent;

import kotlin.jvm.functions.Function0;

public final class DefaultValueProvider implements Function0 {
    // Selects which call invoke() forwards to.
    public final int caseIndex;

    /**
     * No range check is done: values 0 to 28 each select their own branch, and every other value,
     * negatives included, falls through to the Material 3 ColorSchemeKt.b call.
     */
    public DefaultValueProvider(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                return CastToastKt.defaultCastToast();
            case 1:
                // Cases 1 to 3 each return a separate default from CategoryContentStateMachine.
                return CategoryContentStateMachine.defaultConsumeCredit();
            case 2:
                return CategoryContentStateMachine.emptyBackoffMillis();
            case 3:
                return CategoryContentStateMachine.defaultIsAwaitingChannel();
            case 4:
                // Cases 4 to 8, 19 to 21, 23 and 27 each obtain a serializer through its model's
                // factory method on every call.
                return CategoryVideoListRequest.createSerializer();
            case 5:
                return ChallengeOverlay.createSerializer();
            case 6:
                return ChannelAnomalyEvent.createSerializer();
            case 7:
                return ChannelAnomalyEvent.createKindSerializer();
            case 8:
                return ChannelAnomalyEvent.createDetailSerializer();
            case 9:
                return ChannelAnomalyReporter.alwaysDisabled();
            case 10:
                // Cases 10 to 18 forward to static methods of the ksoup reader and charset
                // libraries and return their results unchanged.
                return CharacterReader.c();
            case 11:
                return CharacterReader.f();
            case 12:
                return CharsetNameMapping.b();
            case 13:
                return CharsetNameMapping.a();
            case 14:
                return Charsets.a();
            case 15:
                return Charsets.e();
            case 16:
                return Charsets.c();
            case 17:
                return Charsets.b();
            case 18:
                return Charsets.d();
            case 19:
                return ClickEvent.createSerializer();
            case 20:
                return ClientConfigBatchSetApiData.createSerializer();
            case 21:
                return ClientConfigBatchSetRequest.createSerializer();
            case 22:
                // The only disk-cache case; it returns whatever
                // ClientConfigDiskCache.createDefault builds.
                return ClientConfigDiskCache.createDefault();
            case 23:
                return ClientConfigResolveApiData.createSerializer();
            case 24:
                // Cases 24 to 26 forward to Ktor client helpers.
                return ClientPluginBuilder.a();
            case 25:
                return ClientPluginInstance.c();
            case 26:
                return ClientUpgradeContent.a();
            case 27:
                return CoinRecordListApiData.recordsSerializer();
            case 28:
                return ColorSchemeKt.defaultColorScheme();
            default:
                // The Material 3 class is written with its full package name because the imported
                // name ColorSchemeKt already refers to the theme class used in case 28.
                return androidx.compose.material3.ColorSchemeKt.b();
        }
    }
}
