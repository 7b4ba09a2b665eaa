package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chainelsbv.ixretec.heusden.R
import com.ixretec.ixretec.api.model.File
import files.FileSelectionListener
import views.hide
import views.show

/**
 * The attachments of a message or bookable that are not shown in its pager: one row per file with
 * its name and type. A tap on a row goes to [listener]. [compact] rows show the name only.
 */
class FileAdapter(
    private val context: Context,
    private val listener: FileSelectionListener,
    private val compact: Boolean
) : RecyclerView.Adapter<FileAdapter.FileViewHolder>() {

    private var files: List<File> = emptyList()

    fun setItems(items: List<File>) {
        files = items.toList()
        notifyDataSetChanged()
    }

    override fun getItemCount() = files.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FileViewHolder(LayoutInflater.from(context).inflate(R.layout.file_item, parent, false))

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        holder.bind(files[position])
    }

    inner class FileViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name: TextView = view.findViewById(R.id.file_name)
        private val type: TextView = view.findViewById(R.id.file_type)

        init {
            view.setOnClickListener {
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    listener.onFileSelected(files[bindingAdapterPosition])
                }
            }
        }

        fun bind(file: File) {
            name.text = file.name
            val mimeType = file.mimeType
            if (compact || mimeType == null) {
                type.hide()
            } else {
                type.show()
                type.text = mimeType
            }
        }
    }
}
