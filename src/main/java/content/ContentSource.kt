package content

import android.content.ClipDescription
import android.net.Uri

/**
 * A piece of content: where it is, where it links to, and what it is.
 */
interface ContentSource {
    val primaryUri: Uri
    val secondaryUri: Uri
    val description: ClipDescription
}
