package unnamed;

import android.content.Context;

import java.util.List;

/**
 * Supplies a PrecacheConfig and its PrecacheItem list, each loaded from a Context.
 */
public interface PrecacheConfigProvider {
	PrecacheConfig loadConfig(Context context);

	List<PrecacheItem> loadItems(Context context);
}
