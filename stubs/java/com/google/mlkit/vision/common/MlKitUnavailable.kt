// Shared by the ML Kit stand-ins: the failure every detector reports, since ML Kit's native
// engines cannot load on this host.
package com.google.mlkit.vision.common

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class MlKitUnavailableException(engine: String) :
    UnsupportedOperationException("$engine (ML Kit) does not run on this host")

fun <T> mlKitUnavailable(engine: String): Task<T> = Tasks.forException(MlKitUnavailableException(engine))
