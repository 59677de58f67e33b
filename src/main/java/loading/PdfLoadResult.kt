package loading

/**
 * What the reader learns when a document opens: its id, name and page count and the page last
 * read, or the [error] that kept it from opening.
 */
data class PdfLoadResult(
    val documentId: String?,
    val name: String?,
    val pageCount: Int,
    val error: Exception?,
    val lastReadIndex: Int
)
