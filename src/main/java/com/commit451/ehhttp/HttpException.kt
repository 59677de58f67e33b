/*
 * Unchecked exception with no message or cause, plus an empty named companion object.
 */
package com.commit451.ehhttp

class HttpException : RuntimeException() {
    companion object ConstructorAccess
}
