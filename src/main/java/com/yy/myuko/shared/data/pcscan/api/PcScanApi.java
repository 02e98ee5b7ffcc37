package com.yy.myuko.shared.data.pcscan.api;

import arrow.core.Either;

import com.yy.myuko.business.base.error.DomainError;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * PC 端扫码解锁接口。
 */
public interface PcScanApi {

    /**
     * Suspending call; a failure comes back as the DomainError side of Either.
     */
    public abstract Object claim(String code, PcUnlockClaimAction action,
            Continuation<? super Either<? extends DomainError, PcUnlockClaimResponse>> continuation);

    public abstract Object reportReward(String code, String rewardId, String payload,
            Continuation<? super Either<? extends DomainError, Unit>> continuation);
}
