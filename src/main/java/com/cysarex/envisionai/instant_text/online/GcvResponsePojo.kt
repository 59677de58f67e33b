/*
 * Holds a parsed text-recognition response as nested read-only data classes, with no logic beyond
 * what data classes generate. A page tree runs from each Response through pages, blocks,
 * paragraphs and words down to symbols, and a separate flat textAnnotations list sits beside it.
 * Every property and most list elements are nullable, so a consumer must null-check at each level
 * before going deeper.
 */
package com.cysarex.envisionai.instant_text.online

import androidx.annotation.Keep

/**
 * The Keep annotations stop code shrinking from removing or renaming these classes and their
 * members, so the property names stay as written; a name-matching JSON mapper depends on that.
 */
@Keep
data class GcvResponsePojo(
    val responses: List<Response>?
) {
    @Keep
    data class Response(
        val fullTextAnnotation: FullTextAnnotation?,
        val textAnnotations: List<TextAnnotation?>?
    ) {
        @Keep
        data class FullTextAnnotation(
            val pages: List<Page?>?,
            val text: String?
        ) {
            @Keep
            data class Page(
                val blocks: List<Block?>?,
                val height: Int?,
                val property: Property?,
                val width: Int?
            ) {
                @Keep
                data class Block(
                    val blockType: String?,
                    val boundingBox: BoundingBox?,
                    val paragraphs: List<Paragraph?>?
                ) {
                    @Keep
                    data class BoundingBox(
                        val vertices: List<Vertices?>?
                    ) {
                        /**
                         * As a data class, two Vertices with equal x and y compare equal,
                         * including when both are null.
                         */
                        @Keep
                        data class Vertices(
                            val x: Int?,
                            val y: Int?
                        )
                    }
                    @Keep
                    data class Paragraph(
                        val boundingBox: BoundingBox?,
                        val words: List<Word?>?,
                    ) {
                        @Keep
                        data class BoundingBox(
                            val vertices: List<Vertices?>?
                        ) {
                            @Keep
                            data class Vertices(
                                val x: Int?,
                                val y: Int?
                            )
                        }

                        @Keep
                        data class Word(
                            val boundingBox: BoundingBox?,
                            val property: Property?,
                            val symbols: List<Symbol?>?
                        ) {
                            @Keep
                            data class BoundingBox(
                                val vertices: List<Vertices?>?
                            ) {
                                @Keep
                                data class Vertices(
                                    val x: Int?,
                                    val y: Int?
                                )
                            }

                            @Keep
                            data class Property(
                                val detectedLanguages: List<DetectedLanguage?>?
                            ) {
                                @Keep
                                data class DetectedLanguage(
                                    val confidence: Double?,
                                    val languageCode: String?
                                )
                            }

                            @Keep
                            data class Symbol(
                                val boundingBox: BoundingBox?,
                                val property: Property?,
                                val text: String?
                            ) {
                                @Keep
                                data class BoundingBox(
                                    val vertices: List<Vertices?>?
                                ) {
                                    @Keep
                                    data class Vertices(
                                        val x: Int?,
                                        val y: Int?
                                    )
                                }

                                @Keep
                                data class Property(
                                    val detectedBreak: DetectedBreak?
                                ) {
                                    @Keep
                                    data class DetectedBreak(
                                        val type: String?
                                    )
                                }
                            }
                        }
                    }
                }

                @Keep
                data class Property(
                    val detectedLanguages: List<DetectedLanguage?>?
                ) {
                    @Keep
                    data class DetectedLanguage(
                        val confidence: Double?,
                        val languageCode: String?
                    )
                }
            }
        }

        @Keep
        data class TextAnnotation(
            val boundingPoly: BoundingPoly?,
            val description: String?,
            val locale: String?
        ) {
            @Keep
            data class BoundingPoly(
                val vertices: List<Vertices?>?
            ) {
                @Keep
                data class Vertices(
                    val x: Int?,
                    val y: Int?
                )
            }
        }
    }
}
