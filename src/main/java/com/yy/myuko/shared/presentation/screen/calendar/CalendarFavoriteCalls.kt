package com.yy.myuko.shared.presentation.screen.calendar

import arrow.core.Either
import com.yy.myuko.shared.domain.favorite.error.FavoriteError
import com.yy.myuko.shared.domain.favorite.error.toFriendlyMessage
import com.yy.myuko.shared.domain.favorite.model.FavoriteListResult
import com.yy.myuko.shared.domain.favorite.model.FavoriteStatus
import com.yy.myuko.shared.domain.favorite.usecase.GetFavoriteListUseCase
import com.yy.myuko.shared.domain.favorite.usecase.ToggleFavoriteUseCase

/** Page [page] of the default favourite folder (1), [pageSize] items. */
internal suspend operator fun GetFavoriteListUseCase.invoke(
    page: Int,
    pageSize: Int,
): Either<FavoriteError, FavoriteListResult> = invoke(1, page, pageSize)

/** Favourites ([favorite] true) or unfavourites [targetId]; unfavouriting needs its [favoriteId]. */
internal suspend operator fun ToggleFavoriteUseCase.invoke(
    targetId: String,
    favorite: Boolean,
    favoriteId: String,
): Either<FavoriteError, FavoriteStatus> = invoke(targetId, isUnfavorite = !favorite, favoriteId = favoriteId)

/** The text shown for a favourite error. */
internal val FavoriteError.message: String get() = toFriendlyMessage()
