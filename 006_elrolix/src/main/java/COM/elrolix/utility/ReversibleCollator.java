package COM.elrolix.utility;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Comparator that sorts the elements in an array in ascending or descending
 * order depending on parameter flag. Uses the default locale if none is
 * provided. Otherwise, you may specify a locale by passing in the proper
 * language code string. See the jdk documentation on
 * <code>java.util.Locale</code> for a list of available language codes.
 *
 */
public class ReversibleCollator implements Comparator<Object> 
{
	boolean sortAscending_;
	Collator collator_;

	/**
	 * Constructor for ReversibleCollator.
	 * @param languageCode a language code defined in java.util.Locale. Null
	 * specifies the current default locale. 
	 * @param sortAscending true for ascending, false for descending.
	 */
	public ReversibleCollator(String languageCode, boolean sortAscending)
	{
		// new Locale takes only a language code here, with no country. A null code selects the
		// default locale.
		collator_ = Collator.getInstance(languageCode == null ? Locale.getDefault() : new Locale(languageCode));
		sortAscending_ = sortAscending;
	}

	/**
	 * Compares parameters.
	 */
	@Override
	public int compare(Object obj1, Object obj2) 
	{
		// Collator.compare(Object, Object) casts both arguments to String, so other types throw
		// ClassCastException.
		int result = collator_.compare(obj1, obj2);
		// Descending order simply flips the sign of the collator's result.
		return (sortAscending_ ? result : result * -1);
	}

	/**
	 * Compares the underlying collator and sort order with those of the given object.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof ReversibleCollator))
			return false;
		ReversibleCollator other = (ReversibleCollator) obj;
		return sortAscending_ == other.sortAscending_ && collator_.equals(other.collator_);
	}

	@Override
	public int hashCode()
	{
		return collator_.hashCode() ^ (sortAscending_ ? 1 : 0);
	}
}
