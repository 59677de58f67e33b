/*
 * Models a barcode lookup response: a required success flag plus optional message, status code,
 * product count and products, where each product needs only a name.
 */
package com.cysarex.envisionai.barcode_scan.model

import androidx.annotation.Keep

@Keep
data class BarcodeApiResult(
    val message: String?,
    val product_count: Int?,
    val products: List<Product>?,
    val status_code: Int?,
    val success: Boolean
) {
    @Keep
    data class Product(
        val brand_image_url: String?,
        val brand_name: String?,
        val category_browse_node_id: Any?,
        val category_name: Any?,
        val country_of_origin: String?,
        val manufacturer_image_url: Any?,
        val manufacturer_name: String?,
        val product_asin: Any?,
        val product_description: Any?,
        val product_gtin: String?,
        val product_image_url: String?,
        val product_name: String,
        val product_price: Any?
    )
}
