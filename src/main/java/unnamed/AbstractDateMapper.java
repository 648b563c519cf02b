package unnamed;

import java.util.Date;

/**
 * Base class for mappers that work with the DATE field type.
 *
 * @param <T> Class type that will be mapped.
 * @see BaseMapper
 */
public abstract class AbstractDateMapper<T> extends BaseMapper<T> {

    public static BaseMapper<Date> MAPPER_DATE = new ValueMapper<Date>(null) {
        @Override
        public Date map(Object obj) {
            return DateValues.toDate(obj);
        }
    };

    protected AbstractDateMapper() {
        super(null);
    }

}
