/*
 * Builds a typed cache from an id, a config and a byte serializer.
 */
package unnamed;

public interface ObjectStoreFactory {
  <T> Cache<T> create(
      String uuid, Class<T> objectClass, CacheConfig cacheConfig, Converter<T, byte[]> serializer);
}
