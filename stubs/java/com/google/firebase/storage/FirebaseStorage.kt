/*
 * Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage), which Maven
 * Central does not serve and which needs Google's servers. One in-memory bucket per FirebaseApp:
 * objects by path, uploaded with putBytes, downloaded to a file, deleted, and listed one folder
 * level at a time.
 */
package com.google.firebase.storage

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import com.google.firebase.PerApp
import java.io.File
import java.util.TreeMap

class FirebaseStorage private constructor() {

    internal val objects = TreeMap<String, ByteArray>()

    val reference: StorageReference get() = StorageReference(this, "")

    fun getReference(location: String): StorageReference = StorageReference(this, clean(location))

    companion object {
        private val instances = PerApp { FirebaseStorage() }

        @JvmStatic
        fun getInstance(): FirebaseStorage = instances.get()

        internal fun clean(location: String) = location.split('/').filter { it.isNotEmpty() }.joinToString("/")
    }
}

class StorageReference internal constructor(private val storage: FirebaseStorage, private val location: String) {

    val path: String get() = "/$location"

    val name: String get() = location.substringAfterLast('/')

    fun child(pathString: String): StorageReference =
        StorageReference(storage, FirebaseStorage.clean("$location/$pathString"))

    fun putBytes(bytes: ByteArray): Task<Void> {
        synchronized(storage) { storage.objects[location] = bytes.copyOf() }
        return Tasks.forResult(null)
    }

    fun getFile(destinationFile: File): Task<Void> {
        val bytes = synchronized(storage) { storage.objects[location] } ?: return Tasks.forException(notFound())
        destinationFile.writeBytes(bytes)
        return Tasks.forResult(null)
    }

    fun delete(): Task<Void> {
        synchronized(storage) { storage.objects.remove(location) } ?: return Tasks.forException(notFound())
        return Tasks.forResult(null)
    }

    fun listAll(): Task<ListResult> = list(Int.MAX_VALUE)

    fun list(maxResults: Int): Task<ListResult> {
        val prefix = if (location.isEmpty()) "" else "$location/"
        val below = synchronized(storage) { storage.objects.keys.filter { it.startsWith(prefix) }.map { it.removePrefix(prefix) } }
        val items = below.filter { '/' !in it }.take(maxResults).map { child(it) }
        val prefixes = below.filter { '/' in it }.map { it.substringBefore('/') }.distinct().map { child(it) }
        return Tasks.forResult(ListResult(items, prefixes))
    }

    private fun notFound() = StorageException("Object does not exist at location $path.")

    override fun toString() = "gs://stand-in$path"
}

class ListResult internal constructor(val items: List<StorageReference>, val prefixes: List<StorageReference>)

class StorageException internal constructor(message: String) : FirebaseException(message)
