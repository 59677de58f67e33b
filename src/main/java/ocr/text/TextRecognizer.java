/*
 * Declares a recognizer whose process call turns an a_2 image into a Task; once the recognizer is
 * registered as a lifecycle observer, close runs when its owner reaches ON_DESTROY.
 */
package ocr.text;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.common.api.f_2;
import com.google.android.gms.tasks.Task;

import java.io.Closeable;

import ph.a_2;

public interface TextRecognizer extends Closeable, LifecycleObserver, f_2 {
    public abstract Task process(a_2 image);

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Override
    void close();
}
