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
 *  - the glasses pass payments backend under /payments/: createPasses opens a payment sheet
 *    (payment intent, customer, ephemeral key) for the serial number it is sent; paying it is the
 *    payment sheet stand-in's part, which never pays.
 * start() also sets the settings the app reads to reach it (the remote config key
 * android_secure_proxy_server_url, functions.emulator.url, product.lookup.url,
 * account.api.url and payments.api.url).
 */
package localserver

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.util.UUID
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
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
            createContext("/payments/") { respond(it, payments(it.requestURI.path.removePrefix("/payments/"), it.requestBody.reader().readText())) }
            createContext("/account/") { respond(it, account(it.requestURI.path.removePrefix("/account/"), form(it))) }
            start()
        }
        System.setProperty("remoteconfig.android_secure_proxy_server_url", baseUrl)
        System.setProperty("functions.emulator.url", "$baseUrl/functions")
        System.setProperty("product.lookup.url", "$baseUrl/products/")
        System.setProperty("account.api.url", "$baseUrl/account/")
        System.setProperty("payments.api.url", "$baseUrl/payments/")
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

    /** The glasses serial numbers a pass payment sheet was opened for. */
    val passRequests = mutableListOf<String>()

    /**
     * The payments backend: `createPasses` opens a payment sheet (payment intent, customer, ephemeral key) for the
     * glasses whose serial number the body holds as a JSON string; paying it is the payment sheet stand-in's part.
     */
    private fun payments(endpoint: String, body: String): Any? {
        val serial = gson.fromJson(body, String::class.java)?.takeIf { endpoint == "createPasses" && it.isNotBlank() } ?: return null
        passRequests += serial
        val n = passRequests.size
        val customer = "cus_" + serial.filter(Char::isLetterOrDigit)
        val now = System.currentTimeMillis() / 1000
        return mapOf(
            "paymentIntent" to "pi_${n}_secret_${UUID.randomUUID().toString().take(8)}",
            "customerId" to customer,
            "ephemeralKey" to mapOf(
                "associated_objects" to listOf(mapOf("id" to customer, "type" to "customer")),
                "created" to now, "expires" to now + 3600, "id" to "ephkey_$n", "livemode" to false,
                "object" to "ephemeral_key", "secret" to "ek_test_" + UUID.randomUUID().toString().take(8)
            ),
            "publishableKey" to "pk_test_local"
        )
    }

    private fun respond(exchange: HttpExchange, answer: Any?) {
        val bytes = if (answer == null) "{}".toByteArray() else gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(if (answer == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
