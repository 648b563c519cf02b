// Stand-in for Realm's io.realm.RealmQuery: conditions on field values (dotted names follow links) over one class's rows.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E> {

    final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private String sortField;
    private Sort sortOrder = Sort.ASCENDING;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return matching(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return matching(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return matching(fieldName, value);
    }

    private RealmQuery<E> matching(String fieldName, Object value) {
        // A value whose type differs from the field's never matches here; Realm throws
        // IllegalArgumentException instead.
        conditions.add(row -> Objects.equals(Realm.read(row, fieldName), value));
        return this;
    }

    /** Keeps rows whose string or list field is neither null nor empty. */
    public RealmQuery<E> isNotEmpty(String fieldName) {
        // Fields of other types just fail the test here; Realm throws IllegalArgumentException for
        // them.
        conditions.add(row -> {
            Object value = Realm.read(row, fieldName);
            return value instanceof CharSequence ? ((CharSequence) value).length() > 0
                    : value instanceof Collection && !((Collection<?>) value).isEmpty();
        });
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sorted(fieldName, Sort.ASCENDING);
    }

    /** Live results: they run this query again whenever the Realm has changed. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    RealmQuery<E> sorted(String fieldName, Sort order) {
        sortField = fieldName;
        sortOrder = order;
        return this;
    }

    /** A copy of this query with another sort, so earlier results keep their own order. */
    RealmQuery<E> copySorted(String fieldName, Sort order) {
        RealmQuery<E> copy = new RealmQuery<>(realm, clazz);
        copy.conditions.addAll(conditions);
        return copy.sorted(fieldName, order);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    List<E> evaluate() {
        List<E> rows = new ArrayList<>();
        for (E row : realm.rows(clazz)) {
            if (conditions.stream().allMatch(condition -> condition.test(row))) {
                rows.add(row);
            }
        }
        if (sortField != null) {
            // Nulls first, as Realm sorts them
            Comparator<E> byField = Comparator.comparing(row -> (Comparable) Realm.read(row, sortField),
                    Comparator.nullsFirst(Comparator.naturalOrder()));
            rows.sort(sortOrder == Sort.DESCENDING ? byField.reversed() : byField);
        }
        return rows;
    }
}
