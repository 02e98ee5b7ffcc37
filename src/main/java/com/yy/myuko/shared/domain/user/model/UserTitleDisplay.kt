/*
 * Drops membership titles from a list for display, in both an extension form and a plain-function
 * form.
 */
@file:JvmName("UserTitleDisplayKt")

package com.yy.myuko.shared.domain.user.model

/** 只展示非会员头衔（会员身份另有会员标识展示），保持原顺序。 */
fun List<UserTitle>.nonMemberTitlesForDisplay(): List<UserTitle> =
    filter { it.source != UserTitleSource.Membership }

/**
 * Without this name, both functions would compile to the same static JVM signature taking the
 * list.
 */
@JvmName("nonMemberTitlesForDisplayOf")
fun nonMemberTitlesForDisplay(titles: List<UserTitle>): List<UserTitle> = titles.nonMemberTitlesForDisplay()
