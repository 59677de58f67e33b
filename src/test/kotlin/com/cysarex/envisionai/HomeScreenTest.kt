package com.cysarex.envisionai

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun signedInUserSeesTheFeaturesOnTheHomeScreen() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("reader@app.example", "secret-1")
        ShadowLooper.idleMainLooper()

        Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.waitForIdle()

        listOf("Instant Text", "Scan Text", "Scan Barcode", "Describe Scene", "Find People")
            .forEach { label -> compose.onNodeWithText(label).assertExists() }
    }
}
