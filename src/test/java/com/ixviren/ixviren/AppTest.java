/*
 * Checks that App.buildRelatedStreams keeps only related groups whose ids all resolve to streams
 * in the current collection, and links each kept entry to its stream. The groups are built from
 * bare ids. The collection is parsed from JSON with Gson. Stream "x" has a current_config but no
 * configs list, and the group that holds it must be dropped whole.
 */
package com.ixviren.ixviren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixviren.ixviren.api.model.streams.releatedstreams.RelatedStream;
import com.ixviren.ixviren.api.model.streams.stream.Stream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Builds one group with a RelatedStream per id, in the given order, with only the id set; the
     * stream link stays empty until buildRelatedStreams fills it.
     */
    private static List<RelatedStream> group(String... ids) {
        List<RelatedStream> group = new ArrayList<>();
        for (String id : ids) {
            RelatedStream related = new RelatedStream();
            related.setId(id);
            group.add(related);
        }
        return group;
    }

    @Test
    public void buildRelatedStreamsJoinsTheStreamsAndDropsGroupsWithAnUnpublishedOne() {
        // All four streams share this one config, so they differ only by id and by whether a
        // configs array is present.
        String config = "{\"title\": \"T\", \"medium\": \"power\", \"unit\": \"Wh\"}";
        List<Stream> streams = new Gson().fromJson("["
                + "{\"id\": \"a\", \"configs\": [" + config + "], \"current_config\": " + config + "},"
                + "{\"id\": \"b\", \"configs\": [" + config + "], \"current_config\": " + config + "},"
                + "{\"id\": \"c\", \"configs\": [" + config + "], \"current_config\": " + config + "},"
                + "{\"id\": \"x\", \"current_config\": " + config + "}]", new TypeToken<List<Stream>>() {}.getType());
        App app = App.getInstance();
        List<RelatedStream> kept = group("a", "b", "c");
        // The group with "x" comes first and lists its other ids out of order, so the result shows
        // that the whole group is removed rather than trimmed to "c" and "b".
        app.setRelatedStreams(new ArrayList<>(Arrays.asList(group("c", "b", "x"), kept)));
        app.setCurrentStreamCollection(streams);

        List<List<RelatedStream>> result = app.buildRelatedStreams();

        // The result must hold exactly the kept group, and the assertSame checks show that ids are
        // matched to the collection's own Stream objects: "a" to the first and "c" to the third.
        assertEquals(Arrays.asList(kept), result);
        assertSame(streams.get(0), kept.get(0).getStream());
        assertSame(streams.get(2), kept.get(2).getStream());
    }
}
