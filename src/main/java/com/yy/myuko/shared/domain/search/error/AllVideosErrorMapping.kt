package com.yy.myuko.shared.domain.search.error

import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.error.toGenericError

/** 将 [DomainError] 映射为搜索 / 筛选的 [AllVideosError]。 */
fun DomainError.toAllVideosError(): AllVideosError = AllVideosError.Generic(toGenericError())
