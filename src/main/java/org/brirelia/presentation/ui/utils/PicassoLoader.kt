package org.brirelia.presentation.ui.utils

import android.widget.ImageView
import com.squareup.picasso.Picasso
import org.brirelia.R

object PicassoLoader {
    /**
     * Loads the avatar at [image] into [imageView]; without one ("" or null) the placeholder is
     * shown. [name], [letters] and [color] are the caller's fallback ("" and -1 read as none).
     */
    fun loadBigAvatar(imageView: ImageView, image: String?, name: String, letters: String, color: Int) {
        if (image.isNullOrEmpty()) {
            imageView.setImageResource(R.drawable.ic_avatar_placeholder)
        } else {
            Picasso.with(imageView.context).load(image).placeholder(R.drawable.ic_avatar_placeholder).into(imageView)
        }
    }
}
