/*
 * Builds the landing screen in Jetpack Compose: a full-screen layer of controls for the current
 * landing state, with a horizontally scrolling row of feature buttons over it. LandingScreen
 * derives two flags and passes them to LandingScreenUi. LandingScreenUi draws LandingStateHandler,
 * which picks controls from the view model's current LandingState, and then the feature row.
 * Tapping a feature flips its featureState before the row's callback runs, and the callback then
 * updates the view model's selected feature and posts feature events. The row's scroll position is
 * saved in the view model's current index when a selection begins and restored when the selection
 * changes, so the view model is shared state for selection, scroll and view state.
 */
package com.cysarex.envisionai.landing

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.OutlinedIconButton
import androidx.compose.material3.OutlinedIconToggleButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderColors
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.cysarex.common.FeatureItem
import com.cysarex.common.ZapScanFeature
import com.cysarex.common.featureflag.RemoteConfigRepo
import com.cysarex.envisionai.ask_envision.AskEnvisionType
import app.resources2.DrawableIds
import app.resources2.StyleIds
import theme.AppColors

/**
 * Square outlined icon button whose fill turns palette01 while pressed and is black otherwise;
 * contentDescription is passed straight to the Icon, so it is what TalkBack reads for the button.
 */
@Composable
private fun CameraControlIconButton(
    iconRes: Int,
    contentDescription: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The same source is handed to OutlinedIconButton, so its press events drive isPressed; a
    // separate source would leave the colour stuck on black.
    val buttonInteractionSource = remember { MutableInteractionSource() }
    val isPressed by buttonInteractionSource.collectIsPressedAsState()
    val iconBackgroundColor = if (isPressed) AppColors.palette01 else Color.Black
    // Padding comes before width and height, so the visible button is 48 by 48 dp inside a 56 by
    // 56 dp footprint (48 plus 4 on each side).
    OutlinedIconButton(
        onClick = { onClick() },
        modifier = modifier
            .padding(4.dp)
            .width(48.dp)
            .height(48.dp),
        shape = RoundedCornerShape(10.dp),
        colors = IconButtonDefaults.iconButtonColors(containerColor = iconBackgroundColor),
        border = BorderStroke(2.dp, Color.White),
        interactionSource = buttonInteractionSource
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = contentDescription,
            tint = Color.White
        )
    }
}

/**
 * Outlined toggle button that keeps its own checked state and reports every change to
 * onCheckedChange; the fill is palette01 when checked and black when not.
 */
@Composable
private fun CameraControlIconToggleButton(
    iconRes: Int,
    contentDescriptionRes: Int,
    modifier: Modifier = Modifier,
    onCheckedChange: (Boolean) -> Unit,
    initiallyChecked: Boolean = false
) {
    // remember has no key, so initiallyChecked is read only on first composition; later values
    // from the caller do not reset the toggle while it stays in composition.
    var isChecked by remember { mutableStateOf(initiallyChecked) }
    val iconBackgroundColor = if (isChecked) AppColors.palette01 else Color.Black
    // Local state is set before the callback, so the next recomposition shows the new fill. Both
    // container colours get the same value, so the colour comes only from isChecked and not from
    // the button's own checked styling.
    OutlinedIconToggleButton(
        checked = isChecked,
        onCheckedChange = {
            isChecked = it
            onCheckedChange(it)
        },
        modifier = modifier
            .padding(4.dp)
            .width(48.dp)
            .height(48.dp),
        shape = RoundedCornerShape(10.dp),
        colors = IconButtonDefaults.iconToggleButtonColors(
            containerColor = iconBackgroundColor,
            checkedContainerColor = iconBackgroundColor
        ),
        border = BorderStroke(2.dp, Color.White)
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = stringResource(contentDescriptionRes),
            tint = Color.White
        )
    }
}

/**
 * Black, white-bordered box of centred white text used for results and info messages.
 */
