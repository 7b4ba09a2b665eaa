package files

import com.ixretec.ixretec.api.model.Directory
import com.ixretec.ixretec.api.model.File

/**
 * Told which file or folder of a file list was tapped.
 */
interface FileSelectionListener {
    fun onFileSelected(file: File)

    fun onDirectorySelected(dir: Directory)
}
