package util

/** Bytes as lowercase hexadecimal, two digits each. */
object HexUtils {
    fun bytesToStringLowercase(bytes: ByteArray): String =
        bytes.joinToString("") { "%02x".format(it.toInt() and 0xff) }
}
