package com.yy.myuko.app.tinker

/**
 * How the JNA dispatch library is set up for this process: whether a hotplug patch is loaded, the
 * process ABI, whether `jna.nosys` is set and which boot path JNA is pointed at, and where the
 * library was loaded from ([LOADED_FROM_APP], [LOADED_FROM_BOOT] or [LOADED_FROM_NONE]). The
 * remaining fields describe the library lookup for the event line ([jnaDispatchEventLine]).
 */
data class JnaDispatchDecision(
    val patched: Boolean,
    val abi: String,
    val setNosys: Boolean,
    val bootPath: String?,
    val loadedFrom: String,
    val findlibSrc: String = FINDLIB_NONE,
    val patchLibAbis: String = "",
    val patchDispatchPresent: Boolean = false,
    val baseDispatchPresent: Boolean = false,
    val rom: String = "",
)
