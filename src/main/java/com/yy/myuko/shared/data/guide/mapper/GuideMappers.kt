package com.yy.myuko.shared.data.guide.mapper

import com.yy.myuko.shared.data.guide.model.GuideApiData
import com.yy.myuko.shared.data.guide.model.GuidesApiData
import com.yy.myuko.shared.domain.guide.model.Guide
import com.yy.myuko.shared.domain.guide.model.GuidesResult

fun GuideApiData.toDomain(): Guide = Guide(id = id, title = title, content = content, url = url, type = type)

/** Entries without a title show nothing on the home page and are dropped. */
fun GuidesApiData.toDomain(): GuidesResult = GuidesResult(list.filter { it.title.isNotBlank() }.map { it.toDomain() })
