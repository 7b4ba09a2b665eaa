package upload

import com.ixretec.ixretec.api.model.File

/**
 * A file the server stored for an upload.
 */
class UploadedFile(val file: File) {

    fun fileId(): String = file.id
}
