/*
 * Binds a player-controls layout with a ConstraintLayout root to typed references. bind looks up
 * 34 child views by ID, one after another, in a single nested chain; only when every lookup
 * succeeds does it cast the root and call the private constructor, which stores each view in a
 * public final field. Any absent view ends the chain at once and throws a NullPointerException
 * naming that view, so every field of a constructed binding is non-null. There is no inflate
 * helper, so callers inflate the layout and pass its root to bind; getRoot returns that same root.
 */
package app.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import app.resources2.ViewIds;

public final class PlayerControlsBinding implements ViewBinding {
    /**
     * Kept private and read through getRoot. It holds the view given to bind, cast to
     * ConstraintLayout, rather than the result of a lookup.
     */
    private final ConstraintLayout rootLayout;

    /**
     * These four are the first lookups in bind, so an absent controlsContainer is the earliest
     * failure bind can report, and nothing after it is searched.
     */
    public final ConstraintLayout controlsContainer;
    public final ConstraintLayout primaryControls;
    public final ConstraintLayout secondaryControls;
    public final ConstraintLayout seekContainer;

    /**
     * The only MaterialButton in the binding; the neighbouring previous, next and repeat controls
     * are AppCompatImageButton.
     */
    public final MaterialButton playButton;
    /**
     * Held as ConstraintLayout containers rather than buttons; the binding keeps no reference to
     * anything inside them.
     */
    public final ConstraintLayout rewindContainer;
    public final ConstraintLayout forwardContainer;
    public final AppCompatImageButton previousButton;
    public final AppCompatImageButton nextButton;
    /**
     * An AppCompatImageView, unlike the AppCompatImageButton fields on either side of it, so code
     * that handles these controls as one type must treat this one separately.
     */
    public final AppCompatImageView shuffleIcon;
    public final AppCompatImageButton repeatButton;

    /**
     * Looked up right after repeatButton. Together with infoContainer and artFrame these three
     * fields sit between repeatButton and thumbnailIcon, in both lookup order and constructor
     * order.
     */
    public final ConstraintLayout albumArtContainer;
    public final ConstraintLayout infoContainer;
    /**
     * The only FrameLayout field. As with every lookup, bind checks its type through the cast on
     * assignment.
     */
    public final FrameLayout artFrame;
    /**
     * Starts a run of twelve AppCompatImageView fields, thumbnailIcon to optionsIcon, in the same
     * order as their constructor parameters and bind's lookups. Because they share one type,
     * swapping two of them in the constructor call still compiles and silently binds the wrong
     * view.
     */
    public final AppCompatImageView thumbnailIcon;
    public final AppCompatImageView favoriteIcon;
    public final AppCompatImageView queueIcon;
    public final AppCompatImageView moreIcon;
    public final AppCompatImageView volumeIcon;
    public final AppCompatImageView castIcon;
    public final AppCompatImageView shareIcon;
    public final AppCompatImageView lyricsIcon;
    public final AppCompatImageView equalizerIcon;
    public final AppCompatImageView sleepIcon;
    public final AppCompatImageView downloadIcon;
    public final AppCompatImageView optionsIcon;

    /**
     * progressRow is a LinearLayout and progressBar a SeekBar; both are looked up after the icons
     * and before the text fields.
     */
    public final LinearLayout progressRow;
    public final SeekBar progressBar;

    /**
     * Six TextView fields, titleText to statusText, looked up last. statusText is the final check
     * before the binding is built, so it is reported absent only when all 33 other children were
     * found.
     */
    public final TextView titleText;
    public final TextView artistText;
    public final TextView albumText;
    public final TextView elapsedText;
    public final TextView durationText;
    public final TextView statusText;

