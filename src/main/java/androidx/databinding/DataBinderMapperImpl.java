/*
 * Hands the data binding runtime one merged mapper, and the app's own layout mapper is added to it
 * at construction.
 */
package androidx.databinding;

/** What the Android Gradle plugin would generate: the app's mapper, registered with the runtime. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.cynenix.mrshop.DataBinderMapperImpl());
    }
}