@Composable
private fun CenterInfoTextView(text: String, modifier: Modifier = Modifier) {
    // The height is capped at 150 dp and the content scrolls vertically, so long text scrolls
    // inside the box instead of pushing the layout.
    Box(
        modifier
            .fillMaxWidth()
            .heightIn(max = 150.dp)
            .verticalScroll(rememberScrollState())
            .background(Color.Black, RoundedCornerShape(8.dp))
            .border(2.dp, Color.White, RoundedCornerShape(8.dp))
            .padding(16.dp)
    ) {
        Text(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(4.dp),
            text = text,
            textAlign = TextAlign.Center,
            color = Color.White
        )
    }
}

/**
 * Info text box with an optional full-width icon button below it, used for scan results.
 */
@Composable
fun CenterScreenInfoButtons(
    modifier: Modifier,
    infoText: String,
    iconRes: Int,
    buttonTextRes: Int,
    showButton: Boolean = true,
    onBtnClick: () -> Unit
) {
    // The 24 dp padding is added after the caller's modifier, so a caller that also pads gets both
    // amounts.
    Column(
        modifier = modifier.padding(24.dp),
        verticalArrangement = Arrangement.Top
    ) {
        CenterInfoTextView(text = infoText)
        // When showButton is false, only the text box is shown, with no spacer under it.
        if (showButton) {
            Spacer(modifier = Modifier.height(16.dp))
            FullWidthIconRowButton(
                iconRes = iconRes,
                text = stringResource(buttonTextRes),
                onClick = onBtnClick
            )
        }
    }
}

/**
 * One entry in the feature row: an icon tile with the label below it. The tile's fill shows the
 * feature's featureState, and isSelected only changes the width.
 */
@Composable
fun FeatureButton(
    feature: FeatureItem,
    isSelected: Boolean,
    onBtnClick: () -> Unit
) {

    // Tile and label share this width. Example: with font scaling or TalkBack on, LandingScreen
    // passes true, so every tile is 140 dp wide instead of 80 dp, while the height stays 80 dp.
    val iconMaxSize = if (isSelected) {
        140.dp
    } else {
        80.dp
    }

    // featureState is flipped before onBtnClick, so the caller's callback already sees the new
    // value. LandingScreenUi relies on this to tell a selection from a deselection.
    Button(
        onClick = {
            feature.featureState.value = !feature.featureState.value
            onBtnClick()
        },
        shape = RectangleShape,
        colors =  ButtonDefaults.buttonColors(containerColor = Color.Transparent),
        contentPadding = PaddingValues(8.dp)
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // Read inside composition, so a change to featureState from anywhere redraws this
            // tile's fill.
            val backgroundColor = if (feature.featureState.value) AppColors.palette01 else Color.Black
            Box(
                modifier = Modifier
                    .background(backgroundColor, RoundedCornerShape(16.dp))
                    .border(2.dp, Color.White, RoundedCornerShape(16.dp))
                    .height(80.dp)
                    .width(iconMaxSize)
                    .padding(16.dp),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(feature.icon),
                    modifier = Modifier.size(45.dp),
                    contentDescription = null,
                    tint = Color.White
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            // The label is constrained to the tile width, so it lays out in the same 80 or 140 dp
            // column as the icon above it.
            BoxWithConstraints(
                modifier = Modifier.width(iconMaxSize)
            ) {
                with(FeatureButtonLabel(feature)) { renderFeatureLabel() }
            }
        }
    }
}


/** The row button as LandingActions calls it. */
@Composable
internal fun showFullWidthIconRowButton(@DrawableRes icon: Int, text: String, onClick: () -> Unit) =
    FullWidthIconRowButton(iconRes = icon, text = text, onClick = onClick)

/**
 * Pill-shaped, bordered row button with an icon and one line of text; black at rest and palette01
 * while pressed. The default modifier is fillMaxWidth, and any modifier the caller passes replaces
 * it rather than adding to it.
 */
