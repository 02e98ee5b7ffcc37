package com.yy.myuko.shared.domain.ad

/** 结构化源决策。*/
data class AdSourceSelection(
    val after: List<Int>,
    val forced: Boolean,
    val logLine: String?,
)
