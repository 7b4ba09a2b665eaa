package images

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.TransitionOptions
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixretec.ixretec.util.dpToPx

/**
 * Loads an image with Glide: `ImageLoader.with(context).load(url)…into(imageView)`. Each call
 * changes this loader and returns it; start with [load] or [loadBitmap]. The fit ([fitInside],
 * [cropCenter]) and the shape ([avatarStyle], [logoStyle]) may be set in any order; both are applied
 * by [into] and [intoTarget].
 */
class ImageLoader private constructor(private val requests: RequestManager) {
    private lateinit var request: RequestBuilder<Drawable>
    private var fit: BitmapTransformation? = null
    private var shape: BitmapTransformation? = null

    /** An image by its address (or anything else Glide loads). */
    fun load(model: Any?) = apply { request = requests.load(model) }

    /** An image already in memory, such as a generated thumbnail. */
    fun loadBitmap(bitmap: Bitmap) = apply { request = requests.load(bitmap) }

    /** Scales the image to fit inside the view. */
    fun fitInside() = apply { fit = FitCenter() }

    /** Scales the image to fill the view and crops what sticks out. */
    fun cropCenter() = apply { fit = CenterCrop() }

    /** Round, as avatars are shown. With [fadeIn] the image fades in once loaded. */
    fun avatarStyle(fadeIn: Boolean, context: Context) = style(CircleCrop(), fadeIn, context)

    /** Corners slightly rounded, as logos are shown. With [fadeIn] the image fades in once loaded. */
    fun logoStyle(fadeIn: Boolean, context: Context) =
        style(RoundedCorners(context.dpToPx(LOGO_CORNER_RADIUS_DP)), fadeIn, context)

    private fun style(shape: BitmapTransformation, fadeIn: Boolean, context: Context) = apply {
        this.shape = shape
        if (fadeIn) {
            val duration = context.resources.getInteger(android.R.integer.config_shortAnimTime)
            request = request.transition(DrawableTransitionOptions.withCrossFade(duration))
        }
    }

    fun placeholder(@DrawableRes id: Int) = apply { request = request.placeholder(id) }

    fun placeholder(drawable: Drawable) = apply { request = request.placeholder(drawable) }

    /** A plain area of the colour [id] until the image is there. */
    fun placeholderColor(@ColorRes id: Int, context: Context) =
        apply { request = request.placeholder(ColorDrawable(ContextCompat.getColor(context, id))) }

    fun error(@DrawableRes id: Int) = apply { request = request.error(id) }

    fun transition(options: TransitionOptions<*, in Drawable>) = apply { request = request.transition(options) }

    fun listener(listener: RequestListener<Drawable>?) = apply { request = request.listener(listener) }

    fun into(imageView: ImageView) {
        transformed().into(imageView)
    }

    fun intoTarget(target: Target<Drawable>) {
        transformed().into(target)
    }

    private fun transformed(): RequestBuilder<Drawable> {
        val transformations = listOfNotNull(fit, shape)
        return if (transformations.isEmpty()) request else request.transform(*transformations.toTypedArray())
    }

    companion object {
        private const val LOGO_CORNER_RADIUS_DP = 4f

        fun with(context: Context) = ImageLoader(Glide.with(context))
    }
}
