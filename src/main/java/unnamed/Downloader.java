package unnamed;

/**
 * Fetches the content to precache.
 */
public interface Downloader {
}
