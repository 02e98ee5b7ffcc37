/*
 * Holds the set of message sessions that may be cached and builds owner-scoped cache keys for the
 * session list, message pages and subscription feeds.
 */
package com.yy.myuko.shared.data.notification;

import com.yy.myuko.shared.data.cache.RawResponseCache;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class NotificationRepositoryImplKt {

    /**
     * 允许缓存的消息 session：仅 reply。
     */
    static final Set<String> CACHED_MESSAGE_SESSIONS = SetsKt.setOf("reply");

    static final String sessionsKey(String ownerKey) {
        return RawResponseCache.Companion.ownerKey(ownerKey, "msg_sessions");
    }

    static final String messagesKey(String ownerKey, String session, int cursor) {
        // For session "reply" and cursor 0 the suffix is "messages:reply:0".
        return RawResponseCache.Companion.ownerKey(ownerKey, "messages:" + session + ":" + cursor);
    }

    static final String subscriptionFeedKey(String ownerKey, int feedId) {
        return RawResponseCache.Companion.ownerKey(ownerKey, "subscription_feed:" + feedId);
    }
}
