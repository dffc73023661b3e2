package unnamed;

/**
 * Where precached content is kept.
 */
public interface CacheStore {
}
