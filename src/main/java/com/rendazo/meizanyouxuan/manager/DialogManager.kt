package com.rendazo.meizanyouxuan.manager

import android.app.Dialog
import com.rendazo.meizanyouxuan.base.BaseDialog
import java.util.LinkedList

/**
 * Shows a screen's dialogs one at a time: a dialog asked for while another is showing waits and
 * is shown when the one before it is dismissed. It sets the dismiss listener of each dialog it shows.
 */
class DialogManager {
    private val waiting = LinkedList<Dialog>()
    private var showing: Dialog? = null

    /** Queues the dialog behind those already waiting. */
    fun showDialog(dialog: Dialog) {
        waiting.addLast(dialog)
        showNext()
    }

    /** Puts the dialog ahead of all that are waiting. */
    fun showTopDialog(dialog: Dialog) {
        waiting.addFirst(dialog)
        showNext()
    }

    private fun showNext() {
        if (showing != null) return
        val next = waiting.pollFirst() ?: return
        // a screen that is closing shows none of its queued dialogs
        if ((next as? BaseDialog)?.activity?.isFinishing == true) return waiting.clear()
        showing = next
        next.setOnDismissListener {
            showing = null
            showNext()
        }
        next.show()
    }
}
