package app.weather;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.api.ObjectMappers;
import com.zendelix.sdk.api.sync.ContentCreator;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;
import com.zendelix.showcase.framework.NavigationFragment;

/**
 * The one form that writes content (review, question, condition, task, team activity): a title and a text field,
 * stars where the form rates, and a save button. Saving puts the content on the server and goes back; given the id of
 * existing content (argument "form_id"), it replaces that.
 */
public abstract class FormFragment extends NavigationFragment
{
    protected static final String ARG_ID = "form_id";
    protected static final String ARG_OOI_ID = "ooi_id";

    private EditText nameView;
    private EditText textView;
    protected RatingBar ratingView;

    /** The content type the form writes. */
    protected abstract OoiType type();

    @StringRes
    protected abstract int title();

    /** Adds the form's own fields to the content. */
    protected abstract void addFields(ObjectNode content);

    /** Whether the form asks for stars. */
    protected boolean rates()
    {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_form, container, false);
        ((TextView) view.findViewById(R.id.form_title)).setText(title());
        nameView = view.findViewById(R.id.form_name);
        textView = view.findViewById(R.id.form_text);
        ratingView = view.findViewById(R.id.form_rating);
        ratingView.setVisibility(rates() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.form_save).setOnClickListener(v -> save());
        return view;
    }

    private void save()
    {
        String name = nameView.getText().toString().trim();
        if (name.isEmpty()) {
            nameView.setError(getString(R.string.form_name_missing));
            return;
        }
        ObjectNode content = ObjectMappers.getSharedMapper().createObjectNode()
                .put("type", type().mRawValue)
                .put("id", requireArguments().getString(ARG_ID))
                .put("title", name);
        content.putObject("texts").put("longText", textView.getText().toString().trim());
        addFields(content);
        ContentCreator.create(requireContext(), content).async(created -> {
            if (created != null && isAdded()) {
                getNavigator().goBack();
            }
        });
    }

    /** Relates the content to the object it is about. */
    protected static void relate(ObjectNode content, String ooiId, @Nullable OoiType ooiType)
    {
        content.putArray("related").addObject().put("id", ooiId).put("type", ooiType != null ? ooiType.mRawValue : null);
    }

    protected static Bundle arguments(@Nullable String id, String ooiId)
    {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_ID, id);
        arguments.putString(ARG_OOI_ID, ooiId);
        return arguments;
    }
}
