package com.yy.myuko.shared.domain.notification.model

/**
 * 通知正文，按会话类型分支。
 */
sealed interface NoticePayload {

    /** 回复我的评论。 */
    data class Reply(
        val actors: List<Actor>,
        val totalActors: Int,
        val replyComment: CommentRef?,
        val myComment: CommentRef,
        val video: VideoRef,
    ) : NoticePayload

    /** 赞了我的评论。 */
    data class Like(
        val actors: List<Actor>,
        val totalActors: Int,
        val replyComment: CommentRef?,
        val myComment: CommentRef,
        val video: VideoRef,
    ) : NoticePayload

    /** 订阅更新。 */
    data class Subscription(
        val video: VideoBrief,
        val update: UpdateInfo,
    ) : NoticePayload

    /** 系统通知。 */
    data class System(
        val title: String,
        val body: RichText,
        val action: NoticeAction?,
    ) : NoticePayload

    /** 反馈会话。 */
    data class FeedbackThread(
        val type: String,
        val typeLabel: String,
        val myExcerpt: String,
        val submittedAt: Long,
        val replyStatus: ReplyStatus,
        val rawStatus: String,
    ) : NoticePayload

    /** 反馈会话内的一条消息。 */
    data class FeedbackMessage(
        val senderId: String,
        val body: String,
        val tag: FeedbackTag?,
    ) : NoticePayload

    /** 私信。 */
    data class SocialPm(
        val senderId: String,
        val body: String,
    ) : NoticePayload

    /** 无法识别的 payload。 */
    data object Unknown : NoticePayload
}
