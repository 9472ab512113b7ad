/*
 * Declares a bodyless class that carries no data of its own.
 */
package com.rendazo.meizanyouxuan.entity

class AfterInfoEntity
