/*
 * An IllegalArgumentException subtype with no message, so the type alone identifies the case.
 */
package com.cysarex.common.exceptions

class PageNotAvailableException : IllegalArgumentException()
