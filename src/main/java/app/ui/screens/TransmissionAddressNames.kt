package app.ui.screens

import com.peldetra.meetingtranscription.data.db.TransmissionAddress

/** The row id and name of a 传声筒 address, as the address screens and the home top bar read them. */
val TransmissionAddress.addressId: Long get() = id
val TransmissionAddress.addressName: String? get() = name
