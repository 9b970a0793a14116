package app.ui.screens

import com.peldetra.meetingtranscription.data.db.TransmissionAddress

/** What a form does with the selected transmission address (ActionLambda kind 17). */
typealias FormActionHandler = (TransmissionAddress) -> Unit
