package app.analytics;

public abstract class TooManyRequestsStatus
{
    // HTTP 429 only.
    private static final Iterable tooManyRequestsRange = new gu.i_2(429, 429);

    /**
     * Returns the same range object on every call.
     */
    public static final Iterable getTooManyRequestsRange() {
        return tooManyRequestsRange;
    }
}
