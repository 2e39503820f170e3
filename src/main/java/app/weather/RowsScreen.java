package app.weather;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendelix.aniidrumetiei.R;
import com.zendelix.sdk.BaseRequest;
import com.zendelix.sdk.api.sync.RepositoryManager;
import com.zendelix.sdk.objects.ooi.snippet.OoiType;
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed;
import com.zendelix.showcase.framework.NavigationFragment;

import java.util.List;

import compat.ColorResolver;
import dimensions.DimensionExtensionsKt;

/** A plain screen in the detail module layout: a title over rows of text, which may be tapped. */
public abstract class RowsScreen extends NavigationFragment
{
    protected TextView titleView;
    protected LinearLayout rows;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_detail_module, container, false);
        titleView = view.findViewById(R.id.module_title);
        rows = view.findViewById(R.id.module_content);
        return view;
    }

    /** The name of the user with this id among the users, or the id. */
    public static String nameOf(List<OoiDetailed> users, String userId)
    {
        for (OoiDetailed user : users) {
            if (userId.equals(user.getId())) {
                return user.getTitle();
            }
        }
        return userId;
    }

    /** Loads the users the server holds. */
    public static BaseRequest<List<OoiDetailed>> loadUsers(Context context)
    {
        return RepositoryManager.instance(context).loadOois(object -> object.getType() == OoiType.USER);
    }

    /** Adds a row of text; one with a listener can be tapped. */
    public static TextView addRow(ViewGroup rows, CharSequence text, @Nullable View.OnClickListener listener)
    {
        TextView row = new TextView(rows.getContext());
        int padding = DimensionExtensionsKt.dpToPx(rows.getContext(), 12f);
        row.setPadding(0, padding, 0, padding);
        row.setTextSize(16);
        row.setTextColor(ColorResolver.getColor(rows.getContext(), listener != null ? R.color.oa_black : R.color.oa_gray_27));
        row.setText(text);
        if (listener != null) {
            row.setOnClickListener(listener);
        }
        rows.addView(row);
        return row;
    }
}
