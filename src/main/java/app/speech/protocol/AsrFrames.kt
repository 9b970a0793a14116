package app.speech.protocol

import app.speech.ws.wordJson
import org.json.JSONObject

/*
 * Binary frames of the streaming ASR WebSocket. Header (4 bytes): version 1 and header size in
 * 4-byte words; message type and flags (4 = carries an event); JSON serialization, no compression;
 * reserved. Then the event id, the session id length and UTF-8 bytes, the payload length and
 * bytes, every integer int32 big-endian. Event frames carry no sequence number.
 */
fun encodeFrame(messageType: Int, eventId: Int, sessionId: String, sequence: Int, payload: ByteArray): ByteArray {
    val session = sessionId.toByteArray(Charsets.UTF_8)
    // The 16 fixed bytes are the 4-byte header plus three int32 fields: the event id and the two
    // lengths. For session "ab" and a 3-byte payload that is 16 + 2 + 3 = 21.
    val out = java.nio.ByteBuffer.allocate(16 + session.size + payload.size)
    // The high nibble of byte 1 holds the message type and the low nibble holds flag 4. Type 1
    // gives 0x14.
    out.put(0x11).put(((messageType shl 4) or 4).toByte()).put(0x10).put(0)
    // ByteBuffer is big-endian by default, which the frame format needs.
    out.putInt(eventId).putInt(session.size).put(session).putInt(payload.size).put(payload)
    return out.array()
}

fun buildFrame(messageType: Int, eventId: Int, sessionId: String, sequence: Int, payload: ByteArray): ByteArray =
    encodeFrame(messageType, eventId, sessionId, sequence, payload)

/** Big-endian int32 at [offset]. */
fun readInt(offset: Int, bytes: ByteArray): Int = java.nio.ByteBuffer.wrap(bytes, offset, 4).int

/** Payload of finish (102) and cancel (101). */
fun toJsonString(resourceId: String, params: ArrayList<Any?>): String = "{}"

/** StartConnection (1) payload. */
fun buildStartJson(resourceId: String, params: ArrayList<Any?>): String =
    JSONObject().put("resource_id", resourceId).toString()

/** StartSession (100) payload: 16 kHz 16-bit mono PCM, hotwords as {"word":…} objects. */
fun buildConfigJson(resourceId: String, params: ArrayList<Any?>): String =
    "{\"audio\":{\"format\":\"pcm\",\"rate\":16000,\"bits\":16,\"channel\":1},\"request\":{\"model_name\":\"bigmodel\"," +
        "\"hotwords\":[" + params.joinToString(",") { wordJson(it.toString()) } + "]}}"

/** Undoes JSON string escapes (\" \\ \/ \n \t \r \uXXXX). */
fun String.unescape(): String {
    val sb = StringBuilder()
    var i = 0
    while (i < length) {
        val c = this[i++]
        // A backslash at the very end is kept as it is.
        if (c != '\\' || i >= length) { sb.append(c); continue }
        when (val e = this[i++]) {
            'n' -> sb.append('\n')
            't' -> sb.append('\t')
            'r' -> sb.append('\r')
            'u' -> if (i + 4 <= length) { sb.append(substring(i, i + 4).toInt(16).toChar()); i += 4 }
            else -> sb.append(e)
        }
    }
    return sb.toString()
}

/** The string value of top-level field [name] of a JSON object, or "". */
fun extractField(json: String, name: String): String =
    runCatching { JSONObject(json).optString(name, "") }.getOrDefault("")