@Composable
private fun FullWidthIconRowButton(
    @DrawableRes iconRes: Int,
    text: String,
    onClick: () -> Unit,
    label: String = "",
    modifier: Modifier = Modifier
        .fillMaxWidth(),
) {
    // As in CameraControlIconButton, the interaction source is shared with the Button so presses
    // reach isPressed.
    val buttonInteractionSource = remember { MutableInteractionSource() }
    val isPressed by buttonInteractionSource.collectIsPressedAsState()
    val iconBackgroundColor = if (isPressed) AppColors.palette01 else Color.Black

    // An empty label falls back to the visible text for accessibility
    val buttonLabel = label.ifEmpty { text }

    // mergeDescendants folds the icon and text into one accessibility node whose description is
    // buttonLabel, so TalkBack announces the button once with the label or the visible text.
    Button(
        onClick = { onClick() }, modifier = modifier
            .padding(top = 4.dp)
            .semantics(mergeDescendants = true) { contentDescription = buttonLabel }, shape = RoundedCornerShape(48.dp),
        colors = ButtonDefaults.buttonColors(containerColor = iconBackgroundColor),
        border = BorderStroke(2.dp, Color.White),
        contentPadding = PaddingValues(8.dp),
        interactionSource = buttonInteractionSource
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                tint = Color.White
            )
            Spacer(modifier = Modifier.width(8.dp))
            // Clearing the Text's semantics keeps it from being read in addition to the merged
            // description. maxLines 1 truncates long labels visually, but the spoken label stays
            // full.
            Text(
                text = text,
                color = Color.White,
                fontSize = 16.sp,
                maxLines = 1,
                modifier = Modifier.clearAndSetSemantics { }
            )
        }
    }
}


/**
 * Language, flash and refresh controls shown during instant text. The cast throws if the view
 * state is anything other than InstantText.
 */
@Composable
fun InstantTextCameraControlButtons(landingScreenViewModel: LandingScreenViewModel) {
    // Only valid while viewState is InstantText; called only from the InstantText branch.
    val viewState = landingScreenViewModel.getViewState() as LandingState.InstantText
    // The observed value is null until the LiveData holds a language, and in that case the
    // language button is left out and only flash and refresh are shown.
    val selectedLanguageObserver = landingScreenViewModel.getSelectedLanguageState().observeAsState()
    val selectedLanguage = selectedLanguageObserver.value
    Row {
        // Language Selection Button, once a language is selected
        if (selectedLanguage != null) {
            val language = selectedLanguage.localName
            val country = selectedLanguage.name
            // "<localName>, <name>" placed into selectedLanguageDescription, then ". " and the
            // button hint, replaces the visible text as the spoken label.
            val contentDescription = stringResource(StyleIds.selectedLanguageDescription, "$language, $country") + ". " + stringResource(StyleIds.languageButtonHint)
            // This modifier replaces the default fillMaxWidth. weight(1f) makes the language
            // button take whatever row width the two 48 dp icon buttons leave, at a fixed height
            // of 52 dp.
            FullWidthIconRowButton(
                iconRes = DrawableIds.language,
                text = language,
                onClick = { viewState.onLanguageBtnClick() },
                label = contentDescription,
                modifier = Modifier
                    .height(52.dp)
                    .weight(1f)
            )
        }
        // Flash Button
        CameraControlIconToggleButton(
            iconRes = DrawableIds.flash,
            contentDescriptionRes = StyleIds.flashToggleDescription,
            onCheckedChange = { viewState.onFlashToggle(it) }
        )
        // Refresh Button
        val refreshTalkBackText = "${stringResource(StyleIds.instantTextLabel)} ${stringResource(StyleIds.refreshLabel)}"
        // Refresh posts the current view state back to the view model unchanged. What that
        // triggers is decided by postLandingState.
        CameraControlIconButton(
            iconRes = DrawableIds.refresh,
            contentDescription = refreshTalkBackText,
            onClick = { landingScreenViewModel.postLandingState(landingScreenViewModel.getViewState()) }
        )
    }
}

/**
 * The home screen: the state of the active feature above the row of feature buttons. Font or
 * display scaling and TalkBack widen the buttons to their selected size.
 */
