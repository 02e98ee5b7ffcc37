/*
 * Adapts a fixed set of static one-argument functions to the Kotlin Function1 interface, so one
 * class can stand in for many lambdas. The caller picks the target once by passing an index to the
 * constructor. Each later invoke switches on that stored index, casts its single argument to the
 * type the chosen target expects, and returns the target's result. No state other than the index
 * is held, so one instance can be invoked any number of times.
 */
package app.dispatch;

import androidx.compose.ui.layout.Measured;
import androidx.compose.ui.text.TextLayoutResult;

import com.yy.myuko.application.di.CommentModulesKt;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.feature.dynamiclayout.composer.ComponentBuilder;
import com.yy.myuko.feature.dynamiclayout.composer.ComponentSpace;
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry;
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistryKt;
import com.yy.myuko.shared.domain.comment.di.CommentDomainModuleKt;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarAction;
import com.yy.myuko.shared.presentation.screen.calendar.ComposableSingletons$CalendarScreenKt;
import com.yy.myuko.shared.presentation.screen.cast.CastAction;
import com.yy.myuko.shared.presentation.screen.cast.ComposableSingletons$CastScreenKt;
import com.yy.myuko.shared.presentation.screen.download.CacheListAction;
import com.yy.myuko.shared.presentation.screen.download.ComposableSingletons$CacheListScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentDetailsKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentState;
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentViewModel;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentDetailContentKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentItemCardKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentListContentKt;
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment;

import kotlin.jvm.functions.Function1;

/**
 * One-argument lambda that forwards its argument to one of several functions, chosen by
 * {@code selector}; any selector past 28 calls {@code ignoreConnectedActionOne}.
 */
public final class ComponentDispatch implements Function1 {
  /**
   * Fixed at construction and read on every invoke. Values 0 through 28 pick the matching case,
   * and every other int, negative ones included, lands in the default branch.
   */
  public final int selector;

  /**
   * Does no range check, so a selector such as 40 or -1 is accepted here and only resolves to the
   * default target when invoke runs.
   */
  public ComponentDispatch(int selector) {
    this.selector = selector;
  }

