package androidx.databinding;

/** What the binding compiler generates: the mapper that DataBindingUtil asks for layouts. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.galridex.learn.reader.DataBinderMapperImpl());
  }
}
