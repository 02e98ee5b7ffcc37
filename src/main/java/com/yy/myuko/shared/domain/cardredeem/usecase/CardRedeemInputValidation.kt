package com.yy.myuko.shared.domain.cardredeem.usecase

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.yy.myuko.shared.data.cardredeem.error.CardRedeemError

/** A card number has to be typed in before the API is asked about it. */
fun validateCardRedeemInput(cardKey: String): Either<CardRedeemError, Unit> =
    if (cardKey.isBlank()) CardRedeemError.InputError("请输入卡号").left() else Unit.right()
