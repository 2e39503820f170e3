/*
 * Base class for detail modules: it inflates a titled module layout, hands itself to the hosting
 * screen's loaded object, and offers the content layout that subclasses add rows to. Subclasses
 * either override handle overloads, reached through the object's apply, or override onViewCreated,
 * call super and add rows from the object themselves. contentLayout is set in onCreateView, so
 * contentView and addRow work only once the view exists.
 */
package app.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.objects.ooi.verbose.*;
import com.zendelix.showcase.framework.BaseFragment;

import app.weather.ActionFragment;

/**
 * The base of the detail modules: shown inside the detail screen ({@link ActionFragment#showFragment}), it runs the
 * handle overload of the screen's object; a module overrides those of the types it shows and adds rows. The title
 * comes from the argument "module_title_id" (a string resource) or "module_title".
 */
public class OoiDetailFragment extends BaseFragment implements OoiDetailedAction
{
    public static final String ARG_MODULE_TITLE_ID = "module_title_id";
    public static final String ARG_MODULE_TITLE = "module_title";

    /** The rows of the module. */
    protected LinearLayout contentLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_detail_module, container, false);
        contentLayout = view.findViewById(R.id.module_content);
        Bundle arguments = getArguments();
        TextView title = view.findViewById(R.id.module_title);
        // getInt reads a missing key as 0, so a title id of 0 or none falls back to the title
        // string; a missing string there leaves the title empty, and with no arguments at all the
        // layout's own title text stays.
        if (arguments != null && arguments.getInt(ARG_MODULE_TITLE_ID) != 0) {
            title.setText(arguments.getInt(ARG_MODULE_TITLE_ID));
        }
        else if (arguments != null) {
            title.setText(arguments.getString(ARG_MODULE_TITLE));
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        // Nothing is dispatched when the parent is not an ActionFragment or its object is still
        // null, so the module then keeps only its title.
        OoiDetailed object = getParentFragment() instanceof ActionFragment ? ((ActionFragment) getParentFragment()).getObject() : null;
        if (object != null) {
            // apply receives this module as its OoiDetailedAction, which is how the handle
            // overloads below get called.
            object.apply(this);
        }
    }

    /** The module's rows. */
    public LinearLayout contentView()
    {
        return contentLayout;
    }

    public void addRow(View row, int width, int height)
    {
        // Each row gets fresh LinearLayout parameters holding just the given width and height.
        contentLayout.addView(row, new LinearLayout.LayoutParams(width, height));
    }

    /**
     * Empty defaults, so a module overrides only the types it shows, and all other objects add no
     * rows.
     */
    @Override public void handle(AccessibilityReport accessibilityReport) { }
    @Override public void handle(AvalancheReport avalancheReport) { }
    @Override public void handle(Basket basket) { }
    @Override public void handle(Challenge challenge) { }
    @Override public void handle(Comment comment) { }
    @Override public void handle(Condition condition) { }
    @Override public void handle(CustomPage customPage) { }
    @Override public void handle(Document document) { }
    @Override public void handle(Event event) { }
    @Override public void handle(Facility facility) { }
    @Override public void handle(Gastronomy gastronomy) { }
    @Override public void handle(Guide guide) { }
    @Override public void handle(Hut hut) { }
    @Override public void handle(Image image) { }
    @Override public void handle(KnowledgePage knowledgePage) { }
    @Override public void handle(LandingPage landingPage) { }
    @Override public void handle(Literature literature) { }
    @Override public void handle(Lodging lodging) { }
    @Override public void handle(Offer offer) { }
    @Override public void handle(Organization organization) { }
    @Override public void handle(Poi poi) { }
    @Override public void handle(Region region) { }
    @Override public void handle(SkiResort skiResort) { }
    @Override public void handle(SocialGroup socialGroup) { }
    @Override public void handle(Story story) { }
    @Override public void handle(Task task) { }
    @Override public void handle(TeamActivity teamActivity) { }
    @Override public void handle(Tour tour) { }
    @Override public void handle(Track track) { }
    @Override public void handle(User user) { }
    @Override public void handle(Webcam webcam) { }
}
