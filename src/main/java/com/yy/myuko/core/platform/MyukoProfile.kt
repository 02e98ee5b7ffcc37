package com.yy.myuko.core.platform

/**
 * The build profile; only [Prod] builds are not debug builds.
 */
enum class MyukoProfile(val isDebug: Boolean) {
    Dev(true),
    Test(true),
    Prod(false);

    val isProd: Boolean get() = this == Prod
}
