/*
 * Paging factory that builds a fresh PdfDataSource each time the paging library calls create,
 * always from the same uri, PdfManager, coroutine scope and invocation source. Each new source is
 * posted to sourceLiveData for observers and also stored in source for direct reads, so both end
 * up referring to the latest source. getSource throws until create has run at least once.
 */
package pdf.paging;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

import app.document.PdfManager;

import com.cysarex.envisionai.capture.text.document.paging.AbstractDataSource;
import com.cysarex.envisionai.capture.text.document.paging.pdf.PdfDataSource;

import androidx.paging.DataSource;
import app.common.OcrPojo;

import kotlinx.coroutines.CoroutineScope;

public final class PdfDataSourceFactory extends DataSource.Factory<Integer, OcrPojo> {
    private final String uri;
    private final PdfManager pdfManager;
    private final CoroutineScope scope;
    private final String invocationSource;
    private final MutableLiveData<AbstractDataSource> sourceLiveData;
    /**
     * Replaced on every create call.
     */
    public AbstractDataSource source;

    @Override
    public DataSource<Integer, OcrPojo> create() {
        AbstractDataSource pdfDataSource = new PdfDataSource(this.uri, this.pdfManager, this.scope, this.invocationSource);
        // postValue rather than setValue lets create run off the main thread; observers receive
        // the value later on the main thread.
        this.sourceLiveData.postValue(pdfDataSource);
        this.setSource(pdfDataSource);
        return pdfDataSource;
    }

    public final AbstractDataSource getSource() {
        AbstractDataSource current = this.source;
        if (current == null) {
            // Reading source before the first create throws UninitializedPropertyAccessException
            // instead of returning null.
            Intrinsics.throwUninitializedPropertyAccessException("source");
        }

        return current;
    }

    public final MutableLiveData<AbstractDataSource> getSourceLiveData() {
        return this.sourceLiveData;
    }

    public final void setSource(AbstractDataSource source) {
        Intrinsics.checkNotNullParameter(source, "<set-?>");
        this.source = source;
    }

    public PdfDataSourceFactory(String uri, PdfManager pdfManager, CoroutineScope scope, String invocationSource) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(pdfManager, "pdfManager");
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(invocationSource, "invocationSource");
        this.uri = uri;
        this.pdfManager = pdfManager;
        this.scope = scope;
        this.invocationSource = invocationSource;
        this.sourceLiveData = new MutableLiveData<>();
    }
}
