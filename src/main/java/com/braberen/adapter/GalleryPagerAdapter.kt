/*
 * Feeds a ViewPager with one ImageFragment per image of the current product. Each fragment gets
 * the thumbnail flag and the shared click listener as they stand when that page is created. With
 * no product or no image list the count is zero, so getItem is never asked for a page.
 */
package com.braberen.adapter

import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.braberen.fragment.ImageFragment
import com.braberen.pojo.ProductDetailPojo

class GalleryPagerAdapter(
    fragmentManager: FragmentManager

) : FragmentStatePagerAdapter(
    fragmentManager
) {
    var product: ProductDetailPojo? = null
    var isThumbnailMode: Boolean = false
    var imageClickListener: View.OnClickListener? = null

    override fun getItem(position: Int): Fragment {
        val image = product?.images?.get(position)
        val imageFragment = ImageFragment.newInstance(image, isThumbnailMode)
        imageFragment.setImageClickListener(imageClickListener)
        return imageFragment
    }

    override fun getCount(): Int {
        val product = this.product ?: return 0
        return product.images?.size ?: 0
    }
}
