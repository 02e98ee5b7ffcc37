package com.yy.myuko.business.skins.data.models

import com.yy.myuko.business.skins.data.api.UiPageTemplateDto
import kotlinx.serialization.Serializable

/** A server-driven page layout (component JSON) for one page id. */
@Serializable
data class PageTemplate(
    val pageId: String,
    val layout: String = "",
    val version: Int = 0,
    /** Lowest client base capability that can render [layout]. */
    val minCapability: Int = 0,
    /** Component types [layout] needs; a client lacking one shows the page as unavailable. */
    val requiredComponents: List<String> = emptyList(),
)

fun mapPageTemplate(dto: UiPageTemplateDto): PageTemplate = PageTemplate(
    pageId = dto.pageId,
    layout = dto.layout,
    version = dto.version,
    minCapability = dto.minCapability,
    requiredComponents = dto.requiredComponents,
)

/** page id → template; entries without a page id or layout are dropped, the last one of an id wins. */
fun pageTemplatesOf(dtos: List<UiPageTemplateDto>): Map<String, PageTemplate> =
    dtos.filter { it.pageId.isNotBlank() && it.layout.isNotBlank() }
        .associate { it.pageId to mapPageTemplate(it) }
