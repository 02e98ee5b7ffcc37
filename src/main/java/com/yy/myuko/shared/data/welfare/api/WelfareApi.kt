/*
 * Wraps each welfare and VIP server operation in a suspend call. Each call names a semantic
 * operation, builds a JSON parameter string (either "{}" or a request object encoded through
 * rdicParamsJson), and decodes the reply with the matching data serializer through the shared
 * invoker and session manager. Every method returns Either, and a Left carries the DomainError
 * from the invoker. Lookups pass isIdempotent = true, and calls that change server state pass
 * false. Only the VIP info and plans lookups also go through an in-flight coalescer, keyed by the
 * current access token.
 */
package com.yy.myuko.shared.data.welfare.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.invokeSemanticWithMessage
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.membership.api.InFlightRequestCoalescer
import com.yy.myuko.shared.data.welfare.model.BindInviteCodeRequest
import com.yy.myuko.shared.data.welfare.model.BindInviteCodeResponseApiData
import com.yy.myuko.shared.data.welfare.model.ClaimActivityRequest
import com.yy.myuko.shared.data.welfare.model.ClaimActivityResponseApiData
import com.yy.myuko.shared.data.welfare.model.InviteInfoApiData
import com.yy.myuko.shared.data.welfare.model.MakeupSignInRequest
import com.yy.myuko.shared.data.welfare.model.MakeupSignInResponseApiData
import com.yy.myuko.shared.data.welfare.model.ReportShareRequest
import com.yy.myuko.shared.data.welfare.model.ReportShareResponseApiData
import com.yy.myuko.shared.data.welfare.model.RewardPreviewApiData
import com.yy.myuko.shared.data.welfare.model.SignInDoubleStatusApiData
import com.yy.myuko.shared.data.welfare.model.SignInResponseApiData
import com.yy.myuko.shared.data.welfare.model.SubscribeApiResult
import com.yy.myuko.shared.data.welfare.model.SubscribeRequest
import com.yy.myuko.shared.data.welfare.model.SubscribeResponseApiData
import com.yy.myuko.shared.data.welfare.model.SubscribeStatusRequest
import com.yy.myuko.shared.data.welfare.model.SubscribeStatusResponseApiData
import com.yy.myuko.shared.data.welfare.model.TaskCompleteRequest
import com.yy.myuko.shared.data.welfare.model.TaskCompleteResponseApiData
import com.yy.myuko.shared.data.welfare.model.TaskConfigApiData
import com.yy.myuko.shared.data.welfare.model.TaskConfigRequest
import com.yy.myuko.shared.data.welfare.model.TaskListApiData
import com.yy.myuko.shared.data.welfare.model.VipCenterInfoApiData
import com.yy.myuko.shared.data.welfare.model.VipPlansApiData
import com.yy.myuko.shared.data.welfare.model.WalletInfoApiData
import com.yy.myuko.shared.data.welfare.model.WatchProgressApiData
import com.yy.myuko.shared.data.welfare.model.WatchProgressReportRequest
import com.yy.myuko.shared.data.welfare.model.WatchProgressStatusRequest
import com.yy.myuko.shared.data.welfare.model.WelfareHubApiData
import com.yy.myuko.shared.domain.welfare.model.AdTaskCode
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

/**
 * 福利/任务接口客户端，全部经 RDIC 语义调用。
 */
