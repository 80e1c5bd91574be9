package com.ixviren.ixviren.model.graphs;

/**
 * A time range in epoch seconds: start is included, end is not.
 */
public class TimeInterval {

    private final long start;
    private final long end;

    public TimeInterval(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}
