/*
 * Binds the large preview screen to a LargePresenter. The share button hands itself to
 * onShareClicked, and close calls onCloseClicked. Views come from mapBindings, with the root at
 * slot 0. No observable is registered, so only setPresenter or invalidateAll causes a rebind.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.midavia.weatherapps.BR;

import presenter.LargePresenter;

/**
 * Binding of activity_large_view (the data-binding compiler would generate it): the picture, and the share
 * and close buttons calling the presenter.
 */
public class LargeBinding extends BoundLayout {
    public final ImageView imageView;
    public final Button shareButton;
    public final Button closeButton;
    private LargePresenter mPresenter;

    public LargeBinding(DataBindingComponent component, View root) {
        // Four slots, root, image, share and close, read by index; a slot holding another view
        // type would fail its cast.
        this(component, root, mapBindings(component, root, 4, null, null));
    }

    private LargeBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        // bindViews sets nothing on the image; the picture reaches it through the presenter's call
        // to LargeView.loadImage.
        imageView = (ImageView) bindings[1];
        imageView.setTag(null);
        shareButton = (Button) bindings[2];
        shareButton.setTag(null);
        closeButton = (Button) bindings[3];
        closeButton.setTag(null);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setPresenter(LargePresenter presenter) {
        mPresenter = presenter;
        notifyPropertyChanged(BR.presenter);
        invalidateAll();
    }

    public LargePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.presenter) return false;
        setPresenter((LargePresenter) value);
        return true;
    }

    @Override
    protected void bindViews() {
        LargePresenter presenter = mPresenter;
        // Passing the button lets onShareClicked disable it while the share runs.
        shareButton.setOnClickListener(presenter == null ? null : presenter::onShareClicked);
        closeButton.setOnClickListener(presenter == null ? null : v -> presenter.onCloseClicked());
    }
}
