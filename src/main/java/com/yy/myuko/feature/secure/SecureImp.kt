/*
 * Keeps one bound connection to the XXPlayer service and turns its calls into SecureSignalSnapshot
 * results. start, the four ServiceConnection callbacks, snapshot's error path and close change the
 * shared binding, core and lastFailure only under stateLock. bindService, unbindService and
 * listener calls run outside that lock. A successful connection and every end of a binding go
 * through publishReady, which fixes that binding's ready result once and hands it to its waiting
 * listeners. Failures and close clear binding and core together, so the next start begins a fresh
 * generation.
 */
package com.yy.myuko.feature.secure

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Process
import android.os.RemoteException
import com.ty.core.IPlayer
import com.ty.core.XXPlayer

/**
 * [Secure] 实现：绑定 [com.ty.core.XXPlayer]。
 *
 * 绑定是显式生命周期：由 [start] 建立、[close] 释放，不在 `snapshot()` 中隐式懒绑定。
 * 调用方通过 [addReadyListener] 订阅绑定就绪结果。
 *
 * 状态机：
 * - 初始无 binding、core 为空，[snapshot] 立即返回 Unavailable(NotStarted)。
 * - [start] 创建 [Binding] 并异步绑定 IPlayer；无效 binder、断开、绑定死亡或空绑定都标记不可用。
 * - core 可用后 [snapshot] 调 xx_play_1..7；RemoteException / RuntimeException 记为 RemoteCallFailed。
 * - [close] 在已绑定时解绑，补发 ready=false 并将 lastFailure 置为 NotStarted。
 *
 * 每次 [start] 用递增 generation + 保存的 connection 验证 binder 回调、绑定结果和 close，
 * 旧 ServiceConnection 的异步回调不会污染新一轮绑定。
 */
internal class SecureImp : Secure {

    /**
     * One bind attempt. Callbacks identify it by generation and connection. bound becomes true
     * only after bindService succeeds while this is still the current binding. readyResult is set
     * once by publishReady and never changed, so listeners hear at most one result.
     */
    data class Binding(
        val generation: Long,
        val context: Context,
        val connection: ServiceConnection,
        var bound: Boolean = false,
        val readyListeners: MutableList<(Boolean) -> Unit> = mutableListOf(),
        var readyResult: Boolean? = null,
    )

    /**
     * Guards binding, nextGeneration, lastFailure, and each Binding's bound flag, listener list
     * and readyResult. core is also written under this lock, but snapshot reads it without the
     * lock.
     */
    private val stateLock = Any()

    /**
     * Volatile so snapshot can read the connected player without taking stateLock. It is non-null
     * only after the current binding's onServiceConnected has accepted a player.
     */
    @Volatile
    private var core: IPlayer? = null

    private var binding: Binding? = null
    /**
     * Only grows, so a generation held by an old connection never matches a later binding.
     */
    private var nextGeneration: Long = 0
    /**
     * Stays null while a bind is in progress or connected. When both it and core are null,
     * snapshot reports NotStarted.
     */
    private var lastFailure: SecureFailure? = null

    fun start(context: Context) {
        // unbind later uses this stored application context rather than the caller's context.
        val appContext = context.applicationContext
        var startedBinding: Binding? = null
        var staleBinding: Binding? = null
        synchronized(stateLock) {
            // A second start while any binding exists, connected or not, is ignored. close or a
            // failure must clear the binding first.
            if (binding != null) return
            nextGeneration += 1
            val generation = nextGeneration
            val connection = createConnection(generation)
            val createdBinding =
                Binding(
                    generation = generation,
                    context = appContext,
                    connection = connection,
                )
            binding = createdBinding
            startedBinding = createdBinding
            core = null
            lastFailure = null
        }

        val pending = startedBinding ?: return
        val bindResult =
            try {
                // The system call runs without holding stateLock. A thrown RuntimeException counts
                // the same as a refused bind.
                appContext.bindService(
                    Intent(appContext, XXPlayer::class.java),
                    pending.connection,
                    Context.BIND_AUTO_CREATE,
                )
            } catch (_: RuntimeException) {
                false
            }

        synchronized(stateLock) {
            // If close or a failure replaced the binding during bindService, this attempt is
            // stale. A successful stale bind is unbound here, because close skipped it while bound
            // was still false.
            if (binding?.generation != pending.generation || binding?.connection !== pending.connection) {
                staleBinding = pending.takeIf {
                    _ -> bindResult
                }
            } else if (!bindResult) {
                // Bind refused: state is cleared so a later start can retry, and snapshot will
                // report ServiceUnavailable.
                binding = null
                core = null
                lastFailure = SecureFailure.ServiceUnavailable
            } else {
                // From here on, close or a failure callback must unbind this connection.
                pending.bound = true
            }
        }
        // Only a live, successful bind goes on to wait for onServiceConnected. Every other path
        // publishes ready=false, which does nothing if close or a callback already published a
        // result.
        if (bindResult && staleBinding == null) return
        publishReady(pending, ready = false)
        staleBinding?.let(::unbind)
    }

