package adapters

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.EmbedItem
import com.ixretec.ixretec.api.model.File
import screens.ImageCallback
import views.hide
import views.show

/**
 * The pages of a message's media: its images, videos and sound files, and a video embed (a
 * YouTube link) as the last page. A tap on an image goes to [onClick] with the watermark to show
 * on it: the name of the viewing [account] for the images of an alert, none otherwise. Videos play
 * and pause on a tap; an embed opens its link. [cropImages] fills each page with its image,
 * otherwise the whole image is shown.
 */
class AttachmentPagerAdapter(
    private val context: Context,
    private val isAlert: Boolean,
    private val account: Account?,
    private val cropImages: Boolean,
    private val onClick: (File, View, String?) -> Unit
) : PagerAdapter() {

    private var items: List<Any> = emptyList()
    private var imageCallback: ImageCallback? = null

    /** The video pages that exist now, and those that pause() stopped while they played. */
    private val videoViews = mutableListOf<VideoView>()
    private val pausedVideos = mutableListOf<VideoView>()

    fun setItems(attachments: List<Any>) {
        items = attachments.toList()
        notifyDataSetChanged()
    }

    /**
     * Told when the first page's image has loaded (or failed to).
     */
    fun setImageCallback(callback: ImageCallback) {
        imageCallback = callback
    }

    override fun getCount() = items.size

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    // Pages are rebuilt on every change of the items, since a page does not know its item.
    override fun getItemPosition(obj: Any) = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = LayoutInflater.from(context).inflate(R.layout.attachment_page, container, false)
        val image = page.findViewById<ImageView>(R.id.attachment_image)
        val video = page.findViewById<VideoView>(R.id.attachment_video)
        val play = page.findViewById<TextView>(R.id.attachment_play)
        image.scaleType = if (cropImages) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
        when (val item = items[position]) {
            is EmbedItem -> {
                Glide.with(context).load(item.thumbnailUrl).placeholder(R.drawable.sc_link).into(image)
                play.show()
                page.setOnClickListener { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.url))) }
            }
            is File -> if (item.isImage) {
                Glide.with(context)
                    .load(item.getResizedUrlLarge() ?: item.getUrl())
                    .listener(if (position == 0) FirstImageListener() else null)
                    .into(image)
                val watermark = if (isAlert) account?.name else null
                image.setOnClickListener { onClick(item, image, watermark) }
            } else {
                image.hide()
                video.show()
                play.show()
                video.setVideoURI(Uri.parse(item.getUrl()))
                video.setOnCompletionListener { play.show() }
                videoViews.add(video)
                page.setOnClickListener {
                    if (video.isPlaying) {
                        video.pause()
                        play.show()
                    } else {
                        video.start()
                        play.hide()
                    }
                }
            }
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val page = obj as View
        page.findViewById<VideoView>(R.id.attachment_video)?.let {
            it.stopPlayback()
            videoViews.remove(it)
            pausedVideos.remove(it)
        }
        container.removeView(page)
    }

    /**
     * Pauses the videos that are playing, for resume() to go on with them.
     */
    fun pause() {
        for (video in videoViews) {
            if (video.isPlaying) {
                video.pause()
                pausedVideos.add(video)
            }
        }
    }

    fun resume() {
        for (video in pausedVideos) {
            video.start()
        }
        pausedVideos.clear()
    }

    /**
     * Stops every video and lets go of what it loaded.
     */
    fun releaseVideos() {
        for (video in videoViews) {
            video.stopPlayback()
        }
        pausedVideos.clear()
    }

    private inner class FirstImageListener : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
        ): Boolean {
            imageCallback?.onBindComplete()
            return false
        }

        override fun onResourceReady(
            resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            imageCallback?.onBindComplete()
            return false
        }
    }
}
