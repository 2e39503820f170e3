/*
 * Binds generic snippets, including buddy-beacon tracking snippets, into one card with two
 * swappable bodies: a content text view, or a panel of two metric columns with a state label and a
 * pro badge. handle binds the category and region line and keeps the snippet in otherSnippet when
 * its type is OTHER. It then either fills the beacon panel through updateBuddyBeacon and shows it,
 * or shows the default text body. setMaxLines reads otherSnippet and the title's line count, so
 * its limits fit only after handle has run for the current snippet.
 */
package app.snippet.holder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.objects.buddybeacon.BuddyBeaconMessage;
import com.zendelix.sdk.objects.ooi.Label;
import com.zendelix.sdk.objects.ooi.snippet.BuddyBeaconSnippetData;
import com.zendelix.sdk.objects.ooi.snippet.OoiSnippet;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;
import com.zendelix.sdk.objects.ooi.snippet.OtherSnippet;
import com.zendelix.sdk.objects.ooi.snippet.OtherSnippetData;
import com.zendelix.showcase.content.verbose.views.PropertyView;

import java.util.concurrent.TimeUnit;

import buddybeacon.BuddyBeaconStatusMapper;
import buddybeacon.BuddyBeaconWatchStore;
import formatting.OoiFormatter;
import app.location.LastKnownLocationProvider;
import app.util.AppLogger;
import formatting.CoordinateFormat;
import app.checks.LocationConverter;
import app.checks.OoiDetailedChecks;

public class OtherViewHolder extends BaseSnippetHolder {

    public final TextView firstSubTextView;
    public final TextView subTextSeparatorView;
    public final TextView secondSubTextView;
    public final TextView contentTextView;
    public final LinearLayout firstMetricsColumn;
    public final LinearLayout secondMetricsColumn;
    public final TextView firstColumnTopView;
    public final TextView firstColumnBottomView;
    public final TextView secondColumnTopView;
    public final TextView secondColumnBottomView;
    public final ImageView proBadge;
    public final PropertyView stateLabel;

    /**
     * The root view's context, reused for strings, colors, drawables, the last-known-location
     * lookup and the watch store.
     */
    public final Context context;
    /**
     * Created once per holder from that context; it formats the speed, coordinate, altitude,
     * distance and time-ago texts.
     */
    public final OoiFormatter ooiFormatter;
    /**
     * Set only when an OTHER-type OtherSnippet is handled; setMaxLines reads it.
     */
    public OtherSnippet otherSnippet;

    public OtherViewHolder(ConstraintLayout root) {
        super(root);

        context = root.getContext();
        ooiFormatter = OoiFormatter.create(context);

        firstSubTextView = root.findViewById(R.id.other_snippet_sub_text_first);
        proBadge = root.findViewById(R.id.snippet_pro_badge);
        subTextSeparatorView = root.findViewById(R.id.other_snippet_sub_text_separator);
        secondSubTextView = root.findViewById(R.id.other_snippet_sub_text_second);
        contentTextView = root.findViewById(R.id.other_snippet_content_text);
        stateLabel = root.findViewById(R.id.other_snippet_state_label);

        firstMetricsColumn = root.findViewById(R.id.other_snippet_content_first_metrics_column);
        secondMetricsColumn = root.findViewById(R.id.other_snippet_content_second_metrics_column);

        firstColumnTopView = root.findViewById(R.id.other_snippet_content_first_metrics_column_top);
        firstColumnBottomView = root.findViewById(R.id.other_snippet_content_first_metrics_column_bottom);
        secondColumnTopView = root.findViewById(R.id.other_snippet_content_second_metrics_column_top);
        secondColumnBottomView = root.findViewById(R.id.other_snippet_content_second_metrics_column_bottom);
    }

    @Override
    public void setMaxLines(int maxLines) {
        // location snippets get one more content line while the title takes a single line
        if (otherSnippet != null && otherSnippet.getData() != null
                && otherSnippet.getData().getType() == OtherSnippetData.Type.LOCATION) {
            // A multi-line title leaves the content view's limit unchanged.
            if (titleView.getLineCount() == 1) {
                // Example: with maxLines 3 and a one-line title, the content may show 4 lines at a
                // 1.23 line-spacing multiplier.
                contentTextView.setMaxLines(maxLines + 1);
                contentTextView.setLineSpacing(0, 1.23f);
            }
        } else {
            // Every non-location case, including no stored snippet or a snippet without data, gets
            // the limit unchanged.
            contentTextView.setMaxLines(maxLines);
        }
    }

