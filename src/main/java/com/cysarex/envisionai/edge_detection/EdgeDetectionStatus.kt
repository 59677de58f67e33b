/*
 * Guidance states for document edge detection: framing hints by side or corner, plus capture,
 * empty and inconsistent outcomes.
 */
package com.cysarex.envisionai.edge_detection

enum class EdgeDetectionStatus {
    NO_EDGES,
    MOVE_BACK,
    ENCLOSED,
    TOP,
    LEFT,
    BOTTOM,
    RIGHT,
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT,
    CAPTURE_IMAGE,
    EMPTY,
    INCONSISTENT
}
