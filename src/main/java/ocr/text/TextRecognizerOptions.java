/*
 * Supplies the settings passed to TextRecognition.getClient: cache and model paths, an executor,
 * result-count and millisecond timeout limits, an enabled flag, and source, display-name and
 * language strings.
 */
package ocr.text;

import java.util.concurrent.Executor;

public interface TextRecognizerOptions {
    public abstract String getCacheDir();

    public abstract Executor getExecutor();

    public abstract int getMaxResults();

    public abstract String getSource();

    public abstract int getTimeoutMs();

    public abstract String getDisplayName();

    public abstract String getModelPath();

    public abstract boolean isEnabled();

    public abstract String getLanguageTag();
}
