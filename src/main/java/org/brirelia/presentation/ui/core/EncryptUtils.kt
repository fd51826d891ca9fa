package org.brirelia.presentation.ui.core

import java.security.MessageDigest

object EncryptUtils {
    /** The MD5 of the UTF-8 bytes, as 32 lower-case hex digits. */
    fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
