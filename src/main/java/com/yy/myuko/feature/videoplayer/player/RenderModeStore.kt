/*
 * Holds the render-mode state in one StateFlow that stays null until installStore seeds it, so
 * until then claimDirectSwitch, reportDefault, reportSwitchResult, releaseSwitchLock and
 * setUserMode do nothing. A switch to DIRECT moves through three steps: setUserMode sets
 * pendingDirectSwitch, claimDirectSwitch turns it into directSwitchVerifying, and
 * reportSwitchResult or releaseSwitchLock clears that. Prompt requests travel on a separate
 * counter flow.
 */
package com.yy.myuko.feature.videoplayer.player

import kotlin.time.TimeSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 渲染模式真源。
 *
 * 模式**只经此一处变更**；下游只观察不拥有。`effective = user ?: default`。
 * 持久化走 [Store] 注入——安装后由 [installStore] 立即 load。
 */
object RenderModeStore {
    /**
     * Set once by installStore; while it is null, setUserMode skips saving.
     */
    private var store: Store? = null

    private val logger = com.yy.myuko.core.platform.logger(RenderModeStore::class.simpleName ?: "logger")

    /**
     * Time zero for nowMs is when this object is first initialised.
     */
    private val clockOrigin = TimeSource.Monotonic.markNow()

    /** 单调钟（ms），以 [clockOrigin] 为零点。 */
    private var clock: () -> Long = { clockOrigin.elapsedNow().inWholeMilliseconds }

    private val stateFlow = MutableStateFlow<State?>(null)

    /** 全渲染模式状态；[installStore] 之前为 null。 */
    val state: StateFlow<State?> = stateFlow.asStateFlow()

    /**
     * A StateFlow conflates, so a slow collector may see only the latest count, but each increment
     * changes the value and so is never dropped as equal.
     */
    private val promptRequestFlow = MutableStateFlow(0L)

    /** 弹窗请求计数；每次 [requestPrompt] 自增。 */
    val promptRequests: StateFlow<Long> = promptRequestFlow.asStateFlow()

    /**
     * 持久化端口；实现注 [installStore]。
     *
     * 契约：load() 返回 null 表示"未持久化过"（首跑）。
     */
    interface Store {
        fun load(): RenderMode?
        fun save(mode: RenderMode)
    }

    data class State(
        /** 最近一次上报的默认模式。 */
        val default: RenderMode? = null,
        /** 用户显式锁定；非空 → source 为 user。 */
        val user: RenderMode? = null,
        /** 生效切换总次数。 */
        val switches: Long = 0L,
        /** 最近一次切换留痕（from>to,why）。 */
        val lastSwitch: String? = null,
        /** DIRECT 请求已入、尚未被 [claimDirectSwitch] 认领。 */
        val pendingDirectSwitch: Boolean = false,
        /** 切换失败计数。 */
        val failedSwitches: Long = 0L,
        /** DIRECT 切入复核占位（claim 置位，结果反馈 / release 清除）。 */
        val directSwitchVerifying: Boolean = false,
        /** 当前 default 来自远程解析（≠用户锁定）。 */
        val defaultByRemote: Boolean = false,
        /** 最近一次切到 DIRECT 的时刻（[nowMs]）。 */
        val switchStartedAtMs: Long? = null,
    ) {
        val effective: RenderMode?
            get() = user ?: default

        /** source 标签：user → remote（仅远程默认 DIRECT）→ default。 */
        val source: String
            get() = when {
                user != null -> "user"
                // Example: default DIRECT with defaultByRemote true and no user lock gives remote;
                // a remote default that is not DIRECT gives default.
                defaultByRemote && default == RenderMode.DIRECT -> "remote"
                else -> "default"
            }

        /** 切向 DIRECT 进行中：请求已入或复核占位中。 */
        val switchingToDirect: Boolean
            get() = pendingDirectSwitch || directSwitchVerifying
    }

