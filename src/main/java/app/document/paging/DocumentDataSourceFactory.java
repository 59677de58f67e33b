package app.document.paging;

import androidx.lifecycle.h0_2;

import com.cysarex.envisionai.capture.text.document.paging.AbstractDataSource;

import j5.d_2;

import lw.y_2;

public final class DocumentDataSourceFactory extends d_2.a_2 {

  private final int index;
  private final String documentId;
  private final y_2 scope;
  /**
   * Holds the source most recently built by a(). setDataSource can also replace it.
   */
  public AbstractDataSource dataSource;
  private final h0_2 sourceLiveData;

  public DocumentDataSourceFactory(int pageCount, String documentId, y_2 scope) {
    super();
    this.index = pageCount;
    this.documentId = documentId;
    this.scope = scope;
    this.sourceLiveData = new h0_2();
  }

  @Override
  public d_2 a() {
    DocumentDataSource source = new DocumentDataSource(this.index, this.documentId, this.scope);
    this.sourceLiveData.postValue(source);
    this.setDataSource((AbstractDataSource) source);
    return (d_2) source;
  }

  public final h0_2 getSourceLiveData() {
    return this.sourceLiveData;
  }

  public final void setDataSource(AbstractDataSource dataSource) {
    this.dataSource = dataSource;
  }
}
