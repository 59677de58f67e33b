/*
 * Stand-in for the app's servers: one small HTTP server on this machine (127.0.0.1) that answers
 * the endpoints the app calls, doing the work on what it receives:
 *  - the app's backend under /api/apps/4HJ2/: startSMSVerify issues a 6-digit code per phone
 *    number and prints it (the "SMS"); verifySMSCode checks it;
 *  - Firebase callable functions under /functions/<name>: newFeedbackRequest keeps each request;
 *  - the analytics collector under /mixpanel/.
 * start() also sets the settings the app reads to reach it (the remote config key
 * android_secure_proxy_server_url and functions.emulator.url).
 */
package localserver

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.SecureRandom

object LocalServer {

    private const val API_PATH = "/api/apps/4HJ2/"
    private val gson = Gson()
    private val random = SecureRandom()
    private var server: HttpServer? = null

    /** The code last sent to each phone number. */
    val smsCodes = mutableMapOf<String, String>()

    /** The data of each callable-function request, with the function's name. */
    val functionCalls = mutableListOf<Pair<String, Map<*, *>>>()

    val baseUrl: String get() = "http://127.0.0.1:${server!!.address.port}"

    @Synchronized
    fun start(port: Int = 8089): String {
        server?.let { return baseUrl }
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext(API_PATH) { respond(it, backend(it.requestURI.path.removePrefix(API_PATH), body(it))) }
            createContext("/functions/") { respond(it, function(it.requestURI.path.removePrefix("/functions/"), body(it))) }
            createContext("/mixpanel/") { it.requestBody.readBytes(); respond(it, 1) }
            start()
        }
        System.setProperty("remoteconfig.android_secure_proxy_server_url", baseUrl)
        System.setProperty("functions.emulator.url", "$baseUrl/functions")
        return baseUrl
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        smsCodes.clear()
        functionCalls.clear()
    }

    private fun body(exchange: HttpExchange): Map<*, *> =
        gson.fromJson(exchange.requestBody.reader().readText(), Map::class.java) ?: emptyMap<String, Any>()

    private fun backend(endpoint: String, request: Map<*, *>): Any? = when (endpoint) {
        "startSMSVerify" -> {
            val phone = request["phone"] as String
            val code = (100000 + random.nextInt(900000)).toString()
            synchronized(smsCodes) { smsCodes[phone] = code }
            println("SMS to $phone: your verification code is $code")
            mapOf("status" to "success")
        }
        "verifySMSCode" -> {
            val approved = synchronized(smsCodes) { smsCodes[request["phone"]] == request["code"] }
            mapOf("status" to if (approved) "approved" else "pending")
        }
        else -> null
    }

    private fun function(name: String, request: Map<*, *>): Any? {
        val data = request["data"] as? Map<*, *> ?: emptyMap<String, Any>()
        return when (name) {
            "newFeedbackRequest" -> {
                synchronized(functionCalls) { functionCalls += name to data }
                mapOf("result" to mapOf("status" to "received"))
            }
            else -> null
        }
    }

    private fun respond(exchange: HttpExchange, answer: Any?) {
        val bytes = if (answer == null) "{}".toByteArray() else gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(if (answer == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
