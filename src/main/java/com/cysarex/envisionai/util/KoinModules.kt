package com.cysarex.envisionai.util

import app.chat.MessageStore
import app.push.review.ReviewLauncher
import app.push.review.ValueFlagViewModel
import aws.AwsClientProvider
import com.cysarex.common.AppSharedPreferencesHelper
import com.cysarex.common.FeatureDomainClass
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.analytics.AnalyticsWrapper
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.common.network.RetrofitHelper
import com.cysarex.envisionai.MainViewModel
import com.cysarex.envisionai.billing.billingrepo.BillingClientLifecycle
import com.cysarex.envisionai.login.LoginWithEmailViewModel
import com.cysarex.envisionai.login.user.UserDataViewModel
import com.cysarex.envisionai.preferences.accountdetails.AccountDetailsViewModel
import com.cysarex.envisionai.preferences.accountdetails.accountDeletion.AccountDeletionViewModel
import com.cysarex.envisionai.preferences.feedback.FeedbackViewModel
import com.cysarex.envisionai.login.phone.EnterPhoneNumberViewModel
import com.cysarex.envisionai.login.phone.VerifyOtpViewModel
import com.cysarex.common.tts.TtsHelper
import com.cysarex.envisionai.ask_envision.AskEnvisionViewModel
import com.cysarex.envisionai.describe_scene.DescribeSceneHandler
import com.cysarex.envisionai.barcode_scan.barcodeScanModule
import com.cysarex.envisionai.camera.cameraModule
import com.cysarex.envisionai.color_detection.colorDetectionModule
import com.cysarex.envisionai.edge_detection.edgeDetectionModule
import com.cysarex.envisionai.instant_text.getInstantTextModule
import com.cysarex.envisionai.landing.LandingScreenViewModel
import com.cysarex.envisionai.preferences.more_features.MoreFeatureSettingsViewModel
import com.cysarex.envisionai.preferences.subscription.SubscriptionViewModel
import com.cysarex.envisionai.scan_find.objs.ObjectDetectionViewModel
import com.cysarex.envisionai.scan_find.objs.ObjectListViewModel
import com.cysarex.envisionai.scan_find.people.DetectRecognizeFaceAnalyzerViewModel
import favorites.FavObjectRepository
import feature.order.FeatureOrderRepository
import language.list.LanguageListViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import com.cysarex.bluetooth_library.BluetoothServerService
import com.cysarex.glassessettings.ui.pairing.steps.WifiViewModel
import com.cysarex.glassessettings.glassesModule
import org.koin.core.module.Module
import com.cysarex.common.languageutils.TranslationHelper
import com.cysarex.envisionai.capture.text.document.reader.DocumentReaderViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import com.cysarex.envisionai.teach_faces.teachFacesModule
import com.cysarex.envisionai.feature_feedback.FeatureFeedbackActionCounter
import capture.ImageCaptureTracker
import com.cysarex.envisionai.feature_feedback.FeatureFeedbackViewModel
import com.cysarex.envisionai.preferences.year_in_review.YearInReviewViewModel
import com.cysarex.envisionai.preferences.year_in_review.YirRequestAudioViewModel
import res.CameraComponent
import scriptdetection.ScriptRecognizer
import offlineocr.OfflineOcrClient
import ui.ProgressHandler
import com.cysarex.envisionai.capture.text.document.library.DocumentLibraryViewModel

/** What the app's screens inject and no feature module provides. */
val appModule = module {
    single { SharedPreferencesHelper(androidContext()) }
    single { AppSharedPreferencesHelper(androidContext()) }
    single { AnalyticsWrapper(androidContext()) }
    single { MixpanelWrapper(androidContext()) }
    single { ReviewLauncher(androidContext()) }
    single { RetrofitHelper() }
    single { BluetoothServerService(androidContext()) }
    single { WifiViewModel() }
    viewModel { MainViewModel(get(), get()) }
    viewModel { LoginWithEmailViewModel() }
    viewModel { FeedbackViewModel() }
    viewModel { DocumentLibraryViewModel() }
    viewModel { EnterPhoneNumberViewModel() }
    viewModel { VerifyOtpViewModel() }
    // The account page and account deletion (the fragments inject them; MainActivity also holds
    // UserDataViewModel).
    viewModel { UserDataViewModel() }
    viewModel { AccountDetailsViewModel() }
    viewModel { AccountDeletionViewModel() }
    // Year in review: the request and the video screens.
    viewModel { YirRequestAudioViewModel() }
    viewModel { YearInReviewViewModel() }
    // Feature feedback: the counter of surveyed actions and the survey's LP API feedback.
    single { FeatureFeedbackActionCounter(get()) }
    single<ImageCaptureTracker> { get<FeatureFeedbackActionCounter>() }
    viewModel { FeatureFeedbackViewModel() }

    // Billing: Play Billing's client (MainActivity's lifecycle connects it) and the subscription page.
    single { BillingClientLifecycle(androidContext()) }
    viewModel { SubscriptionViewModel(androidApplication()) }

    // The home screen: its feature list (one instance, the screen and the settings reorder it),
    // the stored order, speech, earcons and the camera the analyzers share.
    single { FeatureDomainClass() }
    single { FeatureOrderRepository(androidContext()) }
    single { TtsHelper(androidContext(), get()) }
    single { ProgressHandler() }
    single { CameraComponent() }
    single { MessageStore() }
    single { AwsClientProvider() }
    single { ScriptRecognizer() }
    single { OfflineOcrClient() }
    viewModel { ValueFlagViewModel() }
    viewModel { LandingScreenViewModel(get(), get(), get()) }
    viewModel { LanguageListViewModel() }
    viewModel { MoreFeatureSettingsViewModel(get()) }
    viewModel { AskEnvisionViewModel(get(), androidContext(), get(), get(), get()) }
    // scan_find/ScanFindModule.kt also declares these two, next to classes not in the build yet.
    viewModel { DetectRecognizeFaceAnalyzerViewModel() }
    viewModel { ObjectDetectionViewModel() }
    // The object list of Find Objects and its favourites (ScanFindModule's other entries are not in the tree).
    viewModel { ObjectListViewModel() }
    single { FavObjectRepository(androidContext()) }
    // The document scan and its reader.
    viewModel { DocumentReaderViewModel() }
    single { TranslationHelper() }
    // describe_scene/DescribeSceneModule.kt also declares it, next to a view model not in the build.
    factory { DescribeSceneHandler(get(), get(), get()) }
}

fun getAllModules(): List<Module> =
    listOf(appModule, barcodeScanModule, colorDetectionModule, getInstantTextModule(), glassesModule, edgeDetectionModule,
        teachFacesModule, cameraModule)
