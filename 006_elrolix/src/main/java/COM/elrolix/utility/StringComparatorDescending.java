/*
 * Orders strings in reverse natural order by negating String.compareTo; non-String arguments raise
 * ClassCastException.
 */
package COM.elrolix.utility;

import java.util.Comparator;

public class StringComparatorDescending implements Comparator<Object>
{
	@Override
	public final int compare(Object obj1, Object obj2) 
	{
		return -(((String) obj1).compareTo(((String) obj2)));
	}
}
