/*
 * Loads an image URL into an ImageView with Glide; loadImageInto is the Java-callable form.
 */
package com.braberen.util.extension

import android.widget.ImageView
import com.bumptech.glide.Glide

fun ImageView.loadImage(url: String) {
    Glide.with(this).load(url).into(this)
}

@JvmName("loadImageInto")
fun loadImage(imageView: ImageView, url: String) = imageView.loadImage(url)
