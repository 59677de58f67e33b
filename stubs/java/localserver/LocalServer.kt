/*
 * Stand-in for the app's servers: one small HTTP server on this machine (127.0.0.1) that answers
 * the endpoints the app calls, doing the work on what it receives:
 *  - the app's backend under /api/apps/4HJ2/: startSMSVerify issues a 6-digit code per phone
 *    number and prints it (the "SMS"); verifySMSCode checks it;
 *  - Firebase callable functions under /functions/<name>: newFeedbackRequest keeps each request;
 *  - the analytics collector under /mixpanel/;
 *  - the product (barcode) lookup under /products/: lookup answers from [products], which tests
 *    fill; an unknown code gets no products and a message;
 *  - OCR: the backend's readDocument (a signed-in caller's photo) and the column-detection
 *    server's readDocument under /lp/api/apps/APP_ID/, both reading the photo with Debian's
 *    tesseract and answering its paragraphs;
 *  - the backend's account functions under /account/: redeemCode redeems a code of
 *    [redeemCodes] (which tests fill) once; deleteAccount deletes the user's sign-in account and
 *    user document through the Firebase stand-ins, which share this process, as the backend does
 *    with the Admin SDK.
 * start() also sets the settings the app reads to reach it (the remote config key
 * android_secure_proxy_server_url, functions.emulator.url, product.lookup.url and
 * account.api.url, and column.detection.url).
 */
package localserver

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom

object LocalServer {

    private const val API_PATH = "/api/apps/4HJ2/"
    private const val LP_PATH = "/lp/api/apps/APP_ID/"
    private val gson = Gson()
    private val random = SecureRandom()
    private var server: HttpServer? = null

    /** The code last sent to each phone number. */
    val smsCodes = mutableMapOf<String, String>()

    /** The data of each callable-function request, with the function's name. */
    val functionCalls = mutableListOf<Pair<String, Map<*, *>>>()

    /** Product names by barcode, for the product lookup. */
    val products = mutableMapOf<String, String>()

    /** Redeem codes: each to the uid that redeemed it, null while unused. */
    val redeemCodes = mutableMapOf<String, String?>()

    /** Each OCR request the server answered: "readDocument" or "columnDetection". */
    val ocrRequests = mutableListOf<String>()

    /** The form of each account deletion the server carried out (userId, platform, reason). */
    val accountDeletions = mutableListOf<Map<String, String>>()

    val baseUrl: String get() = "http://127.0.0.1:${server!!.address.port}"

