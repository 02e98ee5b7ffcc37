package com.yy.myuko.core.ui.foundation.widgets

/**
 * The process's keyring for encrypted image blobs: the usable private keys (PEM text), newest
 * installation replacing the older one.
 */
object BlobCryptKeyring {
    @Volatile
    private var keys: List<String> = emptyList()

    /** Replaces the keyring with the non-blank entries of [pems]. */
    fun install(pems: List<String>) {
        keys = pems.filter { it.isNotBlank() }.distinct()
    }

    val isEmpty: Boolean get() = keys.isEmpty()

    val size: Int get() = keys.size
}
