/*
 * Builds the form for a task attached to a facility, marked as an inspection or not. newInstance
 * passes the task id (null for a new one) and the facility id to FormFragment's arguments and adds
 * the inspection flag. That flag then picks the title and is written into the content next to the
 * relation to the facility.
 */
package app.weather;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.objects.ooi.snippet.OoiSnippet;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;

/** The form for a task or an inspection of a facility; given a task's id, it replaces that one. */
public class TaskFragment extends FormFragment
{
    private static final String ARG_INSPECTION = "inspection";

    public static TaskFragment newInstance(@Nullable String taskId, boolean isInspection, OoiSnippet facility)
    {
        Bundle arguments = arguments(taskId, facility.getId());
        arguments.putBoolean(ARG_INSPECTION, isInspection);
        TaskFragment fragment = new TaskFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    private boolean isInspection()
    {
        // A missing flag reads as false, which gives a plain task.
        return requireArguments().getBoolean(ARG_INSPECTION);
    }

    @Override
    protected OoiType type()
    {
        return OoiType.TASK;
    }

    @Override
    protected int title()
    {
        return isInspection() ? R.string.menu_new_inspection : R.string.menu_new_task;
    }

    @Override
    protected void addFields(ObjectNode content)
    {
        relate(content, requireArguments().getString(ARG_OOI_ID), OoiType.FACILITY);
        content.put("inspection", isInspection());
    }
}
