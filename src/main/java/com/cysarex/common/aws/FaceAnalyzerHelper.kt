/*
 * Turns a scene description into the text shown to the user. When the description begins with a
 * generic person phrase, a face search on the image for the signed-in user may supply a name that
 * replaces those phrases. Every path ends by translating from English into the device language.
 */
package com.cysarex.common.aws

import aws.AwsClientProvider
import com.google.firebase.auth.FirebaseAuth
import com.cysarex.common.languageutils.TranslationHelper
import logging.AppLog
import java.util.Locale

object FaceAnalyzerHelper {
    /**
     * These are matched ignoring case; describeScene only tests whether the description starts
     * with one of them, while insertNameIntoDescription replaces them wherever they occur.
     */
    private val personTerms = listOf(
        "a boy",
        "a girl",
        "a man",
        "a woman",
        "a person",
        "the boy",
        "the girl",
        "the man",
        "the woman",
        "the person"
    )

    /**
     * Checks whether the text starts with one of the given terms, ignoring case.
     */
    private fun String.matchesPersonTerm(terms: List<String>): Boolean {
        return terms.any { startsWith(it, ignoreCase = true) }
    }

    private suspend fun insertNameIntoDescription(name: String, description: String): String {
        var updatedDescription = description
        // Each term replaces every occurrence, so with the name "Ann Lee", "A woman hugs the man"
        // becomes "Ann Lee hugs Ann Lee".
        personTerms.forEach { term ->
            updatedDescription = updatedDescription.replace(term, name, ignoreCase = true)
        }
        AppLog.info("FaceAnalyzerHelper.insertNameIntoDescription: $updatedDescription")
        return translateSceneResult(updatedDescription)
    }

    private suspend fun searchForMatchingFaces(
        image: ByteArray,
        description: String,
        awsClientProvider: AwsClientProvider
    ): String {
        // Without a signed-in Firebase user there is no id to search with, so the description is
        // only translated.
        val userId = FirebaseAuth.getInstance().currentUser?.uid
            ?: return translateSceneResult(description)
        val faceDescription =
            awsClientProvider.searchFaces(image, userId)
        AppLog.debug("DescribeSceneViewModel.searchForMatchingFaces: $faceDescription")
        // A null or blank search result means no face matched, so the original wording is kept.
        return if (faceDescription.isNullOrBlank()) {
            translateSceneResult(description)
        } else {
            // Underscores become spaces before the name is inserted, so "ann_lee" is written as
            // "ann lee".
            insertNameIntoDescription(faceDescription.replace("_", " "), description)
        }
    }

    private suspend fun translateSceneResult(text: String): String {
        val language = Locale.getDefault().language
        // Descriptions are treated as English, so an English device locale skips the translation
        // call.
        return if (language == "en") {
            text
        } else {
            TranslationHelper().translate(text, "en", language)
        }
    }

    /**
     * Names recognised faces in the description when it mentions a person, then translates it.
     */
    suspend fun describeScene(description: String, image: ByteArray, awsClientProvider: AwsClientProvider): String {
        return if (description.matchesPersonTerm(personTerms)) {
            searchForMatchingFaces(image, description, awsClientProvider)
        } else {
            translateSceneResult(description)
        }
    }
}
