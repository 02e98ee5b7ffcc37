/*
 * Drives a phone-side confirmation dialog for login and unlock requests. run loops on the switch
 * flow and calls pollOnce, which fetches pending requests from api and puts the newest unhandled,
 * unexpired one into state. The user actions onChoice, onReject and onUnlockAccept claim that
 * dialog through takeDialog, set busy while the answer or unlock runs, and report the result on
 * toasts. While busy is set, polling, idle dismissal and takeDialog all do nothing, so only one
 * answer runs at a time. The handled set only ever grows.
 */
package com.yy.myuko.shared.presentation.phoneconfirm

import com.yy.myuko.shared.data.phoneconfirm.api.PhoneConfirmAnswer
import com.yy.myuko.shared.data.phoneconfirm.api.PhoneConfirmApi
import com.yy.myuko.shared.data.phoneconfirm.api.PhoneConfirmContract
import com.yy.myuko.shared.domain.pcscan.PcAdUnlockScanOutcome
import com.yy.myuko.shared.domain.phoneconfirm.model.PhoneConfirmRequest
import com.yy.myuko.shared.domain.phoneconfirm.model.PhoneConfirmType
import com.yy.myuko.shared.domain.phoneconfirm.model.monotonicMillis
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * 手机端确认弹窗（登录/解锁二合一）的总控逻辑；各平台直接观察 [state]。
 *
 * - 幂等：[handled] 记下已处理 requestId，同一 requestId 在客户端仅弹一次、answer 只发一次；
 * - 过期：[PhoneConfirmRequest.isExpired] 判定时不弹入，取弹窗时已过期则提示并放弃；
 * - 忙态：确认期间置 [PhoneConfirmUiState.busy]，忙时不接新请求、不关闭现有弹窗，让当前忙态跑完。
 *
 * @param isSwitchOn 「集中管理」总开关；关则不拉取待办。
 * @param isLoggedIn 是否已登录；未登录不拉取。
 * @param api 对接服务端的确认接口。
 * @param unlock 解锁型请求的处理：按 requestId 执行解锁并返回结果；由各平台注入。
 * @param nowMillis 当前毫秒时钟，用于过期判定；测试可注入固定时钟。
 * @param pollIntervalMs 开启时拉取待办的间隔，默认 5s。
 * @param switchRecheckMs 关闭时的循环间隔，也是重查总开关的周期，默认 60s。
 */
