/*
 * Singleton function object with no state; every call returns false.
 */
package com.cysarex.envisionai

object BottomNavDefaultFalse : () -> Boolean { override fun invoke(): Boolean = false }
