package com.rendazo.meizanyouxuan.entity

import java.io.Serializable

/**
 * @ClassName LogisticsEntity
 * @Description 物流信息
 */
data class LogisticsEntity(
    val logisticsCompanyCode: String,
    val logisticsCompanyName: String,
    val traceList: List<Trace>,
    val trackingSn: String
) : Serializable {
    /**
     * 物流节点
     *
     * @param content 物流信息
     * @param time 时间
     */
    data class Trace(
        val content: String,
        val time: String,
    ) : Serializable
}
