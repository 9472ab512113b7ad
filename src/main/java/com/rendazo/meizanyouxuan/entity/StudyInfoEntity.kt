/*
 * Declares an empty class that holds no data.
 */
package com.rendazo.meizanyouxuan.entity

class StudyInfoEntity
