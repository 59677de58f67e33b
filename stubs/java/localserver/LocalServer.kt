/*
 * Stand-in for the app's servers: one small HTTP server on this machine (127.0.0.1) that answers
 * the endpoints the app calls, doing the work on what it receives:
 *  - the app's backend under /api/apps/4HJ2/: startSMSVerify issues a 6-digit code per phone
 *    number and prints it (the "SMS"); verifySMSCode checks it; the ally API (friends: GET lists
 *    the caller's allies, DELETE removes the one named by user_id; addUser adds a user by uid,
 *    addUserViaEmail by e-mail address, a badly formed one answered 400) keeps each user's allies,
 *    the caller named by the uid of its bearer token, in [allies];
 *  - Firebase callable functions under /functions/<name>: newFeedbackRequest keeps each request;
 *  - the analytics collector under /mixpanel/;
 *  - the product (barcode) lookup under /products/: lookup answers from [products], which tests
 *    fill; an unknown code gets no products and a message;
 *  - OCR: the backend's readDocument (a signed-in caller's photo) and the column-detection
 *    server's readDocument under /lp/api/apps/APP_ID/, both reading the photo with Debian's
 *    tesseract (English, Russian, Hebrew) and answering its paragraphs, their locale named by their letters;
 *  - the backend's account functions under /account/: redeemCode redeems a code of
 *    [redeemCodes] (which tests fill) once; deleteAccount deletes the user's sign-in account and
 *    user document through the Firebase stand-ins, which share this process, as the backend does
 *    with the Admin SDK;
 *  - ZapVision's product data under /zapvision/: d3qr/<id> answers the product of [zapProducts]
 *    whose code's QR payload has that id (the HMAC-SHA256 the app computes), an unknown id is 404;
 *    categories answers an empty category table. The start fills [zapProducts] from the file the
 *    system property zapvision.products names, if it exists: a product a line, tab-separated, the
 *    code's QR payload, title, description, then pairs of an entry's title and its value (a link
 *    when it starts with http).
 *  - the year-in-review function under /yir/: compileYearInReview speaks the user's year (Debian's
 *    ffmpeg with its flite voice) into an MP3 and stores it where the app looks for it, in the
 *    Storage stand-in (yearInReviewAudioFiles/<uid>/output.mp3), which shares this process;
 *  - the feature-feedback API under /feedback/: feedback_response keeps each answer (id, feedback,
 *    platform, method) and acknowledges the document it names;
 *  - the glasses pass payments backend under /payments/: createPasses opens a payment sheet
 *    (payment intent, customer, ephemeral key) for the serial number it is sent; paying it is the
 *    payment sheet stand-in's part, which never pays;
 *  - AWS Rekognition under /rekognition, in its own JSON protocol (the operation in the header
 *    X-Amz-Target, any signature taken): DetectText reads the picture's lines with Debian's
 *    tesseract (English and Russian, the Latin and Cyrillic print Rekognition reads);
 *    CreateCollection, IndexFaces, ListFaces, DeleteFaces and SearchFacesByImage keep each
 *    collection's faces in [faceCollections]: a face is the largest that OpenCV's face detector
 *    (the ML Kit face-detection stand-in's FaceCascade) finds in the picture, kept as a 16×16 grey
 *    patch (each cell the mean of its pixels); a search compares the patches plainly (their
 *    correlation, as a percentage, is the similarity) against the threshold it is given, taking
 *    both the face found and the whole picture (the app sends the face it has cut out, in which
 *    the detector finds a tighter face or none); IndexFaces refuses an external image id that is
 *    empty or holds other than letters, digits and _.-: (ValidationException), as Rekognition does;
 *  - Google Cloud Vision's images:annotate under /vision/v1/: TEXT_DETECTION reads the picture with
 *    tesseract (English, Russian, Hebrew) and names the text's locale by its letters.
 *  - Ask Envision: the backend's askImage describes a picture (its print, by tesseract, and the
 *    colour at its centre, by the app's ColorDetector) and keeps it as the user's last picture, which askImagePrompt
 *    answers questions about; the scene server's describeScene under /scene/ gives the same description as its caption; askText under /ask/ answers a question about the document it is sent
 *    with the document's sentence that shares the most words with it.
 * start() also sets the settings the app reads to reach it (the remote config key
 * android_secure_proxy_server_url, functions.emulator.url, product.lookup.url,
 * account.api.url, zapvision.data.url, yir.api.url, feedback.api.url, payments.api.url,
 * rekognition.url, cloud.vision.url, column.detection.url, scene.url and ask.text.url), and the backend's app configuration (Firestore's
 * app_config_flags/android) shows the ZapVision feature, whose data this server answers.
 */
