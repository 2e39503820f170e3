package app.viewmodels

import com.zendelix.sdk.objects.ooi.snippet.OoiType
import java.util.EnumSet

/** The types My Map shows: those with offline map content (OoiAction's download types). */
object MyMapTypes {
    val types: Collection<OoiType> = EnumSet.of(OoiType.TOUR, OoiType.TRACK, OoiType.POI, OoiType.EVENT,
        OoiType.LODGING, OoiType.HUT, OoiType.SKIRESORT, OoiType.OFFER, OoiType.FACILITY)
}
