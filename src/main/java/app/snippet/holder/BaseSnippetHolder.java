package app.snippet.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.objects.ooi.OpenState;
import com.zendelix.sdk.objects.ooi.PriceInfo;
import com.zendelix.sdk.objects.ooi.snippet.CustomPageSnippet;
import com.zendelix.sdk.objects.ooi.snippet.EventSnippet;
import com.zendelix.sdk.objects.ooi.snippet.FacilitySnippet;
import com.zendelix.sdk.objects.ooi.snippet.GastronomySnippet;
import com.zendelix.sdk.objects.ooi.snippet.GuideSnippet;
import com.zendelix.sdk.objects.ooi.snippet.HutSnippet;
import com.zendelix.sdk.objects.ooi.snippet.ImageSnippet;
import com.zendelix.sdk.objects.ooi.snippet.LandingPageSnippet;
import com.zendelix.sdk.objects.ooi.snippet.LiteratureSnippet;
import com.zendelix.sdk.objects.ooi.snippet.LodgingSnippet;
import com.zendelix.sdk.objects.ooi.snippet.OfferSnippet;
import com.zendelix.sdk.objects.ooi.snippet.OoiSnippet;
import com.zendelix.sdk.objects.ooi.snippet.OrganizationSnippet;
import com.zendelix.sdk.objects.ooi.snippet.PoiSnippet;
import com.zendelix.sdk.objects.ooi.snippet.RegionSnippet;
import com.zendelix.sdk.objects.ooi.snippet.SkiResortSnippet;
import com.zendelix.sdk.objects.ooi.snippet.TourSnippet;
import com.zendelix.sdk.objects.ooi.snippet.TrackSnippet;
import com.zendelix.sdk.objects.ooi.snippet.WebcamSnippet;
import com.zendelix.showcase.content.verbose.views.PropertyView;

import java.text.NumberFormat;

import formatting.AltitudeFormatter;
import formatting.DateFormatter;
import formatting.DurationFormatter;
import formatting.FormattedText;
import formatting.LengthFormatter;
import formatting.OoiFormatter;
import formatting.PercentFormatter;

/**
 * The common part of a snippet list item: title, badge and the row count that limits the teaser. {@link #bind}
 * runs the handle overload of the snippet's type; each holder overrides the one of its type. T names the
 * holder's snippet type.
 */
public class BaseSnippetHolder<T extends OoiSnippet> extends RecyclerView.ViewHolder {

    /** Rows an item shows below its title; the teaser gets what the other rows leave. */
    private static final int MAX_ROWS = 3;

    public final Context context;
    public final TextView titleView;
    public final TextView badgeView;
    /** The item's content, whose top padding makes room when a label row goes. */
    public final View contentView;

    public final DurationFormatter durationFormatter;
    public final DateFormatter dateFormatter;
    public final LengthFormatter lengthFormatter;
    public final AltitudeFormatter altitudeFormatter;
    public final PercentFormatter percentFormatter;

    /** The rows shown besides title and teaser, counted anew on each bind. */
    public int visibleItems;
    public boolean extraRowAdded;

    public BaseSnippetHolder(ConstraintLayout root) {
        super(root);
        context = root.getContext();
        titleView = root.findViewById(R.id.text_title);
        badgeView = root.findViewById(R.id.text_badge);
        contentView = root;

        OoiFormatter formatter = OoiFormatter.create(context);
        durationFormatter = formatter.durationFormatter();
        dateFormatter = formatter.dateFormatter();
        lengthFormatter = formatter.lengthFormatter();
        altitudeFormatter = formatter.altitudeFormatter();
        percentFormatter = formatter.percentFormatter();
    }

    /**
     * Shows the snippet: the handle overload of its type runs, then the teaser gets the rows the others left.
     */
    public final void bind(@NonNull OoiSnippet snippet) {
        visibleItems = 0;
        if (snippet instanceof TourSnippet) {
            handle((TourSnippet) snippet);
        } else if (snippet instanceof TrackSnippet) {
            handle((TrackSnippet) snippet);
        } else if (snippet instanceof PoiSnippet) {
            handle((PoiSnippet) snippet);
        } else if (snippet instanceof HutSnippet) {
            handle((HutSnippet) snippet);
        } else if (snippet instanceof LodgingSnippet) {
            handle((LodgingSnippet) snippet);
        } else if (snippet instanceof GastronomySnippet) {
            handle((GastronomySnippet) snippet);
        } else if (snippet instanceof EventSnippet) {
            handle((EventSnippet) snippet);
        } else if (snippet instanceof OfferSnippet) {
            handle((OfferSnippet) snippet);
        } else if (snippet instanceof LiteratureSnippet) {
            handle((LiteratureSnippet) snippet);
        } else if (snippet instanceof OrganizationSnippet) {
            handle((OrganizationSnippet) snippet);
        } else if (snippet instanceof RegionSnippet) {
            handle((RegionSnippet) snippet);
        } else if (snippet instanceof SkiResortSnippet) {
            handle((SkiResortSnippet) snippet);
        } else if (snippet instanceof FacilitySnippet) {
            handle((FacilitySnippet) snippet);
        } else if (snippet instanceof ImageSnippet) {
            handle((ImageSnippet) snippet);
        } else if (snippet instanceof WebcamSnippet) {
            handle((WebcamSnippet) snippet);
        } else if (snippet instanceof CustomPageSnippet) {
            handle((CustomPageSnippet) snippet);
        } else if (snippet instanceof GuideSnippet) {
            handle((GuideSnippet) snippet);
        } else if (snippet instanceof LandingPageSnippet) {
            handle((LandingPageSnippet) snippet);
        } else {
            handle(snippet);
        }
        setMaxLines(Math.max(1, MAX_ROWS - visibleItems));
    }

