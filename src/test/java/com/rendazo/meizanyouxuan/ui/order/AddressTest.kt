/*
 * Walks through the address book: making an address the default, seeing the order preview pick it
 * up, deleting one, and adding one through AddressAppendActivity. UserInfoManager.store is set
 * from the first store record before the screen opens. Each step waits for the list count and
 * compares the rows with the server's address records. Those records keep their own order, while
 * the list puts the default first.
 */
package com.rendazo.meizanyouxuan.ui.order

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.rendazo.meizanyouxuan.AppTestBase
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.entity.StoreInfoEntity
import com.rendazo.meizanyouxuan.manager.UserInfoManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class AddressTest : AppTestBase() {

    private fun RecyclerView.text(position: Int, id: Int) = holderView(position).findViewById<TextView>(id).text.toString()

    @Test
    fun addressesSetTheDefaultDeleteAndAdd() {
        login()
        UserInfoManager.store = Gson().fromJson(records("stores").first(), StoreInfoEntity::class.java)
        val activity = Robolectric.buildActivity(AddressActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter!!.itemCount == 2 }
        assertEquals("默认地址", list.text(0, R.id.tv_default))

        // the default comes first, and the order preview takes it
        list.holderView(1).findViewById<View>(R.id.tv_default).performClick()
        // After the default moves, the address that was in row 1 now leads the list.
        waitUntil { list.adapter!!.itemCount == 2 && list.text(0, R.id.tv_name) == "王仓管 13800000009" }
        // The records keep their order, so isDefault 1 on the second record shows that the list
        // was reordered rather than the data.
        assertEquals(listOf("0", "1"), records("addresses").map { it["isDefault"].asString })
        // A separate OrderConfirmActivity with one g3 item is expected to fill in the new default
        // address.
        val confirm = Robolectric.buildActivity(OrderConfirmActivity::class.java,
            Intent().putExtra("SFSAFAFS", """[{"buyCount": 1, "goodsId": "g3"}]""")).setup().get()
        waitUntil { confirm.findViewById<TextView>(R.id.tv_name).text.toString() == "王仓管 13800000009" }

        list.holderView(1).findViewById<View>(R.id.tv_del).performClick()
        // The delete asks first, and tv_know on the confirm dialog carries it out.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_know).performClick()
        waitUntil { list.adapter!!.itemCount == 1 }
        // Row 1 held the former default, so only a2, the new default, is left.
        assertEquals(listOf("a2"), records("addresses").map { it["id"].asString })

        activity.findViewById<View>(R.id.tv_submit).performClick()
        // The add screen is started for a result; it is built from that Intent, so it gets the
        // same extras.
        val add = shadowOf(activity).nextStartedActivityForResult
        val append = Robolectric.buildActivity(AddressAppendActivity::class.java, add.intent).setup().get()
        append.findViewById<EditText>(R.id.edit_name).setText("赵收货")
        append.findViewById<EditText>(R.id.edit_phone).setText("13800000007")
        append.findViewById<EditText>(R.id.edit_address).setText("新路2号")
        append.findViewById<View>(R.id.tv_submit).performClick()
        waitUntil { append.isFinishing }
        // The result is not handed back on its own here, so RESULT_OK is delivered to the list
        // screen, which is then expected to show two rows.
        shadowOf(activity).receiveResult(add.intent, Activity.RESULT_OK, null)
        waitUntil { list.adapter!!.itemCount == 2 }
        // The new address is not the default, so it lands at position 1; the region part of its
        // address text was not typed in this test.
        assertEquals("赵收货 13800000007", list.text(1, R.id.tv_name))
        assertEquals("上海市上海市徐汇区 新路2号", list.text(1, R.id.tv_address))
    }
}
