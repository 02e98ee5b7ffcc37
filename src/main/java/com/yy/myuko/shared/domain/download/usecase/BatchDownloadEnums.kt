package com.yy.myuko.shared.domain.download.usecase

/** 凭证过期时仍保留任务的原因。 */
enum class ExpiryKeepReason { PAUSED, CLAIMED }

/** 重试耗尽的原因，决定提示文案。 */
enum class BatchRetryCause { SOURCE, CREDENTIAL, CONCURRENCY }

/** 失败任务重试是否需要扣费确认。 */
enum class BatchRetryChargeDecision { RETRY_WITHOUT_CHARGE, NEED_CONFIRM, EXPIRED_NEED_CONFIRM }
