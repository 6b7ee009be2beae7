/*
 * ArrayList of Objects offering Vector's addElement name, which appends to the end.
 */
package COM.elrolix.utility.nonsync;

import java.util.ArrayList;

/**
 * Unsynchronized counterpart of Vector.
 */
public class NonSyncVector extends ArrayList<Object>
{
    private static final long serialVersionUID = 1L;

    public void addElement(Object obj)
    {
        add(obj);
    }
}
