/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.objects.ooi.snippet;

import com.fasterxml.jackson.annotation.JsonValue;

/** The content type; its raw value is the "type" of an object in JSON. */
public enum OoiType
{
    ACCESSIBILITY_REPORT("accessibilityReport"),
    AVALANCHE_REPORT("avalancheReport"),
    BASKET("basket"),
    CHALLENGE("challenge"),
    COMMENT("comment"),
    CONDITION("condition"),
    CUSTOM_PAGE("customPage"),
    DOCUMENT("document"),
    EVENT("event"),
    FACILITY("facility"),
    GASTRONOMY("gastronomy"),
    GUIDE("guide"),
    HUT("hut"),
    IMAGE("image"),
    KNOWLEDGE_PAGE("knowledgePage"),
    LANDING_PAGE("landingPage"),
    LITERATURE("literature"),
    LODGING("lodging"),
    OFFER("offer"),
    ORGANIZATION("organization"),
    OTHER("other"),
    POI("poi"),
    REGION("region"),
    SKIRESORT("skiresort"),
    SOCIAL_GROUP("socialGroup"),
    STORY("story"),
    TASK("task"),
    TEAM_ACTIVITY("teamActivity"),
    TOUR("tour"),
    TRACK("track"),
    USER("user"),
    WEBCAM("webcam");

    @JsonValue
    public final String mRawValue;

    OoiType(String rawValue)
    {
        mRawValue = rawValue;
    }
}
