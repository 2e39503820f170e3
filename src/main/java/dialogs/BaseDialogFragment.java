package dialogs;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.lifecycle.LifecycleOwner;

/**
 * The app's base dialog fragment.
 */
public class BaseDialogFragment extends AppCompatDialogFragment
{
    /** The owner to observe data with: the view's lifecycle once there is a view, else the dialog's. */
    public LifecycleOwner lifecycleOwner()
    {
        return getView() != null ? getViewLifecycleOwner() : this;
    }
}
