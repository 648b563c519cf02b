/*
 * Runtime-kept list of names; the empty @Target allows its use only inside other annotations.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface LookupNames {
    String[] names();
}
