/*
 * Gives ViewModelProvider a new view model bound to the view passed in at construction.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.midavia.weatherapps.features.buildOwnFragment.BuildYourOwnFragmentView;

/**
 * Makes the theme list's view model for its view.
 */
public class BuildYourOwnViewModelFactory implements ViewModelProvider.Factory {
    private final BuildYourOwnFragmentView view;

    public BuildYourOwnViewModelFactory(BuildYourOwnFragmentView view) {
        this.view = view;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // The requested class is used only to cast, so asking for a class the model cannot be cast
        // to throws ClassCastException.
        return modelClass.cast(new BuildYourOwnViewModel(view));
    }
}
