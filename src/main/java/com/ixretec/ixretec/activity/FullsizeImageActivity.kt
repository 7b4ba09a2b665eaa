package com.ixretec.ixretec.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.api.model.File

/**
 * One image of an attachment (extra "file") over the whole screen, with the text of extra
 * "watermark" across it when given. A tap closes it. The image grows out of the view that was
 * tapped (shared element "image"), so the enter transition waits until the image has loaded.
 */
class FullsizeImageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullsize_image)
        supportPostponeEnterTransition()

        val file = intent.getSerializableExtra(EXTRA_FILE) as File
        val image = findViewById<ImageView>(R.id.fullsize_image)
        val watermark = findViewById<TextView>(R.id.fullsize_watermark)

        intent.getStringExtra(EXTRA_WATERMARK)?.let {
            watermark.text = it
            watermark.visibility = View.VISIBLE
        }

        Glide.with(this)
            .load(file.url)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    supportStartPostponedEnterTransition()
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    supportStartPostponedEnterTransition()
                    return false
                }
            })
            .into(image)

        image.setOnClickListener { supportFinishAfterTransition() }
    }

    companion object {
        const val EXTRA_FILE = "file"
        const val EXTRA_WATERMARK = "watermark"
    }
}