    /** The common part: the title, and no badge until the type's handle shows one. */
    public void handle(OoiSnippet snippet) {
        titleView.setText(snippet.getTitle());
        badgeView.setVisibility(View.GONE);
    }

    public void handle(CustomPageSnippet snippet) {
        handle((OoiSnippet) snippet);
    }

    public void handle(EventSnippet snippet) {
        handle((OoiSnippet) snippet);
    }

    public void handle(FacilitySnippet snippet) {
        handle((OoiSnippet) snippet);
    }

    public void handle(GastronomySnippet snippet) {
        handle((OoiSnippet) snippet);
    }

    public void handle(GuideSnippet snippet) {
        handle((OoiSnippet) snippet);
    }

    public void handle(HutSnippet snippet) {
        handle((OoiSnippet) snippet);
    }

    public void handle(ImageSnippet snippet) {
        handle((OoiSnippet) snippet);
    }

    public void handle(LandingPageSnippet snippet) {
        handle((OoiSnippet) snippet);
    }

    public void handle(LiteratureSnippet snippet) {
        handle((OoiSnippet) snippet);
    }

    public void handle(LodgingSnippet snippet) {
        handle((OoiSnippet) snippet);
    }

    public void handle(OfferSnippet snippet) {
        handle((OoiSnippet) snippet);
    }

    public void handle(OrganizationSnippet snippet) {
        handle((OoiSnippet) snippet);
    }

    public void handle(PoiSnippet snippet) {
        handle((OoiSnippet) snippet);
    }

    public void handle(RegionSnippet snippet) {
        handle((OoiSnippet) snippet);
    }

    public void handle(SkiResortSnippet snippet) {
        handle((OoiSnippet) snippet);
    }

    public void handle(TourSnippet snippet) {
        handle((OoiSnippet) snippet);
    }

    public void handle(TrackSnippet snippet) {
        handle((OoiSnippet) snippet);
    }

    public void handle(WebcamSnippet snippet) {
        handle((OoiSnippet) snippet);
    }

    /** Whether the list leaves the snippet out; by default every snippet is shown. */
    public boolean isSnippetHidden(OoiSnippet snippet) {
        return false;
    }

    /** Limits the item's lines to what the rows shown leave; the holders with a teaser limit it. */
    public void setMaxLines(int maxLines) {
    }

    /** Shows the text, or hides the view when there is none. */
    public void setTextOrHide(TextView view, String text) {
        if (text == null || text.isEmpty()) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /** Category and primary region titles, with the separator only between two of them. */
    public void bindCategoryRegion(TextView categoryView, TextView separatorView, TextView regionView, OoiSnippet snippet) {
        setTextOrHide(categoryView, snippet.getCategory() != null ? snippet.getCategory().getTitle() : null);
        setTextOrHide(regionView, snippet.getPrimaryRegion() != null ? snippet.getPrimaryRegion().getTitle() : null);
        separatorView.setVisibility(categoryView.getVisibility() == View.VISIBLE && regionView.getVisibility() == View.VISIBLE
                ? View.VISIBLE : View.GONE);
    }

    public void setOpenState(PropertyView view, OpenState openState) {
        setOpenState(view, openState, com.zendelix.navigation.R.string.openedState_opened);
    }

    /** The open state in its colour, with the given text when opened; no or an unknown state hides the view. */
    public void setOpenState(PropertyView view, OpenState openState, @StringRes int openedText) {
        if (openState == null || openState == OpenState.UNKNOWN) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        switch (openState) {
            case OPENED:
                view.showColoredText(openedText, ContextCompat.getColor(context, R.color.oa_open_state_opened), true);
                break;
            case PARTLY_OPENED:
                view.showColoredText(com.zendelix.navigation.R.string.partly_open, ContextCompat.getColor(context, R.color.oa_open_state_partly), true);
                break;
            default:
                view.showColoredText(com.zendelix.navigation.R.string.openedState_closed, ContextCompat.getColor(context, R.color.oa_open_state_closed), true);
                break;
        }
    }

    /** The price text, or a hidden view without one. */
    public void bindPrice(TextView view, PriceInfo priceInfo) {
        setTextOrHide(view, priceInfo != null ? priceInfo.getPriceText() : null);
    }

    /** The one badge of the item, e.g. premium. */
    public void showBadge(Context context, String text, @ColorInt int background, @ColorInt int textColor) {
        badgeView.setText(text);
        badgeView.setBackgroundColor(background);
        badgeView.setTextColor(textColor);
        badgeView.setVisibility(View.VISIBLE);
    }

    public void updateVisibility(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public String formatNumber(int number) {
        return NumberFormat.getIntegerInstance().format(number);
    }

    /** The string resource as a template whose placeholders the caller fills. */
    public FormattedText formatter(@StringRes int template) {
        return FormattedText.from(context, template);
    }
}