@Composable
fun LandingScreen(
    viewModel: LandingScreenViewModel,
    isFontScaled: Boolean,
    isTalkbackEnabled: Boolean,
    onLanguageClick: () -> Unit
) {
    // The font-scaling and TalkBack flags are merged into the one flag that widens feature tiles,
    // and the selection flag comes from whether the view model holds a selected feature.
    // onLanguageClick is not passed on.
    LandingScreenUi(
        landingScreenViewModel = viewModel,
        isAnyFeatureSelected = viewModel.getSelectedFeature() != null,
        isSelectedFeature = isFontScaled || isTalkbackEnabled
    )
}

/**
 * The capture buttons of describe scene and read document: a short or detailed description, or a
 * question about the picture.
 */
@Composable
private fun CaptureTypeButtons(onCapture: (AskEnvisionType) -> Unit) {
    // Each button maps to one AskEnvisionType, giving Short, Detailed or AskEnvision to onCapture.
    // The column fills the screen and centres the three buttons vertically.
    Column(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        FullWidthIconRowButton(
            iconRes = DrawableIds.shortDescription,
            text = stringResource(StyleIds.shortDescriptionLabel),
            onClick = { onCapture(AskEnvisionType.Short) }
        )
        FullWidthIconRowButton(
            iconRes = DrawableIds.detailedDescription,
            text = stringResource(StyleIds.detailedDescriptionLabel),
            onClick = { onCapture(AskEnvisionType.Detailed) }
        )
        FullWidthIconRowButton(
            iconRes = DrawableIds.askQuestion,
            text = stringResource(StyleIds.askQuestionLabel),
            onClick = { onCapture(AskEnvisionType.AskEnvision) }
        )
    }
}

/**
 * Draws the state controls and then the feature row in one full-screen Box. The row's list and
 * scroll position depend on whether a feature is selected.
 */
@Composable
fun LandingScreenUi(landingScreenViewModel: LandingScreenViewModel, isAnyFeatureSelected: Boolean, isSelectedFeature: Boolean) {
    Box(modifier = Modifier
        .fillMaxSize()
        .background(Color.Transparent)) {
        val scrollState = androidx.compose.foundation.rememberScrollState()
        // Placed before the row, so the Box draws the feature row on top of the state controls
        // where they overlap.
        LandingStateHandler(landingScreenViewModel)
        var featureList: List<FeatureItem>
        // Both the passed flag and the view model are checked, so the filtered branch runs only
        // when they agree that a feature is selected.
        if (isAnyFeatureSelected && landingScreenViewModel.getSelectedFeature() != null) {
            // Stores the row's scroll position when a selection begins. The LaunchedEffect
            // below reads it back.
            remember { landingScreenViewModel.getCurrentIndex().value = scrollState.value }
            // While a feature is selected, only features whose featureState is true are shown;
            // otherwise every feature in the domain list is shown.
            featureList = landingScreenViewModel.getFeatureDomain().state.value.filter { it.featureState.value }
        } else {
            featureList = landingScreenViewModel.getFeatureDomain().state.value
        }
        // Applied after selection filtering, so when the remote flag is set a ZapScanFeature is
        // hidden in both branches.
        if (RemoteConfigRepo.getHideZapvision()) {
            featureList = featureList.filterNot { it is ZapScanFeature }
        }

        // Example: the row is scrolled to 600 px when a selection begins, so 600 is saved. The
        // list then shrinks to one tile, and the scroll clamps to 0. Ending the selection
        // relaunches the effect below, which scrolls back to 600 on the full list.
        Row(modifier = Modifier
            .align(Alignment.BottomCenter)
            .horizontalScroll(scrollState, true)) {
            // FeatureButton has already flipped featureState, so true here means this tap selected
            // the feature and false means it deselected it.
            featureList.forEach { feature ->
                FeatureButton(feature, isSelectedFeature) {
                    // handle button click, we need to set the feature selected or unselected
                    if (feature.featureState.value) {
                        // Before the new feature is set, the old selection is looked up in the
                        // domain list by equality, switched off and posted, so at most one feature
                        // stays on. If no match is found, nothing is switched off.
                        if(landingScreenViewModel.getSelectedFeature() != null) {
                            // set the previous feature unselected
                            val previousFeature = landingScreenViewModel.getFeatureDomain().state.value.find { it == landingScreenViewModel.getSelectedFeature() }
                            previousFeature?.let {
                                it.featureState.value = false
                                landingScreenViewModel.postFeatureEvent(it)
                            }

                        }
                        // The view model's selection becomes this feature. The next LandingScreen
                        // composition sees it and switches the row to the filtered list.
                        landingScreenViewModel.setSelectedFeature(feature)
                    } else {
                        // Deselecting clears the view model's selection, which brings back the
                        // full list on the next composition.
                        landingScreenViewModel.setSelectedFeature(null)
                    }
                    // The tapped feature's event is posted last in both cases, after any previous
                    // feature's event and after the selection is updated.
                    landingScreenViewModel.postFeatureEvent(feature)
                }

            }
            // Restore the saved scroll position
            LaunchedEffect(key1 = isAnyFeatureSelected) {
                // Keyed on the selection, this runs when the Row enters composition and whenever
                // a selection begins or ends. scrollTo is clamped to the current range, so a position saved on
                // a longer list lands at the end of a shorter one.
                scrollState.scrollTo(landingScreenViewModel.getCurrentIndex().value)
            }
        }
    }
}

