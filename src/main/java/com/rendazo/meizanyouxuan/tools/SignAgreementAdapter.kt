package com.rendazo.meizanyouxuan.tools

import android.content.Intent
import android.widget.TextView
import com.rendazo.meizanyouxuan.R
import com.rendazo.meizanyouxuan.base.BaseActivity
import com.rendazo.meizanyouxuan.entity.OperatorAgreementEntity
import com.rendazo.meizanyouxuan.network.Api
import com.rendazo.meizanyouxuan.network.LoadData
import com.rendazo.meizanyouxuan.network.SimpleProgressRequestListener
import com.rendazo.meizanyouxuan.ui.common.WebActivity
import com.zhusx.core.adapter._BaseRecyclerAdapter
import com.zhusx.core.adapter._ViewHolder
import com.zhusx.core.interfaces.IHttpResult
import com.zhusx.core.network.HttpRequest

/** The callback of a sign dialog that needs nothing done afterwards. */
val SignAgreementCallback: () -> Unit = {}

/** How an agreement is named in the sign dialog's messages. */
val SignAgreementNameTransform: (OperatorAgreementEntity) -> CharSequence = { it.name.orEmpty() }

/**
 * Agreements to sign, drawn selected once signed. Tapping one opens its text; coming back from it
 * signs it on the server, and the row turns signed when the server accepts.
 */
class SignAgreementAdapter(list: List<OperatorAgreementEntity>, private val activity: BaseActivity) :
    _BaseRecyclerAdapter<OperatorAgreementEntity>(R.layout.item_list_select_item, list) {

    private val signData = LoadData<Void>(Api.AgreementSign, activity).apply {
        _setOnLoadingListener(object : SimpleProgressRequestListener<Void>(activity) {
            override fun __onComplete(request: HttpRequest, result: IHttpResult<Void>) {}
        })
    }

    override fun bindViewHolder(holder: _ViewHolder, position: Int, item: OperatorAgreementEntity) {
        val view = holder.getView<TextView>(R.id.tv_name)
        view.text = item.name
        view.isSelected = item.isSign
        view.setOnClickListener {
            val intent = Intent(activity, WebActivity::class.java)
                .putExtra("ASDA", "article").putExtra(Intent.EXTRA_TITLE, item.name).putExtra("EXTRA-ID", item.articleId)
            activity._startActivityForResult(intent) { _, _, _ ->
                if (!item.isSign) {
                    signData._refreshDataWithExtra({
                        item.isSign = true
                        notifyDataSetChanged()
                    }, "id" to item.id, "type" to item.type, "articleId" to item.articleId)
                }
            }
        }
    }
}
