package databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.midavia.weatherapps.BR;

import viewmodel.BuildYourOwnViewModel;

/**
 * Binding of fragment_build_own_fde (the data-binding compiler would generate it): the delete button shows
 * the state's label and both buttons call the view model.
 */
public class BuildOwnBinding extends BoundLayout {
    public final Button deleteButton;
    public final Button closeButton;
    private BuildYourOwnViewModel mViewModel;

    public BuildOwnBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 3, null, null));
    }

    private BuildOwnBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 1);
        deleteButton = (Button) bindings[1];
        deleteButton.setTag(null);
        closeButton = (Button) bindings[2];
        closeButton.setTag(null);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static BuildOwnBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }

    public void setViewModel(BuildYourOwnViewModel viewModel) {
        mViewModel = viewModel;
        updateRegistration(0, viewModel == null ? null : viewModel.state);
        notifyPropertyChanged(BR.viewModel);
        invalidateAll();
    }

    public BuildYourOwnViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.viewModel) return false;
        setViewModel((BuildYourOwnViewModel) value);
        return true;
    }

    @Override
    protected void bindViews() {
        BuildYourOwnViewModel viewModel = mViewModel;
        deleteButton.setText(viewModel == null ? null : viewModel.state.getActionLabel());
        deleteButton.setOnClickListener(viewModel == null ? null : v -> viewModel.onDeleteClicked());
        closeButton.setOnClickListener(viewModel == null ? null : v -> viewModel.onCloseClicked());
    }
}
