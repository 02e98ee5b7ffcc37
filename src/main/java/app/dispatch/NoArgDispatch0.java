/*
 * Wraps thirty parameterless static calls in a single Function0 type, with the call picked by an
 * int fixed at construction. invoke takes no input and returns whatever the chosen call returns,
 * boxed as Object. The targets include icon builders, default factories, serializer arrays and
 * episode screen callbacks. Nothing is cached here, so each invoke runs the target again.
 */
package app.dispatch;

import com.fleeksoft.ksoup.nodes.Entities;
import com.yy.myuko.core.ui.foundation.widgets.EmptyImageGlyphKt;
import com.yy.myuko.feature.encryptionsdk.EncryptionSDK;
import com.yy.myuko.feature.videoplayer.player.EngineFallbackSessionPin;
import com.yy.myuko.shared.data.engagement.model.EngagementCountApiData;
import com.yy.myuko.shared.data.engagement.model.EngagementCountRequest;
import com.yy.myuko.shared.presentation.res.icon.EmptyItem1Kt;
import com.yy.myuko.shared.presentation.res.icon.EmptyItem2Kt;
import com.yy.myuko.shared.presentation.res.icon.EmptyPlaceholder2Kt;
import com.yy.myuko.shared.presentation.res.icon.EmptyPlaceholderKt;
import com.yy.myuko.shared.presentation.res.icon.EmptyVideoHolderKt;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeCastOccupancyKt;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.component.EpisodeGridContentKt;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.EpisodeItemKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContentKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeRoutePreviewKt;

import kotlin.jvm.functions.Function0;

/** No-arg factory dispatch: invokes a static delegate selected by kind. */
public final class NoArgDispatch0 implements Function0 {
    /**
     * Values 0 to 28 select their own case; 29 and every other value, negative ones included,
     * select defaultEpisodeScreenAction.
     */
    public final int kind;

    public NoArgDispatch0(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // Kinds 0 to 6 call builders for empty-state glyphs and placeholders. Kinds 3 and
                // 4 reach two builders in the same EmptyPlaceholder2Kt, so only the kind separates
                // them.
                return EmptyImageGlyphKt.buildEmptyImageGlyph();
            case 1:
                return EmptyItem1Kt.buildEmptyItem1();
            case 2:
                return EmptyItem2Kt.buildEmptyItem2();
            case 3:
                return EmptyPlaceholder2Kt.buildEmptyPlaceholder2();
            case 4:
                return EmptyPlaceholder2Kt.buildEmptyPlaceholder2Outline();
            case 5:
                return EmptyPlaceholderKt.buildEmptyPlaceholder();
            case 6:
                return EmptyVideoHolderKt.buildEmptyVideoHolder();
            case 7:
                // Kinds 7 and 10 call createDefault on two different types, and the kind alone
                // decides which type's default comes back.
                return EncryptionSDK.Builder.createDefault();
            case 8:
                // Kinds 8 and 9 return the childSerializers of two engagement models. Because
                // invoke returns Object, callers must cast the result themselves.
                return EngagementCountApiData.childSerializers();
            case 9:
                return EngagementCountRequest.childSerializers();
            case 10:
                return EngineFallbackSessionPin.createDefault();
            case 11:
                // Kinds 11 and 12 call two different Entities methods, and this switch alone fixes
                // which kind reaches which.
                return Entities.b();
            case 12:
                return Entities.a();
            case 13:
                return EpisodeCastOccupancyKt.defaultCastOccupancy();
            case 14:
                return EpisodeCastOccupancyKt.emptyCastOccupancy();
            case 15:
                // Kinds 15 to 24 go to EpisodeContentKt and 25 and 26 to EpisodeGridContentKt.
                // Renumbering a case here redirects every holder of that number to another
                // callback.
                return EpisodeContentKt.onBackClick();
            case 16:
                return EpisodeContentKt.onShareClick();
            case 17:
                return EpisodeContentKt.onMoreClick();
            case 18:
                return EpisodeContentKt.onDismiss();
            case 19:
                return EpisodeContentKt.onRetry();
            case 20:
                return EpisodeContentKt.onFavoriteClick();
            case 21:
                return EpisodeContentKt.onDownloadClick();
            case 22:
                return EpisodeContentKt.onCommentClick();
            case 23:
                return EpisodeContentKt.onSendClick();
            case 24:
                return EpisodeContentKt.onSkinClick();
            case 25:
                return EpisodeGridContentKt.onGridItemClick();
            case 26:
                return EpisodeGridContentKt.onGridItemLongClick();
            case 27:
                return EpisodeItemKt.defaultEpisodeItemAction();
            case 28:
                return EpisodeRoutePreviewKt.previewEpisodeRoute();
            default:
                return EpisodeScreenKt.defaultEpisodeScreenAction();
        }
    }
}
