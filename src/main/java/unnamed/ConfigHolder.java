package unnamed;

/**
 * Holds the CacheStore given at construction. The reference is never reassigned.
 */
public class ConfigHolder {
	final private CacheStore config;

	public ConfigHolder(final CacheStore config) {
		this.config = config;
	}
}
