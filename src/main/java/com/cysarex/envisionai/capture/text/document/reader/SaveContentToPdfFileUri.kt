/*
 * Renders the fragment's OCR pages into an A4 PDF and writes it to the file behind a
 * ParcelFileDescriptor. saveContent formats each page, translates each text block, and lays the
 * block out with the fragment's StaticLayout helper. It then draws the block down the canvas,
 * starting a new page when the vertical cursor passes a threshold. The prepare, success, failure
 * and cleanup hooks are switched onto the main thread, while drawing stays in the caller's
 * coroutine context. The stream, descriptor and PdfDocument are closed in the finally block after
 * writing, or at once when the fragment has no pages.
 */
package com.cysarex.envisionai.capture.text.document.reader

import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.os.ParcelFileDescriptor
import android.text.TextPaint
import com.cysarex.common.SharedPreferencesHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLog
import java.io.FileOutputStream

/**
 * A null descriptor makes saveContent do nothing at all, so no analytics event or hook runs.
 */
internal class SaveContentToPdfFileUri(
    private val descriptor: ParcelFileDescriptor?,
    private val fragment: DocumentReaderFragment
) {
    suspend fun saveContent() {
        descriptor?.let {
            val fos = FileOutputStream(it.fileDescriptor)
            // The output event is recorded before the page check, so it is logged even when the
            // fragment has no pages and nothing is written.
            fragment.getAnalyticsWrapperFor().saveDocumentOutput("pdf")
            val pdfDocument = PdfDocument()

            if (fragment.getPages() != null) {
                // Export preparation runs on the main thread and completes before any drawing
                // starts.
                withContext(Dispatchers.Main) { preparePdfExportFor(fragment) }

                // Create a PageInfo object with the size of the document
                val pageInfo = PdfDocument.PageInfo.Builder(595, 841, 1).create() // A4 size in points

                val textMargin = 60f // Top margin in points, also the start position on a new page
                val bottomMargin = 120f // Bottom margin in points
                // The stored text size setting is doubled into an offset. With the default setting
                // of 1 the offset is 2, giving 16pt body and 18pt headings; a setting of 3 gives
                // 20pt and 22pt.
                val textSizeOffset = fragment.getPreferencesHelperFor()
                    .getInt(SharedPreferencesHelper.KEY.TEXT_SIZE, 1) * 2
                val bodyTextSize = (textSizeOffset + 14).toFloat() // Text size in points
                val headingTextSize = (textSizeOffset + 16).toFloat() // Text size in points
                // One paint is shared by all blocks, so its size and typeface are reset for every
                // block before measuring.
                val textPaint = TextPaint()
                var yPosition = textMargin

                // Start a new page
                var page = pdfDocument.startPage(pageInfo)
                var canvas = page.canvas

                // Null pages are skipped, and so are pages whose formatted result has null
                // textBlocks.
                fragment.getPages()!!.forEach { ocrPojo ->
                    if (ocrPojo == null) return@forEach
                    // Apply formatting to the page
                    val formattedOcrPojo = fragment.applyOcrFormatting(ocrPojo)
                    if (formattedOcrPojo.textBlocks == null) return@forEach
                    formattedOcrPojo.textBlocks!!.forEach { ocrTextBlock ->
                        // Language selection
                        val finalLangCode = if (fragment.isAutoLangSelected) {
                            ocrTextBlock.language
                        } else {
                            fragment.translateFromLang
                        }
                        AppLog.instance.i(
                            "DocumentReaderFragment.convertRenderedTextToString: Translation: " +
                                    "enableTranslation-${fragment.isTranslationEnabled()}, " +
                                    "translateFromLangCode-${fragment.translateFromLang}, " +
                                    "translateToLangCode-${fragment.translateToLang}, " +
                                    "finalLangCode-$finalLangCode"
                        )

                        val targetLangCode = fragment.translateToLang
                        val translatedText = fragment.translateText(
                            ocrTextBlock.text,
                            finalLangCode,
                            targetLangCode
                        )
                        val type = ocrTextBlock.type
                        // The appended newline makes each block end with a line break in the
                        // layout.
                        val textToWrite = translatedText.toString() + "\n"
                        // Only the exact type "heading" gets the larger bold paint; any other type
                        // is drawn as body text.
                        if (type == "heading") {
                            // Set text size for headings
                            textPaint.textSize = headingTextSize
                            textPaint.typeface = Typeface.DEFAULT_BOLD
                        } else {
                            // Set text size for body text
                            textPaint.textSize = bodyTextSize
                            textPaint.typeface = Typeface.DEFAULT
                        }
                        // Measure the height of the text block
                        val staticLayout =
                            fragment.createStaticLayoutFor(textToWrite, textPaint, canvas)
                        val pageHeight = canvas.height
                        // On A4, maxY is 841 − 120 = 721. At the top margin of 60, a block up to
                        // 661 points tall fits in one piece.
                        val maxY = pageHeight - bottomMargin
                        val availableHeight = maxY - yPosition

                        // Check if there is enough space on the current page
                        if (staticLayout.height <= availableHeight) {
                            // Draw the text on the canvas
                            fragment.drawTextLayoutFor(canvas, yPosition, staticLayout)
                            // Update the y position
                            yPosition += staticLayout.height

                            // Check if we need to finish the current page and start a new one
                            if (yPosition >= pageHeight - 180) {
                                // The break threshold is 841 − 180 = 661, which is stricter than
                                // maxY. Once the cursor reaches it, the page is closed and y
                                // returns to 60.
                                pdfDocument.finishPage(page)
                                page = pdfDocument.startPage(pageInfo)
                                canvas = page.canvas
                                yPosition = textMargin // Reset y position for the new page
                            }
                        } else if (staticLayout.height > availableHeight) {
                            // The block does not fit: lay it out word by word and draw each
                            // chunk once it exceeds the remaining space
                            val words = textToWrite.split(" ")
                            val builder = StringBuilder()
                            var layout = staticLayout
                            // This loop grows a chunk one space-separated word at a time and
                            // re-measures it after each word. When the chunk becomes taller than
                            // the space left, it is drawn, including the word that tipped it over,
                            // and then cleared.
                            for (i in words.indices) {
                                builder.append(words[i])
                                builder.append(" ")
                                AppLog.instance.d("DocumentReaderFragment.saveContentToPdfFileUri: " + builder.length)
                                layout = fragment.createStaticLayoutFor(builder.toString(), textPaint, canvas)
                                // This condition is true when the current chunk's height exceeds
                                // the room between the cursor and maxY.
                                if (!(layout.height <= maxY - yPosition)) {
                                    fragment.drawTextLayoutFor(canvas, yPosition, layout)
                                    yPosition += layout.height
                                    builder.clear()
                                    if (yPosition >= pageHeight - 180) {
                                        pdfDocument.finishPage(page)
                                        page = pdfDocument.startPage(pageInfo)
                                        canvas = page.canvas
                                        yPosition = textMargin
                                    }
                                }
                            }
                            // Draw the remaining words
                            if (builder.length > 0) {
                                // Each loop pass rebuilds layout from the builder's full contents,
                                // so here layout matches the leftover words exactly.
                                fragment.drawTextLayoutFor(canvas, yPosition, layout)
                                yPosition += layout.height
                                if (yPosition >= pageHeight - 180) {
                                    pdfDocument.finishPage(page)
                                    page = pdfDocument.startPage(pageInfo)
                                    canvas = page.canvas
                                    yPosition = textMargin
                                }
                                builder.clear()
                            }
                        }
                    }
                }

                // Finishing the last page, writing and the success hook all sit inside try, so a
                // failure in any of them is logged, tracked and reported instead of escaping.
                try {
                    // Finish the last page
                    pdfDocument.finishPage(page)

                    // Write the PDF document to the file
                    pdfDocument.writeTo(fos)

                    // The success hook runs only after writeTo has returned without throwing.
                    withContext(Dispatchers.Main) { afterPdfWritten(fragment) }
                } catch (e: Exception) {
                    AppLog.instance.e(e, "saveTextToFile: ")
                    // The failure event uses the same name as the success event, distinguished by
                    // status "fail" and file_type "pdf".
                    fragment.getMixpanelFor().track(
                        "Export File",
                        mapOf(
                            "status" to "fail",
                            "file_type" to "pdf"
                        )
                    )
                    withContext(Dispatchers.Main) { reportPdfFailureFor(fragment) }
                } finally {
                    // These closes run on both success and failure of the write, and cleanupPdfFor
                    // then runs on the main thread.
                    fos.close()
                    it.close()
                    pdfDocument.close()
                    withContext(Dispatchers.Main) { cleanupPdfFor(fragment) }
                }
            } else {
                // With no pages, resources are closed without calling the prepare, success,
                // failure or cleanup hooks.
                fos.close()
                it.close()
                pdfDocument.close()
            }
        }
    }
}
