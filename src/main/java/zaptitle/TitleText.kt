package zaptitle

import com.cysarex.envisionai.zapvision.model.Title

/** The category title to speak: its variant in the given language when there is one, else its own title. */
fun Title.getAnnounceText(language: String): String = variants?.get(language)?.title ?: value.title