package localserver

import android.graphics.BitmapFactory
import detection.ColorDetector
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.storage.FirebaseStorage
import com.google.gson.Gson
import com.google.mlkit.vision.face.FaceCascade
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.util.UUID
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import java.util.Base64
import javax.imageio.ImageIO
import kotlin.math.sqrt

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

    /** A ZapVision product's page: its title, description and information entries. */
    class ZapProduct(val title: String, val description: String, val information: List<ZapInfo> = emptyList())

    /** An information entry: a title, and a value, a link or entries of its own. */
    class ZapInfo(val title: String, val value: String? = null, val url: String? = null, val children: List<ZapInfo>? = null)

    /** ZapVision products by the QR payload of their code, for the product data. */
    val zapProducts = mutableMapOf<String, ZapProduct>()
    /** The form of each year-in-review request the server compiled (userId, requestAudio, fcmToken). */
    val yirRequests = mutableListOf<Map<String, String>>()

    /** Each user's allies by uid: e-mail, display name, uid, as the ally API answers them. */
    val allies = mutableMapOf<String, MutableList<Map<String, String?>>>()

    /** Each feature-feedback answer the server received (id, feedback, platform, method). */
    val featureFeedback = mutableListOf<Map<String, String>>()

    /** Rekognition's face collections by id: the faces indexed in each. */
    val faceCollections = mutableMapOf<String, MutableList<IndexedFace>>()

    class IndexedFace(val faceId: String, val externalImageId: String?, val imageId: String, val patch: DoubleArray)

    val baseUrl: String get() = "http://127.0.0.1:${server!!.address.port}"

    @Synchronized
    fun start(port: Int = 8089): String {
        server?.let { return baseUrl }
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext(API_PATH) {
                val endpoint = it.requestURI.path.removePrefix(API_PATH)
                when (endpoint) {
                    "readDocument" -> readDocument(it)
                    "askImage" -> respond(it, askImage(multipart(it)))
                    "askImagePrompt" -> respond(it, askImagePrompt(multipart(it)))
                    "friends", "addUser", "addUserViaEmail" -> ally(it, endpoint)
                    else -> respond(it, backend(endpoint, body(it)))
                }
            }
            createContext(LP_PATH) { exchange ->
                val photo = multipart(exchange)["photo"]
                respond(exchange, photo?.let { columnDetection(it, multipart = true) })
            }
            createContext("/functions/") { respond(it, function(it.requestURI.path.removePrefix("/functions/"), body(it))) }
            createContext("/mixpanel/") { it.requestBody.readBytes(); respond(it, 1) }
            createContext("/products/") { respond(it, product(it.requestURI.path.removePrefix("/products/"), form(it))) }
            createContext("/payments/") { respond(it, payments(it.requestURI.path.removePrefix("/payments/"), it.requestBody.reader().readText())) }
            createContext("/account/") { respond(it, account(it.requestURI.path.removePrefix("/account/"), form(it))) }
            createContext("/zapvision/") { respond(it, zapvision(it.requestURI.path.removePrefix("/zapvision/"))) }
            createContext("/feedback/") { respond(it, feedback(it.requestURI.path.removePrefix("/feedback/"), query(it))) }
            createContext("/ask/") { respond(it, askText(it.requestURI.path.removePrefix("/ask/"), body(it))) }
            createContext("/yir/") { respond(it, yearInReview(it.requestURI.path.removePrefix("/yir/"), form(it))) }
            createContext("/rekognition") { rekognition(it) }
            createContext("/vision/v1/") { respond(it, vision(it.requestURI.path.removePrefix("/vision/v1/"), body(it))) }
            createContext("/scene/") { exchange ->
                val caption = askImage(multipart(exchange)).getValue("answer").replaceFirstChar { it.lowercase() }
                respond(exchange, mapOf("response" to mapOf("captions" to listOf(mapOf("confidence" to 1.0, "english" to caption, "translated" to caption)))))
            }
            start()
        }
        System.setProperty("remoteconfig.android_secure_proxy_server_url", baseUrl)
        System.setProperty("functions.emulator.url", "$baseUrl/functions")
        System.setProperty("product.lookup.url", "$baseUrl/products/")
        System.setProperty("account.api.url", "$baseUrl/account/")
        System.setProperty("zapvision.data.url", "$baseUrl/zapvision/")
        FirebaseFirestore.getInstance().collection("app_config_flags").document("android")
            .set(mapOf("hideZapvision" to false), SetOptions.merge())
        System.getProperty("zapvision.products")?.let(::File)?.takeIf { it.exists() }?.forEachLine { line ->
            val fields = line.split('\t')
            if (fields.size < 3) return@forEachLine
            val entries = fields.drop(3).chunked(2).filter { it.size == 2 }
                .map { (title, value) -> if (value.startsWith("http")) ZapInfo(title, url = value) else ZapInfo(title, value) }
            synchronized(zapProducts) { zapProducts[fields[0]] = ZapProduct(fields[1], fields[2], entries) }
        }
        System.setProperty("yir.api.url", "$baseUrl/yir/")
        System.setProperty("ask.text.url", "$baseUrl/ask/")
        System.setProperty("feedback.api.url", "$baseUrl/feedback/")
        System.setProperty("payments.api.url", "$baseUrl/payments/")
        System.setProperty("rekognition.url", "$baseUrl/rekognition")
        System.setProperty("cloud.vision.url", "$baseUrl/vision/v1/")
        System.setProperty("column.detection.url", "$baseUrl$LP_PATH")
        System.setProperty("scene.url", "$baseUrl/scene/")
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
        zapProducts.clear()
        yirRequests.clear()
        featureFeedback.clear()
        allies.clear()
        lastImages.clear()
        passRequests.clear()
        ocrRequests.clear()
        faceCollections.clear()
    }

    private fun body(exchange: HttpExchange): Map<*, *> =
        gson.fromJson(exchange.requestBody.reader().readText(), Map::class.java) ?: emptyMap<String, Any>()

    private fun form(exchange: HttpExchange): Map<String, String> =
        exchange.requestBody.reader().readText().split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }

    private fun query(exchange: HttpExchange): Map<String, String> =
        (exchange.requestURI.rawQuery ?: "").split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }

    /** Keeps a thumbs-up or thumbs-down for the document read by the LP API. */
    private fun feedback(endpoint: String, request: Map<String, String>): Any? {
        val answer = request["feedback"]?.takeIf { endpoint == "feedback_response" && it in setOf("thumbsup", "thumbsdown") }
            ?: return null
        synchronized(featureFeedback) { featureFeedback += request }
        return mapOf("message" to "Feedback $answer recorded for ${request["id"].orEmpty().ifEmpty { "no document" }}")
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

    /** The ally API: the caller is the uid in its bearer token (an ID token's payload); no token, 401. */
    private fun ally(exchange: HttpExchange, endpoint: String) {
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.split('.')
        val caller = token?.getOrNull(1)?.let {
            runCatching { gson.fromJson(String(Base64.getUrlDecoder().decode(it)), Map::class.java)["user_id"] as? String }.getOrNull()
        } ?: run { exchange.sendResponseHeaders(401, -1); return exchange.close() }
        val request = body(exchange)
        val list = synchronized(allies) { allies.getOrPut(caller) { mutableListOf() } }
        fun add(uid: String, email: String) = synchronized(allies) {
            if (list.none { it["uid"] == uid }) list += mapOf("email" to email, "displayname" to email.substringBefore('@'), "uid" to uid)
        }
        when {
            endpoint == "friends" && exchange.requestMethod == "GET" -> respond(exchange, mapOf("friends" to synchronized(allies) { list.toList() }))
            endpoint == "friends" && exchange.requestMethod == "DELETE" -> {
                synchronized(allies) { list.removeAll { it["uid"] == request["user_id"] } }
                respond(exchange, mapOf("message" to "Ally removed"))
            }
            endpoint == "addUser" -> {
                val uid = request["user_id"] as String
                add(uid, synchronized(allies) { allies.values.flatten().firstOrNull { it["uid"] == uid }?.get("email") } ?: "$uid@app.example")
                respond(exchange, mapOf("message" to "Ally added successfully"))
            }
            else -> {
                val email = (request["email"] as? String).orEmpty().trim().lowercase()
                if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) {
                    val bytes = gson.toJson(mapOf("message" to "Invalid email address")).toByteArray()
                    exchange.sendResponseHeaders(400, bytes.size.toLong())
                    return exchange.responseBody.use { it.write(bytes) }
                }
                add("uid-" + UUID.nameUUIDFromBytes(email.toByteArray()), email)
                respond(exchange, mapOf("message" to "Invitation sent successfully"))
            }
        }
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

    /** Makes the user's year-in-review audio and stores it; a pioneer (requestAudio) is thanked in it. */
    private fun yearInReview(endpoint: String, request: Map<String, String>): Any? {
        val uid = request["userId"]?.takeIf { endpoint == "compileYearInReview" && it.isNotBlank() } ?: return null
        val year = java.time.Year.now().value
        val text = "Here is your year $year with Envision." +
            if (request["requestAudio"] == "true") " Thank you for being a pioneer." else ""
        val script = kotlin.io.path.createTempFile("yir", ".txt").toFile().apply { writeText(text) }
        val audio = kotlin.io.path.createTempFile("yir", ".mp3").toFile()
        try {
            val ffmpeg = ProcessBuilder(
                "ffmpeg", "-hide_banner", "-loglevel", "error", "-nostdin", "-y", "-f", "lavfi",
                "-i", "flite=textfile=${script.path}", "-ar", "44100", "-ac", "2", audio.path
            ).redirectErrorStream(true).start()
            val output = ffmpeg.inputStream.bufferedReader().readText()
            if (ffmpeg.waitFor() != 0) throw IllegalStateException("ffmpeg: $output")
            FirebaseStorage.getInstance().getReference("yearInReviewAudioFiles/$uid/output.mp3").putBytes(audio.readBytes())
        } finally {
            script.delete()
            audio.delete()
        }
        synchronized(yirRequests) { yirRequests += request }
        return mapOf("status" to "compiled")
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

    private fun zapvision(endpoint: String): Any? {
        if (endpoint == "categories") return mapOf("byCode" to emptyMap<String, Any>())
        val id = endpoint.removePrefix("d3qr/")
        val (payload, product) = synchronized(zapProducts) { zapProducts.entries.firstOrNull { zapId(it.key) == id } }
            ?: return null
        return mapOf(
            "uuid" to UUID.nameUUIDFromBytes(payload.toByteArray()).toString(),
            "minVersion" to 1,
            "title" to localeValue(product.title),
            "description" to localeValue(product.description),
            "information" to product.information.map(::information),
            "identifiers" to listOf(mapOf("type" to "qr", "value" to payload)),
        )
    }

    /** A code's product id: the lowercase hex HMAC-SHA256 of its QR payload, keyed as codes are. */
    private fun zapId(payload: String): String = Mac.getInstance("HmacSHA256").run {
        init(SecretKeySpec("zapvision-v2-qr".toByteArray(), "HmacSHA256"))
        doFinal(payload.toByteArray()).joinToString("") { "%02x".format(it) }
    }

    /** A text in the form the app reads by position: its locale, then its value. */
    private fun localeValue(text: String) = mapOf("locale" to "en", "value" to text)

    private fun information(info: ZapInfo): Map<String, Any> = listOfNotNull(
        "title" to localeValue(info.title),
        info.value?.let { "value" to localeValue(it) },
        info.children?.let { "children" to it.map(::information) },
        info.url?.let { "url" to it },
    ).toMap()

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
            "RekognitionService.CreateCollection", "RekognitionService.IndexFaces", "RekognitionService.ListFaces",
            "RekognitionService.DeleteFaces", "RekognitionService.SearchFacesByImage" ->
                synchronized(faceCollections) { faces(exchange.requestHeaders.getFirst("X-Amz-Target").substringAfter('.'), request) }
            else -> mapOf("__type" to "UnknownOperationException", "message" to "Unknown operation")
        }
        val bytes = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/x-amz-json-1.1")
        exchange.sendResponseHeaders(if ("__type" in answer as Map<*, *>) 400 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun faces(operation: String, request: Map<*, *>): Map<String, Any?> {
        val id = request["CollectionId"] as String
        if (operation == "CreateCollection") {
            if (id in faceCollections) return mapOf("__type" to "ResourceAlreadyExistsException", "message" to "The collection id: $id already exists")
            faceCollections[id] = mutableListOf()
            return mapOf("StatusCode" to 200, "CollectionArn" to "aws:rekognition:local:collection/$id", "FaceModelVersion" to "7.0")
        }
        val faces = faceCollections[id] ?: return mapOf("__type" to "ResourceNotFoundException", "message" to "The collection id: $id does not exist")
        fun face(face: IndexedFace) = mapOf("FaceId" to face.faceId, "ImageId" to face.imageId, "ExternalImageId" to face.externalImageId, "Confidence" to 99.0)
        return when (operation) {
            "IndexFaces" -> {
                // Rekognition takes an external image id of 1 to 255 of letters, digits and _.-: only.
                val name = request["ExternalImageId"] as String?
                if (name != null && !name.matches(Regex("[a-zA-Z0-9_.\\-:]{1,255}"))) {
                    return mapOf("__type" to "ValidationException", "message" to "1 validation error detected: Value '$name' at 'externalImageId' failed to satisfy constraint")
                }
                val indexed = facePatches(request, false).firstOrNull()?.let { IndexedFace(UUID.randomUUID().toString(), request["ExternalImageId"] as String?, UUID.randomUUID().toString(), it) }
                indexed?.let(faces::add)
                mapOf("FaceRecords" to listOfNotNull(indexed).map { mapOf("Face" to face(it)) }, "UnindexedFaces" to emptyList<Any>(), "FaceModelVersion" to "7.0")
            }
            "ListFaces" -> mapOf("Faces" to faces.map(::face), "FaceModelVersion" to "7.0")
            "DeleteFaces" -> {
                val ids = (request["FaceIds"] as List<*>).filterIsInstance<String>()
                faces.removeAll { it.faceId in ids }
                mapOf("DeletedFaces" to ids)
            }
            else -> {
                val patches = facePatches(request, true)
                val threshold = (request["FaceMatchThreshold"] as Number?)?.toDouble() ?: 80.0
                val matches = faces.map { face -> face to patches.maxOf { patch -> 100 * patch.indices.sumOf { patch[it] * face.patch[it] } } }
                    .filter { it.second >= threshold }.sortedByDescending { it.second }
                mapOf("FaceMatches" to matches.map { (face, similarity) -> mapOf("Similarity" to similarity, "Face" to face(face)) }, "FaceModelVersion" to "7.0")
            }
        }
    }

    /**
     * The largest face in the request's picture, and with [whole] the whole picture too, each as a
     * 16×16 grey patch of mean 0 and length 1.
     */
    private fun facePatches(request: Map<*, *>, whole: Boolean): List<DoubleArray> {
        val picture = ImageIO.read(Base64.getDecoder().decode((request["Image"] as Map<*, *>)["Bytes"] as String).inputStream())
        val gray = ByteArray(picture.width * picture.height) { i ->
            val c = picture.getRGB(i % picture.width, i / picture.width)
            (((c shr 16 and 0xFF) * 299 + (c shr 8 and 0xFF) * 587 + (c and 0xFF) * 114) / 1000).toByte()
        }
        val boxes = FaceCascade.detect(gray, picture.width, picture.height).take(1) +
            listOfNotNull(listOf(0, 0, picture.width, picture.height).takeIf { whole })
        return boxes.map { (x, y, w, h) -> patch(gray, picture.width, x, y, w, h) }
    }

    private fun patch(gray: ByteArray, width: Int, x: Int, y: Int, w: Int, h: Int): DoubleArray {
        val patch = DoubleArray(16 * 16) { i ->
            val rows = y + i / 16 * h / 16 until y + (i / 16 + 1) * h / 16
            val columns = x + i % 16 * w / 16 until x + (i % 16 + 1) * w / 16
            rows.sumOf { row -> columns.sumOf { gray[row * width + it].toInt() and 0xFF } }.toDouble() / (rows.count() * columns.count())
        }
        val mean = patch.average()
        for (i in patch.indices) patch[i] -= mean
        val length = sqrt(patch.sumOf { it * it }).takeIf { it > 0 } ?: 1.0
        return DoubleArray(patch.size) { patch[it] / length }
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
            mapOf("textAnnotations" to listOf(mapOf("locale" to localeOf(text), "description" to text)) +
                lines.flatMap { it.split(' ') }.map { mapOf("description" to it) },
                "fullTextAnnotation" to mapOf("text" to text))
        })
    }

    /** The language of the text, named by its letters: Hebrew, Russian, else English. */
    private fun localeOf(text: String) = when {
        text.count { it in '\u0590'..'\u05FF' } > text.length / 3 -> "iw"
        text.count { it in '\u0400'..'\u04FF' } > text.length / 3 -> "ru"
        else -> "en"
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

    /** The main server's OCR: a signed-in caller's photo, read by tesseract (no text: no paragraphs). */
    private fun readDocument(exchange: HttpExchange) {
        val photo = multipart(exchange)["photo"]
        if (exchange.requestHeaders.getFirst("Authorization")?.startsWith("Bearer ") != true) {
            exchange.sendResponseHeaders(401, -1)
            return exchange.close()
        }
        val paragraphs = photo?.let(::paragraphs).orEmpty()
        synchronized(ocrRequests) { ocrRequests += "readDocument" }
        respond(exchange, mapOf("response" to mapOf("locale" to localeOf(paragraphs.joinToString(" ")), "paragraphs" to paragraphs)))
    }

    /** The column-detection server: the photo's paragraphs in reading order (tesseract's layout analysis). */
    @Suppress("UNUSED_PARAMETER")
    private fun columnDetection(photo: ByteArray, multipart: Boolean): Any {
        synchronized(ocrRequests) { ocrRequests += "columnDetection" }
        val found = paragraphs(photo).map { mapOf("isheadline" to false, "language" to localeOf(it), "paragraph" to it) }
        return mapOf("response" to mapOf("id" to "lp-${ocrRequests.size}", "method" to "tesseract", "paragraphs" to found, "platform" to "android", "message" to null))
    }

    /** Each user's last picture, for questions about it. */
    val lastImages = mutableMapOf<String, ByteArray>()

    /**
     * A plain stand-in for the scene-description model: the picture's print read by tesseract and
     * the colour at its centre named by the app's ColorDetector; a detailed one gives all the print.
     */
    private fun askImage(form: Map<String, ByteArray>): Map<String, String> {
        val image = form["image"] ?: return mapOf("answer" to "No picture was received.")
        form["userId"]?.let { lastImages[String(it)] = image }
        val (colour, text) = look(image)
        val detailed = form["detail"]?.let { String(it) } == "true"
        val print = when {
            text.isEmpty() -> "no text"
            detailed -> "text that reads: " + text.joinToString(" ")
            else -> "text that reads: " + text.first()
        }
        return mapOf("answer" to "A picture, mostly $colour, with ${print.trimEnd('.')}.")
    }

    /** The colour at the picture's centre (the app's ColorDetector) and its print (tesseract). */
    private fun look(image: ByteArray): Pair<String, List<String>> {
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(image, 0, image.size, size)
        return ColorDetector().detect(image, size.outWidth, size.outHeight).lowercase() to paragraphs(image)
    }

    /** A question about the user's last picture: its colour, or the print (tesseract) that best fits the question. */
    private fun askImagePrompt(form: Map<String, ByteArray>): Map<String, String> {
        val question = form["question"]?.let { String(it) }.orEmpty()
        val image = form["userId"]?.let { lastImages[String(it)] }
            ?: return mapOf("answer" to "No picture has been sent yet. Take a picture first.")
        val (colour, text) = look(image)
        val answer = when {
            "colo" in question.lowercase() -> "It is mostly $colour."
            text.isEmpty() -> "I see no text in the picture. It is mostly $colour."
            else -> "The picture's text reads: " + (passage(question, text) ?: text.joinToString(" "))
        }
        return mapOf("answer" to answer)
    }

    /** askText: a question about a document's text, answered by the sentence that best fits it. */
    private fun askText(endpoint: String, request: Map<*, *>): Any? {
        if (endpoint != "askText") return null
        val sentences = sentences(listOf(request["document"] as? String ?: ""))
        val found = passage(request["question"] as? String ?: "", sentences)
        return mapOf("response" to when {
            sentences.isEmpty() -> "The document has no text."
            found != null -> "The document says: $found"
            else -> "The document does not say. It begins: ${sentences.first()}"
        })
    }

    private fun sentences(text: List<String>) =
        text.flatMap { it.split(Regex("(?<=[.!?])\\s+")) }.map { it.trim() }.filter { it.isNotEmpty() }

    /** The sentence of [text] that shares the most words (of three letters or more) with [question]; null if none does. */
    private fun passage(question: String, text: List<String>): String? {
        fun words(s: String) = Regex("[\\p{L}\\p{N}]{3,}").findAll(s.lowercase()).map { it.value }.toSet()
        val asked = words(question)
        return sentences(text).map { it to (words(it) intersect asked).size }
            .filter { it.second > 0 }.maxByOrNull { it.second }?.first
    }

    /** Runs `tesseract FILE stdout -l eng+rus+heb` on the picture; paragraphs are the blank-line-separated runs of its output. */
    private fun paragraphs(picture: ByteArray): List<String> {
        val file = File.createTempFile("ocr", ".img")
        try {
            file.writeBytes(picture)
            val process = ProcessBuilder("tesseract", file.path, "stdout", "-l", "eng+rus+heb")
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