/**
 * Chooses the on-screen controls from the view model's current LandingState. Most branches put a
 * refresh button at the top end or top right and add state-specific buttons or text in the
 * full-screen Box; any state not listed here shows nothing.
 */
@Composable
fun LandingStateHandler(landingScreenViewModel: LandingScreenViewModel) {
    Box(modifier = Modifier.fillMaxSize()) {
        // Handle different states of the landing screen here
        when (val viewState = landingScreenViewModel.getViewState()) {
            is LandingState.ZapScanResult -> {
                // The spoken label for refresh combines a feature label with the refresh label,
                // separated by a space, so TalkBack says which refresh it is.
                val talkBackRefreshText = "${stringResource(StyleIds.zapScanLabel)} ${stringResource(StyleIds.refreshLabel)}"
                CameraControlIconButton(
                    iconRes = DrawableIds.refresh,
                    contentDescription = talkBackRefreshText,
                    modifier = Modifier.align(Alignment.TopEnd),
                    onClick = { landingScreenViewModel.postLandingState(landingScreenViewModel.getViewState()) }
                )
                // This 24 dp padding adds to the 24 dp that CenterScreenInfoButtons applies
                // itself, giving 48 dp around the result text.
                CenterScreenInfoButtons(
                    modifier = Modifier
                        .padding(24.dp)
                        .align(Alignment.Center),
                    infoText = viewState.result,
                    iconRes = DrawableIds.refresh,
                    buttonTextRes = StyleIds.infoButtonLabel,
                    showButton = viewState.isInfoButtonVisible,
                    onBtnClick = { viewState.onBtnClick() },
                )
            }

            is LandingState.DescribeSceneActivated -> {
                val talkBackRefreshText = "${stringResource(StyleIds.describeSceneLabel)} ${stringResource(StyleIds.refreshLabel)}"
                // The timer toggle starts from the view model's stored value and writes every
                // change back through setCameraTimerEnabled. Since the start value is remembered,
                // it is read only when the toggle first appears.
                CameraControlIconToggleButton(
                    iconRes = DrawableIds.describeSceneToggle,
                    contentDescriptionRes = StyleIds.describeSceneToggleDescription,
                    modifier = Modifier.align(Alignment.TopStart),
                    onCheckedChange = { landingScreenViewModel.setCameraTimerEnabled(it) },
                    initiallyChecked = landingScreenViewModel.isCameraTimerEnabled()
                )
                CameraControlIconButton(
                    iconRes = DrawableIds.refresh,
                    contentDescription = talkBackRefreshText,
                    modifier = Modifier.align(Alignment.TopEnd),
                    onClick = { landingScreenViewModel.postLandingState(landingScreenViewModel.getViewState()) }
                )
                // The same three capture buttons as CaptureTypeButtons, but each calls its own
                // method on the view state instead of one onCapture with an AskEnvisionType.
                Column(
                    modifier = Modifier
                        .padding(16.dp)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    FullWidthIconRowButton(
                        iconRes = DrawableIds.shortDescription,
                        text = stringResource(StyleIds.shortDescriptionLabel),
                        onClick = { viewState.onShortDescClick() }
                    )

                    FullWidthIconRowButton(
                        iconRes = DrawableIds.detailedDescription,
                        text = stringResource(StyleIds.detailedDescriptionLabel),
                        onClick = { viewState.onDetailedDescClick() }
                    )

                    FullWidthIconRowButton(
                        iconRes = DrawableIds.askQuestion,
                        text = stringResource(StyleIds.askQuestionLabel),
                        onClick = { viewState.onAskEnvisionClick() }
                    )
                }
            }

            // Ready, Empty and Dismissed each show only a refresh button, with the spoken label
            // built from the string resource named in that branch.
            LandingState.Ready -> {
                val talkBackRefreshText = "${stringResource(StyleIds.zapScanLabel)} ${stringResource(StyleIds.refreshLabel)}"
                CameraControlIconButton(
                    iconRes = DrawableIds.refresh,
                    contentDescription = talkBackRefreshText,
                    modifier = Modifier.align(Alignment.TopEnd),
                    onClick = { landingScreenViewModel.postLandingState(landingScreenViewModel.getViewState()) }
                )
            }

            LandingState.Empty -> {
                val talkBackRefreshText = "${stringResource(StyleIds.describeSceneLabel)} ${stringResource(StyleIds.refreshLabel)}"
                CameraControlIconButton(
                    iconRes = DrawableIds.refresh,
                    contentDescription = talkBackRefreshText,
                    modifier = Modifier.align(Alignment.TopEnd),
                    onClick = { landingScreenViewModel.postLandingState(landingScreenViewModel.getViewState()) }
                )
            }

            LandingState.Dismissed -> {
                val talkBackRefreshText = "${stringResource(StyleIds.barcodeScanLabel)} ${stringResource(StyleIds.refreshLabel)}"
                CameraControlIconButton(
                    iconRes = DrawableIds.refresh,
                    contentDescription = talkBackRefreshText,
                    modifier = Modifier.align(Alignment.TopEnd),
                    onClick = { landingScreenViewModel.postLandingState(landingScreenViewModel.getViewState()) }
                )
            }

            is LandingState.InstantText -> {
                InstantTextCameraControlButtons(landingScreenViewModel)
            }

            is LandingState.ImportFiles -> {
                // ImportFiles hands its controls to LandingActions, centred in the screen.
                Box(modifier = Modifier.align(Alignment.Center)) { LandingActions(viewState).composeActions() }
            }

            LandingState.Back -> {
                val talkBackRefreshText = "${stringResource(StyleIds.backLabel)} ${stringResource(StyleIds.refreshLabel)}"
                // In these Column branches, the refresh button sits at the end of its own row with
                // the info text below it, instead of overlaying the Box corners.
                Column {
                    CameraControlIconButton(
                        iconRes = DrawableIds.refresh,
                        contentDescription = talkBackRefreshText,
                        modifier = Modifier.align(Alignment.End),
                        onClick = { landingScreenViewModel.postLandingState(landingScreenViewModel.getViewState()) }
                    )
                    CenterInfoTextView(stringResource(StyleIds.backInfo), Modifier
                        .padding(24.dp)
                        .align(Alignment.CenterHorizontally))
                }
            }

            is LandingState.FindObject -> {
                val talkBackRefreshText = "${stringResource(StyleIds.findObjectLabel)} ${stringResource(StyleIds.refreshLabel)}"
                Column {
                    CameraControlIconButton(
                        iconRes = DrawableIds.refresh,
                        contentDescription = talkBackRefreshText,
                        modifier = Modifier.align(Alignment.End),
                        onClick = { landingScreenViewModel.postLandingState(landingScreenViewModel.getViewState()) }
                    )
                    CenterInfoTextView(viewState.info, Modifier
                        .padding(24.dp)
                        .align(Alignment.CenterHorizontally))
                }
            }

            LandingState.Loading -> {
                val talkBackRefreshText = "${stringResource(StyleIds.loadingLabel)} ${stringResource(StyleIds.refreshLabel)}"
                CameraControlIconButton(
                    iconRes = DrawableIds.refresh,
                    contentDescription = talkBackRefreshText,
                    modifier = Modifier.align(Alignment.TopEnd),
                    onClick = { landingScreenViewModel.postLandingState(landingScreenViewModel.getViewState()) }
                )

                // The loading image is decorative, with a null description, so TalkBack only
                // reaches the refresh button in this state.
                Image(
                    painter = painterResource(DrawableIds.loading),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.Center)
                )
            }

            // Closed shows only the info text, 48 dp from the top, with no refresh button.
            LandingState.Closed -> CenterInfoTextView(stringResource(StyleIds.closedInfo), Modifier
                .padding(start = 24.dp, top = 48.dp, end = 24.dp)
                .align(Alignment.TopCenter))

            is LandingState.ExploreFeatureResult -> {
                val talkBackRefreshText = "${stringResource(StyleIds.exploreFeatureLabel)} ${stringResource(StyleIds.refreshLabel)}"
                Column {
                    CameraControlIconButton(
                        iconRes = DrawableIds.refresh,
                        contentDescription = talkBackRefreshText,
                        modifier = Modifier.align(Alignment.End),
                        onClick = { landingScreenViewModel.postLandingState(landingScreenViewModel.getViewState()) }
                    )
                    CenterInfoTextView(viewState.info, Modifier
                        .padding(24.dp)
                        .align(Alignment.CenterHorizontally))
                }
            }

            // Refresh renders nothing, so the screen is empty apart from the feature row while
            // this state is current.
            LandingState.Refresh -> {
                // Handle refresh state, if needed
            }

            is LandingState.BarcodeScanResult -> {
                val talkBackRefreshText = "${stringResource(StyleIds.barcodeScanLabel)} ${stringResource(StyleIds.refreshLabel)}"
                Column {
                    CameraControlIconButton(
                        iconRes = DrawableIds.refresh,
                        contentDescription = talkBackRefreshText,
                        modifier = Modifier.align(Alignment.End),
                        onClick = { landingScreenViewModel.postLandingState(landingScreenViewModel.getViewState()) }
                    )
                    CenterScreenInfoButtons(
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        infoText = viewState.result,
                        iconRes = DrawableIds.refresh,
                        buttonTextRes = StyleIds.infoButtonLabel,
                        showButton = viewState.isInfoButtonVisible,
                        onBtnClick = { viewState.onBtnClick() },
                    )
                }
            }

            LandingState.Explore -> {
                val talkBackRefreshText = "${stringResource(StyleIds.exploreFeatureLabel)} ${stringResource(StyleIds.refreshLabel)}"
                CameraControlIconButton(
                    iconRes = DrawableIds.refresh,
                    contentDescription = talkBackRefreshText,
                    modifier = Modifier.align(Alignment.TopEnd),
                    onClick = { landingScreenViewModel.postLandingState(landingScreenViewModel.getViewState()) }
                )
            }

            is LandingState.DescribeScene -> {
                // Same timer toggle as DescribeSceneActivated, but the refresh and capture buttons
                // come from the shared helpers, and the chosen AskEnvisionType goes to the state's
                // onCapture.
                CameraControlIconToggleButton(
                    iconRes = DrawableIds.describeSceneToggle,
                    contentDescriptionRes = StyleIds.describeSceneToggleDescription,
                    modifier = Modifier.align(Alignment.TopStart),
                    onCheckedChange = { landingScreenViewModel.setCameraTimerEnabled(it) },
                    initiallyChecked = landingScreenViewModel.isCameraTimerEnabled()
                )
                RefreshButton(landingScreenViewModel, StyleIds.describeSceneLabel, Modifier.align(Alignment.TopEnd))
                CaptureTypeButtons(viewState.onCapture)
            }

            is LandingState.ReadDocument -> {
                // ReadDocument reuses the describe-scene refresh label and the same three capture
                // buttons, with no timer toggle.
                RefreshButton(landingScreenViewModel, StyleIds.describeSceneLabel, Modifier.align(Alignment.TopEnd))
                CaptureTypeButtons(viewState.onCapture)
            }

            is LandingState.ObjectDetected -> {
                Column {
                    RefreshButton(landingScreenViewModel, StyleIds.exploreFeatureLabel, Modifier.align(Alignment.End))
                    CenterInfoTextView(viewState.label, Modifier
                        .padding(24.dp)
                        .align(Alignment.CenterHorizontally))
                }
            }

            // These states show only a refresh button in the top-end corner, each with the label
            // resource passed here.
            LandingState.BarcodeScan -> RefreshButton(landingScreenViewModel, StyleIds.barcodeScanLabel, Modifier.align(Alignment.TopEnd))
            LandingState.ZapScan -> RefreshButton(landingScreenViewModel, StyleIds.zapScanLabel, Modifier.align(Alignment.TopEnd))
            LandingState.Color -> RefreshButton(landingScreenViewModel, StyleIds.refreshLabel, Modifier.align(Alignment.TopEnd))
            LandingState.FindPeople -> RefreshButton(landingScreenViewModel, StyleIds.findObjectLabel, Modifier.align(Alignment.TopEnd))

            else -> {}
        }
    }
}

