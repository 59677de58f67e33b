/*
 * Exposes one shared static range of status codes through a getter; the class is abstract and has
 * only static members.
 */
package app.analytics;

import kotlin.ranges.IntRange;

public abstract class TooManyRequestsStatus
{
    // HTTP 429 only.
    private static final Iterable tooManyRequestsRange = new IntRange(429, 429);

    public static final Iterable getTooManyRequestsRange() {
        return tooManyRequestsRange;
    }
}
