/*
 * Holds serviceTelShop and isShowGrayTheme; both stay null unless the data sets them.
 */
package com.rendazo.meizanyouxuan.entity

class SystemConfigEntity(val serviceTelShop: String? = null, val isShowGrayTheme: Boolean? = null)
