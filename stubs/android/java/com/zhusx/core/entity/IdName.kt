// Stand-in for the com.zhusx helper library, written from the app's calls.
package com.zhusx.core.entity

/** A pair of texts, such as an id and its name, or a label and its value. */
open class IdName(var id: String?, var name: String?)
