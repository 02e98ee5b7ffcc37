/*
 * The payload of one notice envelope. Which variant a payload decodes to is decided by the
 * envelope's type (see NoticeEnvelopeApiSerializer); an unknown type gives Unknown.
 */
package com.yy.myuko.shared.data.notification.model

import kotlinx.serialization.Serializable

/**
 * The envelope serializer calls each variant's serializer directly, so payload JSON carries no
 * class discriminator; the envelope's type alone picks the variant.
 */
@Serializable
sealed class NoticePayloadApi {

    /**
     * Reply and Like have the same fields: replyComment is null when absent, while myComment and
     * video default to empty references.
     */
    @Serializable
    data class Reply(
        val actors: List<ActorApi> = emptyList(),
        val totalActors: Int = 0,
        val replyComment: CommentRefApi? = null,
        val myComment: CommentRefApi = CommentRefApi(),
        val video: VideoRefApi = VideoRefApi(),
    ) : NoticePayloadApi()

    @Serializable
    data class Like(
        val actors: List<ActorApi> = emptyList(),
        val totalActors: Int = 0,
        val replyComment: CommentRefApi? = null,
        val myComment: CommentRefApi = CommentRefApi(),
        val video: VideoRefApi = VideoRefApi(),
    ) : NoticePayloadApi()

    /**
     * Chosen when the envelope's type is "subscribe".
     */
    @Serializable
    data class Subscription(
        val video: VideoBriefApi = VideoBriefApi(),
        val update: UpdateInfoApi = UpdateInfoApi(),
    ) : NoticePayloadApi()

    @Serializable
    data class System(
        val title: String = "",
        val body: RichTextApi = RichTextApi(),
        val action: RouteActionApi? = null,
    ) : NoticePayloadApi()

    /**
     * This type field is the feedback's own type, separate from the envelope's type
     * "feedback_thread".
     */
    @Serializable
    data class FeedbackThread(
        val type: String = "",
        val typeLabel: String = "",
        val myExcerpt: String = "",
        val submittedAt: Long = 0L,
        val replyStatus: ReplyStatusApi = ReplyStatusApi(),
        val status: String = "",
    ) : NoticePayloadApi()

    /**
     * FeedbackMessage and SocialPm share senderId and body; only FeedbackMessage carries an
     * optional tag.
     */
    @Serializable
    data class FeedbackMessage(
        val senderId: String = "",
        val body: String = "",
        val tag: FeedbackTagApi? = null,
    ) : NoticePayloadApi()

    @Serializable
    data class SocialPm(
        val senderId: String = "",
        val body: String = "",
    ) : NoticePayloadApi()

    /**
     * Never decoded from a payload. The envelope serializer uses it for unknown types and null
     * payloads, and writes it back as JSON null.
     */
    @Serializable
    data object Unknown : NoticePayloadApi()
}
