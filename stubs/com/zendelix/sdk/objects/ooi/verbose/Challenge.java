/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.verbose;

import com.zendelix.sdk.api.ObjectMappers;
import com.zendelix.sdk.objects.ooi.snippet.ChallengeSnippet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Challenge extends ChallengeSnippet implements OoiDetailed
{
    private String prizeButtonUrl;
    /** The ids of the users who signed up. */
    private List<String> participants = new ArrayList<>();
    /** The ids of the objects (POIs) a participant checks in at. */
    private List<String> checkInPoints = new ArrayList<>();
    /** The check-in points each participant (by user id) has checked in at. */
    private Map<String, List<String>> checkIns = new HashMap<>();

    @Override
    public void apply(OoiDetailedAction action)
    {
        action.handle(this);
    }

    /** The page that shows the challenge's prizes, if any. */
    public String getPrizeButtonUrl()
    {
        return prizeButtonUrl;
    }

    public List<String> getParticipants()
    {
        return participants;
    }

    public List<String> getCheckInPoints()
    {
        return checkInPoints;
    }

    public Map<String, List<String>> getCheckIns()
    {
        return checkIns;
    }

    /** The value of one JSON property of this challenge (for example "id"), or null. */
    public Object get(String key)
    {
        return ObjectMappers.getSharedMapper().convertValue(this, Map.class).get(key);
    }
}
