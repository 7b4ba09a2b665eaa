/*
 * Adapts a Glide RequestListener to a LoadCallback, reporting a failed load through onFailed and a
 * successful one through onLoaded.
 */
package com.ixretec.ixretec.util

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import thumbnails.LoadCallback

class ProfileLoadListener(private val callback: LoadCallback): RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        callback.onFailed()
        // Returning false leaves the failure to Glide, which still applies its usual error
        // handling to the target.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        callback.onLoaded()
        // Returning false lets Glide still set the drawable on the target.
        return false
    }
}
