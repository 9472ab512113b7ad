/*
 * Holds the home screen's data as nested data classes and turns a tap on an advert into
 * navigation. HomeEntity groups the advert lists, the messages and a service phone string. Each
 * BannerAdvert carries a LinkTool, and that LinkTool's linkType decides which screen clickAdvert
 * opens, with its ids or url passed along as extras.
 */
package com.rendazo.meizanyouxuan.entity

import android.view.View
import com.rendazo.meizanyouxuan.manager.UserInfoManager
import com.rendazo.meizanyouxuan.tools.DialogUtils
import com.rendazo.meizanyouxuan.ui.common.WebActivity
import com.rendazo.meizanyouxuan.ui.common.WebInfoActivity
import com.rendazo.meizanyouxuan.ui.goods.GoodsDetailActivity
import com.zhusx.core.utils._Views
import com.zhusx.kotlin.Intents

data class HomeEntity(
  val bannerAdvertList: List<BannerAdvert>, // 平台轮播广告
  val bottomAdvertList: List<BannerAdvert>,// 底部广告
  val waistAdvertList: List<BannerAdvert>,// 腰封广告
  val messageList: List<Message>,// 首页消息列表
  val serviceTelMember: String,
  val openAdvertList: List<BannerAdvert>// 信息获取 启动页


) {
  data class BannerAdvert(
    val adFrontCoverImage: String,
    val adName: String,
    val id: String,
    val linkTool: LinkTool,
    val linkToolId: String,
    val isNotice: String,
    val noticeContent: String
  ) {
    /**
     * A visitor who is not logged in gets a login prompt and no navigation. A logged-in user is
     * routed by linkType, and an unknown value such as "6" matches no branch, so nothing opens.
     */
    fun clickAdvert(view: View) {
      if (!UserInfoManager.isLogin()) {
        // The !! throws if no activity is found for the view.
        val activity = _Views.getActivity(view)!!
        DialogUtils.showVisitorLogin(activity)
        return
      }
      // Types 2 and 5 open the goods detail screen with the same extras: id2 under EXTRA-ID and
      // id1 under the second key.
      linkTool?.also { tool ->
        when (tool.linkType ?: "") {//跳转类型: 1网页, 2和5商品详情, 3素材网页, 4网页详情
          "1" -> Intents.internalStartActivity(
            view.context,
            WebActivity::class.java,
            "ASDA" to "web",
            "android.intent.extra.TITLE" to adName,
            "SFSAFAFS" to tool.url
          )
          "2" -> Intents.internalStartActivity(
            view.context,
            GoodsDetailActivity::class.java,
            "EXTRA-ID" to tool.id2,
            "JASJFSALFJSA" to tool.id1
          )
          "3" -> Intents.internalStartActivity(
            view.context,
            WebActivity::class.java,
            "ASDA" to "material",
            "EXTRA-ID" to tool.id1
          )
          "4" -> Intents.internalStartActivity(
            view.context,
            WebInfoActivity::class.java,
            "EXTRA-ID" to tool.id1
          )
          "5" -> Intents.internalStartActivity(
            view.context,
            GoodsDetailActivity::class.java,
            "EXTRA-ID" to tool.id2,
            "JASJFSALFJSA" to tool.id1
          )
        }
      }

    }
  }

  data class Message(
    val content: String,
    val createTime: String,
    val id: String,
    val readStatus: String,
    val title: String
  )

  /**
   * Of these fields, clickAdvert reads only linkType, url, id1 and id2.
   */
  data class LinkTool(
    val id: String,
    val id1: String,
    val id2: String,
    val id3: String,
    val linkToolRemark: String,
    val linkToolUrl: String,
    val linkType: String,
    val url: String,
    val var1: String,
    val var2: String,
    val var3: String
  )
}
