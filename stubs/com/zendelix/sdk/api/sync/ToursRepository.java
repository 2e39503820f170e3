/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api.sync;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.zendelix.sdk.BaseRequest;
import com.zendelix.sdk.api.ObjectMappers;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;
import com.zendelix.sdk.objects.ooi.verbose.Tour;
import com.zendelix.sdk.objects.ooi.verbose.Track;

import java.util.UUID;

/** The tours (routes). */
public class ToursRepository extends ContentRepository<Tour>
{
    ToursRepository(RepositoryManager manager)
    {
        super(manager, Tour.class);
    }

    /**
     * A new tour made from the track with this id: the track's data (title, texts, points, meta ...) under a new id;
     * null when the server holds no such track.
     */
    @Nullable
    public BaseRequest<Tour> importTrack(String trackId)
    {
        OoiDetailed track = manager.server().find(trackId);
        if (!(track instanceof Track)) {
            return null;
        }
        return new BaseRequest<>(() -> {
            ObjectMapper mapper = ObjectMappers.getSharedMapper();
            ObjectNode tour = mapper.valueToTree(track);
            tour.put("type", OoiType.TOUR.mRawValue).put("id", UUID.randomUUID().toString());
            return store(mapper.treeToValue(tour, Tour.class));
        });
    }
}
