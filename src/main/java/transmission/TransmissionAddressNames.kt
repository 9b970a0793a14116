package transmission

import com.peldetra.meetingtranscription.data.db.TransmissionAddress

/** The row id and name of a 传声筒 address, as the transmission views read them. */
val TransmissionAddress.addressId: Long get() = id
val TransmissionAddress.addressName: String? get() = name
