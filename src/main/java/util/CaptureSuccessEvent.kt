package util

import app.common.BlankEvent

/** A picture was captured. */
class CaptureSuccessEvent : BlankEvent()
