// Starts the outside-server replacements of stubs/ on loopback and prints where each listens, for
// running the app against them by hand (README, "Start"); it runs until stopped.
package stubs

fun main() {
    val receiver = TransmissionReceiver(0)
    val upload = UploadServer()
    val update = UpdateServer("9.9.9", ByteArray(1024))
    val relay = AgentRelayStub()
    val asr = AsrServerStub()
    println("传声筒 receiver: ${receiver.url}")
    println("upload server: ${upload.url}")
    println("update server: ${update.versionUrl}")
    println("agent pairing/relay: ${relay.baseUrl}")
    println("ASR server: ${asr.url} (X-Api-Key local-dev-key)")
    while (true) Thread.sleep(1000)
}
