@file:JvmName("LocalizedTitleKt")

package com.cysarex.envisionai.zapvision.model

/**
 * A product's title value is either plain text (Left) or a title with an optional spoken form
 * (Right, a TitleValue).
 */

/** The spoken form of a titled value; null for plain text. */
fun announceValue(content: Either): String? = when (content) {
    is Either.Left -> null
    is Either.Right -> (content.b as TitleValue).announce
}

/** The title in the given language when a variant has one, else the value's own title. */
fun LocaleValue.getLocalizedTitle(locale: String): String =
    variants?.get(locale)?.title ?: displayTitle(value)

/** The text shown for a value: the plain text, or the title of a titled value. */
fun displayTitle(content: Either): String = when (content) {
    is Either.Left -> content.a as String
    is Either.Right -> (content.b as TitleValue).title
}

/** The spoken form of this value, if it has one. */
fun Either.getTitleText(): String? = announceValue(this)
