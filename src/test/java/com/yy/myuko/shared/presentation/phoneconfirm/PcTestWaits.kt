package com.yy.myuko.shared.presentation.phoneconfirm

import android.os.Looper
import com.yy.myuko.core.ui.foundation.viewmodel.AbsEffectViewModel
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.robolectric.Shadows.shadowOf

/** Every side effect the view model posts from now on, in order. */
fun <E> AbsEffectViewModel<*, E>.recordEffects(): List<E> {
    val seen = Collections.synchronizedList(ArrayList<E>())
    CoroutineScope(Dispatchers.Unconfined).launch { sideEffects.collect { seen += it } }
    return seen
}

/** Runs the main looper until [probe] gives a value, for at most ten seconds. */
fun <T : Any> awaitValue(probe: () -> T?): T {
    val end = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        probe()?.let { return it }
        Thread.sleep(10)
    }
    throw AssertionError("never came")
}
