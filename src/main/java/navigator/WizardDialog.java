/*
 * Turns a list of navigation requests into a paged dialog. newInstance flattens the requests into
 * two parallel string lists kept in the arguments. onCreateView reads them back into a ViewPager2
 * whose adapter rebuilds each PageType by name and decides, page by page, whether its one button
 * offers the login, a follow-up or nothing. The position label and the Next/Done text track the
 * selected page. Next walks forward and closes on the last page, while Skip, the login and the
 * follow-up close at once.
 */
package navigator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.showcase.framework.BaseFragment;
import com.zendelix.showcase.framework.PageFragment;

import java.util.ArrayList;
import java.util.List;

import app.actions.NavigationArgs;
import app.weather.ChallengesScreen;
import dialogs.BaseDialogFragment;
import login.LoginDialog;
import navigation.MainMenuAction;

/**
 * The tutorial wizard and the knowledge pages: a dialog the user pages through, one text page per
 * {@link Navigator.PageType}. A page with the LOGIN_WITH_REDIRECT target offers the login; OPEN_PLANS and
 * OPEN_LIST lead on to the plans or the list the page explains.
 */
public class WizardDialog extends BaseDialogFragment
{
    private static final String ARG_PAGE_TYPES = "page_types";
    private static final String ARG_TARGETS = "targets";
    /**
     * Marks a request with no target, keeping the two lists the same length.
     */
    private static final String NO_TARGET = "";

    /**
     * Kept for onNextClick, which moves it one page at a time.
     */
    private ViewPager2 pager;

    static WizardDialog newInstance(@NonNull List<NavigationArgs.NavigationRequest> requests)
    {
        // Page types and targets go into the arguments by name, so the dialog survives recreation
        ArrayList<String> pageTypes = new ArrayList<>();
        // Index i of both lists describes the same request; the adapter reads them pairwise.
        ArrayList<String> targets = new ArrayList<>();
        for (NavigationArgs.NavigationRequest request : requests) {
            // Each request must have a page type; a null one would fail here.
            pageTypes.add(request.getPageType().name());
            targets.add(request.getTarget() != null ? request.getTarget().name() : NO_TARGET);
        }
        Bundle arguments = new Bundle();
        arguments.putStringArrayList(ARG_PAGE_TYPES, pageTypes);
        arguments.putStringArrayList(ARG_TARGETS, targets);
        WizardDialog dialog = new WizardDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_wizard, container, false);
        // Both lists are present whenever the dialog comes from newInstance, which puts both.
        List<String> pageTypes = requireArguments().getStringArrayList(ARG_PAGE_TYPES);
        List<String> targets = requireArguments().getStringArrayList(ARG_TARGETS);

        pager = view.findViewById(R.id.wizard_pager);
        TextView position = view.findViewById(R.id.wizard_position);
        TextView next = view.findViewById(R.id.wizard_next);
        pager.setAdapter(new PageAdapter(pageTypes, targets));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback()
        {
            @Override
            public void onPageSelected(int page)
            {
                int count = pageTypes.size();
                // With three pages, selecting index 2 shows position 3 of 3, and the button reads
                // Done because 2 equals count - 1.
                position.setText(getString(R.string.navigator_wizard_position, page + 1, count));
                next.setText(page == count - 1 ? R.string.navigator_wizard_done : R.string.navigator_wizard_next);
            }
        });
        view.findViewById(R.id.wizard_skip).setOnClickListener(v -> dismiss());
        next.setOnClickListener(v -> onNextClick(pageTypes.size()));
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // getDialog() can be null when the fragment is not shown as a dialog. The window exists
        // once super.onStart() has shown the dialog, so the layout is set here: full width, with
        // the height taken from the content.
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void onNextClick(int count)
    {
        // With three pages, Next on index 0 or 1 advances; on index 2 it closes the dialog.
        if (pager.getCurrentItem() < count - 1) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
        else {
            dismiss();
        }
    }

    /** Opens the login on the current page and closes the wizard. */
    private void onLoginClick(View view)
    {
        // If the activity is not a BaseFragment.Host, the click only closes the wizard.
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragment.Host) {
            ((BaseFragment.Host) activity).showDialogFragment(LoginDialog.newInstance(), LoginDialog.TAG);
        }
        dismiss();
    }

    /** Carries on from the page to what it explains (the plans; the challenges list) and closes the wizard. */
    private void onFollowUpClick(Navigator.PageType pageType, String target)
    {
        PageFragment.NavigationHost host = (PageFragment.NavigationHost) requireActivity();
        // The activity must be a NavigationHost. OPEN_PLANS opens the plans whatever the page; for
        // OPEN_LIST only the CHALLENGES page opens a screen, and every other page just closes the
        // dialog.
        if (NavigationArgs.NavigationTarget.OPEN_PLANS.name().equals(target)) {
            MainMenuAction.Companion.openPlans(host::openFragment, requireContext(), null);
        }
        else if (pageType == Navigator.PageType.CHALLENGES) {
            host.openFragment(ChallengesScreen.create(), null);
        }
        dismiss();
    }

    /**
     * An inner class, so its click listeners can call the dialog's own handlers.
     */
    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        private final List<String> pageTypes;
        private final List<String> targets;

        PageAdapter(List<String> pageTypes, List<String> targets)
        {
            this.pageTypes = pageTypes;
            this.targets = targets;
        }

        @Override
        public int getItemCount()
        {
            return pageTypes.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View page = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_wizard_page, parent, false);
            // ViewHolder is abstract, hence the empty anonymous subclass; the page's views are
            // looked up again through itemView on each bind.
            return new RecyclerView.ViewHolder(page)
            {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
        {
            // Names round-trip from PageType.name() in newInstance; valueOf throws on any name
            // that is not a PageType constant.
            Navigator.PageType pageType = Navigator.PageType.valueOf(pageTypes.get(position));
            String target = targets.get(position);
            boolean login = NavigationArgs.NavigationTarget.LOGIN_WITH_REDIRECT.name().equals(target);
            boolean followUp = NavigationArgs.NavigationTarget.OPEN_PLANS.name().equals(target) ||
                    NavigationArgs.NavigationTarget.OPEN_LIST.name().equals(target);
            View page = holder.itemView;
            ((TextView) page.findViewById(R.id.wizard_page_title)).setText(pageType.title);
            ((TextView) page.findViewById(R.id.wizard_page_text)).setText(pageType.text);
            TextView loginButton = page.findViewById(R.id.wizard_page_login);
            // One button serves both roles: it shows the follow-up text for OPEN_PLANS and
            // OPEN_LIST and the login text otherwise, and it is hidden when neither applies.
            loginButton.setText(followUp ? R.string.page_follow_up : R.string.login);
            loginButton.setVisibility(login || followUp ? View.VISIBLE : View.GONE);
            // Holders are reused across pages, so the listener is set on every bind, to null for a
            // page without a button; a recycled view then never keeps an earlier page's action.
            loginButton.setOnClickListener(login ? WizardDialog.this::onLoginClick :
                    followUp ? v -> onFollowUpClick(pageType, target) : null);
        }
    }
}
