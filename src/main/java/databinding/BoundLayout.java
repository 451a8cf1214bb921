package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * What the hand-written bindings share (the data-binding compiler writes it into each): a rebind runs
 * bindViews once something changed.
 */
abstract class BoundLayout extends ViewDataBinding {
    private boolean dirty = true;

    BoundLayout(DataBindingComponent component, View root, int observedFields) {
        super(component, root, observedFields);
    }

    /** Sets the views from the binding's variables. */
    protected abstract void bindViews();

    @Override
    public void invalidateAll() {
        synchronized (this) { dirty = true; }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) { return dirty; }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) { dirty = true; }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) { dirty = false; }
        bindViews();
    }
}
