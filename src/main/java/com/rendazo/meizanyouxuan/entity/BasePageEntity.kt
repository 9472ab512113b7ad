package com.rendazo.meizanyouxuan.entity

import com.zhusx.core.interfaces.IPageData

/**
 * One page of a paged list: pages is the page count and pageList this page's rows, all sent as
 * Strings but the rows. Subclasses fix T, from which Gson types pageList.
 */
open class BasePageEntity<T> : IPageData<T> {
    var current: String? = null
    var pages: String? = null
    var total: String? = null
    var pageList: List<T>? = null

    override fun getListData(): List<T> = pageList ?: emptyList()

    /** currentPage is the page about to be loaded, as in RebaseWalletEntity. */
    override fun hasNextPage(currentPage: Int): Boolean = currentPage - 1 < (pages?.toIntOrNull() ?: 0)
}
