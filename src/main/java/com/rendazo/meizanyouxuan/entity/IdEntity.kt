/*
 * Declares an empty class with no members and no body.
 */
package com.rendazo.meizanyouxuan.entity

class IdEntity
