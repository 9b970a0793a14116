package sync

/**
 * Builds each new segment after prev with the given id and a count of zero.
 */
object SegmentFactoryFunction : (Long, Segment) -> Segment {
    override fun invoke(id: Long, prev: Segment): Segment = Segment(id, prev, 0)
}
