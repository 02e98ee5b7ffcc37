/*
 * Chooses, before JNA loads, the directory its native dispatch library comes from when a Tinker
 * patch is loaded, sets the matching JNA system properties, and turns the outcome into event text.
 * install reads the patch result intent and derives the process ABI from the base native library
 * directory. It then looks for libjnidispatch.so in the patch's per-ABI lib directory and in the
 * base directory, builds a decision, and applies it before publishing it in decision. The event
 * helpers pair an AddressingNativeResult with such a decision, and jnaDispatchResultHandler moves
 * reporting onto an executor.
 */
package com.yy.myuko.app.tinker

import com.yy.myuko.component.ktor.addressing.AddressingNativeResult
import java.io.File
import java.util.concurrent.Executor

const val JNA_DISPATCH_OK = "jna_dispatch_ok"
const val JNA_DISPATCH_FALLBACK = "jna_dispatch_fallback"

const val PROPERTY_NOSYS = "jna.nosys"
const val PROPERTY_BOOT_PATH = "jna.boot.library.path"
const val PROPERTY_LIBRARY_PATH = "jna.library.path"

const val LOADED_FROM_APP = "app"
const val LOADED_FROM_BOOT = "boot"
const val LOADED_FROM_NONE = "none"

const val REASON_NO_PATCH_DISPATCH = "no_patch_dispatch"

const val FINDLIB_PATCH = "patch"
const val FINDLIB_APK = "apk"
const val FINDLIB_BASE = "base"
const val FINDLIB_OTHER = "other"
const val FINDLIB_NONE = "none"

private const val ROM_MAX = 64

fun applyJnaDispatchProperties(
    decision: JnaDispatchDecision,
    getProperty: (String) -> String? = System::getProperty,
    setProperty: (String, String) -> Unit,
) {
    if (decision.setNosys) {
        setProperty(PROPERTY_NOSYS, "true")
    }
    // Nothing touches the library path when bootPath is null. A blank existing value counts as
    // absent, so bootPath "/p" with existing "/a" gives "/p:/a" on Android, while existing "  "
    // gives just "/p".
    val bootPath = decision.bootPath
    if (bootPath != null) {
        setProperty(PROPERTY_BOOT_PATH, bootPath)
        // 已有的库路径排在 bootPath 之后保留
        val existing = getProperty(PROPERTY_LIBRARY_PATH)?.takeUnless { it.isBlank() }
        setProperty(
            PROPERTY_LIBRARY_PATH,
            if (existing != null) bootPath + File.pathSeparator + existing else bootPath,
        )
    }
}

/**
 * Checks run in a fixed order: a patchDir prefix wins, then "!/" marks a path inside an archive,
 * then a baseDir prefix. Prefixes are plain string matches, so patchDir "/x/lib" also matches
 * "/x/lib2/libjnidispatch.so".
 */
fun classifyFindLibrary(path: String?, patchDir: String?, baseDir: String?): String {
    if (path == null) {
        return FINDLIB_NONE
    }
    if (patchDir != null && path.startsWith(patchDir)) {
        return FINDLIB_PATCH
    }
    if (path.contains("!/")) {
        return FINDLIB_APK
    }
    if (baseDir != null && path.startsWith(baseDir)) {
        return FINDLIB_BASE
    }
    return FINDLIB_OTHER
}

/**
 * There are three cases: unpatched means app, patched with a bootPath means boot, and patched
 * without one means none. install fills the diagnostic fields afterwards with copy.
 */
fun decideJnaDispatch(patched: Boolean, bootPath: String?, abi: String): JnaDispatchDecision {
    if (!patched) {
        return JnaDispatchDecision(false, abi, false, null, LOADED_FROM_APP)
    }
    if (bootPath != null) {
        return JnaDispatchDecision(true, abi, true, bootPath, LOADED_FROM_BOOT)
    }
    return JnaDispatchDecision(true, abi, true, null, LOADED_FROM_NONE)
}

fun jnaDispatchEventLine(
    result: AddressingNativeResult,
    decision: JnaDispatchDecision?,
    jnaNativeVer: String = "",
): String {
    val patched = if (decision != null && decision.patched) "1" else "0"
    val loadedFrom = decision?.loadedFrom ?: LOADED_FROM_NONE
    val abi = decision?.abi ?: ""
    val findlibSrc = decision?.findlibSrc ?: FINDLIB_NONE
    val patchLibAbis = decision?.patchLibAbis ?: ""
    val patchDispatchPresent = if (decision != null && decision.patchDispatchPresent) 1 else 0
    val baseDispatchPresent = if (decision != null && decision.baseDispatchPresent) 1 else 0
    val rom = decision?.rom ?: ""
    val details = "proc_abi=$abi findlib_src=$findlibSrc patch_lib_abis=$patchLibAbis" +
        " patch_dispatch_present=$patchDispatchPresent base_dispatch_present=$baseDispatchPresent rom=$rom"
    return when (result) {
        AddressingNativeResult.Ok ->
            "event=jna_dispatch_ok loaded_from=$loadedFrom patched=$patched jna_native_ver=$jnaNativeVer $details"
        is AddressingNativeResult.Fallback -> {
            // 打了补丁却没找到补丁里的 dispatch 库时，用更具体的原因覆盖
            val reason = if (decision != null && decision.patched && decision.loadedFrom == LOADED_FROM_NONE) {
                REASON_NO_PATCH_DISPATCH
            } else {
                result.reason
            }
            "event=jna_dispatch_fallback reason=$reason found=${result.found ?: ""} patched=$patched" +
                " loaded_from=$loadedFrom $details"
        }
    }
}

