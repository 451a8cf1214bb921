package androidx.databinding;

/**
 * DataBindingUtil makes this class; the data-binding compiler would generate it. It hands on to the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.midavia.weatherapps.DataBinderMapperImpl());
    }
}
