package viewmodel;

import androidx.databinding.BaseObservable;

/**
 * What the theme list's buttons show: whether delete mode is on and the delete button's label.
 */
public class BuildYourOwnState extends BaseObservable {
    private boolean deleteMode;
    private String actionLabel = "Delete";

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        notifyChange();
    }

    public String getActionLabel() {
        return actionLabel;
    }

    public void setActionLabel(String actionLabel) {
        this.actionLabel = actionLabel;
        notifyChange();
    }
}