fun jnaDispatchEventName(result: AddressingNativeResult): String = when (result) {
    AddressingNativeResult.Ok -> JNA_DISPATCH_OK
    is AddressingNativeResult.Fallback -> JNA_DISPATCH_FALLBACK
}

/**
 * The outer catch covers executor.execute itself throwing, for example on rejection. The inner
 * catch covers report failing on the executor's thread, so the returned function always returns
 * normally.
 */
fun jnaDispatchResultHandler(
    executor: Executor,
    report: (AddressingNativeResult) -> Unit,
): (AddressingNativeResult) -> Unit = { result ->
    // 上报失败不能影响调用方，异常一律吞掉
    try {
        executor.execute {
            try {
                report(result)
            } catch (e: Throwable) {
            }
        }
    } catch (e: Throwable) {
    }
}

/** 由库目录名推出 ABI；位数与 [is64Bit] 不符时返回空串。 */
fun processAbi(is64Bit: Boolean, path: String?): String {
    // The last segment after trailing slashes are trimmed picks the ABI. For example,
    // "/data/app/x/lib/arm64/" gives "arm64" and then "arm64-v8a", which is kept only when is64Bit
    // is true; a null path or unknown name gives "".
    val abi = when (path?.trimEnd('/')?.substringAfterLast('/')) {
        "x86_64" -> "x86_64"
        "arm" -> "armeabi-v7a"
        "x86" -> "x86"
        "arm64" -> "arm64-v8a"
        else -> return ""
    }
    return if ((abi == "arm64-v8a" || abi == "x86_64") == is64Bit) abi else ""
}

fun sanitizeRom(rom: String?): String {
    val trimmed = (rom ?: "").trim()
    // Whitespace runs become one underscore after trimming, and the text is then cut to ROM_MAX
    // characters, so "  ab  12\tc " becomes "ab_12_c".
    return Regex("\\s+").replace(trimmed, "_").take(ROM_MAX)
}

/** 未打补丁、直接从 apk 加载成功的情况不记录。 */
fun shouldRecordJnaDispatch(result: AddressingNativeResult, decision: JnaDispatchDecision?): Boolean =
    result !is AddressingNativeResult.Ok || decision == null || decision.patched ||
        decision.findlibSrc != FINDLIB_APK

/**
 * Sets JNA up before anything loads it: when a hotplug patch is loaded and carries its own
 * `libjnidispatch.so` for this process's ABI, JNA is pointed at the patch's library directory
 * (with `jna.nosys`), so the patched native code and the patched Java side match. The decision is
 * kept for the crash pipeline's `jna_dispatch` event.
 */
object JnaDispatchBootstrap {
    private const val DISPATCH_LIB = "libjnidispatch.so"

    /**
     * Only install writes this, after the properties are set, and volatile lets other threads see
     * the finished decision. It stays null until install completes.
     */
    @Volatile
    var decision: JnaDispatchDecision? = null
        private set

    fun install(appLike: com.tencent.tinker.entry.ApplicationLike, base: android.content.Context?) {
        // runCatching swallows any exception, and decision is then left unassigned.
        runCatching {
            val intent = appLike.tinkerResultIntent
            val patched = intent != null &&
                com.tencent.tinker.loader.shareutil.ShareIntentUtil.getIntentReturnCode(intent) ==
                com.tencent.tinker.loader.shareutil.ShareConstants.ERROR_LOAD_OK
            val baseDir = base?.applicationInfo?.nativeLibraryDir
            val abi = processAbi(android.os.Process.is64Bit(), baseDir)
            // The patch library directory exists only for a loaded patch with a context and a
            // known ABI. A missing new-version extra also leaves it null.
            val patchLibDir = if (patched && base != null && abi.isNotEmpty()) {
                val version = com.tencent.tinker.loader.shareutil.ShareIntentUtil.getStringExtra(
                    intent,
                    com.tencent.tinker.loader.shareutil.ShareIntentUtil.INTENT_PATCH_NEW_VERSION,
                )
                version?.let {
                    File(
                        com.tencent.tinker.loader.shareutil.SharePatchFileUtil.getPatchDirectory(base),
                        com.tencent.tinker.loader.shareutil.SharePatchFileUtil.getPatchVersionDirectory(it) + "/lib/lib/" + abi,
                    )
                }
            } else {
                null
            }
            // takeIf keeps only existing regular files, so the bootPath passed below (the patch
            // file's parent) is non-null only when the patch really holds the dispatch library.
            val patchDispatch = patchLibDir?.let { File(it, DISPATCH_LIB) }?.takeIf { it.isFile }
            val baseDispatch = baseDir?.let { File(it, DISPATCH_LIB) }?.takeIf { it.isFile }
            // findlibSrc classifies the patch file when present, else the base one. patchLibAbis
            // lists the ABI directory's siblings in sorted order, for example
            // "arm64-v8a,armeabi-v7a".
            val made = decideJnaDispatch(patched, patchDispatch?.parent, abi).copy(
                findlibSrc = classifyFindLibrary((patchDispatch ?: baseDispatch)?.path, patchLibDir?.path, baseDir),
                patchLibAbis = patchLibDir?.parentFile?.list()?.sorted()?.joinToString(",") ?: "",
                patchDispatchPresent = patchDispatch != null,
                baseDispatchPresent = baseDispatch != null,
                rom = sanitizeRom(android.os.Build.DISPLAY),
            )
            applyJnaDispatchProperties(made, setProperty = { key, value -> System.setProperty(key, value) })
            decision = made
        }
    }
}
