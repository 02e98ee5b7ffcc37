/*
 * Loads one page of coin records through CoinApi and turns it into domain types. The filter
 * becomes its apiType, a DomainError becomes a CoinError, and each API item is copied field by
 * field into a CoinRecord.
 */
package com.yy.myuko.shared.data.coin

import arrow.core.Either
import com.yy.myuko.shared.data.coin.api.CoinApi
import com.yy.myuko.shared.data.coin.model.CoinRecordApiItem
import com.yy.myuko.shared.data.coin.model.CoinRecordListRequest
import com.yy.myuko.shared.domain.coin.CoinRepository
import com.yy.myuko.shared.domain.coin.error.CoinError
import com.yy.myuko.shared.domain.coin.error.toCoinError
import com.yy.myuko.shared.domain.coin.model.CoinRecord
import com.yy.myuko.shared.domain.coin.model.CoinRecordFilter
import com.yy.myuko.shared.domain.coin.model.CoinRecordPage

/** Coin records from the server, one page per call; nothing is cached. */
class CoinRepositoryImpl(
    private val api: CoinApi,
) : CoinRepository {
    /**
     * On a failed call only the error is mapped and no records are built. On success, total is
     * passed through as the server sent it, independent of how many records this page holds.
     */
    override suspend fun getCoinRecords(
        pageIndex: Int,
        pageSize: Int,
        type: CoinRecordFilter,
    ): Either<CoinError, CoinRecordPage> =
        api.getCoinRecords(CoinRecordListRequest(pageIndex = pageIndex, pageSize = pageSize, type = type.apiType))
            .mapLeft { it.toCoinError() }
            .map { data -> CoinRecordPage(total = data.total, records = data.records.map { it.toDomain() }) }
}

/**
 * Every field is copied unchanged, so API defaults such as an empty remark or a zero amount reach
 * the domain as they are.
 */
internal fun CoinRecordApiItem.toDomain(): CoinRecord = CoinRecord(
    id = id,
    type = type,
    typeName = typeName,
    amount = amount,
    balance = balance,
    remark = remark,
    createdAt = createdAt,
)
