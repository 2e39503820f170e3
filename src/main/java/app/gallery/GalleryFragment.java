/*
 * Builds a module view with one full-width image for each id in the arguments, each loaded through
 * OAGlide and stacked in the module's content. When the gallery belongs to an image object, the
 * images get no click. Otherwise, tapping one navigates to the detail screen of that image.
 */
package app.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.OAGlide;
import com.zendelix.sdk.OAImage;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;
import com.zendelix.showcase.framework.NavigationFragment;

import java.util.ArrayList;
import java.util.List;

import app.weather.ActionFragment;

/** The images, by id, one below the other; tapping one opens it, unless the gallery's object is that image. */
public class GalleryFragment extends NavigationFragment
{
    public static GalleryFragment newInstance(List<String> imageIds, boolean objectIsImage)
    {
        Bundle arguments = new Bundle();
        // Copied into an ArrayList because that is the type the bundle stores. The order of the
        // ids is the order of the images on screen.
        arguments.putStringArrayList("image_ids", new ArrayList<>(imageIds));
        arguments.putBoolean("object_is_image", objectIsImage);
        GalleryFragment fragment = new GalleryFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_detail_module, container, false);
        ((TextView) view.findViewById(R.id.module_title)).setText(R.string.gallery);
        LinearLayout content = view.findViewById(R.id.module_content);
        // An empty list gives a module with its title and no images.
        for (String id : requireArguments().getStringArrayList("image_ids")) {
            ImageView image = new ImageView(requireContext());
            // Keeps the image's aspect ratio while its width is stretched to the parent and its
            // height wraps.
            image.setAdjustViewBounds(true);
            OAGlide.with(requireContext()).load(OAImage.builder(id).build()).into(image);
            if (!requireArguments().getBoolean("object_is_image")) {
                // Each listener captures the id of its own loop pass, so every image opens its own
                // detail screen.
                image.setOnClickListener(v -> getNavigator().navigateTo(ActionFragment.createDetail(id, OoiType.IMAGE), null));
            }
            content.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }
}
