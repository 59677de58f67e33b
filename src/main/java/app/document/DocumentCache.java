/*
 * Turns a list of OCR text blocks into paragraph records and stores them as one page of an already
 * saved document. cacheOcrResult unpacks an OcrPojo's text list, language and scene and hands them
 * to cachePage. cachePage$default supplies a null description when the caller left that argument
 * out. cachePage builds every paragraph first, then opens a DocumentRealmManager, looks the
 * document up by id, adds the page only if the document exists, and closes the manager.
 */
package app.document;

import com.cysarex.envisionai.capture.text.document.db.Document;
import com.cysarex.envisionai.capture.text.document.db.DocumentPage;
import com.cysarex.envisionai.capture.text.document.db.ParagraphPojo;
import com.cysarex.envisionai.util.realm.DocumentRealmManager;

import java.util.ArrayList;
import java.util.Iterator;

import app.common.OcrPojo;
import app.common.OcrTextBlock;
import io.realm.kotlin.ext.RealmListExtKt;
import io.realm.kotlin.types.RealmList;

import logging.AppLog;
import kotlin.jvm.internal.Intrinsics;

/**
 * Caches the recognized text of document pages.
 */
public final class DocumentCache {

    public static final DocumentCache instance = new DocumentCache();

    private DocumentCache() {
    }

    public static void cachePage$default(DocumentCache documentCache, String docId, int pageNum, ArrayList detectedText, String languageCode, String imageDescription, int mask, Object marker) {
        // Bit 16 is the flag for the fifth parameter, so only the description can be defaulted
        // here, and it defaults to null.
        if ((mask & 16) != 0) {
            imageDescription = null;
        }
        documentCache.cachePage(docId, pageNum, detectedText, languageCode, imageDescription);
    }

    public final void cachePage(String docId, int pageNum, ArrayList detectedText, String languageCode, String imageDescription) {
        Intrinsics.checkNotNullParameter(detectedText, "detectedText");
        AppLog.logger.info("cachePage: Caching page " + pageNum);
        RealmList paragraphs = RealmListExtKt.realmListOf(new ParagraphPojo[0]);
        Iterator it = detectedText.iterator();
        while (it.hasNext()) {
            OcrTextBlock textBlock = (OcrTextBlock) it.next();
            ParagraphPojo paragraphPojo = new ParagraphPojo();
            String text = textBlock.getText().toString();
            Intrinsics.checkNotNullExpressionValue(text, "toString(...)");
            paragraphPojo.setText(text);
            String language = textBlock.getLanguageCode();
            // Blocks that carry no language code are stored as "en".
            if (language == null) {
                language = "en";
            }
            paragraphPojo.setLanguageCode(language);
            paragraphPojo.setStyle(textBlock.getStyle());
            paragraphs.add(paragraphPojo);
        }
        DocumentRealmManager documentRealmManager = new DocumentRealmManager();
        Document document = documentRealmManager.getDocument(docId);
        // When no document has this id, the built paragraphs are dropped and nothing is written.
        if (document != null) {
            DocumentPage page = new DocumentPage();
            page.setPageNumber(pageNum);
            page.setText(paragraphs);
            page.setDescription(imageDescription);
            documentRealmManager.addPage(document, pageNum, page);
        }
        // The manager is closed whether or not the document was found.
        documentRealmManager.close();
    }

    public final void cacheOcrResult(String docId, int pageNum, OcrPojo ocrPojo) {
        Intrinsics.checkNotNullParameter(ocrPojo, "ocrPojo");
        ArrayList detectedText = ocrPojo.getDetectedText();
        // A null text list throws here, before anything is cached.
        Intrinsics.checkNotNull(detectedText);
        cachePage(docId, pageNum, detectedText, ocrPojo.getLanguageCode(), ocrPojo.getScene());
    }
}
