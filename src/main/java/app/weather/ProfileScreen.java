/*
 * Shows a user's profile in the detail module layout. The snippet's id and name go into the
 * arguments, and the name appears as the title at once. After the repository loads the full user,
 * show replaces the title and appends the picture and about text to the module content.
 */
package app.weather;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.OAGlide;
import com.zendelix.sdk.OAImage;
import com.zendelix.sdk.api.sync.RepositoryManager;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;
import com.zendelix.sdk.objects.ooi.snippet.UserSnippet;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;
import com.zendelix.showcase.framework.NavigationFragment;

/** A user's profile: name, picture and about text, as the server holds the user. */
public class ProfileScreen extends NavigationFragment
{
    public static ProfileScreen newInstance(UserSnippet user)
    {
        Bundle arguments = new Bundle();
        // Plain string keys; onCreateView and onViewCreated read back the same literals.
        arguments.putString("user_id", user.getId());
        arguments.putString("user_name", user.getTitle());
        ProfileScreen screen = new ProfileScreen();
        screen.setArguments(arguments);
        return screen;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_detail_module, container, false);
        ((TextView) view.findViewById(R.id.module_title)).setText(requireArguments().getString("user_name"));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        // Runs on each view creation, and each time fills a freshly inflated layout, so rows are
        // not appended twice.
        RepositoryManager.instance(requireContext()).loadOoi(requireArguments().getString("user_id"), OoiType.USER).async(this::show);
    }

    private void show(@Nullable OoiDetailed user)
    {
        View view = getView();
        // A null user keeps the snippet's name as the title; a destroyed view receives nothing.
        if (view == null || user == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.module_title)).setText(user.getTitle());
        LinearLayout content = view.findViewById(R.id.module_content);
        if (user.getPrimaryImage() != null) {
            ImageView picture = new ImageView(requireContext());
            // Adjusting bounds lets the picture keep its aspect ratio within the content width.
            picture.setAdjustViewBounds(true);
            OAGlide.with(requireContext()).load(OAImage.builder(user.getPrimaryImage().getId()).build()).into(picture);
            content.addView(picture);
        }
        if (user.getTexts() != null && user.getTexts().getShort() != null) {
            TextView about = new TextView(requireContext());
            // The short text is parsed as HTML; compact mode separates block elements with single
            // line breaks.
            about.setText(HtmlCompat.fromHtml(user.getTexts().getShort(), HtmlCompat.FROM_HTML_MODE_COMPACT));
            content.addView(about);
        }
    }
}