    fun close() {
        var closedBinding: Binding? = null
        synchronized(stateLock) {
            closedBinding = binding
            binding = null
            core = null
            // Unlike a failure, close leaves NotStarted, so snapshot answers as it did before the
            // first start.
            lastFailure = SecureFailure.NotStarted
        }
        closedBinding?.let { publishReady(it, ready = false) }
        closedBinding?.takeIf { it.bound }?.let(::unbind)
    }

    override fun snapshot(flags: Int, mode: Int): SecureSignalSnapshot {
        // core is read once into player, so all seven calls go to the same instance even if a
        // callback clears core meanwhile.
        val player = core ?: return SecureSignalSnapshot.unavailable(
            synchronized(stateLock) { lastFailure ?: SecureFailure.NotStarted }
        )

        var va: Boolean? = null
        var magisk: Boolean? = null
        var frida: Boolean? = null
        var xposed: Boolean? = null
        var magiskFile: Boolean? = null
        var libcCrc: Boolean? = null
        var signatureCheck: Int? = null

        return try {
            // The calls run in this fixed order. If one throws, the values read before it are
            // kept. For example, a failure in xx_play_4 yields va, magisk and frida, with the rest
            // null.
            va = player.xx_play_1(flags)
            magisk = player.xx_play_2(flags)
            frida = player.xx_play_3(flags)
            xposed = player.xx_play_4(flags)
            magiskFile = player.xx_play_5(flags)
            libcCrc = player.xx_play_6(flags)
            signatureCheck = player.xx_play_7(mode)
            SecureSignalSnapshot(
                availability = SecureAvailability.Available,
                va = va,
                magisk = magisk,
                frida = frida,
                xposed = xposed,
                magiskFile = magiskFile,
                libcCrc = libcCrc,
                signatureCheck = signatureCheck,
            )
        } catch (_: RemoteException) {
            // Drops the binding only if this player is still current, then returns the partial
            // values marked Failed.
            markRemoteFailure(player)
            failedSnapshot(va, magisk, frida, xposed, magiskFile, libcCrc, signatureCheck)
        } catch (_: RuntimeException) {
            markRemoteFailure(player)
            failedSnapshot(va, magisk, frida, xposed, magiskFile, libcCrc, signatureCheck)
        }
    }

    fun addReadyListener(listener: (Boolean) -> Unit): () -> Unit {
        var immediateReady: Boolean? = null
        var registeredBinding: Binding? = null
        synchronized(stateLock) {
            when {
                // Cases are checked in order. Connected and ready gives true at once, and no
                // binding gives false. A settled result is replayed. Only a still-pending binding
                // stores the listener.
                core != null && binding?.readyResult == true -> immediateReady = true
                binding == null -> immediateReady = false
                binding?.readyResult != null -> immediateReady = binding?.readyResult
                else -> {
                    registeredBinding = binding
                    binding?.readyListeners?.add(listener)
                }
            }
        }
        // A known result is delivered right away on the caller's thread, outside the lock.
        immediateReady?.let(listener)
        // The returned function removes the listener only from the binding that stored it. Once
        // publishReady has emptied that list, calling it does nothing.
        return {
            registeredBinding?.let { pendingBinding ->
                synchronized(stateLock) {
                    pendingBinding.readyListeners.remove(listener)
                }
            }
        }
    }

    private fun createConnection(generation: Long): ServiceConnection =
        object : ServiceConnection {
            // Each callback passes its generation and this connection, so the handlers can ignore
            // callbacks from an older binding.
            override fun onServiceConnected(componentName: ComponentName?, service: IBinder?) {
                handleServiceConnected(generation, this, service)
            }

            override fun onServiceDisconnected(componentName: ComponentName?) {
                markBindingFailure(generation, this, SecureFailure.ServiceUnavailable)
            }

            override fun onBindingDied(componentName: ComponentName?) {
                markBindingFailure(generation, this, SecureFailure.ServiceUnavailable)
            }

