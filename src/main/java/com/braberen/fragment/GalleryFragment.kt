/*
 * Builds the product image pager: newInstance packs the product and a thumbnail flag into the
 * arguments, and onCreateView reads them back and gives them to a GalleryPagerAdapter set on the
 * layout's ViewPager. The arguments bundle is the only state, so a fragment the system recreates
 * gets the same product and flag again.
 */
package com.braberen.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.braberen.R
import com.braberen.adapter.GalleryPagerAdapter
import com.braberen.pojo.ProductDetailPojo

/**
 * The product's image gallery: one page a image, through GalleryPagerAdapter.
 */
class GalleryFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_gallery, container, false)
        // The adapter gets this fragment's child manager, so anything it adds is nested inside
        // this fragment.
        val adapter = GalleryPagerAdapter(childFragmentManager)
        adapter.product = arguments?.getParcelable(ARG_PRODUCT)
        // Missing arguments give false, so full-size mode is the default.
        adapter.isThumbnailMode = arguments?.getBoolean(ARG_THUMBNAIL) ?: false
        view.findViewById<ViewPager>(R.id.viewPager).adapter = adapter
        return view
    }

    companion object {
        private const val ARG_PRODUCT = "product"
        private const val ARG_THUMBNAIL = "thumbnail"

        fun newInstance(product: ProductDetailPojo, isThumbnailMode: Boolean) = GalleryFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_PRODUCT, product)
                putBoolean(ARG_THUMBNAIL, isThumbnailMode)
            }
        }
    }
}
