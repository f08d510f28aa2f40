package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil loads by this name (written in the form the data
 * binding compiler gives): the app module's mapper, which brings in the library ones.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.belravel.nba.mobileapp.DataBinderMapperImpl());
  }
}
