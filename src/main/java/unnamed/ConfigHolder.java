package unnamed;

/**
 * Holds the CacheStore given at construction.
 */
public class ConfigHolder {
	final private CacheStore cacheStore;

	public ConfigHolder(final CacheStore cacheStore) {
		this.cacheStore = cacheStore;
	}
}