internal class WelfareApi(
  private val rdicInvoker: SemanticInvoker? = null,
  private val authSessionManager: AuthSessionManager? = null,
) {
  /** 合并相同令牌下的并发会员查询。 */
  private val vipInfoFlights = InFlightRequestCoalescer<Either<DomainError, VipCenterInfoApiData>>()
  /**
   * This is a separate coalescer for plan lookups, so a plans request and an info request never
   * share a flight, even under the same token.
   */
  private val vipPlansFlights = InFlightRequestCoalescer<Either<DomainError, VipPlansApiData>>()
  /** 查询 VIP 中心信息。 */
  suspend fun getVipCenterInfo(forceRefresh: Boolean): Either<DomainError, VipCenterInfoApiData> {
    // The token read here is only the coalescing key, and it is null when no authSessionManager
    // was given. The session manager is still passed to the invoker below.
    val tokenKey = authSessionManager?.rdicReadAccessToken()
    // forceRefresh is handed on as bypassCache. The lambda holds the real remote call, and whether
    // it runs for a given caller is decided inside the coalescer.
    return vipInfoFlights.run(tokenKey = tokenKey, bypassCache = forceRefresh) {
      // This is a read with no parameters, so the params are "{}" and the call is marked
      // idempotent.
      rdicInvoker.invokeSemantic(
        semOperation = "vip.info",
        paramsJson = "{}",
        dataSerializer = VipCenterInfoApiData.serializer(),
        authSessionManager = authSessionManager,
        isIdempotent = true,
      )
    }
  }
  /** 查询钱包余额信息。 */
  suspend fun getWalletInfo(): Either<DomainError, WalletInfoApiData> =
    rdicInvoker.invokeSemantic(
      semOperation = "vip.walletInfo",
      paramsJson = "{}",
      dataSerializer = WalletInfoApiData.serializer(),
      authSessionManager = authSessionManager,
      isIdempotent = true,
    )
  /** 订阅/购买（vip.subscribe），结果附带服务端返回的提示信息。 */
  suspend fun subscribe(request: SubscribeRequest): Either<DomainError, SubscribeApiResult> {
    // The whole request object is encoded as the params, so any field added to SubscribeRequest is
    // sent without changes in this method.
    val params = rdicParamsJson.encodeToString(SubscribeRequest.serializer(), request)
    // Only this method uses the variant that also returns the envelope's message, which
    // SubscribeApiResult.message needs. isIdempotent is false because the call changes account
    // state, as the coinDeducted and vipGranted fields of its reply show.
    val envResult = rdicInvoker.invokeSemanticWithMessage(
      semOperation = "vip.subscribe",
      paramsJson = params,
      dataSerializer = SubscribeResponseApiData.serializer(),
      authSessionManager = authSessionManager,
      isIdempotent = false,
    )
    // Only the Right branch is mapped. The Left branch returns envResult unchanged, which
    // type-checks because a Left carries no right value.
    return when (envResult) {
      is Either.Right -> {
        // ek is the envelope, which holds the decoded SubscribeResponseApiData in data and the
        // server text in message.
        val ek = envResult.value
        val d = ek.data
        // A null orderId becomes "", so callers never get null for it, while status, coinDeducted,
        // vipGranted and duplicate are copied as they are. For example, orderId null with message
        // "ok" gives orderId "" and message "ok".
        Either.Right(
          SubscribeApiResult(
            orderId = d.orderId ?: "",
            message = ek.message,
            status = d.status,
            coinDeducted = d.coinDeducted,
            vipGranted = d.vipGranted,
            duplicate = d.duplicate,
          ),
        )
      }
      is Either.Left -> envResult
    }
  }
  /** 上报分享。 */
  suspend fun reportShare(shareTarget: String): Either<DomainError, ReportShareResponseApiData> {
    // The single argument is wrapped in a ReportShareRequest, so the params carry one shareTarget
    // field.
    val params = rdicParamsJson.encodeToString(ReportShareRequest.serializer(), ReportShareRequest(shareTarget = shareTarget))
    // This is not idempotent, since each call records another share.
    return rdicInvoker.invokeSemantic(
      semOperation = "vip.reportShare",
      paramsJson = params,
      dataSerializer = ReportShareResponseApiData.serializer(),
      authSessionManager = authSessionManager,
      isIdempotent = false,
    )
  }
  /** 上报观看进度。 */
  suspend fun reportWatchProgress(request: WatchProgressReportRequest): Either<DomainError, WatchProgressApiData> {
    val params = rdicParamsJson.encodeToString(WatchProgressReportRequest.serializer(), request)
    // Progress reports are writes, so the call is marked non-idempotent. It shares the
    // WatchProgressApiData reply model with getWatchProgressStatus.
    return rdicInvoker.invokeSemantic(
      semOperation = "vip.watchProgress",
      paramsJson = params,
      dataSerializer = WatchProgressApiData.serializer(),
      authSessionManager = authSessionManager,
      isIdempotent = false,
    )
  }
  /** 查询观看进度状态。 */
  suspend fun getWatchProgressStatus(videoId: String? = null): Either<DomainError, WatchProgressApiData> {
    // A null videoId still goes through the serializer instead of falling back to "{}" as
    // getTaskList does. Whether the field then appears as null in the JSON depends on how
    // rdicParamsJson is configured.
    val params = rdicParamsJson.encodeToString(WatchProgressStatusRequest.serializer(), WatchProgressStatusRequest(videoId = videoId))
    // This only reads the status, so it is idempotent, and its reply decodes into the same model
    // that reportWatchProgress returns.
    return rdicInvoker.invokeSemantic(
      semOperation = "vip.watchProgressStatus",
      paramsJson = params,
      dataSerializer = WatchProgressApiData.serializer(),
      authSessionManager = authSessionManager,
      isIdempotent = true,
    )
  }
  /** 签到，无参数时传 "{}"。 */
  suspend fun signIn(): Either<DomainError, SignInResponseApiData> =
    rdicInvoker.invokeSemantic(
      semOperation = "vip.signIn",
      paramsJson = "{}",
      dataSerializer = SignInResponseApiData.serializer(),
      authSessionManager = authSessionManager,
      isIdempotent = false,
    )
  /** 拉取签到奖励预览。 */
  suspend fun getSignInRewardPreview(): Either<DomainError, RewardPreviewApiData> =
    rdicInvoker.invokeSemantic(
      semOperation = "vip.signInRewardPreview",
      paramsJson = "{}",
      dataSerializer = RewardPreviewApiData.serializer(),
      authSessionManager = authSessionManager,
      isIdempotent = true,
    )
  /** 拉取签到双倍状态。 */
  suspend fun getSignInDoubleStatus(): Either<DomainError, SignInDoubleStatusApiData> =
    rdicInvoker.invokeSemantic(
      semOperation = "vip.signInDoubleStatus",
      paramsJson = "{}",
      dataSerializer = SignInDoubleStatusApiData.serializer(),
      authSessionManager = authSessionManager,
      isIdempotent = true,
    )
  /** 补签。 */
  suspend fun makeupSignIn(request: MakeupSignInRequest): Either<DomainError, MakeupSignInResponseApiData> {
    // The caller's MakeupSignInRequest is sent as it is, with no checks made here.
    val params = rdicParamsJson.encodeToString(MakeupSignInRequest.serializer(), request)
    // A makeup sign-in changes the sign-in record, so it is marked non-idempotent, like signIn.
    return rdicInvoker.invokeSemantic(
      semOperation = "vip.signIn.makeup",
      paramsJson = params,
      dataSerializer = MakeupSignInResponseApiData.serializer(),
      authSessionManager = authSessionManager,
      isIdempotent = false,
    )
  }
  /** 拉取订阅套餐列表。 */
  suspend fun getVipPlans(forceRefresh: Boolean): Either<DomainError, VipPlansApiData> {
    // This follows the same pattern as getVipCenterInfo, but on vipPlansFlights. The token is the
    // key, and forceRefresh becomes bypassCache.
    val tokenKey = authSessionManager?.rdicReadAccessToken()
    return vipPlansFlights.run(tokenKey = tokenKey, bypassCache = forceRefresh) {
      // Inside the coalesced block this is a plain parameterless read of "vip.plans".
      rdicInvoker.invokeSemantic(
        semOperation = "vip.plans",
        paramsJson = "{}",
        dataSerializer = VipPlansApiData.serializer(),
        authSessionManager = authSessionManager,
        isIdempotent = true,
      )
    }
  }
  /**
   * Fetches the welfare hub with no parameters, and the call is treated as repeatable.
   */
  suspend fun getActivityHub(): Either<DomainError, WelfareHubApiData> =
    rdicInvoker.invokeSemantic(
      semOperation = "welfare.hub",
      paramsJson = "{}",
      dataSerializer = WelfareHubApiData.serializer(),
      authSessionManager = authSessionManager,
      isIdempotent = true,
    )

  /**
   * Reads the current user's invite info. It takes no parameters and is idempotent.
   */
  suspend fun getInviteInfo(): Either<DomainError, InviteInfoApiData> =
    rdicInvoker.invokeSemantic(
      semOperation = "welfare.inviteInfo",
      paramsJson = "{}",
      dataSerializer = InviteInfoApiData.serializer(),
      authSessionManager = authSessionManager,
      isIdempotent = true,
    )

  /**
   * The request is encoded inline as the params. Binding a code changes state, so it is not
   * idempotent.
   */
  suspend fun bindInviteCode(request: BindInviteCodeRequest): Either<DomainError, BindInviteCodeResponseApiData> =
    rdicInvoker.invokeSemantic(
      semOperation = "welfare.bindInviteCode",
      paramsJson = rdicParamsJson.encodeToString(BindInviteCodeRequest.serializer(), request),
      dataSerializer = BindInviteCodeResponseApiData.serializer(),
      authSessionManager = authSessionManager,
      isIdempotent = false,
    )

  /**
   * Claiming an activity reward is a write, so isIdempotent is false and the whole
   * ClaimActivityRequest is sent.
   */
  suspend fun claimActivity(request: ClaimActivityRequest): Either<DomainError, ClaimActivityResponseApiData> =
    rdicInvoker.invokeSemantic(
      semOperation = "welfare.claim",
      paramsJson = rdicParamsJson.encodeToString(ClaimActivityRequest.serializer(), request),
      dataSerializer = ClaimActivityResponseApiData.serializer(),
      authSessionManager = authSessionManager,
      isIdempotent = false,
    )

  /** 拉取单个任务配置。 */
  suspend fun getTaskConfig(taskId: String): Either<DomainError, TaskConfigApiData> =
    rdicInvoker.invokeSemantic(
      semOperation = "vip.taskConfig",
      paramsJson = rdicParamsJson.encodeToString(TaskConfigRequest.serializer(), TaskConfigRequest(taskId = taskId)),
      dataSerializer = TaskConfigApiData.serializer(),
      authSessionManager = authSessionManager,
      isIdempotent = true,
    )
  /** The task config of a known task code. */
  suspend fun getTaskConfig(taskCode: AdTaskCode): Either<DomainError, TaskConfigApiData> = getTaskConfig(taskCode.code)

  /** 拉取任务列表；传入 taskId 时作为参数发送，否则传 "{}"。 */
  suspend fun getTaskList(taskId: String?): Either<DomainError, TaskListApiData> {
    // Here the params are built from a string map instead of a request class. For example, taskId
    // "t1" gives {"taskId":"t1"} and null gives "{}". An empty string is not treated as missing
    // and is sent as {"taskId":""}.
    val params = if (taskId != null) {
      rdicParamsJson.encodeToString(
        MapSerializer(String.serializer(), String.serializer()),
        mapOf("taskId" to taskId),
      )
    } else {
      "{}"
    }
    // This is a read of the task list, so it is idempotent whether or not a taskId was given.
    return rdicInvoker.invokeSemantic(
      semOperation = "vip.taskList",
      paramsJson = params,
      dataSerializer = TaskListApiData.serializer(),
      authSessionManager = authSessionManager,
      isIdempotent = true,
    )
  }
  /** 查询订阅单状态。 */
  suspend fun subscribeStatus(request: SubscribeStatusRequest): Either<DomainError, SubscribeStatusResponseApiData> {
    // The SubscribeStatusRequest object is encoded whole as the params.
    val params = rdicParamsJson.encodeToString(SubscribeStatusRequest.serializer(), request)
    // A status lookup does not change the order, so it is idempotent and can be repeated.
    return rdicInvoker.invokeSemantic(
      semOperation = "vip.subscribe.status",
      paramsJson = params,
      dataSerializer = SubscribeStatusResponseApiData.serializer(),
      authSessionManager = authSessionManager,
      isIdempotent = true,
    )
  }
  /** 上报任务完成。 */
  suspend fun completeTask(request: TaskCompleteRequest): Either<DomainError, TaskCompleteResponseApiData> {
    // The TaskCompleteRequest is encoded whole, so its fields decide which task the server marks
    // as done.
    val params = rdicParamsJson.encodeToString(TaskCompleteRequest.serializer(), request)
    // Completing a task changes server state, so it is marked non-idempotent.
    return rdicInvoker.invokeSemantic(
      semOperation = "vip.taskComplete",
      paramsJson = params,
      dataSerializer = TaskCompleteResponseApiData.serializer(),
      authSessionManager = authSessionManager,
      isIdempotent = false,
    )
  }
}
