package com.yy.myuko.shared.presentation.screen.search

/**
 * 搜索页的用户操作。
 */
sealed interface SearchAction {
    /** 进入搜索编辑。 */
    data object EditSearch : SearchAction

    /** 返回。 */
    data object Back : SearchAction

    /** 返回结果页。 */
    data object BackToResult : SearchAction

    /** 返回搜索页。 */
    data object BackToSearch : SearchAction

    /** 搜索框文本变化。 */
    data class UpdateSearchText(val text: String) : SearchAction

    /** 按关键词提交搜索。 */
    data class Search(val keyword: String, val fromInput: String? = null) : SearchAction

    /** 点选候选关键词。 */
    data class SelectKeyword(val keyword: String) : SearchAction

    /** 加载更多。 */
    data object LoadMore : SearchAction

    /** 清空全部搜索历史。 */
    data object ClearAllHistory : SearchAction

    /** 设置搜索历史是否展开。 */
    data class SetHistoryExpanded(val expanded: Boolean) : SearchAction

    /** 反馈。 */
    data object Feedback : SearchAction

    /** 删除一条搜索历史。 */
    data class RemoveHistory(val keyword: String) : SearchAction

    /** 重试加载热搜。 */
    data object RetryHotSearch : SearchAction

}
