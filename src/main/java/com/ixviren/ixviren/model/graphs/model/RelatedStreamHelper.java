/*
 * Pairs a RelatedStream with a Stream in one mutable holder. The constructor and setters store
 * whatever they are given without checks, so either field can be null.
 */
package com.ixviren.ixviren.model.graphs.model;

import com.ixviren.ixviren.api.model.streams.releatedstreams.RelatedStream;
import com.ixviren.ixviren.api.model.streams.stream.Stream;

public class RelatedStreamHelper {

    private RelatedStream relatedStream;
    private Stream stream;

    public RelatedStreamHelper(RelatedStream relatedStream, Stream stream) {
        this.relatedStream = relatedStream;
        this.stream = stream;
    }

    public RelatedStream getRelatedStream() {
        return relatedStream;
    }

    public void setRelatedStream(RelatedStream relatedStream) {
        this.relatedStream = relatedStream;
    }

    public Stream getStream() {
        return stream;
    }

    public void setStream(Stream stream) {
        this.stream = stream;
    }
}