    @Override
    public void handle(OoiSnippet snippet) {
        super.handle(snippet);

        bindCategoryRegion(firstSubTextView, subTextSeparatorView, secondSubTextView, snippet);

        // Cleared on every bind, so a snippet of another type never leaves the previous OTHER
        // snippet behind for setMaxLines to read.
        otherSnippet = null;
        if (snippet.getType() == OoiType.OTHER && snippet instanceof OtherSnippet) {
            otherSnippet = ((OtherSnippet) snippet);

            // Only OTHER snippets get their content text set in this method; for other types it
            // does not touch the content text.
            setTextOrHide(contentTextView, otherSnippet.getTeaserText());
        }

        // no category and no region set
        if ((snippet.getCategory() == null || snippet.getCategory().getTitle() == null || snippet.getCategory().getTitle().isEmpty())
                && (snippet.getPrimaryRegion() == null || snippet.getPrimaryRegion().getTitle() == null || snippet.getPrimaryRegion().getTitle().isEmpty())) {
            firstSubTextView.setVisibility(View.GONE);
            subTextSeparatorView.setVisibility(View.GONE);
            secondSubTextView.setVisibility(View.GONE);
        }

        if (OoiDetailedChecks.isOtherOfType(snippet, OtherSnippetData.Type.BUDDY_BEACON)) {
            AppLogger.debug("snippet visible");

            // Both casts need every snippet that passes the check above to be an OtherSnippet
            // whose data is BuddyBeaconSnippetData; otherwise a ClassCastException is thrown.
            BuddyBeaconSnippetData buddyBeacon = (BuddyBeaconSnippetData) ((OtherSnippet) snippet).getData();

            // The data is written before the panel is shown. showBuddyBeaconContent leaves the pro
            // badge as updateBuddyBeacon set it.
            updateBuddyBeacon(buddyBeacon);
            showBuddyBeaconContent();
        } else {
            showDefaultContent();
        }
    }

    /**
     * Restores the text body and hides the beacon panel and the pro badge, which undoes
     * showBuddyBeaconContent when the holder is bound to a non-beacon snippet.
     */
    public final void showDefaultContent() {
        contentTextView.setVisibility(View.VISIBLE);
        stateLabel.setVisibility(View.GONE);
        firstMetricsColumn.setVisibility(View.GONE);
        secondMetricsColumn.setVisibility(View.GONE);
        proBadge.setVisibility(View.GONE);
    }

