@file:JvmName("MembershipIconPrefetcherKt")

package com.yy.myuko.shared.data.membership

import com.yy.myuko.shared.domain.membership.model.BenefitIconLayer
import com.yy.myuko.shared.domain.membership.model.MembershipCatalog
import com.yy.myuko.shared.domain.membership.model.MembershipLevel

/** 一档会员的全部图标：各条权益的叠层，再加上徽章。 */
private val MembershipLevel.icons: Sequence<BenefitIconLayer>
    get() = benefits.asSequence().flatMap { it.iconLayers.asSequence() } + emblem.asSequence()

/** 只保留可拉取的 http(s) URL。 */
private fun String.isHttp(): Boolean = startsWith("http")

/** catalog 里全部可拉取图标 URL，已去重。 */
fun MembershipCatalog.iconUrls(): List<String> = levels
    .asSequence()
    .flatMap { it.icons }
    .map { it.url }
    .filter { it.isHttp() }
    .distinct()
    .toList()
