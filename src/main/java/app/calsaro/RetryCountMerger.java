package app.calsaro;

import java.util.function.BiFunction;

/**
 * A Java BiFunction form of the Kotlin merger, for use with Map.merge.
 */
public final class RetryCountMerger implements BiFunction {
    @Override
    public final Object apply(Object first, Object second) {
        // Forwards both arguments to IncrementMerger.INSTANCE; a result that is not an Integer
        // makes the cast throw.
        return (Integer) IncrementMerger.INSTANCE.invoke(first, second);
    }
}
