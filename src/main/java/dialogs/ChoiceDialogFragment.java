/*
 * Builder setters write into one Bundle, which build() hands to the fragment as its arguments.
 * Each time the dialog is created, onCreateDialog reads those arguments back to assemble an
 * AlertDialog. Every click handler goes through answer(), which packs the button, item value and
 * checkbox state into a Bundle and posts it through the parent fragment manager. Show the fragment
 * with a tag, because the tag is the result key and without one no answer is posted. The
 * cancelable flag is applied once, in build(), and is not read again in onCreateDialog.
 */
package dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog with a title, a message or a list of items, an optional checkbox and buttons. Built with
 * {@link #builder()}; its settings live in the arguments, so a recreated dialog shows the same. The answer goes to
 * the parent fragment manager as the fragment result under the dialog's tag: {@link #RESULT_WHICH} (the button, or
 * {@link DialogInterface#BUTTON_POSITIVE} for a list item), {@link #RESULT_ITEM} (the chosen item's value; on the
 * positive button the first item's) and {@link #RESULT_CHECKED}.
 */
public class ChoiceDialogFragment extends BaseDialogFragment
{
    /**
     * Keys of the result Bundle, read back by a result listener registered under the dialog's tag.
     */
    public static final String RESULT_WHICH = "which";
    public static final String RESULT_ITEM = "item";
    public static final String RESULT_CHECKED = "checked";

    /**
     * Each Builder setter writes one of these keys and onCreateDialog reads it. A boolean that was
     * never set reads as false, except canceled-on-touch-outside, which defaults to true.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE_BUTTON = "positive_button";
    private static final String ARG_NEGATIVE_BUTTON = "negative_button";
    private static final String ARG_ITEMS = "items";
    private static final String ARG_ITEM_TITLES = "item_titles";
    private static final String ARG_SHOW_AS_LIST = "show_as_list";
    private static final String ARG_CHECKBOX_MESSAGE = "checkbox_message";
    private static final String ARG_CHECKBOX_VISIBLE = "checkbox_visible";
    private static final String ARG_CHECKBOX_ENABLED = "checkbox_enabled";
    private static final String ARG_CANCELED_ON_TOUCH_OUTSIDE = "canceled_on_touch_outside";

    public static Builder builder()
    {
        return new Builder();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        Bundle arguments = requireArguments();
        // The reported values are kept apart from the shown titles. In list mode the tapped
        // title's index picks the value, so titles ["Hike", "Bike"] with items ["h", "b"] report
        // "b" for a tap on "Bike".
        List<String> items = arguments.getStringArrayList(ARG_ITEMS);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(arguments.getCharSequence(ARG_TITLE));
        // The checkbox is created even when hidden, so the button handlers can always read it; a
        // hidden box is never shown and so reports false.
        CheckBox checkBox = new CheckBox(requireContext());
        // In list mode the items take the message's place and any message argument is not shown.
        if (arguments.getBoolean(ARG_SHOW_AS_LIST)) {
            List<String> titles = arguments.getStringArrayList(ARG_ITEM_TITLES);
            // A list tap answers as the positive button and always reports checked as false,
            // whatever the checkbox shows.
            builder.setItems(titles.toArray(new CharSequence[0]), (d, index) ->
                    answer(DialogInterface.BUTTON_POSITIVE, items.get(index), false));
        }
        else {
            builder.setMessage(arguments.getCharSequence(ARG_MESSAGE));
        }
        // The checkbox becomes the dialog's custom view only when visible; with enabled false it
        // is shown but cannot be toggled.
        if (arguments.getBoolean(ARG_CHECKBOX_VISIBLE)) {
            checkBox.setText(arguments.getCharSequence(ARG_CHECKBOX_MESSAGE));
            checkBox.setEnabled(arguments.getBoolean(ARG_CHECKBOX_ENABLED));
            builder.setView(checkBox);
        }
        // A button appears only when its text was set.
        if (arguments.getString(ARG_POSITIVE_BUTTON) != null) {
            // The positive button reports the first item whenever items were given, so a message
            // dialog can carry a value: items ["42"] give item "42".
            builder.setPositiveButton(arguments.getString(ARG_POSITIVE_BUTTON), (d, which) ->
                    answer(which, items != null && !items.isEmpty() ? items.get(0) : null, checkBox.isChecked()));
        }
        if (arguments.getString(ARG_NEGATIVE_BUTTON) != null) {
            // The negative button never reports an item.
            builder.setNegativeButton(arguments.getString(ARG_NEGATIVE_BUTTON), (d, which) -> answer(which, null, checkBox.isChecked()));
        }
        Dialog dialog = builder.create();
        // Stays true unless the builder's canceledOnTouchOutside(false) was called.
        dialog.setCanceledOnTouchOutside(arguments.getBoolean(ARG_CANCELED_ON_TOUCH_OUTSIDE, true));
        return dialog;
    }

    private void answer(int which, @Nullable String item, boolean checked)
    {
        Bundle result = new Bundle();
        result.putInt(RESULT_WHICH, which);
        result.putString(RESULT_ITEM, item);
        result.putBoolean(RESULT_CHECKED, checked);
        // Without a tag there is no result key, so the answer is dropped.
        if (getTag() != null) {
            getParentFragmentManager().setFragmentResult(getTag(), result);
        }
    }

    public static class Builder
    {
        /**
         * Settings accumulate in this Bundle until build() turns it into the fragment's arguments.
         */
        private final Bundle arguments = new Bundle();

        public Builder setTitle(CharSequence title)
        {
            arguments.putCharSequence(ARG_TITLE, title);
            return this;
        }

        /**
         * Short alias; it writes the same key as setTitle, as the other short forms do for their
         * setters.
         */
        public Builder title(CharSequence title)
        {
            return setTitle(title);
        }

        public Builder setMessage(CharSequence message)
        {
            arguments.putCharSequence(ARG_MESSAGE, message);
            return this;
        }

        public Builder message(CharSequence message)
        {
            return setMessage(message);
        }

        public Builder setPositiveButton(String text)
        {
            arguments.putString(ARG_POSITIVE_BUTTON, text);
            return this;
        }

        public Builder positiveButton(String text)
        {
            return setPositiveButton(text);
        }

        public Builder positiveButtonText(String text)
        {
            return setPositiveButton(text);
        }

        public Builder setNegativeButton(String text)
        {
            arguments.putString(ARG_NEGATIVE_BUTTON, text);
            return this;
        }

        /** The values the answer reports, one per item. */
        public Builder setItems(List<String> items)
        {
            // Copied into an ArrayList, which putStringArrayList requires; later changes to the
            // caller's list do not reach the dialog.
            arguments.putStringArrayList(ARG_ITEMS, new ArrayList<>(items));
            return this;
        }

        /** The titles shown for the items. */
        public Builder setItemsList(List<String> titles)
        {
            // These titles are shown in list mode and must line up index for index with setItems.
            arguments.putStringArrayList(ARG_ITEM_TITLES, new ArrayList<>(titles));
            return this;
        }

        public Builder setShowAsList(boolean showAsList)
        {
            arguments.putBoolean(ARG_SHOW_AS_LIST, showAsList);
            return this;
        }

        public Builder setCancelable(boolean cancelable)
        {
            // This key is read only by build(), with true as the default, and not by
            // onCreateDialog.
            arguments.putBoolean("cancelable", cancelable);
            return this;
        }

        public Builder cancelable(boolean cancelable)
        {
            return setCancelable(cancelable);
        }

        public Builder canceledOnTouchOutside(boolean canceled)
        {
            arguments.putBoolean(ARG_CANCELED_ON_TOUCH_OUTSIDE, canceled);
            return this;
        }

        public Builder setCheckboxMessage(CharSequence message)
        {
            arguments.putCharSequence(ARG_CHECKBOX_MESSAGE, message);
            return this;
        }

        public Builder setCheckboxVisible(boolean visible)
        {
            arguments.putBoolean(ARG_CHECKBOX_VISIBLE, visible);
            return this;
        }

        public Builder setCheckboxEnabled(boolean enabled)
        {
            arguments.putBoolean(ARG_CHECKBOX_ENABLED, enabled);
            return this;
        }

        public ChoiceDialogFragment build()
        {
            ChoiceDialogFragment fragment = new ChoiceDialogFragment();
            fragment.setArguments(arguments);
            // With false, neither the back button nor an outside touch dismisses the dialog.
            fragment.setCancelable(arguments.getBoolean("cancelable", true));
            return fragment;
        }
    }
}
