/*
 * HashMap of Object keys and values, adding only a constructor that presets the initial capacity.
 */
package COM.elrolix.utility.nonsync;

import java.util.HashMap;

/**
 * Unsynchronized counterpart of Hashtable.
 */
public class NonSyncHashtable extends HashMap<Object, Object>
{
    private static final long serialVersionUID = 1L;

    public NonSyncHashtable(int initialCapacity)
    {
        super(initialCapacity);
    }
}
