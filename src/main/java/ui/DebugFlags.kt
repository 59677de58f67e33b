package ui

import android.content.pm.ApplicationInfo
import com.cysarex.envisionai.EnvisionApplication

/** Whether debugging output is wanted: in a debuggable build of the app. */
class DebugFlags private constructor() {

    fun isEnabled(): Boolean =
        EnvisionApplication.APP_CONTEXT.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    companion object {
        private val instance = DebugFlags()

        @JvmStatic
        fun getInstance() = instance
    }
}
