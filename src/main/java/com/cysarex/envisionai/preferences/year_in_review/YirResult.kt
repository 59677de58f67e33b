package com.cysarex.envisionai.preferences.year_in_review

import app.common.BlankEvent

/** The outcome of one year-in-review request, handled once by the screen that asked. */
sealed class YirResult : BlankEvent()

class YirSuccess : YirResult()

class YirFailure : YirResult()
