package com.rendazo.meizanyouxuan.entity

import java.io.Serializable

/**
 * A store's registration record, Serializable as it travels in an Intent. status: 0 disabled,
 * 2 under review, 3 and 5 refused with message.
 */
class RegisterInfoEntity(
    val id: String? = null,
    val userName: String? = null,
    val smsCode: String? = null,
    val password: String? = null,
    val confirmPassword: String? = null,
    val chainId: String? = null,
    val chainName: String? = null,
    val contacts: String? = null,
    val shopName: String? = null,
    val shopType: String? = null,
    val areaCode1: String? = null,
    val areaCode2: String? = null,
    val areaCode3: String? = null,
    val areaName1: String? = null,
    val areaName2: String? = null,
    val areaName3: String? = null,
    val address: String? = null,
    val shopHeaderImg: String? = null,
    val shopInsideImg: String? = null,
    val shopLicenseImg: String? = null,
    val shopLicenseName: String? = null,
    val shopLicenseNumber: String? = null,
    val legalPersonName: String? = null,
    val idCardNumber: String? = null,
    val idCardFrontImage: String? = null,
    val idCardBackImage: String? = null,
    val foodLicenseImage: String? = null,
    val isOpenVote: String? = null,
    val isPlacingOrder: String? = null,
    val invoice: Invoice? = null,
    val status: Int? = null,
    val message: String? = null
) : Serializable {
    /** The store's invoice details; invoiceType "1" or "2". */
    class Invoice(
        val id: String? = null,
        val invoiceType: String? = null,
        val areaCode1: String? = null,
        val areaCode2: String? = null,
        val areaCode3: String? = null,
        val areaName1: String? = null,
        val areaName2: String? = null,
        val areaName3: String? = null,
        val address: String? = null,
        val licenseImg: String? = null,
        val speciallyAuth: String? = null,
        val licenseName: String? = null,
        val licenseNumber: String? = null,
        val companyAddress: String? = null,
        val companyContacts: String? = null,
        val accountName: String? = null,
        val accountCode: String? = null,
        val contacts: String? = null,
        val phone: String? = null
    ) : Serializable
}
