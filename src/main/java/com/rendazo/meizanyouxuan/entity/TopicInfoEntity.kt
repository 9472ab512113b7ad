package com.rendazo.meizanyouxuan.entity

/** A display campaign: status "1" running, "2" ended, "3" not started; signUpFlag "1" signed up. */
class TopicInfoEntity(
    val assistId: String? = null,
    val assistName: String? = null,
    val frontCoverImage: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val status: String? = null,
    val signUpFlag: String? = null,
    val frontPosterImage: String? = null,
    val shelvesUrl: String? = null,
    val doorHeadUrl: String? = null,
    val displayUrl: String? = null,
    val shopName: String? = null,
    val qrCodeBase64: String? = null
)
