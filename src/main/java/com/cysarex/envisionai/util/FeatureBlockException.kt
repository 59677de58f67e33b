/*
 * Plain Exception subclass that carries only a message and adds no other fields.
 */
package com.cysarex.envisionai.util

class FeatureBlockException(msg: String) : Exception(msg)
