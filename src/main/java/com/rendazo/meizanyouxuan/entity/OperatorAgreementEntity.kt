package com.rendazo.meizanyouxuan.entity

/**
 * An agreement the store must sign: articleId is the article shown for it, name its title. isSign
 * turns true once it is signed.
 */
class OperatorAgreementEntity(
    val id: String? = null,
    val type: String? = null,
    val articleId: String? = null,
    val content: String? = null,
    val name: String? = null,
    val sort: Int = 0,
    var isSign: Boolean = false
)
