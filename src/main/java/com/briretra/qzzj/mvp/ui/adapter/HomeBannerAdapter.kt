/*
 * Supplies the pages of a banner carousel from a list of BannerInfo. onCreateHolder builds one
 * ImageView per page that fills the page, stretched with FIT_XY so the picture covers it whatever
 * its aspect ratio. onBindView hands that view and the item's url to ImageLoader. The holder only
 * keeps the ImageView so binding can reach it.
 */
package com.briretra.qzzj.mvp.ui.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.util.ImageLoader
import com.briretra.qzzj.bean.BannerInfo
import com.youth.banner.adapter.BannerAdapter

class HomeBannerAdapter(mData: List<BannerInfo>) :
    BannerAdapter<BannerInfo, HomeBannerAdapter.BannerViewHolder>(mData) {

    override fun onBindView(holder: BannerViewHolder?, info: BannerInfo?, position: Int, size: Int) {
        // info is asserted non-null, so a null item throws here instead of leaving the page blank.
        ImageLoader.loadImage(info!!.url, holder?.getImageView())
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        var imageView = ImageView(parent?.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        return BannerViewHolder(imageView)
    }

    inner class BannerViewHolder(imageView: ImageView) : RecyclerView.ViewHolder(imageView) {
        private var imageView: ImageView? = null

        init {
            this.imageView = imageView
        }

        fun getImageView(): ImageView? {
            return imageView
        }
    }
}
