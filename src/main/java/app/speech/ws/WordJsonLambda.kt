/*
 * Builds a one-field JSON object holding the given word.
 */
package app.speech.ws

import json.escapeJson

/**
 * A lambda value, so it can be passed wherever a String-to-String function fits.
 */
internal val wordJson: (String) -> String = { word -> """{"word":"${word.escapeJson()}"}""" }
