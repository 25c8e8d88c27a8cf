package androidx.databinding;

/**
 * Generated per app by the data binding compiler: DataBindingUtil creates it and asks it for every
 * binding, and it hands each layout on to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // Every layout lookup goes on to the mapper generated in the app's own package.
        addMapper(new com.ke51.pos.DataBinderMapperImpl());
    }
}
