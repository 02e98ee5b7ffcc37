package com.yy.myuko.shared.data.notification

import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.shared.data.notification.mapper.toDomain
import com.yy.myuko.shared.data.notification.model.MessagesResponseData
import com.yy.myuko.shared.data.notification.model.SessionOverviewApi
import com.yy.myuko.shared.data.notification.model.SessionsResponseData
import com.yy.myuko.shared.domain.notification.model.NoticePayload
import com.yy.myuko.shared.domain.notification.model.NoticeSessionIds
import com.yy.myuko.shared.domain.notification.model.NoticeType
import com.yy.myuko.shared.domain.notification.usecase.filterTyped
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class NotificationApiMapperTest {

    @Test
    fun sessionsFillTheFixedGridInOrderAndHideEmptyFeedback() {
        // The response has only three sessions: "system" with three unread, a "feedback" session
        // whose last message comes from source "user_fallback", and one channel session.
        val data = SessionsResponseData(
            sessions = listOf(
                SessionOverviewApi(sessionId = "system", unreadCount = 3),
                SessionOverviewApi(sessionId = "feedback", lastMessageSource = "user_fallback", lastMessageContent = "x", lastMessageTime = 5),
                SessionOverviewApi(sessionId = "channel-1", sessionName = "频道", lastMessageContent = "hi", lastMessageTime = 9),
            ),
        ).toDomain()

        // The grid always holds the full fixed list in that order, and a grid id missing from the
        // response, like "like", gets an unread count of 0.
        assertEquals(NoticeSessionIds.fixedGrid, data.grid.map { it.sessionId })
        assertEquals(3L, data.grid.single { it.sessionId == "system" }.unreadCount)
        assertEquals(0L, data.grid.single { it.sessionId == "like" }.unreadCount)
        // Only "channel-1" lands in the dynamic list, so the feedback session does not show there.
        assertEquals(listOf("channel-1"), data.dynamic.map { it.sessionId })
    }

    @Test
    fun envelopePayloadFollowsTypeAndSurvivesTheCacheRoundTrip() {
        // Message "1" is a reply with actors, a comment and a video. Message "2" has type
        // "brand_new" and a payload of unrelated shape.
        val json = """
            {"context":{"sessionId":"reply"},"pageinfo":{"total":2,"pages":1},"messages":[
              {"id":"1","type":"reply","isRead":1,"createdAt":7,"payload":{"totalActors":2,
                "actors":[{"id":"u","name":"A"}],"myComment":{"id":"c","text":"mine"},
                "video":{"id":"v","episodeLabel":"第3集","isAvailable":true}}},
              {"id":"2","type":"brand_new","payload":{"whatever":1}}
            ]}
        """.trimIndent()
        val parsed = rdicParamsJson.decodeFromString(MessagesResponseData.serializer(), json)
        // The assertions run on this second decode, so every mapped field must survive encoding as
        // well as parsing.
        val cached = rdicParamsJson.decodeFromString(
            MessagesResponseData.serializer(),
            rdicParamsJson.encodeToString(MessagesResponseData.serializer(), parsed),
        )
        val result = cached.toDomain()

        val first = result.messages[0]
        assertEquals(NoticeType.REPLY, first.type)
        assertTrue(first.isRead)
        val reply = first.payload as NoticePayload.Reply
        assertEquals("mine", reply.myComment.text)
        assertTrue(reply.video.isAvailable)
        // assertSame holds because Unknown is a single shared object.
        assertSame(NoticePayload.Unknown, result.messages[1].payload)
        assertEquals(NoticeType.UNKNOWN, result.messages[1].type)
        // totalCount comes from pageinfo.total (2), not from the number of messages in the list.
        assertEquals(2L, result.totalCount)
        // filterTyped keeps only messages whose payload is a Reply, which drops the Unknown
        // message "2".
        assertEquals(listOf("1"), result.filterTyped<NoticePayload.Reply>().messages.map { it.id })
    }
}
