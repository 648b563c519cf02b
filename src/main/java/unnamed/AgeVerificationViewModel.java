package unnamed;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

import com.cynenix.mrshop.base.view.BaseActivity;

import org.jetbrains.annotations.NotNull;

public final class AgeVerificationViewModel {

    @NotNull
    private final BaseActivity context;

    /**
     * What should be done after the age was verified or refused.
     */
    public interface AgeVerificationListener {

        void onAgeVerificationAccept();

        void onAgeVerificationRefuse();
    }

    @NotNull
    private final AgeVerificationListener listener;

    @NotNull
    private ObservableBoolean showAgeVerificationScreen;
    @NotNull
    private ObservableBoolean showAgeVerificationWarning;
    @NotNull
    private ObservableInt minimumAge;

    /**
     * Allows to create a view model for the age verification.
     *
     * @param context  The current context where the view model and the view are running.
     * @param listener To be notified about the age verification.
     */
    public AgeVerificationViewModel(
        @NotNull BaseActivity context,
        @NotNull AgeVerificationListener listener
    ) {
        this.context = context;
        this.listener = listener;

        showAgeVerificationScreen = new ObservableBoolean(false);
        showAgeVerificationWarning = new ObservableBoolean(false);
        minimumAge = new ObservableInt(0);
    }

    @NotNull
    public final ObservableInt getMinimumAge() {
        return minimumAge;
    }

    @NotNull
    public final ObservableBoolean getShowAgeVerificationScreen() {
        return showAgeVerificationScreen;
    }

    @NotNull
    public final ObservableBoolean getShowAgeVerificationWarning() {
        return showAgeVerificationWarning;
    }

    /**
     * Notifies the listener that the age verification was accepted.
     */
    public final void onAcceptClicked() {
        listener.onAgeVerificationAccept();
    }

    /**
     * Notifies the listener that the age verification was refused.
     */
    public final void onRefuseClicked() {
        listener.onAgeVerificationRefuse();
    }

    public final boolean isBlocked() {
        return !NetworkUtils.isNetworkAvailable(context);
    }
}
