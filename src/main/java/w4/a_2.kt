package w4

import F2.b_2
import java.io.IOException
import s4.s_2
import s4.y
import x4.d_2
import x4.f_2

object a_2 : s4.n_2 {
  override fun a(chain: f_2): y {
    val realChain = chain
    val exchange: d_2
    val request = realChain.e
    val realCall = realChain.a
    // The call must still be active with no exchange in flight before a new one is opened.
    synchronized(realCall) {
      check(realCall.B) { "released" }
      check(!realCall.A)
      check(!realCall.z_2)
    }
    val codec = realCall.h!!
    val client: s_2 = realCall.a
    try {
      // Extensive health checks are done for every request except GET
      exchange = codec.a(
        realChain.f,
        realChain.g,
        realChain.h,
        client.N,
        client.f,
        request.c != "GET"
      ).k(client, realChain)
    } catch (e: n_2) {
      // Failures are reported to the codec before rethrowing, so its route tracking sees every
      // connect error.
      codec.c(e.b)
      throw e
    } catch (e: IOException) {
      codec.c(e)
      throw n_2(e)
    }
    val connectedExchange = b_2(realCall, codec, exchange)
    realCall.y = connectedExchange
    realCall.D = connectedExchange
    // Both flags are set under the call's lock so concurrent readers see them together.
    synchronized(realCall) {
      realCall.z_2 = true
      realCall.A = true
    }
    // Cancellation is checked only after the exchange is published, so the exchange can be
    // released with the call.
    if (realCall.C) throw IOException("Canceled")
    return f_2.a(realChain, 0, connectedExchange, null, 61).b(request)
  }
}
