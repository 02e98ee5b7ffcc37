package com.yy.myuko.feature.honeypot.host.internal

import android.content.Context

/** `/data/data/<host>/virtual/…` or `/data/user/<n>/<host>/virtual/…`: the layout of a VirtualApp container. */
private val VIRTUAL_PATH = Regex("^/data/(?:data|user/\\d+|user_de/\\d+)/([^/]+)/virtual/")

/** The app's own storage paths; inside a container they lie under the host's data directory. */
internal fun virtualContainerPaths(context: Context): List<String> =
    listOfNotNull(
        context.applicationInfo?.dataDir,
        runCatching { context.filesDir?.absolutePath }.getOrNull(),
        context.applicationInfo?.sourceDir,
    ).distinct()

/** The host package of a container path, null for a regular path. */
internal fun toHostPackageNameFromVirtualPath(path: String): String? =
    VIRTUAL_PATH.find(path)?.groupValues?.get(1)

/** Class loaders that may see the container's VirtualCore class. */
internal fun virtualCoreClassLoaders(context: Context): List<ClassLoader> =
    listOfNotNull(context.classLoader, ClassLoader.getSystemClassLoader()).distinct()

/** Provider authorities of the hosts the app runs in. */
internal fun defaultHoneypotHostProviderAuthorities(context: Context): List<String> =
    virtualContainerPaths(context).mapNotNull(::toHostPackageNameFromVirtualPath).distinct().map { "$it.virtual.service" }
