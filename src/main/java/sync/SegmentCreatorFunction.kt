package sync

/**
 * Same construction as SegmentFactoryFunction: a new segment after prev, id as given, count zero.
 */
object SegmentCreatorFunction : (Long, Segment) -> Segment {
    override fun invoke(id: Long, prev: Segment): Segment = Segment(id, prev, 0)
}
