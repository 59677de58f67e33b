/*
 * Stand-in for the app's servers: one small HTTP server on this machine (127.0.0.1) that answers
 * the endpoints the app calls, doing the work on what it receives:
 *  - the app's backend under /api/apps/4HJ2/: startSMSVerify issues a 6-digit code per phone
 *    number and prints it (the "SMS"); verifySMSCode checks it;
 *  - Firebase callable functions under /functions/<name>: newFeedbackRequest keeps each request;
 *  - the analytics collector under /mixpanel/;
 *  - the product (barcode) lookup under /products/: lookup answers from [products], which tests
 *    fill; an unknown code gets no products and a message;
 *  - the backend's account functions under /account/: redeemCode redeems a code of
 *    [redeemCodes] (which tests fill) once; deleteAccount deletes the user's sign-in account and
 *    user document through the Firebase stand-ins, which share this process, as the backend does
 *    with the Admin SDK;
 *  - AWS Rekognition under /rekognition, in its own JSON protocol (the operation in the header
 *    X-Amz-Target, any signature taken): DetectText reads the picture's lines with Debian's
 *    tesseract (English and Russian, the Latin and Cyrillic print Rekognition reads);
 *  - Google Cloud Vision's images:annotate under /vision/v1/: TEXT_DETECTION reads the picture with
 *    tesseract (English, Russian, Hebrew) and names the text's locale by its letters.
 * start() also sets the settings the app reads to reach it (the remote config key
 * android_secure_proxy_server_url, functions.emulator.url, product.lookup.url,
 * account.api.url, rekognition.url and cloud.vision.url).
 */
package localserver

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.io.File
import java.util.Base64

object LocalServer {

    private const val API_PATH = "/api/apps/4HJ2/"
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

    /** The form of each account deletion the server carried out (userId, platform, reason). */
    val accountDeletions = mutableListOf<Map<String, String>>()

    val baseUrl: String get() = "http://127.0.0.1:${server!!.address.port}"

    @Synchronized
    fun start(port: Int = 8089): String {
        server?.let { return baseUrl }
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext(API_PATH) { respond(it, backend(it.requestURI.path.removePrefix(API_PATH), body(it))) }
            createContext("/functions/") { respond(it, function(it.requestURI.path.removePrefix("/functions/"), body(it))) }
            createContext("/mixpanel/") { it.requestBody.readBytes(); respond(it, 1) }
            createContext("/products/") { respond(it, product(it.requestURI.path.removePrefix("/products/"), form(it))) }
            createContext("/account/") { respond(it, account(it.requestURI.path.removePrefix("/account/"), form(it))) }
            createContext("/rekognition") { rekognition(it) }
            createContext("/vision/v1/") { respond(it, vision(it.requestURI.path.removePrefix("/vision/v1/"), body(it))) }
            start()
        }
        System.setProperty("remoteconfig.android_secure_proxy_server_url", baseUrl)
        System.setProperty("functions.emulator.url", "$baseUrl/functions")
        System.setProperty("product.lookup.url", "$baseUrl/products/")
        System.setProperty("account.api.url", "$baseUrl/account/")
        System.setProperty("rekognition.url", "$baseUrl/rekognition")
        System.setProperty("cloud.vision.url", "$baseUrl/vision/v1/")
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

    /** Rekognition's JSON protocol: the operation named by X-Amz-Target, errors as `__type` and `message`. */
    private fun rekognition(exchange: HttpExchange) {
        val request = body(exchange)
        val answer: Any = when (exchange.requestHeaders.getFirst("X-Amz-Target")) {
            "RekognitionService.DetectText" -> {
                val lines = ocr(Base64.getDecoder().decode(((request["Image"] as Map<*, *>)["Bytes"] as String)), "eng+rus")
                val words = lines.flatMapIndexed { line, text -> text.split(' ').map { line to it } }
                mapOf("TextModelVersion" to "3.0", "TextDetections" to
                    lines.mapIndexed { id, text -> mapOf("DetectedText" to text, "Type" to "LINE", "Id" to id, "Confidence" to 90.0) } +
                    words.mapIndexed { id, (line, text) -> mapOf("DetectedText" to text, "Type" to "WORD", "Id" to lines.size + id, "ParentId" to line, "Confidence" to 90.0) })
            }
            else -> mapOf("__type" to "UnknownOperationException", "message" to "Unknown operation")
        }
        val bytes = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/x-amz-json-1.1")
        exchange.sendResponseHeaders(if ("__type" in answer as Map<*, *>) 400 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** Cloud Vision's images:annotate: one response a request; TEXT_DETECTION gives the whole text first, with its locale, then each word. */
    private fun vision(endpoint: String, request: Map<*, *>): Any? {
        if (endpoint != "images:annotate") return null
        return mapOf("responses" to (request["requests"] as List<*>).map { item ->
            item as Map<*, *>
            val detect = (item["features"] as List<*>).any { (it as Map<*, *>)["type"] == "TEXT_DETECTION" }
            val lines = if (detect) ocr(Base64.getDecoder().decode((item["image"] as Map<*, *>)["content"] as String), "eng+rus+heb") else emptyList()
            if (lines.isEmpty()) return@map emptyMap<String, Any>()
            val text = lines.joinToString("\n", postfix = "\n")
            val locale = when {
                text.count { it in '\u0590'..'\u05FF' } > text.length / 3 -> "iw"
                text.count { it in '\u0400'..'\u04FF' } > text.length / 3 -> "ru"
                else -> "en"
            }
            mapOf("textAnnotations" to listOf(mapOf("locale" to locale, "description" to text)) +
                lines.flatMap { it.split(' ') }.map { mapOf("description" to it) },
                "fullTextAnnotation" to mapOf("text" to text))
        })
    }

    /** The picture's lines of text, as Debian's tesseract reads them in the given languages. */
    private fun ocr(picture: ByteArray, languages: String): List<String> {
        val file = File.createTempFile("ocr", ".img")
        try {
            file.writeBytes(picture)
            val process = ProcessBuilder("tesseract", file.path, "stdout", "-l", languages)
                .redirectError(ProcessBuilder.Redirect.DISCARD).apply { environment()["OMP_THREAD_LIMIT"] = "1" }.start()
            val lines = process.inputStream.bufferedReader().readLines()
            process.waitFor()
            return lines.map { it.replace("\u200E", "").replace("\u200F", "").trim() }.filter { it.isNotEmpty() }
        } finally {
            file.delete()
        }
    }

    private fun respond(exchange: HttpExchange, answer: Any?) {
        val bytes = if (answer == null) "{}".toByteArray() else gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(if (answer == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
