/*
 * A one-method listener handed a single true or false result.
 */
package unnamed;

interface BooleanCallback {
    void onResult(boolean result);
}