    @Synchronized
    fun start(port: Int = 8089): String {
        server?.let { return baseUrl }
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext(API_PATH) {
                val endpoint = it.requestURI.path.removePrefix(API_PATH)
                if (endpoint == "readDocument") readDocument(it) else respond(it, backend(endpoint, body(it)))
            }
            createContext(LP_PATH) { exchange ->
                val photo = multipart(exchange)["photo"]
                respond(exchange, photo?.let { columnDetection(it, multipart = true) })
            }
            createContext("/functions/") { respond(it, function(it.requestURI.path.removePrefix("/functions/"), body(it))) }
            createContext("/mixpanel/") { it.requestBody.readBytes(); respond(it, 1) }
            createContext("/products/") { respond(it, product(it.requestURI.path.removePrefix("/products/"), form(it))) }
            createContext("/account/") { respond(it, account(it.requestURI.path.removePrefix("/account/"), form(it))) }
            start()
        }
        System.setProperty("remoteconfig.android_secure_proxy_server_url", baseUrl)
        System.setProperty("functions.emulator.url", "$baseUrl/functions")
        System.setProperty("product.lookup.url", "$baseUrl/products/")
        System.setProperty("account.api.url", "$baseUrl/account/")
        System.setProperty("column.detection.url", "$baseUrl$LP_PATH")
        return baseUrl
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        smsCodes.clear()
        functionCalls.clear()
        products.clear()
        redeemCodes.clear()
        accountDeletions.clear()
        ocrRequests.clear()
    }

    private fun body(exchange: HttpExchange): Map<*, *> =
        gson.fromJson(exchange.requestBody.reader().readText(), Map::class.java) ?: emptyMap<String, Any>()

    private fun form(exchange: HttpExchange): Map<String, String> =
        exchange.requestBody.reader().readText().split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }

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

    private fun product(endpoint: String, request: Map<String, String>): Any? {
        if (endpoint != "lookup") return null
        val barcode = request["barcode"]
        val name = synchronized(products) { products[barcode] }
            ?: return mapOf("success" to false, "message" to "No product found", "product_count" to 0, "products" to emptyList<Any>())
        return mapOf("success" to true, "product_count" to 1, "products" to listOf(mapOf("product_gtin" to barcode, "product_name" to name)))
    }

    private fun account(endpoint: String, request: Map<String, String>): Any? = when (endpoint) {
        "redeemCode" -> mapOf("code" to redeem(request["code"], request["userId"]))
        "deleteAccount" -> request["userId"]?.let { uid ->
            try {
                FirebaseAuth.getInstance().deleteUser(uid)
            } catch (e: Exception) {
                return null // no such account
            }
            FirebaseFirestore.getInstance().collection("users").document(uid).delete()
            synchronized(accountDeletions) { accountDeletions += request }
            mapOf("status" to "deleted")
        }
        else -> null
    }

    /** The outcome codes the app reads: a known code is redeemed once, by whoever asks first. */
    private fun redeem(code: String?, userId: String?): String = synchronized(redeemCodes) {
        when {
            code == null || userId == null -> "coupon_fail"
            code !in redeemCodes -> "coupon_notFound"
            redeemCodes[code] != null -> "coupon_alreadyRedeemed"
            else -> "coupon_success".also { redeemCodes[code] = userId }
        }
    }

    /** The main server's OCR: a signed-in caller's photo, read by tesseract (no text: no paragraphs). */
    private fun readDocument(exchange: HttpExchange) {
        val photo = multipart(exchange)["photo"]
        if (exchange.requestHeaders.getFirst("Authorization")?.startsWith("Bearer ") != true) {
            exchange.sendResponseHeaders(401, -1)
            return exchange.close()
        }
        val paragraphs = photo?.let(::paragraphs).orEmpty()
        synchronized(ocrRequests) { ocrRequests += "readDocument" }
        respond(exchange, mapOf("response" to mapOf("locale" to "en", "paragraphs" to paragraphs)))
    }

    /** The column-detection server: the photo's paragraphs in reading order (tesseract's layout analysis). */
    @Suppress("UNUSED_PARAMETER")
    private fun columnDetection(photo: ByteArray, multipart: Boolean): Any {
        synchronized(ocrRequests) { ocrRequests += "columnDetection" }
        val found = paragraphs(photo).map { mapOf("isheadline" to false, "language" to "en", "paragraph" to it) }
        return mapOf("response" to mapOf("id" to "lp-${ocrRequests.size}", "method" to "tesseract", "paragraphs" to found, "platform" to "android", "message" to null))
    }

    /** Runs `tesseract FILE stdout -l eng` on the picture; paragraphs are the blank-line-separated runs of its output. */
    private fun paragraphs(picture: ByteArray): List<String> {
        val file = File.createTempFile("ocr", ".img")
        try {
            file.writeBytes(picture)
            val process = ProcessBuilder("tesseract", file.path, "stdout", "-l", "eng")
                .redirectError(ProcessBuilder.Redirect.DISCARD).apply { environment()["OMP_THREAD_LIMIT"] = "1" }.start()
            val text = process.inputStream.bufferedReader().readText()
            process.waitFor()
            return text.split(Regex("\\n\\s*\\n")).map { it.trim().replace('\n', ' ') }.filter { it.isNotEmpty() }
        } finally {
            file.delete()
        }
    }

    /** The parts of a multipart/form-data body, by name. */
    private fun multipart(exchange: HttpExchange): Map<String, ByteArray> {
        val boundary = exchange.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "")
            ?.takeIf { it.isNotEmpty() } ?: return emptyMap()
        val body = exchange.requestBody.readBytes()
        val text = String(body, Charsets.ISO_8859_1)
        return text.split("--$boundary").mapNotNull { part ->
            val headerEnd = part.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: return@mapNotNull null
            val name = Regex("name=\"([^\"]*)\"").find(part.substring(0, headerEnd))?.groupValues?.get(1) ?: return@mapNotNull null
            name to part.substring(headerEnd + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }.toMap()
    }

    private fun respond(exchange: HttpExchange, answer: Any?) {
        val bytes = if (answer == null) "{}".toByteArray() else gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(if (answer == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
