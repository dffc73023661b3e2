/*
 * Stores the config, cache store and downloader passed in, and creates its own logger tagged
 * PrecacheManager; the constructor does nothing more.
 */
package unnamed;

public class PrecacheManager {
	final private PrecacheLogger logger;
	final private PrecacheConfig config;
	final private CacheStore cacheStore;
	final private Downloader downloader;

	public PrecacheManager(
			final PrecacheConfig config, final CacheStore cacheStore, final Downloader downloader) {
		logger = new PrecacheLogger("PrecacheManager");
		this.config = config;
		this.cacheStore = cacheStore;
		this.downloader = downloader;
	}
}
