package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zendelix.sdk.BaseRequest;
import com.zendelix.sdk.api.server.StandInServer;
import com.zendelix.sdk.objects.weather.WeatherForecast;

/** The forecast the server holds for one object, loaded again on refresh or retry. */
public class WeatherViewModel extends AndroidViewModel
{
    private final MutableLiveData<WeatherForecast> forecast = new MutableLiveData<>();
    private String ooiId;

    public WeatherViewModel(@NonNull Application application)
    {
        super(application);
    }

    /** The object's forecast; null when the server holds none or cannot be read. */
    public LiveData<WeatherForecast> forecastFor(String ooiId)
    {
        if (!ooiId.equals(this.ooiId)) {
            this.ooiId = ooiId;
            refresh();
        }
        return forecast;
    }

    public void refresh()
    {
        String id = ooiId;
        new BaseRequest<>(() -> StandInServer.get(getApplication()).getForecast(id)).async(forecast::setValue);
    }

    public void retry()
    {
        refresh();
    }
}
