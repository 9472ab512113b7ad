/*
 * Holds a single nullable fileUrl, which is null unless set.
 */
package com.rendazo.meizanyouxuan.entity

class UploadEntity(val fileUrl: String? = null)
