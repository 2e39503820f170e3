package viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.zendelix.sdk.objects.ooi.verbose.User;

import app.data.CurrentUserStore;

/**
 * The community state the activity observes.
 */
public class CommunityViewModel extends AndroidViewModel
{
    public CommunityViewModel(@NonNull Application application)
    {
        super(application);
    }

    /** The signed-in user; null when signed out. */
    public LiveData<User> getUser()
    {
        return CurrentUserStore.get(getApplication());
    }
}
