/*
 * Stores long values under string keys, with a default for missing keys and a clear operation.
 */
package app.storage;

public interface KeyValueStore {

    void putLong(String key, long value);

    long getLong(String key, long default_value);


    void clear();
}
