/*
 * Turns the current user from CurrentUserStore into SHOW or HIDE, with SHOW only when a user is
 * signed in and has at least one connected account. The observer is attached forever in the
 * constructor and detached in onCleared, so its lifetime is bounded by this view model's.
 */
package app.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.zendelix.sdk.objects.ooi.verbose.User;

import app.data.CurrentUserStore;

/** Whether a route can be sent to a connected account (a watch or device platform) of the signed-in user. */
public class ConnectedAccountsViewModel extends AndroidViewModel
{
    public enum Visibility
    {
        SHOW,
        HIDE
    }

    /**
     * Holds no value until the store delivers a user or null.
     */
    private final MutableLiveData<Visibility> visibility = new MutableLiveData<>();
    private final Observer<User> userObserver = user -> visibility.setValue(
            user != null && !user.getConnectedAccounts().isEmpty() ? Visibility.SHOW : Visibility.HIDE);

    public ConnectedAccountsViewModel(@NonNull Application application)
    {
        super(application);
        CurrentUserStore.get(application).observeForever(userObserver);
    }

    public LiveData<Visibility> getVisibility()
    {
        return visibility;
    }

    @Override
    protected void onCleared()
    {
        // Without this, the store would keep notifying, and holding, a cleared view model.
        CurrentUserStore.get(getApplication()).removeObserver(userObserver);
    }
}