    /**
     * Swaps to the beacon panel. The pro badge is not touched here, so its visibility comes from
     * updateBuddyBeacon.
     */
    public final void showBuddyBeaconContent() {
        contentTextView.setVisibility(View.GONE);
        stateLabel.setVisibility(View.VISIBLE);
        firstMetricsColumn.setVisibility(View.VISIBLE);
        secondMetricsColumn.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the four metric cells, the first sub-text line, the state label and the pro badge from
     * the beacon's latest message. Each cell falls back to "-" on its own, so one message can show
     * some values and dashes for the others.
     */
    public final void updateBuddyBeacon(BuddyBeaconSnippetData buddyBeacon) {
        // Without a message every metric shows "-", the state label the no-location caption and
        // the pro badge is hidden.
        BuddyBeaconMessage message = buddyBeacon != null ? buddyBeacon.getBuddyBeacon().getMessage() : null;
        if (message == null) {
            firstColumnTopView.setText("-");
            firstColumnBottomView.setText("-");
            secondColumnTopView.setText("-");
            secondColumnBottomView.setText("-");
            // The label color comes from the status mapper with -1 seconds ago. The state branch
            // below passes the same -1 when no next report is expected.
            stateLabel.setLabel(context.getString(com.zendelix.navigation.R.string.buddybeacon_watch_no_location_sent), ContextCompat.getColor(context, BuddyBeaconStatusMapper.Companion.fromSecondsAgo(-1).getColorRes()), ContextCompat.getColor(context, com.zendelix.navigation.R.color.oa_white));
            proBadge.setVisibility(View.GONE);
        } else {
            // Only this branch sets the column icons; the no-message branch changes the texts but
            // keeps the icons set by an earlier bind.
            firstColumnTopView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_speedometer_16dp), null, null, null);

            // A zero speed shows "-" just as a missing one does.
            if (message.getSpeed() != null && message.getSpeed() > 0.0) {
                firstColumnTopView.setText(ooiFormatter.speedFormatter().of(message.getSpeed()).format());
            } else {
                firstColumnTopView.setText("-");
            }

            if (message.getBatteryPercent() != null && message.getBatteryPercent() > 0) {
                Integer batteryPercent = message.getBatteryPercent();
                firstColumnBottomView.setText(percentFormatter.of(batteryPercent).format());

                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_battery_empty_16dp);
                // Battery icon thresholds: 80 gives the full icon, 50 the half icon, and 25 or
                // less (for example 20) the empty icon. 0 or no value shows "-" with the empty
                // icon.
                if (batteryPercent > 75) {
                    drawable = ContextCompat.getDrawable(context, R.drawable.ic_battery_full_16dp);
                } else if (batteryPercent > 25) {
                    drawable = ContextCompat.getDrawable(context, R.drawable.ic_battery_half_full_16dp);
                }

                firstColumnBottomView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                firstColumnBottomView.setText("-");
                firstColumnBottomView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_battery_empty_16dp), null, null, null);
            }

            if (message.getPoint() != null && message.getPoint().isValid()) {
                Resources resources = context.getResources();
                String coordinatesPrefix = resources.getString(com.zendelix.navigation.R.string.coordinates_dd);
                // The first sub-text line, which bindCategoryRegion filled earlier, is replaced by
                // the localized coordinates prefix, a space and the decimal coordinates. It is
                // then made visible even if the empty-category check in handle hid it.
                firstSubTextView.setText(coordinatesPrefix + " " + ooiFormatter.coordinates()
                        .style(CoordinateFormat.DECIMAL)
                        .of(message.getPoint().getLatitude(), message.getPoint().getLongitude())
                        .format());

                firstSubTextView.setVisibility(View.VISIBLE);

                secondColumnTopView.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(context, R.drawable.ic_snippet_stats_altitude_16dp), null, null, null);

                if (message.getPoint().hasAltitude()) {
                    secondColumnTopView.setText(ooiFormatter.altitudeFormatter().formatAltitude(message.getPoint().getAltitude()));
                } else {
                    secondColumnTopView.setCompoundDrawablesWithIntrinsicBounds(
                            ContextCompat.getDrawable(context, R.drawable.ic_snippet_stats_altitude_16dp), null, null, null);
                    secondColumnTopView.setText("-");
                }

                secondColumnBottomView.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(context, R.drawable.ic_arrow_left_right_16dp), null, null, null);

                // The distance runs from the beacon point to the device's last known location.
                // With no such location, the cell shows "-".
                Location lastKnownLocation = LastKnownLocationProvider.get(context);
                if (lastKnownLocation != null) {
                    float distanceToCurrentPosition = message
                            .getPoint()
                            .distanceTo(LocationConverter.fromLocation(lastKnownLocation));

                    secondColumnBottomView.setText(ooiFormatter.lengthFormatter().formatDistance(distanceToCurrentPosition));
                } else {
                    secondColumnBottomView.setText("-");
                }
            } else {
                // Without a valid point, the coordinate, altitude and distance texts become "-",
                // and the first sub-text line keeps whatever visibility it had.
                firstSubTextView.setText("-");
                secondColumnTopView.setText("-");
                secondColumnBottomView.setText("-");
            }

            // state
            if (!new BuddyBeaconWatchStore(context).isWatching(buddyBeacon.getBuddyBeacon().getId())) {
                // Seconds are cut to whole minutes, so 59 seconds gives 0 and 119 gives 1. A null
                // age keeps the no-location caption.
                Long diffInMinutes = message.getSecondsAgo() != null ? TimeUnit.SECONDS.toMinutes(message.getSecondsAgo()) : null;
                String caption = context.getString(com.zendelix.navigation.R.string.buddybeacon_watch_no_location_sent);

                if (diffInMinutes != null) {
                    if (diffInMinutes > 0) {
                        TimeUnit inputTimeUnit = TimeUnit.SECONDS;
                        // Ages of a full day or more switch to days. For example, 36 hours is
                        // 129600 seconds; adding 43200 for 12 hours makes 172800, which is 2 days.
                        // 30 hours gives 151200, which is 1 day. Shorter ages, such as 23 hours,
                        // stay in minutes (1380).
                        if (inputTimeUnit.toDays(message.getSecondsAgo()) > 0) {
                            // adding half a day rounds to the nearest day
                            caption = ooiFormatter.timeAgo().days(inputTimeUnit.toDays(
                                    message.getSecondsAgo() + (inputTimeUnit.convert(12, TimeUnit.HOURS)))).format(false);
                        } else {
                            caption = ooiFormatter.timeAgo().minutes(diffInMinutes).format(false);
                        }
                    } else {
                        // Zero minutes, meaning under 60 seconds, and negative ages use the plain
                        // format instead of the relative one.
                        caption = ooiFormatter.timeAgo().minutes(diffInMinutes).formatPlain();
                    }
                }

                // The age picks the color only when a next report time is expected; otherwise -1
                // is passed.
                int stateTimePast = message.getSecondsAgo() != null && (message.getExpectNextDateTime() != null) ? message.getSecondsAgo() : -1;

                stateLabel.setLabel(caption, ContextCompat.getColor(context, BuddyBeaconStatusMapper.Companion.fromSecondsAgo(stateTimePast).getColorRes()), ContextCompat.getColor(context, com.zendelix.navigation.R.color.oa_white));
            } else {
                stateLabel.setLabel(context.getString(com.zendelix.navigation.R.string.buddybeacon_watch_paused),
                        ContextCompat.getColor(context, R.color.oa_gray_27),
                        ContextCompat.getColor(context, com.zendelix.navigation.R.color.oa_white));
            }

            // indicate if user is a pro
            if (message.getBuddy() != null) {
                if (message.getBuddy().hasLabel(Label.PRO_PLUS)) {
                    proBadge.setVisibility(View.VISIBLE);
                    proBadge.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_proplus));
                } else if (message.getBuddy().hasLabel(Label.PRO)) {
                    proBadge.setVisibility(View.VISIBLE);
                    proBadge.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pro));
                } else {
                    proBadge.setVisibility(View.GONE);
                }
            }
        }
    }
}
