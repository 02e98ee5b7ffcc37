/*
 * Turns a notice and an action callback into a no-argument click handler. Six targets across two
 * screens share one class. Variants 0 to 3 go to the InteractionScreenKt comment, video, reply and
 * like handlers. Variant 4 goes to the LikeScreenKt comment handler, and every other value goes to
 * its video handler.
 */
package app.dispatch;

public final class NoticeActionLambda implements kotlin.jvm.functions.Function0 {
  public NoticeActionLambda(final kotlin.jvm.functions.Function1 onNoticeAction, final com.yy.myuko.shared.domain.notification.model.Notice notice, final int variant) {
    super();
    this.variant = variant;
    this.onNoticeAction = onNoticeAction;
    this.notice = notice;
  }

  // Selects which click handler invoke forwards to.
  public final int variant;

  public final kotlin.jvm.functions.Function1 onNoticeAction;

  public final com.yy.myuko.shared.domain.notification.model.Notice notice;

  @Override
  public java.lang.Object invoke() {
    // The notice forwarded is the one captured at construction. A row that is rebound to a
    // different notice needs a new instance; otherwise clicks still report the old notice.
    switch (this.variant) {
      case 0: {
        return com.yy.myuko.shared.presentation.screen.interaction.InteractionScreenKt.invokeCommentClick(this.onNoticeAction, this.notice);
      }
      case 1: {
        return com.yy.myuko.shared.presentation.screen.interaction.InteractionScreenKt.invokeVideoClick(this.onNoticeAction, this.notice);
      }
      case 2: {
        return com.yy.myuko.shared.presentation.screen.interaction.InteractionScreenKt.invokeReplyClick(this.onNoticeAction, this.notice);
      }
      case 3: {
        return com.yy.myuko.shared.presentation.screen.interaction.InteractionScreenKt.invokeLikeClick(this.onNoticeAction, this.notice);
      }
      case 4: {
        return com.yy.myuko.shared.presentation.screen.interaction.LikeScreenKt.invokeCommentClick(this.onNoticeAction, this.notice);
      }
      default: {
        return com.yy.myuko.shared.presentation.screen.interaction.LikeScreenKt.invokeVideoClick(this.onNoticeAction, this.notice);
      }
    }
  }
}
