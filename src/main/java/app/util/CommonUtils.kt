/*
 * Serializes values into an Android Parcel as tagged fields, along with small helpers for streams,
 * JSON text, size labels, step alignment, rounding and colour strings. Each write*Field method
 * writes nothing for null; otherwise it calls beginObjectHeader, writes the payload, then calls
 * finishObjectHeader to fill in the payload length. These two calls must be paired around each
 * payload, because finishObjectHeader locates the length slot from the position beginObjectHeader
 * returned. The other helpers share no state.
 */
package app.util

import android.graphics.Color
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import java.util.regex.Pattern

/**
 * Shared helpers: JSON field lookup, byte sizes, parcel fields, rounding.
 */
abstract class CommonUtils {
    companion object {
        fun writeBundleField(parcel: Parcel, code: Int, bundle: Bundle?) {
            // A null bundle leaves no header at all, so the field is simply absent from the
            // parcel.
            if (bundle == null) return
            val pos = beginObjectHeader(parcel, code)
            parcel.writeBundle(bundle)
            finishObjectHeader(parcel, pos)
        }

        fun writeByteArrayField(parcel: Parcel, code: Int, data: ByteArray?) {
            if (data == null) return
            val pos = beginObjectHeader(parcel, code)
            parcel.writeByteArray(data)
            finishObjectHeader(parcel, pos)
        }

        fun writeParcelableField(parcel: Parcel, code: Int, value: Parcelable?, flags: Int) {
            if (value == null) return
            val pos = beginObjectHeader(parcel, code)
            value.writeToParcel(parcel, flags)
            finishObjectHeader(parcel, pos)
        }

        fun writeStringField(parcel: Parcel, code: Int, value: String?) {
            if (value == null) return
            val pos = beginObjectHeader(parcel, code)
            parcel.writeString(value)
            finishObjectHeader(parcel, pos)
        }

        /**
         * Layout: the element count, then for each element either 0 for null, or a length int
         * followed by that element's bytes.
         */
        fun writeParcelableArrayField(parcel: Parcel, code: Int, value: Array<Parcelable?>?, flags: Int) {
            if (value == null) return
            val pos = beginObjectHeader(parcel, code)
            val len = value.size
            parcel.writeInt(len)
            for (item in value) {
                if (item == null) {
                    parcel.writeInt(0)
                } else {
                    // Writes 1 as a placeholder and then overwrites it with the element's byte
                    // length; for example, an item writing 12 bytes leaves 12 in that slot.
                    var sizePos = parcel.dataPosition()
                    parcel.writeInt(1)
                    val start = parcel.dataPosition()
                    item.writeToParcel(parcel, flags)
                    val endPos = parcel.dataPosition()
                    parcel.setDataPosition(sizePos)
                    parcel.writeInt(endPos - start)
                    parcel.setDataPosition(endPos)
                }
            }
            finishObjectHeader(parcel, pos)
        }

        fun writeParcelableListField(parcel: Parcel, code: Int, value: List<*>?) {
            if (value == null) return
            val pos = beginObjectHeader(parcel, code)
            val len = value.size
            parcel.writeInt(len)
            for (item in value) {
                // A non-null element that is not Parcelable makes this cast throw
                // ClassCastException.
                val parcelable = item as Parcelable?
                if (parcelable == null) {
                    parcel.writeInt(0)
                } else {
                    var sizePos = parcel.dataPosition()
                    parcel.writeInt(1)
                    val start = parcel.dataPosition()
                    // Elements here are always written with flags 0, unlike the array variant,
                    // which passes its caller's flags.
                    parcelable.writeToParcel(parcel, 0)
                    val endPos = parcel.dataPosition()
                    parcel.setDataPosition(sizePos)
                    parcel.writeInt(endPos - start)
                    parcel.setDataPosition(endPos)
                }
            }
            finishObjectHeader(parcel, pos)
        }

        /** Writes a field header with a placeholder length and returns the position right after it. */
        fun beginObjectHeader(parcel: Parcel, code: Int): Int {
            // The upper 16 bits are all ones and the low 16 bits carry code, so code 3 gives
            // 0xFFFF0003; the zero that follows is the length slot.
            parcel.writeInt(code or (-1 shl 16))
            parcel.writeInt(0)
            return parcel.dataPosition()
        }

        /**
         * Builds a Bundle of Google ID sign-in options: the nonce may be null, the hosted-domain
         * filter is always null and auto-select is on.
         */
        fun buildGoogleIdBundle(nonce: String?): Bundle {
            val bundle = Bundle()
            bundle.putString("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_SERVER_CLIENT_ID", "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
            bundle.putString("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_NONCE", nonce)
            bundle.putString("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_HOSTED_DOMAIN_FILTER", null)
            bundle.putBoolean("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_AUTO_SELECT_ENABLED", true)
            bundle.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_GOOGLE_ID_TOKEN_SUBTYPE", "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_SIWG_CREDENTIAL")
            return bundle
        }

        fun finishObjectHeader(parcel: Parcel, objectStart: Int) {
            val end = parcel.dataPosition()
            // The position passed in is just past the 4-byte length slot, so stepping back 4 bytes
            // rewrites that slot with the payload size before restoring the write position.
            parcel.setDataPosition(objectStart - 4)
            parcel.writeInt(end - objectStart)
            parcel.setDataPosition(end)
        }

        fun writeIntPair(parcel: Parcel, code: Int, value: Int) {
            // Puts value in the upper 16 bits and code in the lower 16; bits of value above 16 are
            // shifted out.
            parcel.writeInt(code or (value shl 16))
        }

        @Throws(IOException::class)
        fun copyStream(input: InputStream, output: FileOutputStream, bufferSize: Int): Long {
            // Reads until read returns -1 and returns the byte count; neither stream is closed
            // here.
            val buf = ByteArray(bufferSize)
            var total: Long = 0
            var bytesRead = input.read(buf)
            while (bytesRead >= 0) {
                output.write(buf, 0, bytesRead)
                total += bytesRead.toLong()
                bytesRead = input.read(buf)
            }
            return total
        }

        /**
         * Extract a JSON string value by field name using regex; blank values give null.
         */
        fun extractJsonString(json: String, field: String): String? {
            // Matches the first "field": "value" pair whose value has no double quote, so {"a":
            // "x"} gives x and {"a": ""} gives null.
            val pattern = Pattern.compile("\"$field\"\\s*:\\s*\"([^\"]*)\"")
            val matcher = pattern.matcher(json)
            val value = if (matcher.find(0)) matcher.group(1) else null
            return value?.takeIf { it.isNotBlank() }
        }

        fun formatBytesSize(bytes: Long): String {
            // Divides by 2^30; below 1000 GB the result is truncated, so 5e8 bytes gives "0 GB",
            // while 1.5e12 bytes (about 1397 GB) gives "1.36 TB".
            val gb = bytes / 1.073741824E9
            return if (gb >= 1000) "%.2f TB".format(Locale.US, gb / 1024)
            else "${gb.toLong()} GB"
        }

        fun formatWithUnit(value: Double, unit: String): String {
            // Values of 10 or more, and whole values, are truncated to an integer; others keep one
            // decimal, so 12.7 gives "12" and 3.14 gives "3.1".
            val formatted = if (value >= 10 || value % 1 == 0.0) {
                value.toLong().toString()
            } else {
                "%.1f".format(Locale.US, value)
            }
            return "$formatted $unit"
        }

        /**
         * Only categories 5 and 6 are accepted; any other value throws.
         */
        fun getQteslaParamName(category: Int): String = when (category) {
            5 -> "qTESLA-p-I"
            6 -> "qTESLA-p-III"
            else -> throw IllegalArgumentException("unknown security category: $category")
        }

        /** Last element of the progression from n towards value with the given step. */
        fun alignToStep(n: Int, value: Int, step: Int): Int {
            // For a positive step and n < value, returns the largest number no greater than value
            // that is congruent to n modulo step; for n=0, value=10, step=3: rv=1, k=0, j=1,
            // giving 9.
            if (step > 0) {
                if (n < value) {
                    var rv = value % step
                    // Kotlin's % keeps the sign of the dividend, so negative remainders are
                    // shifted into [0, step).
                    if (rv < 0) rv += step
                    var k = n % step
                    if (k < 0) k += step
                    var j = (rv - k) % step
                    if (j < 0) j += step
                    return value - j
                }
            } else if (step < 0) {
                // For a negative step this mirrors the case above, returning the smallest number
                // no less than value that is congruent to n.
                if (n > value) {
                    val posStep = -step
                    var k = n % posStep
                    if (k < 0) k += posStep
                    var rv = value % posStep
                    if (rv < 0) rv += posStep
                    var j = (k - rv) % posStep
                    if (j < 0) j += posStep
                    return value + j
                }
            } else {
                throw IllegalArgumentException("Step is zero.")
            }
            // When n is already past value in the step's direction, value comes back unchanged.
            return value
        }

        fun signOf(value: Int): Int = when {
            value < 0 -> -1
            value > 0 -> 1
            else -> 0
        }

        fun Array<Any?>.fillNulls(from: Int, to: Int) {
            // Clears the half-open range [from, to); an index outside the array throws.
            for (i in from until to) this[i] = null
        }

        fun roundToInt(value: Double): Int {
            if (value.isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
            // Clamping first keeps the Long from Math.round from wrapping in toInt, so 3e9 gives
            // Int.MAX_VALUE; halves round up, so 2.5 gives 3 and -2.5 gives -2.
            if (value > Int.MAX_VALUE) return Int.MAX_VALUE
            if (value < Int.MIN_VALUE) return Int.MIN_VALUE
            return Math.round(value).toInt()
        }

        fun roundFloatToInt(value: Float): Int {
            if (value.isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
            // Math.round on a Float already returns an Int that saturates at the Int bounds.
            return Math.round(value)
        }

        fun roundToLong(value: Double): Long {
            if (value.isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
            return Math.round(value)
        }

        fun toRgbaString(color: Int): String {
            val r = Color.red(color)
            val g = Color.green(color)
            val b = Color.blue(color)
            // Alpha becomes a fraction with three decimals, so 128 becomes 0.502.
            val a = Color.alpha(color) / 255.0
            return "rgba(%d,%d,%d,%.3f)".format(Locale.US, r, g, b, a)
        }
    }
}