  /**
   * The raw Function1 means the argument arrives as Object. A value of the wrong runtime type
   * fails with ClassCastException at the cast, before the target runs, while null passes the cast
   * and reaches the target as null.
   */
  @Override
  public final Object invoke(Object value) {
    // Example: new ComponentDispatch(8).invoke(comment) casts comment to Comment and returns
    // CommentListContentKt.commentItemKey(comment). new ComponentDispatch(29).invoke(action)
    // expects a CastAction and calls ignoreConnectedActionOne.
    switch (selector) {
      // CommentDetailContentKt.commentKey(...)
      case 0:
        return CommentDetailContentKt.commentKey((Comment) value);
      // CommentDetailsKt.slideOffset(...)
      case 1:
        // Cases 1 and 2 cast to a boxed Integer, so callers must pass an Integer object; a Long or
        // Short holding the same number fails the cast.
        return CommentDetailsKt.slideOffset((Integer) value);
      // CommentDetailsKt.identity(...)
      case 2:
        return CommentDetailsKt.identity((Integer) value);
      // CommentDomainModuleKt.configureCommentDomainModule(...)
      case 3:
        // Cases 3 and 9 pass the received Module or KoinBootDSL reference straight through, so the
        // target works on the caller's own instance.
        return CommentDomainModuleKt.configureCommentDomainModule((org.koin.core.module.Module) value);
      // CommentItemCardKt.halfNameHeight(...)
      case 4:
        // Cases 4, 6 and 7 share the Measured argument type, so a swapped selector among them
        // still passes the cast and silently calls the other function.
        return CommentItemCardKt.halfNameHeight((Measured) value);
      // CommentItemCardKt.ignoreReplyTextLayout(...)
      case 5:
        return CommentItemCardKt.ignoreReplyTextLayout((TextLayoutResult) value);
      // CommentItemCardKt.halfAvatarHeight(...)
      case 6:
        return CommentItemCardKt.halfAvatarHeight((Measured) value);
      // CommentItemCardKt.halfBodyHeight(...)
      case 7:
        return CommentItemCardKt.halfBodyHeight((Measured) value);
      // CommentListContentKt.commentItemKey(...)
      case 8:
        return CommentListContentKt.commentItemKey((Comment) value);
      // CommentModulesKt.configure(...)
      case 9:
        return CommentModulesKt.configure((KoinBootDSL) value);
      // CommentViewModel.markLoadingReplies(...)
      case 10:
        // Cases 10 to 12 each take a CommentState and return the target's result as Object;
        // callers needing a typed value must cast it back.
        return CommentViewModel.markLoadingReplies((CommentState) value);
      // CommentViewModel.clearPullToRefresh(...)
      case 11:
        return CommentViewModel.clearPullToRefresh((CommentState) value);
      // CommentViewModel.markReplyLoadRestarted(...)
      case 12:
        return CommentViewModel.markReplyLoadRestarted((CommentState) value);
      // ComponentBuilder.buildSpace(...)
      case 13:
        return ComponentBuilder.buildSpace((ComponentSpace) value);
      // ComponentRegistryKt.registerComponents(...)
      case 14:
        return ComponentRegistryKt.registerComponents((ComponentRegistry) value);
      // ComposableSingletons$CacheListScreenKt.ignoreCacheListAction(...)
      case 15:
        // Cases 15 through 28 and the default each take one action of their screen's type. Cases
        // 18 to 28 and the default all take CastAction, so a wrong selector among them is not
        // caught by the cast.
        return ComposableSingletons$CacheListScreenKt.ignoreCacheListAction((CacheListAction) value);
      // ComposableSingletons$CalendarScreenKt.ignoreFirstCalendarAction(...)
      case 16:
        return ComposableSingletons$CalendarScreenKt.ignoreFirstCalendarAction((CalendarAction) value);
      // ComposableSingletons$CalendarScreenKt.ignoreSecondCalendarAction(...)
      case 17:
        return ComposableSingletons$CalendarScreenKt.ignoreSecondCalendarAction((CalendarAction) value);
      // ComposableSingletons$CastScreenKt.ignoreEntitlementAction(...)
      case 18:
        return ComposableSingletons$CastScreenKt.ignoreEntitlementAction((CastAction) value);
      // ComposableSingletons$CastScreenKt.ignoreDisconnectedAction(...)
      case 19:
        return ComposableSingletons$CastScreenKt.ignoreDisconnectedAction((CastAction) value);
      // ComposableSingletons$CastScreenKt.ignoreFirstSuccessAction(...)
      case 20:
        return ComposableSingletons$CastScreenKt.ignoreFirstSuccessAction((CastAction) value);
      // ComposableSingletons$CastScreenKt.ignoreDefaultConnectedAction(...)
      case 21:
        return ComposableSingletons$CastScreenKt.ignoreDefaultConnectedAction((CastAction) value);
      // ComposableSingletons$CastScreenKt.ignoreCastAction(...)
      case 22:
        return ComposableSingletons$CastScreenKt.ignoreCastAction((CastAction) value);
      // ComposableSingletons$CastScreenKt.ignoreDevicePickerAction(...)
      case 23:
        return ComposableSingletons$CastScreenKt.ignoreDevicePickerAction((CastAction) value);
      // ComposableSingletons$CastScreenKt.ignoreBlankStateAction(...)
      case 24:
        return ComposableSingletons$CastScreenKt.ignoreBlankStateAction((CastAction) value);
      // ComposableSingletons$CastScreenKt.ignoreRemoteExitedAction(...)
      case 25:
        return ComposableSingletons$CastScreenKt.ignoreRemoteExitedAction((CastAction) value);
      // ComposableSingletons$CastScreenKt.ignoreEmptyStateAction(...)
      case 26:
        return ComposableSingletons$CastScreenKt.ignoreEmptyStateAction((CastAction) value);
      // ComposableSingletons$CastScreenKt.ignoreEmptyListAction(...)
      case 27:
        return ComposableSingletons$CastScreenKt.ignoreEmptyListAction((CastAction) value);
      // ComposableSingletons$CastScreenKt.ignoreConnectedActionTwo(...)
      case 28:
        return ComposableSingletons$CastScreenKt.ignoreConnectedActionTwo((CastAction) value);
      // ComposableSingletons$CastScreenKt.ignoreConnectedActionOne(...)
      default:
        // Reached for 29 and for any value outside 0 to 28, so renumbering the cases changes which
        // ints fall through to here.
        return ComposableSingletons$CastScreenKt.ignoreConnectedActionOne((CastAction) value);
    }
  }
}
