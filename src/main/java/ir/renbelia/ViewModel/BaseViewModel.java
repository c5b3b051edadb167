package ir.renbelia.ViewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ir.renbelia.Model.ModelError;

/**
 * The state that every screen's view model publishes: the load flags, the last error and whether
 * a request found no connection.
 */
public class BaseViewModel extends ViewModel {
    protected final MutableLiveData<Boolean> noInternetLiveData = new MutableLiveData<>();
    // The login button's spinner.
    protected final MutableLiveData<Boolean> alertLoadLiveData = new MutableLiveData<>();
    protected final MutableLiveData<ModelError> errorLiveData = new MutableLiveData<>();
    // Loading page 1, and loading a later page.
    protected final MutableLiveData<Boolean> LoadLiveData = new MutableLiveData<>();
    protected final MutableLiveData<Boolean> loadingMoreLiveData = new MutableLiveData<>();
    protected final MutableLiveData<Boolean> initLiveData = new MutableLiveData<>();

    public LiveData<Boolean> isNoInternet() {
        return noInternetLiveData;
    }

    public LiveData<Boolean> isAlertLoad() {
        return alertLoadLiveData;
    }

    public LiveData<ModelError> error() {
        return errorLiveData;
    }

    public LiveData<Boolean> isLoad() {
        return LoadLiveData;
    }

    public LiveData<Boolean> isLoadMore() {
        return loadingMoreLiveData;
    }

    public LiveData<Boolean> isInit() {
        return initLiveData;
    }
}
