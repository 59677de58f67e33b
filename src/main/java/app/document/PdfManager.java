/*
 * Opens a PDF named by a URI string and renders its pages to bitmaps. loadPdfDocument works out a
 * display name, copies the content into a temp file and opens a PdfRenderer on that copy, so it
 * must run before getPageCount, renderPage or authenticate return anything useful. authenticate
 * rewrites the temp file without security using PDFBox and reopens the renderer. tempFile,
 * fileDescriptor, renderer and currentPage are shared by these methods. finish releases all of
 * them on ON_DESTROY and is synchronized with renderPage.
 */
package app.document;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.cysarex.envisionai.EnvisionApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;


import logging.AppLog;
import org.apache.pdfbox.pdmodel.PDDocument;
import kotlin.jvm.internal.Intrinsics;
import kotlin.io.ByteStreamsKt;
import kotlin.io.FilesKt;

public final class PdfManager implements LifecycleObserver {

    /**
     * Holds the page last opened by renderPage, so finish can close it if rendering stopped
     * partway.
     */
    private PdfRenderer.Page currentPage = null;
    private ParcelFileDescriptor fileDescriptor = null;
    private File tempFile = null;
    private PdfRenderer renderer = null;
    private final String uri;
    private final Lifecycle lifecycle;
    private String fileName;

    /**
     * Stays 0 until openRenderer succeeds.
     */
    private int pageCount = 0;

