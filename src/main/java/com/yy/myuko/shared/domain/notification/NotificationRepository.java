/*
 * Declares notification operations as suspending calls: the caller passes a Continuation, and the
 * returned Object is either the result or the coroutine suspension marker. The six abstract calls
 * each end in an Either whose left side is a NotificationError. The three getCached methods
 * instead hand back their data directly, or null.
 */
package com.yy.myuko.shared.domain.notification;

import arrow.core.Either;

import com.yy.myuko.shared.domain.notification.error.NotificationError;
import com.yy.myuko.shared.domain.notification.model.MessageListResult;
import com.yy.myuko.shared.domain.notification.model.MsgCenterData;
import com.yy.myuko.shared.domain.notification.model.NoticePayload;
import com.yy.myuko.shared.domain.notification.model.SubscriptionFeedResult;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface NotificationRepository {

    Object getHomeSessions(Continuation<? super Either<? extends NotificationError, MsgCenterData>> continuation);

    /**
     * Takes a string and two ints. It yields a MessageListResult over some NoticePayload subtype,
     * wrapped in the same Either.
     */
    Object getMessages(String str, int i, int i2, Continuation<? super Either<? extends NotificationError, ? extends MessageListResult<? extends NoticePayload>>> continuation);

    Object getSubscriptionFeed(int i, int i2, Continuation<? super Either<? extends NotificationError, SubscriptionFeedResult>> continuation);

    /**
     * The count arrives as a boxed Integer inside the Either.
     */
    Object getUnreadCount(String str, Continuation<? super Either<? extends NotificationError, Integer>> continuation);

    Object markSessionRead(String str, Continuation<? super Either<? extends NotificationError, Unit>> continuation);

    Object markSubscriptionFeedRead(Continuation<? super Either<? extends NotificationError, Unit>> continuation);

    /**
     * Default body: returns null at once without suspending, so the caller resumes immediately
     * with null as the cached home sessions.
     */
    static Object getCachedHomeSessions$suspendImpl(NotificationRepository notificationRepository, Continuation<? super MsgCenterData> continuation) {
        return null;
    }

    static Object getCachedMessages$suspendImpl(NotificationRepository notificationRepository, String str, int i, Continuation<? super MessageListResult<? extends NoticePayload>> continuation) {
        return null;
    }

    static Object getCachedSubscriptionFeed$suspendImpl(NotificationRepository notificationRepository, int i, Continuation<? super SubscriptionFeedResult> continuation) {
        return null;
    }

    /**
     * Routes through the static body, so an implementation that does not override this method
     * inherits the null result.
     */
    default Object getCachedHomeSessions(Continuation<? super MsgCenterData> continuation) {
        return getCachedHomeSessions$suspendImpl(this, continuation);
    }

    default Object getCachedMessages(String str, int i, Continuation<? super MessageListResult<? extends NoticePayload>> continuation) {
        return getCachedMessages$suspendImpl(this, str, i, continuation);
    }

    default Object getCachedSubscriptionFeed(int i, Continuation<? super SubscriptionFeedResult> continuation) {
        return getCachedSubscriptionFeed$suspendImpl(this, i, continuation);
    }
}