            override fun onNullBinding(componentName: ComponentName?) {
                markBindingFailure(generation, this, SecureFailure.ServiceUnavailable)
            }
        }

    private fun handleServiceConnected(
        generation: Long,
        expectedConnection: ServiceConnection,
        service: IBinder?
    ) {
        // A binder with a different descriptor, or one that throws when asked for it, counts as a
        // failed binding.
        val player = service?.asPlayer()
        if (player == null) {
            markBindingFailure(generation, expectedConnection, SecureFailure.ServiceUnavailable)
            return
        }

        var bindingToPublish: Binding? = null
        synchronized(stateLock) {
            val pendingBinding = binding
            // The player is accepted only for the current binding. A late callback from a closed
            // or replaced binding changes nothing and publishes nothing.
            if (pendingBinding?.generation == generation && pendingBinding.connection === expectedConnection) {
                core = player
                lastFailure = null
                bindingToPublish = pendingBinding
            }
        }
        val readyBinding = bindingToPublish ?: return
        try {
            // core is already set here, so snapshot may use the player before ready is published.
            // If this call throws, markRemoteFailure drops the binding and listeners get false
            // instead of true.
            player.xx_play(Process.myPid())
            publishReady(readyBinding, ready = true)
        } catch (_: RemoteException) {
            markRemoteFailure(player)
        } catch (_: RuntimeException) {
            markRemoteFailure(player)
        }
    }

    private fun markBindingFailure(
        generation: Long,
        expectedConnection: ServiceConnection,
        failure: SecureFailure
    ) {
        var failedBinding: Binding? = null
        synchronized(stateLock) {
            val pendingBinding = binding
            // Repeated callbacks, or callbacks from an old connection, fail this check and do
            // nothing.
            if (pendingBinding?.generation == generation && pendingBinding.connection === expectedConnection) {
                failedBinding = pendingBinding
                binding = null
                core = null
                lastFailure = failure
            }
        }
        failedBinding?.let { pendingBinding ->
            publishReady(pendingBinding, ready = false)
            // If this runs before start records bound, start then finds the binding replaced and
            // unbinds it there instead.
            if (pendingBinding.bound) unbind(pendingBinding)
        }
    }

    private fun markRemoteFailure(player: IPlayer) {
        var failedBinding: Binding? = null
        synchronized(stateLock) {
            val pendingBinding = binding
            // Comparing core by identity keeps a failure on an old player from tearing down a
            // newer binding.
            if (core === player && pendingBinding != null) {
                failedBinding = pendingBinding
            }
        }
        failedBinding?.let { pendingBinding ->
            markBindingFailure(
                generation = pendingBinding.generation,
                expectedConnection = pendingBinding.connection,
                failure = SecureFailure.RemoteCallFailed
            )
        }
    }

    private fun publishReady(binding: Binding, ready: Boolean) {
        val listeners = synchronized(stateLock) {
            // The first result wins. Later calls for the same binding return without notifying
            // anyone.
            if (binding.readyResult != null) return
            binding.readyResult = ready
            // The list is copied and cleared under the lock, so each listener runs once, outside
            // it.
            binding.readyListeners.toList().also { binding.readyListeners.clear() }
        }
        listeners.forEach { listener -> listener(ready) }
    }

    private fun unbind(binding: Binding) {
        try {
            binding.context.unbindService(binding.connection)
        } catch (_: IllegalArgumentException) {
            // Best-effort unbind; the service may already be unbound.
        }
    }

    /**
     * Keeps whatever values were read before the failure and tags the snapshot Failed with
     * RemoteCallFailed.
     */
    private fun failedSnapshot(
        va: Boolean?,
        magisk: Boolean?,
        frida: Boolean?,
        xposed: Boolean?,
        magiskFile: Boolean?,
        libcCrc: Boolean?,
        signatureCheck: Int?
    ): SecureSignalSnapshot =
        SecureSignalSnapshot(
            availability = SecureAvailability.Failed,
            va = va,
            magisk = magisk,
            frida = frida,
            xposed = xposed,
            magiskFile = magiskFile,
            libcCrc = libcCrc,
            signatureCheck = signatureCheck,
            failure = SecureFailure.RemoteCallFailed
        )

    private fun IBinder.asPlayer(): IPlayer? =
        try {
            // The descriptor is compared before asInterface, so a binder for another interface is
            // rejected rather than wrapped. Reading it may throw RemoteException.
            if (interfaceDescriptor == "com.ty.core.IPlayer") {
                IPlayer.Stub.asInterface(this)
            } else {
                null
            }
        } catch (_: RemoteException) {
            null
        }
}
