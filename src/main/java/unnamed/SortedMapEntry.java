/*
 * Mutable key-value entry owned by a SortedArrayMap. It is ordered by its Comparable key and
 * equals any Map.Entry that has an equal key and value.
 */
package unnamed;

import java.util.Map;

public final class SortedMapEntry implements Map.Entry, Comparable {
  public final SortedArrayMap owner;
  private final Comparable key;
  private Object value;

  public SortedMapEntry(SortedArrayMap owner, Comparable key, Object value) {
    this.owner = owner;
    this.key = key;
    this.value = value;
  }

  /**
   * Two nulls are equal; null and non-null are not.
   */
  public static final boolean equalsNullable(Object objectA, Object objectB) {
    return objectA == null ? objectB == null : objectA.equals(objectB);
  }

  @Override
  public final int compareTo(Object o) {
    SortedMapEntry e = (SortedMapEntry) o;
    return key.compareTo(e.key);
  }

  public final Comparable getComparableKey() {
    return key;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof Map.Entry)) {
      return false;
    }
    Map.Entry entry = (Map.Entry) o;
    return equalsNullable(key, entry.getKey()) && equalsNullable(value, entry.getValue());
  }

  @Override
  public final Object getKey() {
    return key;
  }

  @Override
  public final Object getValue() {
    return value;
  }

  @Override
  public final int hashCode() {
    // Uses key hash XOR value hash, with 0 for null, so equal entries of other Map.Entry
    // implementations that follow the usual Map.Entry hash rule hash the same.
    return (key == null ? 0 : key.hashCode()) ^ (value != null ? value.hashCode() : 0);
  }

  @Override
  public final Object setValue(Object newValue) {
    // The owner's mutability check runs first, so the value changes only if that check returns
    // normally.
    SortedArrayMap.checkMutable(owner);
    Object oldValue = value;
    value = newValue;
    return oldValue;
  }

  @Override
  public final String toString() {
    return key + "=" + value;
  }
}
