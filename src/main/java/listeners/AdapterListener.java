package listeners;

import androidx.lifecycle.ViewModel;

import java.util.List;

/**
 * What the theme list's adapters report to: whether the hint shows, and the pictures selected in delete mode.
 */
public abstract class AdapterListener extends ViewModel {

    public interface SelectionPresenter {
        void updateSelection(List selected);
    }

    public SelectionPresenter presenter;

    public abstract void setHintVisible(boolean visible);
}
