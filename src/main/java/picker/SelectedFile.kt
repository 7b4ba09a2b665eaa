package picker

/**
 * A file the user picked to upload: its content URI (kept as a string, so the pick can be stored
 * as JSON), its display name and its MIME type.
 */
data class SelectedFile(
    val uri: String,
    val name: String,
    val mimeType: String
)
