package inputmethod

/**
 * Content committed by an input method: the platform object behind it, and the release of the
 * permission granted to read it.
 */
interface InputContent {
    val inputContentInfo: Any?

    fun releasePermission()
}
