package viewmodel;

import com.midavia.weatherapps.features.buildOwnFragment.BuildYourOwnFragment;
import com.midavia.weatherapps.features.buildOwnFragment.BuildYourOwnFragmentView;

import java.util.ArrayList;
import java.util.List;

import listeners.AdapterListener;

/**
 * The theme list's logic: the hint, delete mode and its selection, closing.
 */
public class BuildYourOwnViewModel extends AdapterListener implements AdapterListener.SelectionPresenter {
    public final BuildYourOwnState state = new BuildYourOwnState();
    /** The theme list this view model serves. */
    public final BuildYourOwnFragmentView fragment;
    private List selected = new ArrayList();

    public BuildYourOwnViewModel(BuildYourOwnFragmentView view) {
        this.fragment = view;
        presenter = this;
    }

    @Override
    public void setHintVisible(boolean visible) {
        fragment.setHintVisible(visible);
    }

    @Override
    public void updateSelection(List selected) {
        this.selected = selected;
    }

    /** The first tap turns delete mode on; the next asks to delete the selected pictures. */
    public void onDeleteClicked() {
        if (state.isDeleteMode()) {
            fragment.showDeleteDialog(selected);
        } else {
            if (fragment instanceof com.midavia.weatherapps.ui.buildOwnFragment.BuildYourOwnFragment) {
                com.midavia.weatherapps.ui.buildOwnFragment.BuildYourOwnFragment.isDeleteMode = true;
            } else {
                BuildYourOwnFragment.deleteMode = true;
            }
            state.setDeleteMode(true);
            state.setActionLabel("Confirm");
            fragment.refreshList();
        }
    }

    public void onCloseClicked() {
        fragment.onClose();
    }
}
