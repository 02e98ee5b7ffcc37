package com.yy.myuko.shared.domain.report

/** The authors each account blocked through a report, so their content stays hidden. */
interface BlockedAuthorStore {
    fun record(accountId: String, authorId: String)

    fun snapshot(accountId: String): Set<String>

    /** [items] less those whose author ([authorOf]) the account blocked. */
    fun <T> filter(accountId: String, items: List<T>, authorOf: (T) -> String?): List<T> {
        val blocked = snapshot(accountId)
        if (blocked.isEmpty()) return items
        return items.filter { authorOf(it) !in blocked }
    }
}

/** A [BlockedAuthorStore] that forgets everything when the process ends. */
class InMemoryBlockedAuthorStore : BlockedAuthorStore {
    private val authorIdsByAccount = mutableMapOf<String, Set<String>>()

    override fun record(accountId: String, authorId: String) {
        if (accountId.isBlank() || authorId.isBlank()) return
        synchronized(this) { authorIdsByAccount[accountId] = authorIdsByAccount[accountId].orEmpty() + authorId }
    }

    override fun snapshot(accountId: String): Set<String> = synchronized(this) { authorIdsByAccount[accountId].orEmpty() }
}
