/*
 * Supplies time-zone rules to the threetenbp library. When the library calls initializeProviders,
 * the asset at the given path is parsed into a TzdbZoneRulesProvider, the stream is closed, and
 * the provider is registered.
 */
package app.timezone;

import android.content.Context;

import org.threeten.bp.zone.TzdbZoneRulesProvider;
import org.threeten.bp.zone.ZoneRulesInitializer;
import org.threeten.bp.zone.ZoneRulesProvider;

import java.io.IOException;
import java.io.InputStream;

// Registers time zone rules read from a file bundled in the app's assets.
final class TimeZoneAssetLoader extends ZoneRulesInitializer {
    private final Context context;
    private final String assetPath;

    TimeZoneAssetLoader(Context context, String path) {
        this.context = context;
        this.assetPath = path;
    }

    @Override
    protected void initializeProviders() {
        InputStream stream = null;
        TzdbZoneRulesProvider provider;
        try {
            stream = context.getAssets().open(assetPath);
            provider = new TzdbZoneRulesProvider(stream);
        }
        catch (IOException e) {
            // Turns an I/O failure, such as the path not existing in assets, into an unchecked
            // error that names the path.
            throw new IllegalStateException(this.assetPath + " missing from assets", e);
        }
        finally {
            if(stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {}
            }
        }
        // Runs only after the stream has been parsed and closed; a failed close is swallowed and
        // does not block registration.
        ZoneRulesProvider.registerProvider(provider);
    }
}
