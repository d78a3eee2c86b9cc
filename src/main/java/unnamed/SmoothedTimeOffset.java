/*
 * Combines sample bounds, a clock reading and an aligner result into one offset, keeping the last
 * usable clock reading in lastTime.
 */
package unnamed;

public final class SmoothedTimeOffset implements OffsetProvider {
    public final Aligner smoother;

    public final PositionSource clock;

    public long lastTime;

    public SmoothedTimeOffset(Aligner smoother, PositionSource clock) {
        this.smoother = smoother;
        this.clock = clock;
        this.lastTime = 0L;
    }

    @Override
    public long computeOffset(IntBounds sampleTime, long logcatTime,
                              LayoutDir deviceUptime, long timingError) {
        long wallClockMs = clock.current();
        // both packed halves NaN: reuse the last value
        if ((0x7fffffff7fffffffL & wallClockMs) == 9205357640488583168L) {
            wallClockMs = lastTime;
        }
        lastTime = wallClockMs;

        long smoothedOffset = smoother.align(timingError, 0L, deviceUptime);
        int left = sampleTime.left;

        // Bounds left goes into the high 32 bits and top into the low 32 bits, then the rounded
        // clock value and the aligner result are added in turn.
        return IntOffsets.plus(
                IntOffsets.plus(sampleTime.top & 0xffffffffL | (long) left << 32, BinaryFieldMath.roundOffset(wallClockMs)),
                smoothedOffset
        );
    }
}
