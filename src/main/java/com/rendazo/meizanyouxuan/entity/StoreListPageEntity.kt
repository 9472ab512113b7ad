/*
 * A paged list whose rows are StoreListEntity, each shown by shopName.
 */
package com.rendazo.meizanyouxuan.entity

class StoreListPageEntity : BasePageEntity<StoreListEntity>()
