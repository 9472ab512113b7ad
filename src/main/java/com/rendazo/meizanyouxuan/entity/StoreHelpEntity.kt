/*
 * Declares an empty class: only the implicit no-argument constructor exists.
 */
package com.rendazo.meizanyouxuan.entity

class StoreHelpEntity
