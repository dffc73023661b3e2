/*
 * apply reads from input and writes its result into output, both owned by the caller.
 */
package unnamed;

/**
 * One round over a shared state; the rounds work on their state in place.
 */
interface RoundFunction {
    void apply(byte[] input, byte[] output);
}
