package com.yy.myuko.core.system.lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

/** The lifecycle of the whole app process: started while any activity is, stopped in background. */
val platformLifecycleOwner: LifecycleOwner
    get() = ProcessLifecycleOwner.get()

@JvmName("platformLifecycleOwnerOf")
fun getPlatformLifecycleOwner(): LifecycleOwner = platformLifecycleOwner
