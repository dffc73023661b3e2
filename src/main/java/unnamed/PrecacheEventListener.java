/*
 * Declares an empty nested Callback interface and no methods of its own.
 */
package unnamed;

public interface PrecacheEventListener {
	interface Callback {

	}
}
