package com.ixviren.ixviren.api.model.streams.releatedstreams;

import com.ixviren.ixviren.api.model.streams.stream.Stream;

/**
 * One member of a related-stream group: the id the server lists, later joined with its stream.
 */
public class RelatedStream {

    private String id;
    private String title;
    private Stream stream;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Stream getStream() {
        return stream;
    }

    public void setStream(Stream stream) {
        this.stream = stream;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
