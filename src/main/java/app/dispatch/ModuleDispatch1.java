/*
 * Turns one of thirty static single-argument calls into a Function1 object chosen by an int.
 * invoke casts its argument to the type the chosen target takes and returns whatever that target
 * returns, so the caller must pair each kind with a matching argument. The targets span
 * risk-script handling, JSON and transport setup, Koin module definitions and episode screen
 * callbacks. The instance keeps no state besides kind, so one object can be invoked any number of
 * times.
 */
package app.dispatch;

import androidx.window.embedding.EmbeddingBackend;

import com.yy.myuko.api.secure.encryption.EncryptedTransportKt;
import com.yy.myuko.application.di.EngagementModulesKt;
import com.yy.myuko.application.risk.DynScriptRiskCollectorExtender;
import com.yy.myuko.business.skins.data.models.SkinsConfig;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.feature.dynamiclayout.models.DynamicComponentKt;
import com.yy.myuko.feature.riskcollector.RiskCycleResult;
import com.yy.myuko.feature.riskcollector.dynscript.DynEntry;
import com.yy.myuko.feature.riskcollector.dynscript.DynScriptCanonical;
import com.yy.myuko.shared.data.engagement.di.EngagementDataModuleKt;
import com.yy.myuko.shared.data.episode.di.EpisodeLikeDataModuleKt;
import com.yy.myuko.shared.domain.engagement.di.EngagementDomainModuleKt;
import com.yy.myuko.shared.domain.episode.di.EpisodeLikeDomainModuleKt;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuSendConfig;
import com.yy.myuko.shared.presentation.screen.episode.component.EpisodeGridContentKt;
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment;
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewAction;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContentKt;
import com.yy.myuko.shared.presentation.widget.EmailTextFieldKt;
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel;

import io.ktor.client.plugins.api.ClientPluginBuilder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonBuilder;

/** Single-argument dispatch: invokes a static delegate, selected by kind, with the runtime
 *  argument. */
public final class ModuleDispatch1 implements Function1 {
    /**
     * Fixed at construction. Values 0 to 28 pick their own case, and every other value, including
     * 29, negatives and larger numbers, runs the last target.
     */
    public final int kind;

    public ModuleDispatch1(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        // A mismatched argument throws ClassCastException at the cast, before the target runs; for
        // example, kind 3 with a String fails at the Integer cast. Null passes every cast here and
        // reaches the target as null.
        switch (kind) {
            case 0:
                return DynScriptCanonical.canonicalizeEntry((DynEntry) value);
            case 1:
                return DynScriptRiskCollectorExtender.onRiskCycleResult((RiskCycleResult) value);
            case 2:
                return DynamicComponentKt.configureJson((JsonBuilder) value);
            case 3:
                return EmailTextFieldKt.mapEmailFieldIndex((Integer) value);
            case 4:
                // Kinds 4 and 5 reach two different companion methods of EmbeddingBackend with the
                // same argument, so only kind tells them apart.
                return EmbeddingBackend.Companion.b((EmbeddingBackend) value);
            case 5:
                return EmbeddingBackend.Companion.a((EmbeddingBackend) value);
            case 6:
                return EncryptedTransportKt.configureEncryptedTransport((ClientPluginBuilder) value);
            case 7:
                // Kinds 7, 8, 28 and the default each receive a Koin Module, while kind 9 receives
                // a KoinBootDSL.
                return EngagementDataModuleKt.engagementDataDefinitions((org.koin.core.module.Module) value);
            case 8:
                return EngagementDomainModuleKt.engagementDomainDefinitions((org.koin.core.module.Module) value);
            case 9:
                return EngagementModulesKt.engagementModules((KoinBootDSL) value);
            case 10:
                // Kinds 10 to 25 all call EpisodeContentKt. Five of them (13, 14, 15, 16, 18) take
                // a Comment, and 10, 21 and 23 take a String. A wrong kind with a right-typed
                // argument therefore passes the cast and runs the wrong callback silently.
                return EpisodeContentKt.onDanmakuTextChange((String) value);
            case 11:
                return EpisodeContentKt.onToggleChange((Boolean) value);
            case 12:
                return EpisodeContentKt.onSkinsConfigChange((SkinsConfig) value);
            case 13:
                return EpisodeContentKt.onCommentLike((Comment) value);
            case 14:
                return EpisodeContentKt.onCommentReply((Comment) value);
            case 15:
                return EpisodeContentKt.onCommentDelete((Comment) value);
            case 16:
                return EpisodeContentKt.onCommentReport((Comment) value);
            case 17:
                return EpisodeContentKt.onReviewAction((ReviewAction) value);
            case 18:
                return EpisodeContentKt.onCommentExpand((Comment) value);
            case 19:
                return EpisodeContentKt.onDanmakuSend((DanmakuSendConfig) value);
            case 20:
                return EpisodeContentKt.onTabSelect((Integer) value);
            case 21:
                return EpisodeContentKt.onCommentTextChange((String) value);
            case 22:
                return EpisodeContentKt.onRunAction((Function0) value);
            case 23:
                return EpisodeContentKt.onReplyTextChange((String) value);
            case 24:
                return EpisodeContentKt.onEpisodeClick((EpisodeUiItem) value);
            case 25:
                return EpisodeContentKt.onFilmClick((FilmUiModel) value);
            case 26:
                // Kinds 26 and 27 both take an EpisodeUiItem and call the key and content-type
                // functions of EpisodeGridContentKt.
                return EpisodeGridContentKt.episodeItemKey((EpisodeUiItem) value);
            case 27:
                return EpisodeGridContentKt.episodeItemContentType((EpisodeUiItem) value);
            case 28:
                return EpisodeLikeDataModuleKt.episodeLikeDataDefinitions((org.koin.core.module.Module) value);
            default:
                return EpisodeLikeDomainModuleKt.episodeLikeDomainDefinitions((org.koin.core.module.Module) value);
        }
    }
}