    /** 认领待处理的 DIRECT 请求并置复核占位；无待处理请求返回 false。 */
    fun claimDirectSwitch(): Boolean {
        val cur = stateFlow.value ?: return false
        // Only one claim succeeds per request; later calls return false until setUserMode queues
        // another DIRECT switch.
        if (!cur.pendingDirectSwitch) return false
        stateFlow.value = cur.copy(pendingDirectSwitch = false, directSwitchVerifying = true)
        return true
    }

    /** 安装后立即 load 用户锁定（未持久化过=null）；重复安装忽略。 */
    fun installStore(store: Store) {
        if (this.store != null) return
        this.store = store
        // A throwing load counts as never persisted, which leaves user null so that effective
        // falls back to default.
        val loaded = runCatching { store.load() }.getOrNull()
        val cur = stateFlow.value ?: State()
        stateFlow.value = cur.copy(user = loaded)
    }

    /** 单调钟当前值（ms）。 */
    fun nowMs(): Long = clock()

    /** 清复核占位；不碰 pendingDirectSwitch。 */
    fun releaseSwitchLock() {
        val cur = stateFlow.value ?: return
        if (cur.directSwitchVerifying) stateFlow.value = cur.copy(directSwitchVerifying = false)
    }

    /** 记录默认模式；值未变则不更新，不动 switches。 */
    fun reportDefault(mode: RenderMode, defaultByRemote: Boolean) {
        val cur = stateFlow.value ?: return
        // A change in only the remote flag still updates state, since source depends on it.
        if (cur.default == mode && cur.defaultByRemote == defaultByRemote) return
        stateFlow.value = cur.copy(default = mode, defaultByRemote = defaultByRemote)
    }

    /**
     * 切换结果反馈：成功=清占位；失败=failedSwitches++、lastSwitch 末段改记 ",fail"、清占位。
     * pendingDirectSwitch 不碰。
     */
    fun reportSwitchResult(success: Boolean) {
        val cur = stateFlow.value ?: return
        if (!success) {
            stateFlow.value = cur.copy(failedSwitches = cur.failedSwitches + 1,
                lastSwitch = cur.lastSwitch?.substringBeforeLast(',')?.plus(",fail"),
                directSwitchVerifying = false)
        } else if (cur.directSwitchVerifying) stateFlow.value = cur.copy(directSwitchVerifying = false)
    }

    /** 向 UI 发一次弹窗请求信号。 */
    fun requestPrompt() {
        promptRequestFlow.value = promptRequestFlow.value + 1
    }

    /**
     * 唯一状态突变：用户锁定。返回**切换留痕**（from>to,why）；
     * 无变化（再锁同模式）→ null。
     */
    fun setUserMode(mode: RenderMode, why: String = "menu"): String? {
        val cur = stateFlow.value ?: return null
        // Saves even when nothing changes and ignores save failures, so persistence never blocks
        // the state update.
        runCatching { store?.save(mode) }
        val effective = cur.effective
        // Compared with effective, not user: with default DIRECT and no lock, choosing DIRECT only
        // locks it, returns null and leaves switches and both DIRECT flags untouched.
        val changed = effective != mode
        logger.i { "render_mode_set mode=${mode.code} why=$why from=${effective?.code ?: "unknown"} user=${cur.user?.code ?: "unknown"}" }
        if (!changed) {
            stateFlow.value = cur.copy(user = mode)
            return null
        }
        val from = effective?.code ?: "unknown"
        // Example: effective x changed to DIRECT from the menu gives x>DIRECT,menu.
        val swap = "$from>${mode.code},$why"
        stateFlow.value = cur.copy(
            user = mode,
            switches = cur.switches + 1,
            lastSwitch = swap,
            // 切到 DIRECT 才置请求标记并记开始时刻；复核占位一律清。
            pendingDirectSwitch = (mode == RenderMode.DIRECT),
            directSwitchVerifying = false,
            switchStartedAtMs = if (mode == RenderMode.DIRECT) nowMs() else cur.switchStartedAtMs,
        )
        return swap
    }
}
