/*
 * Wraps a wallet summary and one page of transaction items, exposing them through IPageData so a
 * paging list can read the items and ask whether more pages exist.
 */
package com.rendazo.meizanyouxuan.entity

import com.zhusx.core.interfaces.IPageData

class RebaseWalletEntity(
    val createTime: String,
    val expenses: String,
    val income: String,
    val moneyUsable: String,
    val moneyUsed: String,
    val page: Page
) : IPageData<RebaseWalletEntity.Item> {
    override fun getListData(): List<Item> {
        return page.pageList
    }

    override fun hasNextPage(currentPage: Int): Boolean {
        // Parses the page count from its string, treating an unparseable value as 0 so no next
        // page is reported; with pages "3", currentPage 4 gives 3 < 3, false.
        return currentPage - 1 < (page.pages.toIntOrNull() ?: 0)
    }
    data class Page(
        val current: String,
        val pages: String,
        val pageList: List<Item>,
        val total: String
    )

    data class Item(
        val balance: String,
        val createTime: String,
        val detailType: String,
        val money: String,
        val refCode: String,
        val title: String
    )
}
