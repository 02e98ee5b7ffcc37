/*
 * Declares suspending access to popup notices: fetching the current list and marking notices read
 * by their ids. Each call finishes with an Either whose left side is a DomainError.
 */
package com.yy.myuko.shared.domain.notice;

import arrow.core.Either;

import com.yy.myuko.business.base.error.DomainError;
import com.yy.myuko.shared.domain.notice.model.PopupNoticeList;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface NoticeRepository {
    Object fetchPopupNotices(Continuation<? super Either<? extends DomainError, PopupNoticeList>> continuation);

    Object markPopupNoticesRead(List<String> ids, Continuation<? super Either<? extends DomainError, Unit>> continuation);
}
