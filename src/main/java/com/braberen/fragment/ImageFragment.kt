/*
 * Shows one gallery image. newInstance stores the Image in the arguments, and onCreateView
 * inflates an ImageView, loads the image's src into it through loadImage and attaches whatever
 * click listener was set beforehand.
 */
package com.braberen.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.braberen.R
import com.braberen.pojo.Image
import com.braberen.util.extension.loadImage

/**
 * One page of the gallery: loads the image's src.
 */
class ImageFragment : Fragment() {
    private var imageClickListener: View.OnClickListener? = null

    /**
     * This only takes effect if called before onCreateView, since the listener is attached to the
     * view there and never again.
     */
    fun setImageClickListener(listener: View.OnClickListener?) {
        imageClickListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val imageView = inflater.inflate(R.layout.fragment_image, container, false) as ImageView
        // A null or missing image leaves the view empty.
        arguments?.getParcelable<Image>(ARG_IMAGE)?.let { imageView.loadImage(it.src) }
        imageView.setOnClickListener(imageClickListener)
        return imageView
    }

    companion object {
        private const val ARG_IMAGE = "image"

        fun newInstance(image: Image?, isThumbnailMode: Boolean) = ImageFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_IMAGE, image)
            }
        }
    }
}
