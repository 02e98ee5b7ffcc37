package com.yy.myuko.feature.addressing

/** Where the addressing client keeps its state between runs (resolved endpoints, blacklists). */
interface Persistence {
    fun load(key: String): ByteArray?

    fun store(key: String, value: ByteArray)

    fun remove(key: String)
}
