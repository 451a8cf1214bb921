package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

/**
 * Binding of fragment_build_own_fde (the data-binding compiler would generate it): the other version's theme
 * list, whose bound views are those of fragment_build_your_own.
 */
public class BuildOwnBinding extends FragmentBuildYourOwnBinding {

    public BuildOwnBinding(DataBindingComponent component, View root) {
        super(component, root);
    }

    public static BuildOwnBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }
}
