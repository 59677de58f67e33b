/*
 * Abstract Room database exposing a FeatureOrderDao through one accessor.
 */
package com.cysarex.envisionai.landing.feature_db

import androidx.room.RoomDatabase
import feature.order.FeatureOrderDao

abstract class FeatureOrderDatabase : RoomDatabase() {
    abstract fun featureOrderDao(): FeatureOrderDao

    companion object
}
