/*
 * Builds the body of a LazyListScope callback for one of two screens: kind 0 adds comment detail
 * items and kind 1 adds skin store items. The field names fit neither screen exactly, since each
 * field is a slot whose type depends on kind and which invoke casts back. The receiver passed to
 * invoke must be the LazyListScope that the items are added to.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.LazyListScope;

import com.yy.myuko.shared.domain.comment.repository.CommentSortType;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentDetailContentKt;
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreState;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SkinStoreLazyListLambda implements Function1 {
    public final int kind;
    /**
     * Holds the Comment for kind 0 and the SkinStoreState for kind 1.
     */
    public final Object comment;
    /**
     * Holds the copy-comment Function0 for kind 0 and the ArrayList of items for kind 1.
     */
    public final Object items;
    public final Function1 onSelect;
    public final List list;
    public final boolean expanded;
    public final Function1 onLike;
    public final Function1 onReply;
    /**
     * Kind 0 keeps the sort-change Function1 in extra and the CommentSortType in extraList; kind 1
     * keeps two Lists in these slots, passed on in that order.
     */
    public final Object extra;
    public final Object extraList;

    @Override
    public final Object invoke(Object receiver) {
        int lambdaKind = this.kind;
        switch (lambdaKind) {
            case 0:
                {
                    Comment comment = (Comment) this.comment;
                    Function0 onCopyComment = (Function0) this.items;
                    CommentSortType currentSort = (CommentSortType) this.extraList;
                    Function1 onSortTypeChange = (Function1) this.extra;
                    LazyListScope extra = (LazyListScope) receiver;
                    // The list and expanded flag lead this call, while the skin store branch
                    // passes them in the middle.
                    return CommentDetailContentKt.commentDetailItems(this.list, this.expanded, comment, onCopyComment, this.onSelect, this.onLike, this.onReply, currentSort, onSortTypeChange, extra);
                }
            default:
                {
                    SkinStoreState state = (SkinStoreState) this.comment;
                    ArrayList items = (ArrayList) this.items;
                    List attrValueStates = (List) this.extra;
                    List categories = (List) this.extraList;
                    LazyListScope $this$LazyColumn = (LazyListScope) receiver;
                    return SkinStoreScreenKt.skinStoreItems(state, items, this.onSelect, this.list, this.expanded, this.onLike, this.onReply, attrValueStates, categories, $this$LazyColumn);
                }
        }
    }

    /**
     * Sets kind 0; commentSortType goes to extraList and function14 to extra, the reverse of their
     * parameter order.
     */
    public SkinStoreLazyListLambda(List list, boolean z, Comment comment, Function0 function0, Function1 function1, Function1 function12, Function1 function13, CommentSortType commentSortType, Function1 function14) {
        this.kind = 0;
        this.list = list;
        this.expanded = z;
        this.comment = comment;
        this.items = function0;
        this.onSelect = function1;
        this.onLike = function12;
        this.onReply = function13;
        this.extraList = commentSortType;
        this.extra = function14;
    }

    public SkinStoreLazyListLambda(SkinStoreState skinStoreState, ArrayList arrayList, Function1 function1, List list, boolean z, Function1 function12, Function1 function13, List list2, List list3) {
        this.kind = 1;
        this.comment = skinStoreState;
        this.items = arrayList;
        this.onSelect = function1;
        this.list = list;
        this.expanded = z;
        this.onLike = function12;
        this.onReply = function13;
        this.extra = list2;
        this.extraList = list3;
    }
}
