/*
 * Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit, retired and not served): FFmpegKit.execute
 * hands the command on to Debian's ffmpeg, run as a process, and waits for it; the session keeps
 * its return code, state and output.
 */
package com.arthenica.ffmpegkit

object FFmpegKit {

    /** Runs the command (arguments split at spaces, as FFmpegKit's own parser does for unquoted text). */
    @JvmStatic
    fun execute(command: String): FFmpegSession {
        val arguments = command.trim().split(Regex(" +"))
        return try {
            val process = ProcessBuilder(listOf("ffmpeg", "-hide_banner", "-nostdin") + arguments)
                .redirectErrorStream(true).start()
            val output = process.inputStream.bufferedReader().readText()
            val code = process.waitFor()
            FFmpegSession(ReturnCode(code), if (code == 0) SessionState.COMPLETED else SessionState.FAILED, output, null)
        } catch (e: Exception) {
            FFmpegSession(null, SessionState.FAILED, "", e.stackTraceToString())
        }
    }
}

enum class SessionState { CREATED, RUNNING, FAILED, COMPLETED }

class FFmpegSession internal constructor(
    val returnCode: ReturnCode?,
    val state: SessionState,
    val output: String,
    val failStackTrace: String?,
)

class ReturnCode(val value: Int) {
    override fun toString() = value.toString()

    companion object {
        const val SUCCESS = 0
        const val CANCEL = 255

        @JvmStatic
        fun isSuccess(returnCode: ReturnCode?) = returnCode?.value == SUCCESS

        @JvmStatic
        fun isCancel(returnCode: ReturnCode?) = returnCode?.value == CANCEL
    }
}
