/*
 * Keeps the given tag in a final field; it has no other state.
 */
package unnamed;

/**
 * A logger whose messages carry the tag given at construction.
 */
public class PrecacheLogger {
	final private String tag;

	public PrecacheLogger(final String tag) {
		this.tag = tag;
	}
}
