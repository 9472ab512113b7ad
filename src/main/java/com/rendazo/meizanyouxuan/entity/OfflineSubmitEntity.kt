package com.rendazo.meizanyouxuan.entity

import java.io.Serializable

/** An earlier offline payment submission, handed to the upload screen to prefill it. */
class OfflineSubmitEntity(val payer: String?, val remark: String?, val proof: List<String>?) : Serializable
