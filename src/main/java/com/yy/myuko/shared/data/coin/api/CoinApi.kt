package com.yy.myuko.shared.data.coin.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.coin.model.CoinRecordListApiData
import com.yy.myuko.shared.data.coin.model.CoinRecordListRequest

/** Client of the RDIC `coin.*` ops. */
class CoinApi(
    private val rdicInvoker: SemanticInvoker? = null,
    private val authSessionManager: AuthSessionManager? = null,
) {
    /** `coin.records`: one page of the signed-in user's coin records. */
    suspend fun getCoinRecords(request: CoinRecordListRequest): Either<DomainError, CoinRecordListApiData> =
        rdicInvoker.invokeSemantic(
            "coin.records",
            rdicParamsJson.encodeToString(CoinRecordListRequest.serializer(), request),
            CoinRecordListApiData.serializer(),
            authSessionManager,
            true,
        )
}
