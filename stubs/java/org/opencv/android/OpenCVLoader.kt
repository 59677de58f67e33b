// Stand-in for OpenCV's Android loader (org.opencv.android.OpenCVLoader, part of OpenCV's Android
// SDK only): initLocal loads the served OpenCV Java natives (org.bytedeco opencv's opencv_java, for
// this host's x86_64 or arm64) that the org.opencv classes call into.
package org.opencv.android

import org.bytedeco.javacpp.Loader
import org.bytedeco.opencv.opencv_java

object OpenCVLoader {
    @JvmStatic
    fun initLocal(): Boolean = runCatching { Loader.load(opencv_java::class.java) }.isSuccess
}
