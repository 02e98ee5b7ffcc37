/*
 * The four rank trends a hot-search entry can show.
 */
package com.yy.myuko.shared.domain.search.model

/** 热搜条目的排名走势。 */
enum class TrendType {
    Up,
    Down,
    Flat,
    New,
}
