package com.cysarex.bluetooth_library

import android.util.Base64
import com.google.gson.Gson
import logging.AppLog
import java.nio.charset.StandardCharsets
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.math.ceil

fun ByteArray.davideTo(maxBite: Int, sendingQueue: ConcurrentLinkedQueue<ByteArray>) {
    // Example: 45 bytes with maxBite 20 gives ceil(2.25) = 3 chunks: 0-20, 20-40, 40-45. Empty
    // input gives 0 chunks, so nothing is queued.
    val numberOfBiteChunks: Int = ceil(size.toFloat() / maxBite.toFloat()).toInt()

    if (numberOfBiteChunks == 1){ // if data can be send as 1 package, then just add data to queue
        // Queues this same array without copying it.
        sendingQueue.add(this)
        return
    }

    val chunks = mutableListOf<ByteArray>()
    for (k in 0 until numberOfBiteChunks){ //else split data in chunks and add each chunk to queue
        val start = k * maxBite
        // The last chunk ends at size, so it may be shorter than maxBite.
        val end = if (k == numberOfBiteChunks - 1){
            size
        } else {
            start + maxBite
        }
        val data = this.copyOfRange(start, end)
        chunks.add(data)
        sendingQueue.add(data)
    }

    //Check that everything is correct
    var s = ""
    for (i in chunks) {
        val bb = String(i)
        s += bb
    }
    // A mismatch is only logged and does not stop sending.
    if (String(this) != s) {
        AppLog.log(java.lang.Exception("Something went wrong with data spliting, Original is " + String(this) + " Checked version is " + s))
    }
}

fun MessageData.preaperToSend(): ByteArray {
    val payload = Gson().toJson(this).toByteArray(StandardCharsets.UTF_8)
    // Base64.DEFAULT inserts line breaks and ends with a newline.
    return Base64.encode(payload, Base64.DEFAULT)
}
