/*
 * Returns one of thirty values from static accessors, picked by an int code, through a no-argument
 * function. The kind field is the only state, so two instances with the same code behave alike.
 * Each call goes back to the accessor, so whether it hands out the same object each time is up to
 * that accessor.
 */
package app.dispatch;

import androidx.compose.material3.ColorSchemeKt;

import com.yy.myuko.feature.dynamiclayout.models.ComponentDescriptor;
import com.yy.myuko.feature.dynamiclayout.models.ComponentGroup;
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode;
import com.yy.myuko.shared.data.comment.model.CommentApiItem;
import com.yy.myuko.shared.data.comment.model.CommentListApiData;
import com.yy.myuko.shared.data.comment.model.CommentRepliesApiData;
import com.yy.myuko.shared.presentation.screen.cast.ComposableSingletons$CastScreenKt;
import com.yy.myuko.shared.presentation.screen.download.ComposableSingletons$CacheListScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentDetailContentKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentItemCardKt;
import com.yy.myuko.shared.presentation.screen.feedback.detail.ComposableSingletons$FeedbackDetailScreenKt;

import kotlin.jvm.functions.Function0;

public final class SingletonGetterFunction implements Function0 {
    /**
     * Codes 0 through 28 map to fixed targets. Any other value, negative or above 28, falls to the
     * default branch, which returns emptyFeedbackClick.
     */
    public final int kind;

    public SingletonGetterFunction(int kind) {
        this.kind = kind;
    }


    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return ColorSchemeKt.a();
            case 1:
                return CommentApiItem.serializerFactory();
            case 2:
                return CommentApiItem.nestedSerializerFactory();
            case 3:
                return CommentDetailContentKt.emptyUnitLambda();
            case 4:
                return CommentDetailContentKt.emptyUnitAction();
            case 5:
                return CommentItemCardKt.noOpCommentItemClick();
            case 6:
                return CommentItemCardKt.ignoreCommentMenuDismiss();
            case 7:
                return CommentItemCardKt.noOpUserAvatar();
            case 8:
                return CommentItemCardKt.noOpCommentItemDefault();
            case 9:
                return CommentItemCardKt.ignoreCommentItemAction();
            case 10:
                return CommentListApiData.serializerFactory();
            case 11:
                return CommentRepliesApiData.serializerFactory();
            case 12:
                return ComponentDescriptor.serializerFactory();
            case 13:
                return ComponentDescriptor.nestedSerializerFactory();
            case 14:
                return ComponentGroup.serializerFactory();
            case 15:
                return ComponentNode.serializerFactory();
            case 16:
                return ComposableSingletons$CacheListScreenKt.emptyCacheListAction();
            case 17:
                return ComposableSingletons$CacheListScreenKt.emptyCacheListHandler();
            case 18:
                return ComposableSingletons$CacheListScreenKt.emptyCacheListCallback();
            case 19:
                return ComposableSingletons$CastScreenKt.emptyAutoPlayConfirm();
            case 20:
                return ComposableSingletons$CastScreenKt.emptyAutoPlayCancel();
            case 21:
                return ComposableSingletons$CastScreenKt.emptyReconnectHandler();
            case 22:
                return ComposableSingletons$CastScreenKt.emptyRetryHandler();
            case 23:
                return ComposableSingletons$CastScreenKt.emptyDismissHandler();
            case 24:
                return ComposableSingletons$CastScreenKt.emptyClickHandler();
            case 25:
                return ComposableSingletons$FeedbackDetailScreenKt.emptyFeedbackAction();
            case 26:
                return ComposableSingletons$FeedbackDetailScreenKt.emptyFeedbackHandler();
            case 27:
                return ComposableSingletons$FeedbackDetailScreenKt.emptyFeedbackCallback();
            case 28:
                return ComposableSingletons$FeedbackDetailScreenKt.emptyFeedbackListener();
            default:
                return ComposableSingletons$FeedbackDetailScreenKt.emptyFeedbackClick();
        }
    }
}