    /**
     * Private, so bind is its only caller. It takes the root plus one argument per public field,
     * 35 in all, by position, and bind passes them in declaration order. Nothing here checks for
     * null, so the non-null guarantee rests entirely on bind's checks.
     */
    private PlayerControlsBinding(ConstraintLayout rootLayout,
                                  ConstraintLayout controlsContainer,
                                  ConstraintLayout primaryControls,
                                  ConstraintLayout secondaryControls,
                                  ConstraintLayout seekContainer,
                                  MaterialButton playButton,
                                  ConstraintLayout rewindContainer,
                                  ConstraintLayout forwardContainer,
                                  AppCompatImageButton previousButton,
                                  AppCompatImageButton nextButton,
                                  AppCompatImageView shuffleIcon,
                                  AppCompatImageButton repeatButton,
                                  ConstraintLayout albumArtContainer,
                                  ConstraintLayout infoContainer,
                                  FrameLayout artFrame,
                                  AppCompatImageView thumbnailIcon,
                                  AppCompatImageView favoriteIcon,
                                  AppCompatImageView queueIcon,
                                  AppCompatImageView moreIcon,
                                  AppCompatImageView volumeIcon,
                                  AppCompatImageView castIcon,
                                  AppCompatImageView shareIcon,
                                  AppCompatImageView lyricsIcon,
                                  AppCompatImageView equalizerIcon,
                                  AppCompatImageView sleepIcon,
                                  AppCompatImageView downloadIcon,
                                  AppCompatImageView optionsIcon,
                                  LinearLayout progressRow,
                                  SeekBar progressBar,
                                  TextView titleText,
                                  TextView artistText,
                                  TextView albumText,
                                  TextView elapsedText,
                                  TextView durationText,
                                  TextView statusText) {
        // Each assignment stores the reference bind found. The binding never searches the view
        // tree again, so a view later replaced in the layout is not reflected in these fields.
        this.rootLayout = rootLayout;
        this.controlsContainer = controlsContainer;
        this.primaryControls = primaryControls;
        this.secondaryControls = secondaryControls;
        this.seekContainer = seekContainer;
        this.playButton = playButton;
        this.rewindContainer = rewindContainer;
        this.forwardContainer = forwardContainer;
        this.previousButton = previousButton;
        this.nextButton = nextButton;
        this.shuffleIcon = shuffleIcon;
        this.repeatButton = repeatButton;
        this.albumArtContainer = albumArtContainer;
        this.infoContainer = infoContainer;
        this.artFrame = artFrame;
        this.thumbnailIcon = thumbnailIcon;
        this.favoriteIcon = favoriteIcon;
        this.queueIcon = queueIcon;
        this.moreIcon = moreIcon;
        this.volumeIcon = volumeIcon;
        this.castIcon = castIcon;
        this.shareIcon = shareIcon;
        this.lyricsIcon = lyricsIcon;
        this.equalizerIcon = equalizerIcon;
        this.sleepIcon = sleepIcon;
        this.downloadIcon = downloadIcon;
        this.optionsIcon = optionsIcon;
        this.progressRow = progressRow;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.artistText = artistText;
        this.albumText = albumText;
        this.elapsedText = elapsedText;
        this.durationText = durationText;
        this.statusText = statusText;
    }