/** The refresh button, which shows the active feature's info sheet. */
@Composable
private fun RefreshButton(landingScreenViewModel: LandingScreenViewModel, labelRes: Int, modifier: Modifier) {
    // Builds the spoken label as the feature label, a space, then the refresh label. A click posts
    // the current view state back to the view model, the same as every inline refresh button in
    // this document.
    CameraControlIconButton(
        iconRes = DrawableIds.refresh,
        contentDescription = "${stringResource(labelRes)} ${stringResource(StyleIds.refreshLabel)}",
        modifier = modifier,
        onClick = { landingScreenViewModel.postLandingState(landingScreenViewModel.getViewState()) }
    )
}

// Custom composable for a vertical slider
// copy original signature parameters for androidx.compose.material3.Slider
@Composable
fun VerticalSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    steps: Int = 0,
    onValueChangeFinished: (() -> Unit)? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    colors: SliderColors = SliderDefaults.colors()
) {
    // Material3 Slider drawn vertically: it is rotated 270 degrees, so the start of valueRange
    // sits at the bottom. It is measured with width and height swapped, so its length runs along
    // the height it is given.
    Slider(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .graphicsLayer { rotationZ = 270f }
            // Measure with swapped constraints so the rotated slider takes its vertical size
            .layout { measurable, constraints ->
                val placeable = measurable.measure(
                    Constraints(
                        minWidth = constraints.minHeight,
                        maxWidth = constraints.maxHeight,
                        minHeight = constraints.minWidth,
                        maxHeight = constraints.maxWidth
                    )
                )
                // The reported size swaps the measured sides. Example: given at most 48 dp wide
                // and 300 dp tall, the slider is measured up to 300 by 48, and the layout reports
                // 48 by 300.
                layout(placeable.height, placeable.width) {
                    // Offsets centre the unrotated slider on the reported box. With 300 by 48 in a
                    // 48 by 300 box, x is -126 and y is 126, which puts the slider's centre at
                    // (24, 150), the centre the graphics layer rotates around.
                    placeable.place(
                        x = -(placeable.width - placeable.height) / 2,
                        y = -(placeable.height - placeable.width) / 2
                    )
                }
            }
            .then(modifier),
        enabled = enabled,
        valueRange = valueRange,
        steps = steps,
        onValueChangeFinished = onValueChangeFinished,
        interactionSource = interactionSource,
        colors = colors
    )
}
