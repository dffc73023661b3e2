package unnamed;

/**
 * One entry of the list a PrecacheConfigProvider loads.
 */
public interface PrecacheItem {
}
