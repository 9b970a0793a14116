package ui

import app.recording.ui.PhoneAudioFile

/** The action run on a phone audio file (ActionLambda kind 25). */
typealias EffectLambda = (PhoneAudioFile) -> Unit
