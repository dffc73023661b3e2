package unnamed;

/**
 * This declares only an empty nested Callback interface, with nothing to implement.
 */
public interface PrecacheEventListener {
	interface Callback {

	}
}
