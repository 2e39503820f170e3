/*
 * Builds the form for a comment on another object, either a rated review or a question, on top of
 * FormFragment's hooks. newInstance passes the target object's id through arguments and adds the
 * review kind and the target's type. rates then decides the title and which fields addFields
 * writes into the JSON content, next to the relation to the target.
 */
package app.weather;

import android.os.Bundle;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.objects.ooi.snippet.OoiSnippet;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;

/** The form for a review (with stars) or a question about an object, saved as a comment on it. */
public class ReviewFragment extends FormFragment
{
    private static final String ARG_REVIEW_TYPE = "review_type";
    private static final String ARG_OOI_TYPE = "ooi_type";

    public enum ReviewType
    {
        REVIEW,
        QUESTION
    }

    public static ReviewFragment newInstance(ReviewType reviewType, OoiSnippet snippet)
    {
        Bundle arguments = arguments(null, snippet.getId());
        arguments.putSerializable(ARG_REVIEW_TYPE, reviewType);
        arguments.putSerializable(ARG_OOI_TYPE, snippet.getType());
        ReviewFragment fragment = new ReviewFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected boolean rates()
    {
        // A missing review type reads as null and so counts as a question.
        return requireArguments().getSerializable(ARG_REVIEW_TYPE) == ReviewType.REVIEW;
    }

    @Override
    protected OoiType type()
    {
        return OoiType.COMMENT;
    }

    @Override
    protected int title()
    {
        return rates() ? R.string.menu_rate : R.string.menu_create_question;
    }

    @Override
    protected void addFields(ObjectNode content)
    {
        Bundle arguments = requireArguments();
        relate(content, arguments.getString(ARG_OOI_ID), (OoiType) arguments.getSerializable(ARG_OOI_TYPE));
        // Both kinds set question: a review writes question=false plus a rating, a question writes
        // question=true and no rating.
        content.put("question", !rates());
        if (rates()) {
            // The cast drops any fraction, so a rating of 3.5 is sent as 3.
            content.put("rating", (int) ratingView.getRating());
        }
    }
}
