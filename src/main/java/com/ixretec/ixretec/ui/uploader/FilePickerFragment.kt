/*
 * Collects content URIs from the system picker and hands them out through getSelectedFiles.
 * newInstance puts the list layout, orientation, type filter, single-or-many choice and button
 * label into the arguments, and onViewCreated reads them back by the same keys to set up the list
 * and the pick button. A pick result goes to addPicked, which looks up each URI's name and MIME
 * type, appends a SelectedFile and refreshes the adapter. selectedFiles is the one list that the
 * adapter, the getter and the saved state all use; it is written out as JSON on save and read back
 * in onCreate.
 */
package com.ixretec.ixretec.ui.uploader

import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chainelsbv.ixretec.heusden.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import picker.SelectedFile

/**
 * Picks files from the device for an upload and lists them, each with a button that drops it
 * again. The pick is kept when the fragment is recreated.
 */
class FilePickerFragment : Fragment() {

    /**
     * A one-line list, or a grid of GRID_SPAN files across; any value other than GRID gives the
     * list.
     */
    enum class LayoutManager {
        LINEAR, GRID
    }

    /**
     * Turned into RecyclerView.HORIZONTAL or VERTICAL, which sets the scroll direction of either
     * layout.
     */
    enum class PickerOrientation {
        HORIZONTAL, VERTICAL
    }

    companion object {
        /**
         * [imagesOnly] limits the pick to images; [multiple] lets one pick take several files;
         * [buttonText] labels the pick button.
         */
        fun newInstance(
            layoutManager: LayoutManager,
            orientation: PickerOrientation,
            imagesOnly: Boolean,
            multiple: Boolean,
            @StringRes buttonText: Int
        ): FilePickerFragment {
            return FilePickerFragment().apply {
                // Kept as arguments rather than fields so the settings come back when the fragment
                // is recreated; enums are stored as Serializable.
                arguments = bundleOf(
                    "layoutManager" to layoutManager,
                    "orientation" to orientation,
                    "imagesOnly" to imagesOnly,
                    "multiple" to multiple,
                    "buttonText" to buttonText
                )
            }
        }

        /**
         * In a vertical grid three files share a row; in a horizontal grid three share a column.
         */
        private const val GRID_SPAN = 3
    }

    /**
     * Appended by addPicked, shortened by a row's remove button, and read directly by the adapter.
     */
    private val selectedFiles = ArrayList<SelectedFile>()

    private val adapter = SelectedFileAdapter()

    /**
     * Registered while the fragment is constructed, as the Activity Result API needs. A cancelled
     * pick gives null, and then nothing is added.
     */
    private val pickOne = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { addPicked(listOf(it)) }
    }

    /**
     * A cancelled pick gives an empty list, so addPicked adds nothing and only refreshes.
     */
    private val pickMany = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        addPicked(uris)
    }

    /**
     * Returns the live list, not a copy, so later picks and removals show in what the caller
     * holds.
     */
    fun getSelectedFiles(): List<SelectedFile> = selectedFiles

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the key onSaveInstanceState writes; on a first start there is no saved state and
        // the list stays empty.
        savedInstanceState?.getString("selectedFiles")?.let {
            // The TypeToken keeps the element type, so Gson builds SelectedFile objects rather
            // than maps.
            selectedFiles.addAll(Gson().fromJson<List<SelectedFile>>(it, SelectedFileListType().type))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_file_picker, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws when the fragment has no arguments, so it must be created through newInstance.
        val args = requireArguments()
        // A missing value reads as null, which is not HORIZONTAL, so it falls back to vertical.
        val orientation = if (args.getSerializable("orientation") == PickerOrientation.HORIZONTAL) {
            RecyclerView.HORIZONTAL
        } else {
            RecyclerView.VERTICAL
        }
        view.findViewById<RecyclerView>(R.id.selected_files).apply {
            layoutManager = if (args.getSerializable("layoutManager") == LayoutManager.GRID) {
                GridLayoutManager(context, GRID_SPAN, orientation, false)
            } else {
                LinearLayoutManager(context, orientation, false)
            }
            // Qualified because inside apply a bare adapter would be the RecyclerView's own
            // property.
            adapter = this@FilePickerFragment.adapter
        }
        view.findViewById<Button>(R.id.pick_files_button).apply {
            setText(args.getInt("buttonText"))
            setOnClickListener {
                // imagesOnly true lets the picker offer only images; false allows any type.
                val type = if (args.getBoolean("imagesOnly")) "image/*" else "*/*"
                if (args.getBoolean("multiple")) pickMany.launch(type) else pickOne.launch(type)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("selectedFiles", Gson().toJson(selectedFiles))
    }

    private fun addPicked(uris: List<Uri>) {
        val resolver = requireContext().contentResolver
        for (uri in uris) {
            // The display name is what the content provider reports; the last path segment stands in
            // when it reports none.
            val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(0) else null
            } ?: uri.lastPathSegment.orEmpty()
            // A provider that reports no type gives the generic binary type.
            val mimeType = resolver.getType(uri) ?: "application/octet-stream"
            // The URI is kept as a string so the list can go through JSON on save.
            selectedFiles.add(SelectedFile(uri.toString(), name, mimeType))
        }
        // One full refresh after the loop, however many files were picked.
        adapter.notifyDataSetChanged()
    }

    private inner class SelectedFileAdapter : RecyclerView.Adapter<SelectedFileAdapter.FileViewHolder>() {

        override fun getItemCount(): Int = selectedFiles.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder =
            FileViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_selected_file, parent, false))

        override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
            holder.nameView.text = selectedFiles[position].name
        }

        inner class FileViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val nameView: TextView = view.findViewById(R.id.file_name)

            init {
                view.findViewById<View>(R.id.remove_file).setOnClickListener {
                    // Read at click time, because removals shift positions: after row 0 of three
                    // goes, the former row 2 is at 1.
                    val position = bindingAdapterPosition
                    selectedFiles.removeAt(position)
                    // Moves the later rows up without rebinding them all.
                    notifyItemRemoved(position)
                }
            }
        }
    }

    /**
     * Keeps the element type at runtime, so Gson can rebuild the list.
     */
    private class SelectedFileListType : TypeToken<List<SelectedFile>>()
}
