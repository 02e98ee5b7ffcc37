package com.yy.myuko.shared.presentation.screen.episode.season

/**
 * 详情页季度标签 UI 模型。
 *
 * @property videoId 该季度对应的 videoId
 * @property label 季度名称（如"第1季"）
 * @property isSelected 是否为当前选中季度
 * @property isUpdating 是否仍在更新中
 * @property subText 补充说明（如"共12集" / "更新中"）
 */
data class SeasonTabUiModel(val videoId: String, val label: String, val isSelected: Boolean, val isUpdating: Boolean, val subText: String)
