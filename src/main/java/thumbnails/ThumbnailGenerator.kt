package thumbnails

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.ixretec.ixretec.util.Profile
import com.ixretec.ixretec.util.dpToPx

/**
 * Draws the stand-in picture of a person or organisation without an image of its own: its initials
 * in white on a colour that follows from its name, so one name always gets the same picture.
 */
class ThumbnailGenerator private constructor(private val context: Context) {

    /**
     * A [width] by [height] pixel picture for [name]. A size that is not a pixel count (a layout
     * param such as MATCH_PARENT) is replaced by the square side that belongs to [size]. People
     * ([Profile.ProfileThumbType.USER], [Profile.ProfileThumbType.HOUSEHOLD]) get the initials of
     * their first and last word, organisations the first letter of their name.
     */
    fun createThumbnail(name: String, width: Int, height: Int, size: Profile.Size, type: Profile.ProfileThumbType): Bitmap {
        val side = context.dpToPx(sideDp(size))
        val w = if (width > 0) width else side
        val h = if (height > 0) height else side
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(COLORS[Math.floorMod(name.hashCode(), COLORS.size)])

        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textAlign = Paint.Align.CENTER
            textSize = minOf(w, h) * 0.4f
        }
        // The baseline sits so that the letters' middle is the picture's middle.
        val y = h / 2f - (paint.descent() + paint.ascent()) / 2f
        canvas.drawText(initials(name, type), w / 2f, y, paint)
        return bitmap
    }

    private fun initials(name: String, type: Profile.ProfileThumbType): String {
        val words = name.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
        if (words.isEmpty()) return ""
        val person = type == Profile.ProfileThumbType.USER || type == Profile.ProfileThumbType.HOUSEHOLD
        val letters = if (person && words.size > 1) "${words.first()[0]}${words.last()[0]}" else "${words.first()[0]}"
        return letters.uppercase()
    }

    private fun sideDp(size: Profile.Size): Float = when (size) {
        Profile.Size.EXTRA_SMALL -> 24f
        Profile.Size.SMALL -> 40f
        Profile.Size.MEDIUM -> 56f
        Profile.Size.LARGE -> 96f
    }

    companion object {
        private val COLORS = intArrayOf(
            0xFF1E88E5.toInt(), 0xFF43A047.toInt(), 0xFFF4511E.toInt(), 0xFF8E24AA.toInt(),
            0xFF00897B.toInt(), 0xFF3949AB.toInt(), 0xFFD81B60.toInt(), 0xFF6D4C41.toInt()
        )

        @Volatile
        private var instance: ThumbnailGenerator? = null

        fun getInstance(context: Context): ThumbnailGenerator =
            instance ?: synchronized(this) {
                instance ?: ThumbnailGenerator(context.applicationContext).also { instance = it }
            }
    }
}
