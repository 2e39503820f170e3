/*
 * Keeps its own copy of the snippets and, for each position, maps the snippet's type to an item
 * layout id, which also serves as the view type. onCreateViewHolder maps that id back to a holder
 * class, so the two ladders of cases must stay in step. Binding first asks the holder whether to
 * hide the snippet, then binds the visible ones and wires the click and long-click callbacks set
 * beforehand.
 */
package app.snippet.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.objects.ooi.snippet.OoiSnippet;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * The one list adapter for snippets: it picks the layout and holder of each snippet's type and binds it. Types
 * without a holder of their own show as the generic (other) item.
 */
public class SnippetAdapter extends RecyclerView.Adapter<BaseSnippetHolder<?>> {

    /**
     * The adapter's own copy, replaced only through setSnippets, so positions always match the
     * list last passed in.
     */
    private final List<OoiSnippet> snippets = new ArrayList<>();
    /**
     * While null, onBindViewHolder sets no click listener on the items it binds.
     */
    private Consumer<OoiSnippet> onItemClick;
    private BiConsumer<View, OoiSnippet> onItemLongClick;

    /** Called with the snippet of a tapped item. */
    public void setOnItemClickListener(Consumer<OoiSnippet> listener) {
        // Takes effect for items bound after this call; items already bound keep what they had, as
        // no rebind is requested here.
        onItemClick = listener;
    }

    /** Called with the view and snippet of a long-pressed item. */
    public void setOnItemLongClickListener(BiConsumer<View, OoiSnippet> listener) {
        onItemLongClick = listener;
    }

    public void setSnippets(List<? extends OoiSnippet> items) {
        // The elements are copied, so later changes to the caller's list do not reach the adapter
        // until setSnippets is called again.
        snippets.clear();
        snippets.addAll(items);
        // The whole list counts as changed, so every shown item has its view type queried again
        // and is rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return snippets.size();
    }

    /** The item layout is the view type. */
    @Override
    public int getItemViewType(int position) {
        // Any type without a case here falls to default and gets the generic layout and
        // OtherViewHolder.
        switch (snippets.get(position).getType()) {
            case TOUR: return R.layout.item_snippet_tour;
            case TRACK: return R.layout.item_snippet_track;
            case POI: return R.layout.item_snippet_poi;
            case HUT: return R.layout.item_snippet_hut;
            case LODGING: return R.layout.item_snippet_lodging;
            case GASTRONOMY: return R.layout.item_snippet_gastronomy;
            case EVENT: return R.layout.item_snippet_event;
            case OFFER: return R.layout.item_snippet_offer;
            case LITERATURE: return R.layout.item_snippet_literature;
            case ORGANIZATION: return R.layout.item_snippet_organization;
            case REGION: return R.layout.item_snippet_region;
            case SKIRESORT: return R.layout.item_snippet_ski_resort;
            case FACILITY: return R.layout.item_snippet_facility;
            case IMAGE: return R.layout.item_snippet_image;
            case WEBCAM: return R.layout.item_snippet_webcam;
            case CUSTOM_PAGE: return R.layout.item_snippet_custom_page;
            case GUIDE: return R.layout.item_snippet_guide;
            case LANDING_PAGE: return R.layout.item_snippet_landing_page;
            default: return R.layout.item_snippet_other;
        }
    }

    @NonNull
    @Override
    public BaseSnippetHolder<?> onCreateViewHolder(@NonNull ViewGroup parent, int layout) {
        // Each item layout must have a ConstraintLayout root, or the cast throws; attachToRoot is
        // false because the RecyclerView attaches the view itself.
        ConstraintLayout root = (ConstraintLayout) LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        if (layout == R.layout.item_snippet_tour) return new TourSnippetHolder(root);
        if (layout == R.layout.item_snippet_track) return new TrackSnippetHolder(root);
        if (layout == R.layout.item_snippet_poi) return new PoiViewHolder(root);
        if (layout == R.layout.item_snippet_hut) return new HutSnippetHolder(root);
        if (layout == R.layout.item_snippet_lodging) return new LodgingViewHolder(root);
        if (layout == R.layout.item_snippet_gastronomy) return new GastronomySnippetHolder(root);
        if (layout == R.layout.item_snippet_event) return new EventSnippetHolder(root);
        if (layout == R.layout.item_snippet_offer) return new OfferViewHolder(root);
        if (layout == R.layout.item_snippet_literature) return new LiteratureViewHolder(root);
        if (layout == R.layout.item_snippet_organization) return new OrganizationViewHolder(root);
        if (layout == R.layout.item_snippet_region) return new RegionViewHolder(root);
        if (layout == R.layout.item_snippet_ski_resort) return new SkiResortViewHolder(root);
        if (layout == R.layout.item_snippet_facility) return new FacilitySnippetHolder(root);
        if (layout == R.layout.item_snippet_image) return new ImageSnippetHolder(root);
        if (layout == R.layout.item_snippet_webcam) return new WebcamSnippetHolder(root);
        if (layout == R.layout.item_snippet_custom_page) return new CustomPageSnippetHolder(root);
        if (layout == R.layout.item_snippet_guide) return new GuideSnippetHolder(root);
        if (layout == R.layout.item_snippet_landing_page) return new LandingPageViewHolder(root);
        // Reached by item_snippet_other and by any layout id not matched above.
        return new OtherViewHolder(root);
    }

    /** A snippet its holder hides takes no room in the list. */
    @Override
    public void onBindViewHolder(@NonNull BaseSnippetHolder<?> holder, int position) {
        OoiSnippet snippet = snippets.get(position);
        // Hidden snippets still get a holder and a position, so positions stay aligned with the
        // list.
        boolean hidden = holder.isSnippetHidden(snippet);
        holder.itemView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        // Both branches set the height because holders are recycled: a holder hidden for one
        // snippet may be reused for a visible one, which would otherwise keep height 0.
        holder.itemView.getLayoutParams().height = hidden ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        if (!hidden) {
            // Only visible snippets are bound, so a holder never binds a snippet it hides.
            holder.bind(snippet);
        }
        if (onItemClick != null) {
            // The lambda captures the snippet of this bind, so a recycled view reports the snippet
            // it currently shows.
            holder.itemView.setOnClickListener(v -> onItemClick.accept(snippet));
        }
        if (onItemLongClick != null) {
            holder.itemView.setOnLongClickListener(v -> {
                onItemLongClick.accept(v, snippet);
                // Returning true consumes the long press, so no click follows it.
                return true;
            });
        }
    }
}
