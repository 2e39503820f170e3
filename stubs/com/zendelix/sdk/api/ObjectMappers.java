/* Stand-in for the maker's SDK (not served by any registry): a small working replacement. */
package com.zendelix.sdk.api;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.jsontype.NamedType;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;
import com.zendelix.sdk.objects.ooi.snippet.OtherSnippet;
import com.zendelix.sdk.objects.ooi.verbose.*;

/**
 * The one Jackson mapper for the model: it reads and writes the model classes' fields, and picks an object's
 * class by its "type".
 */
public final class ObjectMappers
{
    private static final Class<?>[] DETAILED = {
            AccessibilityReport.class, AvalancheReport.class, Basket.class, Challenge.class, Comment.class,
            Condition.class, CustomPage.class, Document.class, Event.class, Facility.class, Gastronomy.class,
            Guide.class, Hut.class, Image.class, KnowledgePage.class, LandingPage.class, Literature.class,
            Lodging.class, Offer.class, Organization.class, OtherSnippet.class, Poi.class, Region.class,
            SkiResort.class, SocialGroup.class, Story.class, Task.class, TeamActivity.class, Tour.class,
            Track.class, User.class, Webcam.class};

    private static final ObjectMapper MAPPER = create();

    private ObjectMappers()
    {
    }

    public static ObjectMapper getSharedMapper()
    {
        return MAPPER;
    }

    /** A deep copy, for builders that change one field of an object. */
    @SuppressWarnings("unchecked")
    public static <T> T copy(T object)
    {
        return object == null ? null : (T) MAPPER.convertValue(object, object.getClass());
    }

    private static ObjectMapper create()
    {
        ObjectMapper mapper = new ObjectMapper();
        mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
        mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
        mapper.setVisibility(PropertyAccessor.CREATOR, JsonAutoDetect.Visibility.ANY);
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        mapper.enable(SerializationFeature.INDENT_OUTPUT);
        for (Class<?> type : DETAILED) {
            mapper.registerSubtypes(new NamedType(type, OoiType.valueOf(toConstant(type.getSimpleName())).mRawValue));
        }
        return mapper;
    }

    private static String toConstant(String className)
    {
        String name = className.replace("Snippet", "").replaceAll("([a-z])([A-Z])", "$1_$2").toUpperCase();
        return name.equals("SKI_RESORT") ? "SKIRESORT" : name;
    }
}
