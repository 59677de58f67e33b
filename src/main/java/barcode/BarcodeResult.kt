package barcode

/**
 * A barcode lookup: the text to show and speak, and the product name for the web search
 * ("" when the text is the product name, "NA" when the lookup failed).
 */
data class BarcodeResult(val resultText: String, val productName: String)