    /**
     * Expects the root of an inflated layout; passing a child view would search only below that
     * child. If the view is not a ViewGroup, ViewBindings.findChildViewById returns null for every
     * ID, so the first check fails and the exception names controlsContainer rather than reporting
     * a type problem.
     */
    public static PlayerControlsBinding bind(View view) {
        // viewId is overwritten just before each lookup and read only at the end, so on failure it
        // holds the ID of the lookup that returned null. For example, with controlsContainer and
        // primaryControls present but secondaryControls absent, three lookups run and the message
        // names secondaryControls' resource.
        int viewId = ViewIds.controlsContainer;
        // findChildViewById searches the views under the root, not the root itself, and each call
        // searches again from the start. If two descendants share an ID, the one the search
        // reaches first is returned. Its generic return type means the assignment carries a cast,
        // so a view with the right ID but a different class throws ClassCastException here instead
        // of the missing-view exception.
        ConstraintLayout controlsContainer = ViewBindings.findChildViewById(view, viewId);
        // Each nested if guards one lookup. The lookups after a null are never made, so only one
        // absent view is reported per call even when several are absent.
        if (controlsContainer != null) {
            viewId = ViewIds.primaryControls;
            ConstraintLayout primaryControls = ViewBindings.findChildViewById(view, viewId);
            if (primaryControls != null) {
                viewId = ViewIds.secondaryControls;
                ConstraintLayout secondaryControls = ViewBindings.findChildViewById(view, viewId);
                if (secondaryControls != null) {
                    viewId = ViewIds.seekContainer;
                    ConstraintLayout seekContainer = ViewBindings.findChildViewById(view, viewId);
                    if (seekContainer != null) {
                        viewId = ViewIds.playButton;
                        // The cast is to MaterialButton, so a plain Button with this ID would
                        // throw ClassCastException here.
                        MaterialButton playButton = ViewBindings.findChildViewById(view, viewId);
                        if (playButton != null) {
                            viewId = ViewIds.rewindContainer;
                            // rewindContainer and forwardContainer use the same ConstraintLayout
                            // cast as the four outer containers, so a layout that wraps these
                            // controls in another ViewGroup type fails at this point.
                            ConstraintLayout rewindContainer = ViewBindings.findChildViewById(view, viewId);
                            if (rewindContainer != null) {
                                viewId = ViewIds.forwardContainer;
                                ConstraintLayout forwardContainer = ViewBindings.findChildViewById(view, viewId);
                                if (forwardContainer != null) {
                                    viewId = ViewIds.previousButton;
                                    AppCompatImageButton previousButton = ViewBindings.findChildViewById(view, viewId);
                                    if (previousButton != null) {
                                        viewId = ViewIds.nextButton;
                                        AppCompatImageButton nextButton = ViewBindings.findChildViewById(view, viewId);
                                        if (nextButton != null) {
                                            viewId = ViewIds.shuffleIcon;
                                            // The declared type matters here: an
                                            // AppCompatImageButton with this ID would fail the
                                            // cast, because AppCompatImageButton is an ImageButton
                                            // and not an AppCompatImageView.
                                            AppCompatImageView shuffleIcon = ViewBindings.findChildViewById(view, viewId);
                                            if (shuffleIcon != null) {
                                                viewId = ViewIds.repeatButton;
                                                // repeatButton goes back to AppCompatImageButton;
                                                // the type of the local variable, not the layout,
                                                // decides which cast is applied.
                                                AppCompatImageButton repeatButton = ViewBindings.findChildViewById(view, viewId);
                                                if (repeatButton != null) {
                                                    viewId = ViewIds.albumArtContainer;
                                                    // From this lookup on, a failure means all eleven
                                                    // controls above it were found.
                                                    ConstraintLayout albumArtContainer = ViewBindings.findChildViewById(view, viewId);
                                                    if (albumArtContainer != null) {
                                                        viewId = ViewIds.infoContainer;
                                                        ConstraintLayout infoContainer = ViewBindings.findChildViewById(view, viewId);
                                                        if (infoContainer != null) {
                                                            viewId = ViewIds.artFrame;
                                                            // A FrameLayout cast, so a ConstraintLayout or
                                                            // LinearLayout with this ID would fail it, since
                                                            // neither extends FrameLayout.
                                                            FrameLayout artFrame = ViewBindings.findChildViewById(view, viewId);
                                                            if (artFrame != null) {
                                                                viewId = ViewIds.thumbnailIcon;
                                                                // An AppCompatImageView lookup also accepts any
                                                                // subclass of AppCompatImageView, because the cast
                                                                // only requires assignability.
                                                                AppCompatImageView thumbnailIcon = ViewBindings.findChildViewById(view, viewId);
                                                                if (thumbnailIcon != null) {
                                                                    viewId = ViewIds.favoriteIcon;
                                                                    AppCompatImageView favoriteIcon = ViewBindings.findChildViewById(view, viewId);
                                                                    if (favoriteIcon != null) {
                                                                        viewId = ViewIds.queueIcon;
                                                                        // For example, with every view up to favoriteIcon
                                                                        // present and queueIcon absent, seventeen lookups
                                                                        // run and the message names queueIcon's ID.
                                                                        AppCompatImageView queueIcon = ViewBindings.findChildViewById(view, viewId);
                                                                        if (queueIcon != null) {
                                                                            viewId = ViewIds.moreIcon;
                                                                            AppCompatImageView moreIcon = ViewBindings.findChildViewById(view, viewId);
                                                                            if (moreIcon != null) {
                                                                                viewId = ViewIds.volumeIcon;
                                                                                AppCompatImageView volumeIcon = ViewBindings.findChildViewById(view, viewId);
                                                                                if (volumeIcon != null) {
                                                                                    viewId = ViewIds.castIcon;
                                                                                    AppCompatImageView castIcon = ViewBindings.findChildViewById(view, viewId);
                                                                                    if (castIcon != null) {
                                                                                        viewId = ViewIds.shareIcon;
                                                                                        AppCompatImageView shareIcon = ViewBindings.findChildViewById(view, viewId);
                                                                                        if (shareIcon != null) {
                                                                                            viewId = ViewIds.lyricsIcon;
                                                                                            AppCompatImageView lyricsIcon = ViewBindings.findChildViewById(view, viewId);
                                                                                            if (lyricsIcon != null) {
                                                                                                viewId = ViewIds.equalizerIcon;
                                                                                                AppCompatImageView equalizerIcon = ViewBindings.findChildViewById(view, viewId);
                                                                                                if (equalizerIcon != null) {
                                                                                                    viewId = ViewIds.sleepIcon;
                                                                                                    AppCompatImageView sleepIcon = ViewBindings.findChildViewById(view, viewId);
                                                                                                    if (sleepIcon != null) {
                                                                                                        viewId = ViewIds.downloadIcon;
                                                                                                        AppCompatImageView downloadIcon = ViewBindings.findChildViewById(view, viewId);
                                                                                                        if (downloadIcon != null) {
                                                                                                            viewId = ViewIds.optionsIcon;
                                                                                                            AppCompatImageView optionsIcon = ViewBindings.findChildViewById(view, viewId);
                                                                                                            if (optionsIcon != null) {
                                                                                                                viewId = ViewIds.progressRow;
                                                                                                                // A LinearLayout cast. The progress views are
                                                                                                                // checked after all twelve icons, so an absent
                                                                                                                // progressRow is reported only when every icon is
                                                                                                                // present.
                                                                                                                LinearLayout progressRow = ViewBindings.findChildViewById(view, viewId);
                                                                                                                if (progressRow != null) {
                                                                                                                    viewId = ViewIds.progressBar;
                                                                                                                    // A SeekBar cast, which AppCompatSeekBar also passes
                                                                                                                    // because it extends SeekBar.
                                                                                                                    SeekBar progressBar = ViewBindings.findChildViewById(view, viewId);
                                                                                                                    if (progressBar != null) {
                                                                                                                        viewId = ViewIds.titleText;
                                                                                                                        // TextView casts accept subclasses such as
                                                                                                                        // AppCompatTextView or Button, since both extend
                                                                                                                        // TextView.
                                                                                                                        TextView titleText = ViewBindings.findChildViewById(view, viewId);
                                                                                                                        if (titleText != null) {
                                                                                                                            viewId = ViewIds.artistText;
                                                                                                                            TextView artistText = ViewBindings.findChildViewById(view, viewId);
                                                                                                                            if (artistText != null) {
                                                                                                                                viewId = ViewIds.albumText;
                                                                                                                                TextView albumText = ViewBindings.findChildViewById(view, viewId);
                                                                                                                                if (albumText != null) {
                                                                                                                                    viewId = ViewIds.elapsedText;
                                                                                                                                    // elapsedText and durationText are separate
                                                                                                                                    // TextViews. The binding holds no link between them
                                                                                                                                    // and the SeekBar, only the references.
                                                                                                                                    TextView elapsedText = ViewBindings.findChildViewById(view, viewId);
                                                                                                                                    if (elapsedText != null) {
                                                                                                                                        viewId = ViewIds.durationText;
                                                                                                                                        TextView durationText = ViewBindings.findChildViewById(view, viewId);
                                                                                                                                        if (durationText != null) {
                                                                                                                                            viewId = ViewIds.statusText;
                                                                                                                                            // This is the last lookup; reaching the constructor
                                                                                                                                            // call means all 34 children were found under the
                                                                                                                                            // root.
                                                                                                                                            TextView statusText = ViewBindings.findChildViewById(view, viewId);
                                                                                                                                            if (statusText != null) {
                                                                                                                                                // The root is cast only now, after every child
                                                                                                                                                // lookup. A root that is not a ConstraintLayout but
                                                                                                                                                // contains all 34 views therefore throws
                                                                                                                                                // ClassCastException here, while a root lacking any
                                                                                                                                                // child reports that child first. The arguments must
                                                                                                                                                // stay in constructor parameter order; many
                                                                                                                                                // neighbours share a type, so a misordered pair
                                                                                                                                                // still compiles.
                                                                                                                                                return new PlayerControlsBinding((ConstraintLayout) view,
                                                                                                                                                        controlsContainer,
                                                                                                                                                        primaryControls,
                                                                                                                                                        secondaryControls,
                                                                                                                                                        seekContainer,
                                                                                                                                                        playButton,
                                                                                                                                                        rewindContainer,
                                                                                                                                                        forwardContainer,
                                                                                                                                                        previousButton,
                                                                                                                                                        nextButton,
                                                                                                                                                        shuffleIcon,
                                                                                                                                                        repeatButton,
                                                                                                                                                        albumArtContainer,
                                                                                                                                                        infoContainer,
                                                                                                                                                        artFrame,
                                                                                                                                                        thumbnailIcon,
                                                                                                                                                        favoriteIcon,
                                                                                                                                                        queueIcon,
                                                                                                                                                        moreIcon,
                                                                                                                                                        volumeIcon,
                                                                                                                                                        castIcon,
                                                                                                                                                        shareIcon,
                                                                                                                                                        lyricsIcon,
                                                                                                                                                        equalizerIcon,
                                                                                                                                                        sleepIcon,
                                                                                                                                                        downloadIcon,
                                                                                                                                                        optionsIcon,
                                                                                                                                                        progressRow,
                                                                                                                                                        progressBar,
                                                                                                                                                        titleText,
                                                                                                                                                        artistText,
                                                                                                                                                        albumText,
                                                                                                                                                        elapsedText,
                                                                                                                                                        durationText,
                                                                                                                                                        statusText
                                                                                                                                                );
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null, and viewId then names it. getResourceName
        // gives the ID in package:type/entry form and throws Resources.NotFoundException if the ID
        // has no resource entry, in which case that exception replaces the message below.
        String resourceName = view.getResources().getResourceName(viewId);
        // The message is the fixed prefix followed by the resource name. Callers that want to tell
        // an absent view apart from other failures must catch NullPointerException.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns the view bind received, the same object whatever the lookups found; inflating is
     * left to the caller, since this class has no inflate method.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
