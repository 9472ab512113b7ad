/*
 * Declares a bodyless class with no properties and no methods.
 */
package com.rendazo.meizanyouxuan.entity

class StudyStaffEntity
