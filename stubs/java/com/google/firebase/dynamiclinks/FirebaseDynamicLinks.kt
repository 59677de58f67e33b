/*
 * Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links), whose short
 * links come from Google's servers. Builds the long link from its parts (link, apn, ibi, st, sd,
 * si on the domain prefix) and shortens it in memory to <domain prefix>/<code>; the pairs are
 * kept in shortLinks.
 */
package com.google.firebase.dynamiclinks

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.PerApp

class FirebaseDynamicLinks private constructor() {

    val shortLinks = mutableMapOf<Uri, Uri>()

    fun createDynamicLink(): DynamicLink.Builder = DynamicLink.Builder(this)

    companion object {
        private val instances = PerApp { FirebaseDynamicLinks() }

        @JvmStatic
        fun getInstance(): FirebaseDynamicLinks = instances.get()
    }
}

class DynamicLink private constructor() {

    class Builder internal constructor(private val links: FirebaseDynamicLinks) {
        private var link: Uri? = null
        private var domainUriPrefix: String? = null
        private val parameters = LinkedHashMap<String, String>()

        fun setLink(link: Uri): Builder = apply { this.link = link }

        fun setDomainUriPrefix(domainUriPrefix: String): Builder = apply { this.domainUriPrefix = domainUriPrefix.trimEnd('/') }

        fun setAndroidParameters(androidParameters: AndroidParameters): Builder = apply { parameters += androidParameters.parameters }

        fun setIosParameters(iosParameters: IosParameters): Builder = apply { parameters += iosParameters.parameters }

        fun setSocialMetaTagParameters(parameters: SocialMetaTagParameters): Builder = apply { this.parameters += parameters.parameters }

        fun buildShortDynamicLink(): Task<ShortDynamicLink> {
            val domain = domainUriPrefix ?: return Tasks.forException(IllegalArgumentException("No domain URI prefix set"))
            val target = link ?: return Tasks.forException(IllegalArgumentException("No link set"))
            val long = Uri.parse("$domain/").buildUpon().appendQueryParameter("link", target.toString())
                .apply { parameters.forEach { (k, v) -> appendQueryParameter(k, v) } }.build()
            val short = synchronized(links) {
                Uri.parse("$domain/${(links.shortLinks.size + 1).toString(36).padStart(4, '0')}").also { links.shortLinks[it] = long }
            }
            return Tasks.forResult(object : ShortDynamicLink {
                override val shortLink: Uri = short
            })
        }
    }

    class AndroidParameters private constructor(internal val parameters: Map<String, String>) {
        class Builder(private val packageName: String) {
            fun build() = AndroidParameters(mapOf("apn" to packageName))
        }
    }

    class IosParameters private constructor(internal val parameters: Map<String, String>) {
        class Builder(private val bundleId: String) {
            fun build() = IosParameters(mapOf("ibi" to bundleId))
        }
    }

    class SocialMetaTagParameters private constructor(internal val parameters: Map<String, String>) {
        class Builder {
            private val parameters = LinkedHashMap<String, String>()

            fun setTitle(title: String): Builder = apply { parameters["st"] = title }

            fun setDescription(description: String): Builder = apply { parameters["sd"] = description }

            fun setImageUrl(imageUrl: Uri): Builder = apply { parameters["si"] = imageUrl.toString() }

            fun build() = SocialMetaTagParameters(parameters.toMap())
        }
    }
}

interface ShortDynamicLink {
    val shortLink: Uri?
}
