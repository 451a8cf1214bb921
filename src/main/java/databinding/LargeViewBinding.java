/*
 * Binds a preview layout whose one wired control is a save button, routed to
 * LargePresenter.onShareClicked, so a tap starts a share. Views are found by id. The presenter is
 * held under the viewModel variable, and setViewModel or setVariable with BR.viewModel triggers
 * the rebind that wires the button.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.midavia.weatherapps.BR;
import com.midavia.weatherapps.R;

import presenter.LargePresenter;

/**
 * Binding of ui_activity_large_view (the data-binding compiler would generate it): the picture, and the
 * save button calling the presenter's share.
 */
public class LargeViewBinding extends BoundLayout {
    public final ImageView imageView;
    public final Button saveButton;
    private LargePresenter mViewModel;

    public LargeViewBinding(DataBindingComponent component, View root) {
        // No observed fields, so only setViewModel and invalidateAll rebind.
        super(component, root, 0);
        imageView = root.findViewById(R.id.imageView);
        saveButton = root.findViewById(R.id.saveButton);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(LargePresenter viewModel) {
        mViewModel = viewModel;
        notifyPropertyChanged(BR.viewModel);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Other ids return false; the value must be a LargePresenter or the cast throws.
        if (variableId != BR.viewModel) return false;
        setViewModel((LargePresenter) value);
        return true;
    }

    @Override
    protected void bindViews() {
        LargePresenter viewModel = mViewModel;
        saveButton.setOnClickListener(viewModel == null ? null : viewModel::onShareClicked);
    }
}
