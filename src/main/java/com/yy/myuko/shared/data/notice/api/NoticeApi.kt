/*
 * Makes two semantic RDIC calls for popup notices: one lists them with an empty JSON object as
 * parameters, and one marks them read with a JSON-encoded id list. Both pass the optional invoker
 * and session manager straight to invokeSemantic, which decodes the reply with the given
 * serializer into an Either.
 */
package com.yy.myuko.shared.data.notice.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.notice.model.PopupNoticeListData
import com.yy.myuko.shared.data.notice.model.PopupNoticeReadData
import com.yy.myuko.shared.data.notice.model.PopupNoticeReadRequest

/**
 * Both dependencies default to null, so the class can be built without them; invokeSemantic
 * receives the null as is.
 */
public class NoticeApi internal constructor(
    private val rdicInvoker: SemanticInvoker? = null,
    private val authSessionManager: AuthSessionManager? = null,
) {

    public suspend fun fetchPopupNotices(): Either<DomainError, PopupNoticeListData> =
        rdicInvoker.invokeSemantic(
            "notice.popupList",
            "{}",
            serializer = PopupNoticeListData.serializer(),
            authSessionManager = authSessionManager,
            true,
        )

    /**
     * The ids are wrapped in PopupNoticeReadRequest and encoded with rdicParamsJson before the
     * call; an empty list is still sent.
     */
    public suspend fun markPopupNoticesRead(
        ids: List<String>,
    ): Either<DomainError, PopupNoticeReadData> =
        rdicInvoker.invokeSemantic(
            "notice.popupRead",
            rdicParamsJson.encodeToString<PopupNoticeReadRequest>(
                PopupNoticeReadRequest(ids),
            ),
            serializer = PopupNoticeReadData.serializer(),
            authSessionManager = authSessionManager,
            true,
        )
}