class PhoneConfirmController(
    private val isSwitchOn: suspend () -> Boolean,
    private val isLoggedIn: () -> Boolean,
    private val api: PhoneConfirmApi,
    private val unlock: suspend (requestId: String) -> PcAdUnlockScanOutcome,
    private val nowMillis: () -> Long = { monotonicMillis() },
    private val pollIntervalMs: Long = 5_000L,
    private val switchRecheckMs: Long = 60_000L,
) {
    // Each change replaces the whole value through copy, so observers see dialog and busy change
    // together.
    private val _state = MutableStateFlow(PhoneConfirmUiState())
    val state: StateFlow<PhoneConfirmUiState> = _state.asStateFlow()

    /** 一次性提示（成功/失败/过期 toast）。 */
    private val _toasts = MutableSharedFlow<String>(extraBufferCapacity = 8)
    // tryEmit never suspends: a message is dropped when no collector is listening, or when eight
    // messages are already waiting for a slow one.
    val toasts: SharedFlow<String> = _toasts.asSharedFlow()

    /** 已处理或被替换的 requestId：命中则不再弹（幂等兜底）。 */
    private val handled = mutableSetOf<String>()

    /** 非忙时关掉当前弹窗（不记 handled，后续真有新待办仍可弹）。 */
    private fun dismissDialogIfIdle() {
        // Resetting to a fresh state is enough here, because busy is already false and clearing
        // the dialog is the only change.
        if (_state.value.dialog != null && !_state.value.busy) {
            _state.value = PhoneConfirmUiState()
        }
    }

    // A null type matches either kind of request. The requestId is marked handled before the
    // expiry check, so an expired request is used up and only produces a toast.
    private fun takeDialog(type: PhoneConfirmType?): PhoneConfirmRequest? {
        val s = _state.value
        // 忙时（正在答复）不再取弹窗，避免重复回答。
        if (s.busy) return null
        val r = s.dialog ?: return null
        if (type != null && r.type != type) return null
        // 无论接受还是拒绝，都先关掉并记为 handled（幂等：再轮询不会弹回同一请求）。
        handled += r.requestId
        _state.value = s.copy(dialog = null)
        // The dialog is cleared first, so an expired request still disappears, but no answer is
        // sent for it.
        if (r.isExpired(nowMillis())) {
            toast("请求已过期")
            return null
        }
        return r
    }

    private fun toast(msg: String) {
        _toasts.tryEmit(msg)
    }

    /** 登录型：用户选中了一个数字，回传给服务端确认。 */
    suspend fun onChoice(choiceIndex: Int) {
        val r = takeDialog(PhoneConfirmType.Login) ?: return
        // busy is set only after a dialog was claimed. The finally block clears it even if
        // api.answer throws.
        _state.value = _state.value.copy(busy = true)
        try {
            toast(
                api.answer(PhoneConfirmAnswer(requestId = r.requestId, approved = true, choiceIndex = choiceIndex))
                    .fold(
                        { e ->
                            when {
                                // The mismatch code is checked first, so 4851 gives the
                                // wrong-number text. A code in EXPIRED_BIZ_CODES gives the expired
                                // text, and any other failure gives the generic retry text.
                                bizCode(e) == CODE_CHOICE_MISMATCH -> "数字不对，已拒绝，请在电脑上重新发起"
                                bizCode(e) in PhoneConfirmContract.EXPIRED_BIZ_CODES -> "请求已过期"
                                else -> "确认失败，请在电脑上重新发起"
                            }
                        },
                        { "已确认，电脑端正在登录" },
                    ),
            )
        } finally {
            _state.value = _state.value.copy(busy = false)
        }
    }

    /** 拒绝当前请求（登录型或解锁型均可）。 */
    suspend fun onReject() {
        val r = takeDialog(null) ?: return
        _state.value = _state.value.copy(busy = true)
        try {
            // On success leftOrNull yields null. The expired test then has no code to match, and
            // the rejected toast is shown.
            val error = api.answer(PhoneConfirmAnswer(requestId = r.requestId, approved = false)).leftOrNull()
            toast(
                if (error?.let { bizCode(it) } in PhoneConfirmContract.EXPIRED_BIZ_CODES) "请求已过期" else "已拒绝",
            )
        } finally {
            _state.value = _state.value.copy(busy = false)
        }
    }

    /**
     * 解锁型：用户确认后调用 [unlock] 执行解锁，结果以提示告知。
     */
    suspend fun onUnlockAccept() {
        val r = takeDialog(PhoneConfirmType.Unlock) ?: return
        _state.value = _state.value.copy(busy = true)
        try {
            // If unlock throws, no toast is emitted, but the finally still clears busy.
            val outcome = unlock(r.requestId)
            toast(outcome.toUnlockToast())
        } finally {
            _state.value = _state.value.copy(busy = false)
        }
    }

    /**
     * 拉取一次待办并决定是否弹窗。测试可直接调用此驱动分支。
     *
     * 从待办中挑出未处理、未过期且创建时间最新的请求；若与当前弹窗不同则替换，被替换的记入 [handled]。
     *
     * 忙时（正在 answer）直接跳过、不拉且不动现有忙态，等当前忙态跑完。
     * 每次 pending 后重读 busy 兜底：等待期间若开始了答复，则放弃本轮。
     *
     * 未登录时不拉取，并在非忙时关闭现有弹窗。
     */
    suspend fun pollOnce() {
        if (!isLoggedIn()) {
            dismissDialogIfIdle()
            return
        }
        // This check is made before the network call so that a poll never starts while an answer
        // is running.
        if (_state.value.busy) return
        val list = api.pending().getOrNull() ?: return
        // pending 挂起期间可能已开始答复，重读 busy，忙则放弃本轮。
        if (_state.value.busy) return
        val now = nowMillis()
        // Undated requests rank as Long.MIN_VALUE and lose to any dated one. For example, from
        // A(100), B(null) and C(200), none handled, C is picked.
        val pick = list
            .filter { it.requestId !in handled && !it.isExpired(now) }
            .maxByOrNull { it.createdAtMillis ?: Long.MIN_VALUE }
            ?: return
        val cur = _state.value.dialog
        // The same request is already showing, so nothing changes.
        if (cur?.requestId == pick.requestId) return
        // The replaced request is marked handled, so later polls cannot bring it back.
        if (cur != null) handled += cur.requestId
        _state.value = _state.value.copy(dialog = pick)
    }

    /**
     * 随开关流运行的轮询循环。[switchFlow] 为开时先查一次总开关：开则拉一次待办并每 [pollIntervalMs] 循环，
     * 关则每 [switchRecheckMs] 循环；累计等待达 [switchRecheckMs] 时重查总开关，查为关则在非忙时关闭弹窗。
     *
     * 用 collectLatest：开关流来新值时立即取消旧循环。
     */
    suspend fun run(switchFlow: Flow<Boolean>) {
        // Assume the defaults with the switch on. pollOnce runs at 0 and then every 5 s, and
        // elapsed reaches 60000 after twelve waits, which triggers the recheck. If the master
        // switch is off, each wait is 60 s, so every loop rechecks. A false value only stops the
        // loop and leaves any dialog in place.
        switchFlow.distinctUntilChanged().collectLatest { enabled ->
            // 距上次查总开关已等待的时长；达到 switchRecheckMs 即重查。
            var elapsed = 0L
            if (!enabled) return@collectLatest
            var on = isSwitchOn()
            if (on) pollOnce()
            var interval = if (on) pollIntervalMs else switchRecheckMs
            delay(interval)
            while (true) {
                elapsed += interval
                if (elapsed >= switchRecheckMs) {
                    on = isSwitchOn()
                    elapsed = 0L
                    if (!on) {
                        dismissDialogIfIdle() // 非忙时关闭现有弹窗；忙时让当前答复跑完。
                    }
                }
                if (on) pollOnce()
                interval = if (on) pollIntervalMs else switchRecheckMs
                delay(interval)
            }
        }
    }

    // CODE_CHOICE_MISMATCH is consulted only in onChoice, and only for a failed answer.
    companion object {
        /** 登录型答复选错数字时的业务码。 */
        private const val CODE_CHOICE_MISMATCH = 4851
    }
}
