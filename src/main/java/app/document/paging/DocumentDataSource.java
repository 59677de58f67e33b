/*
 * Serves the pages of one stored document to the paging layer as OcrPojo results. fetchPage treats
 * the requested index as a page number, opens a DocumentRealmManager, loads the document by its id
 * and finds the page whose number matches. The page's paragraphs then become text blocks with
 * language spans. When the document or page is missing, fetchPage returns an OcrPojo carrying an
 * IllegalArgumentException instead of throwing. The total count is the page count given at
 * construction and is never read from storage.
 */
package app.document.paging;

import app.common.OcrPojo;
import app.common.OcrTextBlock;
import app.language.LocaleSpans;

import com.cysarex.envisionai.capture.text.document.db.Document;
import com.cysarex.envisionai.capture.text.document.db.DocumentPage;
import com.cysarex.envisionai.capture.text.document.db.ParagraphPojo;
import com.cysarex.envisionai.capture.text.document.paging.AbstractDataSource;
import com.cysarex.envisionai.util.realm.DocumentRealmManager;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.NotImplementedError;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import timber.log.Timber;

public final class DocumentDataSource extends AbstractDataSource {

  /**
   * Holds the page count passed to the constructor; getTotalCount returns it unchanged.
   */
  private final int index;
  private final String documentId;

  public DocumentDataSource(int pageCount, String documentId, CoroutineScope scope) {
    super(scope);
    this.index = pageCount;
    this.documentId = documentId;
  }

  @Override
  public int getTotalCount() {
    return this.index;
  }

  // Builds the page result from the stored paragraphs; the language of the last paragraph is used for the page.
  private final OcrPojo convertPage(DocumentPage page) {
    // A null result skips the loop, giving a page with no blocks and an empty language.
    Iterable paragraphs = page.getText();
    ArrayList blocks = new ArrayList<>();
    // Keeps its initial value when the page has no paragraphs or getText returns null.
    String language = "";
    if (paragraphs != null) {
      for (ParagraphPojo pojo : (Iterable<ParagraphPojo>) paragraphs) {
        // Each paragraph becomes one block whose span is built from its text and language code, so
        // blocks keep paragraph order.
        blocks.add(new OcrTextBlock(LocaleSpans.Factory.createLocaleSpan(pojo.getText(), pojo.getLanguageCode()),
            pojo.getStyle(), pojo.getLanguageCode()));
        language = pojo.getLanguageCode();
      }
    }
    return new OcrPojo(blocks, language, null, page.getDescription(), null, null);
  }

  private final Document loadDocument(DocumentRealmManager realmManager) {
    return realmManager.getDocument(documentId);
  }

  /**
   * Opens a fresh manager on every call and closes it before returning, so no store handle
   * outlives one page lookup.
   */
  private final OcrPojo loadPageFromCache(int pageNumber) {
    DocumentRealmManager realmManager = new DocumentRealmManager();
    Document document = this.loadDocument(realmManager);
    DocumentPage documentPage = null;
    if (document != null) {
      Iterable pages = document.getPages();
      if (pages != null) {
        Iterator iterator = pages.iterator();

        Object match;
        // Linear search where the first page with an equal number wins; for pages numbered 1, 2, 3
        // and pageNumber 2 the second page is chosen, and with no equal number match ends as null.
        while (true) {
          if (iterator.hasNext()) {
            Object element = iterator.next();
            DocumentPage page = (DocumentPage) element;
            if (page.getPageNumber() != pageNumber) {
              continue;
            }

            match = element;
            break;
          }

          match = null;
          break;
        }

        documentPage = (DocumentPage) match;
      }
    }

    // The page is converted before the manager is closed, so every read from documentPage happens
    // while it is still open.
    OcrPojo result = documentPage != null ? this.convertPage(documentPage) : null;
    realmManager.close();
    return result;
  }

  @Override
  protected Object fetchPage(int index, Continuation completion) {
    Timber.Forest logger = Timber.Forest;
    StringBuilder message = new StringBuilder();
    message.append("getPageData: ");
    message.append(index);
    logger.d(message.toString());
    OcrPojo cached = this.loadPageFromCache(index);
    if (cached != null) {
      logger.d("getPageData: Found page in cache");
      return cached;
    } else {
      // A missing page is reported in the result's error slot, so callers must check it rather
      // than catch an exception.
      return new OcrPojo(null, null, new IllegalArgumentException("Page not available"), null, null, null);
    }
  }

  @Override
  public Object fetchPageByKey(int pageNumber, String key, Continuation completion) {
    throw new NotImplementedError("An operation is not implemented: not implemented");
  }
}
