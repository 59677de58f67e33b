/*
 * Binds the document reader layout. bind looks up thirteen required child views by id in a fixed
 * order and throws with the resource name of the first one absent. It then casts each found view
 * by its array position into the private constructor, which stores them as final fields next to
 * the root returned by getRoot.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cysarex.envisionai.R;

/**
 * Holds the document reader's views: the page label, the loading indicator, the page list and
 * the play, page and rescan buttons, and the button that asks about the document.
 */
public final class FragmentDocumentReaderBinding implements ViewBinding {
    private final LinearLayout rootLayout;
    public final TextView pageText;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final Button previousPageButton;
    public final Button playButton;
    public final Button nextPageButton;
    public final Button goToPageButton;
    public final Button rescanButton;
    public final Button translateButton;
    public final Button exportButton;
    public final Button readerSettingsButton;
    public final Button saveToLibraryButton;
    /**
     * This field is found under the id readerAskButton, the last entry of the lookup array.
     */
    public final Button askButton;

    private FragmentDocumentReaderBinding(LinearLayout rootLayout, TextView pageText, ProgressBar progressBar,
            RecyclerView recyclerView, Button previousPageButton, Button playButton, Button nextPageButton,
            Button goToPageButton, Button rescanButton, Button translateButton, Button exportButton,
            Button readerSettingsButton, Button saveToLibraryButton, Button askButton) {
        this.rootLayout = rootLayout;
        this.pageText = pageText;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.previousPageButton = previousPageButton;
        this.playButton = playButton;
        this.nextPageButton = nextPageButton;
        this.goToPageButton = goToPageButton;
        this.rescanButton = rescanButton;
        this.translateButton = translateButton;
        this.exportButton = exportButton;
        this.readerSettingsButton = readerSettingsButton;
        this.saveToLibraryButton = saveToLibraryButton;
        this.askButton = askButton;
    }

    /** The first missing view is the one reported. */
    public static FragmentDocumentReaderBinding bind(View view) {
        // The array order must match the casts and constructor arguments below: index 0 is the
        // TextView, 1 the ProgressBar, 2 the RecyclerView, and 3 to 12 the buttons, ending with
        // the ask button at 12. Moving an id without moving its cast pairs a view with the wrong
        // field or throws ClassCastException.
        int[] ids = {R.id.pageText, R.id.readerProgressBar, R.id.readerRecyclerView, R.id.previousPageButton,
                R.id.playButton, R.id.nextPageButton, R.id.goToPageButton, R.id.rescanButton, R.id.translateButton, R.id.exportButton,
                R.id.readerSettingsButton, R.id.saveToLibraryButton, R.id.readerAskButton};
        View[] views = new View[ids.length];
        // The loop stops at the first null, so with ids 3 and 5 both absent only
        // previousPageButton's name is reported and the later lookups never run.
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // Each view is cast to its field type here. A root that is not a LinearLayout, or a view
        // of another class under a listed id, throws ClassCastException.
        return new FragmentDocumentReaderBinding((LinearLayout) view, (TextView) views[0], (ProgressBar) views[1],
                (RecyclerView) views[2], (Button) views[3], (Button) views[4], (Button) views[5], (Button) views[6],
                (Button) views[7], (Button) views[8], (Button) views[9], (Button) views[10], (Button) views[11],
                (Button) views[12]);
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
