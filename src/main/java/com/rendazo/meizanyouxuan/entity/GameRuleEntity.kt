/*
 * Carries one activity's settings as a flat record in which even times and limit numbers are
 * Strings.
 */
package com.rendazo.meizanyouxuan.entity

import java.io.Serializable

/**
 * Serializable covers the whole record because every field is a String.
 */
data class GameRuleEntity(
	val actEndTime: String,
	val actName: String,
	val actPosterImage: String,
	val actRuleImage: String,
	val actStartTime: String,
	val cattleFarmingStrategyImage: String,
	val createBy: String,
	val createName: String,
	val createTime: String,
	val id: String,
	val memberLimitNumber: String,
	val memberType: String,
	val shopLimitNumber: String,
	val shopType: String,
	val status: String,
	val statusDesc: String,
	val updateBy: String,
	val updateName: String,
	val updateTime: String
) : Serializable
