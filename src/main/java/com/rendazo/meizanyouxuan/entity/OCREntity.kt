/*
 * Holds three nullable strings: shopLicenseName, shopLicenseNumber and legalPersonName.
 */
package com.rendazo.meizanyouxuan.entity

class OCREntity(
    val shopLicenseName: String? = null,
    val shopLicenseNumber: String? = null,
    val legalPersonName: String? = null
)