    public PdfManager(String uri, Lifecycle lifecycle) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        this.uri = uri;
        this.lifecycle = lifecycle;
        // The observer is added only when the lifecycle is at least CREATED; otherwise the error
        // is only logged and finish is not tied to ON_DESTROY.
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            lifecycle.addObserver(this);
        } else {
            AppLog.logger.error(new IllegalStateException("Could not add LifecycleObserver"), "PdfManager: current lifecycle state is " + lifecycle.getCurrentState());
        }
    }

    /**
     * Returns null when any exception is thrown, and openRenderer then fails with
     * IllegalStateException. Both streams are closed in the finally block on every path.
     */
    private File copyUriToTempFile(Uri uri, String filename) {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            try {
                // Names longer than 50 characters are cut to their first 49. For example, a
                // 60-character name becomes 49 characters before it is used in the temp file
                // prefix.
                if (filename.length() > 50) {
                    filename = filename.substring(0, 49);
                    Intrinsics.checkNotNullExpressionValue(filename, "substring(...)");
                }
                File tempFile = File.createTempFile("tmp" + filename, ".pdf");
                Intrinsics.checkNotNullExpressionValue(tempFile, "createTempFile(...)");

                ContentResolver contentResolver = EnvisionApplication.Companion.getAPP_CONTEXT().getContentResolver();
                inputStream = contentResolver.openInputStream(uri);
                outputStream = new FileOutputStream(tempFile);

                // If the resolver gives no stream, the empty temp file is still returned.
                if (inputStream != null) {
                    ByteStreamsKt.copyTo(inputStream, outputStream, 8192);
                }
                return tempFile;
            } catch (IOException e) {
                AppLog.logger.error(e, "getFileFromUri: error");
            } catch (Exception e) {
                AppLog.logger.error(e, "getFileFromUri: General error");
            }
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                AppLog.logger.error(e, "getFileFromUri: inputStream close exception");
            }
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                AppLog.logger.error(e, "getFileFromUri: outputStream close exception");
            }
        }
    }

    private String getFileNameWithoutExtension(Uri uri) {
        String fileName = null;

        try {
            // Only content URIs are asked for a display name; a failed query is logged and falls
            // through to the path fallback.
            if (Intrinsics.areEqual(uri.getScheme(), "content")) {
                ContentResolver contentResolver = EnvisionApplication.Companion.getAPP_CONTEXT().getContentResolver();
                Cursor cursor = contentResolver.query(uri, null, null, null, null);

                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logger.error(e, "getFileNameWoExtension: error getting file name");
        }

        if (fileName == null) {
            // The last path segment is used, for example "/docs/report.v2.pdf" gives
            // "report.v2.pdf".
            fileName = uri.getPath();
            Intrinsics.checkNotNull(fileName);
            int cut = fileName.lastIndexOf('/');

            if (cut != -1) {
                fileName = fileName.substring(cut + 1);
                Intrinsics.checkNotNullExpressionValue(fileName, "substring(...)");
            }
        }

        // The first dot decides whether to strip and the last dot decides where to cut.
        // "report.v2.pdf" becomes "report.v2", while ".x.pdf" has its first dot at index 0 and is
        // kept whole.
        int dotIndex = fileName.indexOf(".");
        if (dotIndex > 0) {
            fileName = fileName.substring(0, fileName.lastIndexOf("."));
            Intrinsics.checkNotNullExpressionValue(fileName, "substring(...)");
        }

        return fileName;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private final synchronized void finish() throws IOException {
        try {
            PdfRenderer.Page page = this.currentPage;
            if (page != null) {
                page.close();
            }
        } catch (Exception e) {
            AppLog.logger.error(e, "PdfManager.finish: Page already closed. Ignore");
        }
        PdfRenderer pdfRenderer = this.renderer;
        if (pdfRenderer != null) {
            pdfRenderer.close();
        }
        ParcelFileDescriptor parcelFileDescriptor = this.fileDescriptor;
        if (parcelFileDescriptor != null) {
            parcelFileDescriptor.close();
        }
        File file = this.tempFile;
        if (file != null) {
            file.delete();
        }
    }

    /**
     * Throws IllegalStateException when the copy failed. Any earlier renderer and descriptor are
     * closed first, so authenticate can reopen on the rewritten file. pageCount is refreshed from
     * the new renderer.
     */
    private final void openRenderer() throws IOException {
        if (this.tempFile == null) {
            throw new IllegalStateException("PDF temp file failure");
        }
        if (this.renderer != null) {
            this.renderer.close();
            this.renderer = null;
        }
        if (this.fileDescriptor != null) {
            this.fileDescriptor.close();
            this.fileDescriptor = null;
        }
        this.fileDescriptor = ParcelFileDescriptor.open(this.tempFile, ParcelFileDescriptor.MODE_READ_ONLY);
        ParcelFileDescriptor parcelFileDescriptor = this.fileDescriptor;
        Intrinsics.checkNotNull(parcelFileDescriptor);
        PdfRenderer pdfRenderer = new PdfRenderer(parcelFileDescriptor);
        this.renderer = pdfRenderer;
        Intrinsics.checkNotNull(pdfRenderer);
        this.pageCount = pdfRenderer.getPageCount();
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final int getPageCount() {
        return this.pageCount;
    }

    public final void loadPdfDocument() throws IOException {
        AppLog.logger.info("loadPdfDocument: uri: " + this.uri);
        Uri uri = Uri.parse(this.uri);
        Intrinsics.checkNotNull(uri);
        this.fileName = getFileNameWithoutExtension(uri);
        String name = this.fileName;
        Intrinsics.checkNotNull(name);
        // This may be null; openRenderer reports that case.
        this.tempFile = copyUriToTempFile(uri, name);

        openRenderer();
    }

    public final void authenticate(String password) throws IOException {
        Intrinsics.checkNotNullParameter(password, "password");
        // The whole temp file is read into memory. A wrong password makes PDFBox throw an
        // IOException subtype, which propagates to the caller.
        PDDocument document = PDDocument.load(FilesKt.readBytes(tempFile), password);
        if (document == null) {
            throw new IllegalStateException("PDF loading failed");
        }
        document.setAllSecurityToBeRemoved(true);
        // The decrypted document overwrites the temp file. The renderer is reopened only after
        // close, so it reads the saved unprotected copy.
        document.save(tempFile);
        document.close();
        openRenderer();
    }

    /**
     * Returns null on any failure, such as no loaded renderer or a page index outside 0 to
     * pageCount - 1. It is synchronized with finish so the page is not closed underneath it.
     */
    public final synchronized Bitmap renderPage(final int page) {
        try {
            // Keeps the IOException handler below reachable for the compiler.
            if (false) {
                throw (IOException) null;
            }
            PdfRenderer pdfRenderer = this.renderer;
            Intrinsics.checkNotNull(pdfRenderer);
            PdfRenderer.Page pdfPage = pdfRenderer.openPage(page);
            this.currentPage = pdfPage;
            Intrinsics.checkNotNull(pdfPage);
            int pdfWidth = pdfPage.getWidth();
            PdfRenderer.Page page2 = this.currentPage;
            Intrinsics.checkNotNull(page2);
            int pdfHeight = page2.getHeight();
            int bitmapWidth = 1600;
            int bitmapHeight;
            // The shorter side is fixed at 1600 pixels and the longer side is kept in proportion.
            // A 842x595 page gives 842/595*1600 = 2264.2, so the bitmap is 2264x1600. A 595x842
            // page gives 1600x2264, and a square page gives 1600x1600.
            if (pdfWidth > pdfHeight) {
                bitmapWidth = (int) ((float) pdfWidth / pdfHeight * 1600);
                bitmapHeight = 1600;
            } else {
                bitmapHeight = pdfHeight > pdfWidth ? (int) ((float) pdfHeight / pdfWidth * 1600) : 1600;
            }
            Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
            Canvas canvas = new Canvas(bitmap);
            // Opaque white gives the page a white background under the rendered content.
            canvas.drawColor(Color.WHITE);

            canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
            PdfRenderer.Page page3 = this.currentPage;
            Intrinsics.checkNotNull(page3);
            // With a null clip and a null transform, the page is scaled to fill the whole bitmap.
            page3.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            PdfRenderer.Page page4 = this.currentPage;
            Intrinsics.checkNotNull(page4);
            // PdfRenderer allows only one open page at a time, so the page must be closed before
            // the next renderPage call.
            page4.close();

            return bitmap;
        } catch (IOException e) {
            AppLog.logger.error(e, "preparePageForCapturing");
        } catch (Exception e) {
            AppLog.logger.error(e, "preparePAgeForCapturing: Unknown Error");
        }
        return null;
    }
}
