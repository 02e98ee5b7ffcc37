package com.yy.myuko.shared.domain.crash.model

interface CrashEnvironmentProvider {
    fun current(): CrashEnvironment

    fun memory(): CrashMemory?

    companion object {
        /**
         * 不可用环境：所有字段取默认值，内存信息为 null。
         * The same shared instance on every access; current() builds a new CrashEnvironment on
         * every call rather than reusing one.
         */
        val unavailable: CrashEnvironmentProvider = object : CrashEnvironmentProvider {
            override fun current(): CrashEnvironment = CrashEnvironment()

            // Memory information is always null for this provider, so callers of memory() must
            // handle null.
            override fun memory(): CrashMemory? = null
        }
    }
}
