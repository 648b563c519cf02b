package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * Base for a factory of a {@link Map} built from a {@link Map} of contributed providers.
 *
 * @param <K> the type of the map key
 * @param <V> the type of the individual contributed map value
 * @param <V2> the type of the resulting map value
 */
public abstract class MapFactory<K, V, V2> implements gf1<Map<K, V2>> {
  private final Map<K, Provider<V>> contributingMap;

  public MapFactory(Map<K, Provider<V>> contributingMap) {
    // This is a read-only view of the caller's map, so later changes to that map still show
    // through.
    this.contributingMap = Collections.unmodifiableMap(contributingMap);
  }

  /** Returns the unmodifiable map of contributions. */
  public final Map<K, Provider<V>> getContributingMap() {
    return contributingMap;
  }

  /** Builder */
  public abstract static class Builder<K, V, V2> {
    public final LinkedHashMap<K, Provider<V>> map;

    public Builder(int size) {
      // LinkedHashMap keeps insertion order, so contributions stay in the order they were added.
      this.map = MapUtils.newLinkedHashMap(size);
    }

    public Builder<K, V, V2> addEntry(K key, Provider<V> value) {
      // A repeated key replaces the earlier provider but keeps the position of its first
      // insertion.
      map.put(Validators.checkNotNull(key, "key"), Validators.checkNotNull(value, "provider"));
      return this;
    }
  }
}
