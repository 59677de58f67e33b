/*
 * Builds a new DocumentDataSource each time create() is called, using the stored page count,
 * document id and scope. Each new source is published in two ways: posted to sourceLiveData for
 * observers, and stored in the dataSource field for direct access.
 */
package app.document.paging;

import androidx.lifecycle.MutableLiveData;

import com.cysarex.envisionai.capture.text.document.paging.AbstractDataSource;

import androidx.paging.DataSource;
import app.common.OcrPojo;

import kotlinx.coroutines.CoroutineScope;

public final class DocumentDataSourceFactory extends DataSource.Factory<Integer, OcrPojo> {

  /**
   * Page count handed unchanged to every source this factory builds.
   */
  private final int index;
  private final String documentId;
  private final CoroutineScope scope;
  /**
   * Holds the source most recently built by create(). setDataSource can also replace it.
   */
  public AbstractDataSource dataSource;
  private final MutableLiveData<AbstractDataSource> sourceLiveData;

  public DocumentDataSourceFactory(int pageCount, String documentId, CoroutineScope scope) {
    super();
    this.index = pageCount;
    this.documentId = documentId;
    this.scope = scope;
    this.sourceLiveData = new MutableLiveData<>();
  }

  @Override
  public DataSource<Integer, OcrPojo> create() {
    DocumentDataSource source = new DocumentDataSource(this.index, this.documentId, this.scope);
    // postValue delivers to observers later on the main thread, so the dataSource field is updated
    // before observers see the new source.
    this.sourceLiveData.postValue(source);
    this.setDataSource((AbstractDataSource) source);
    return source;
  }

  public final MutableLiveData<AbstractDataSource> getSourceLiveData() {
    return this.sourceLiveData;
  }

  public final void setDataSource(AbstractDataSource dataSource) {
    this.dataSource = dataSource;
  }
}
