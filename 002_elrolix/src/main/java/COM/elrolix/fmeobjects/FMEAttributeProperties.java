package COM.elrolix.fmeobjects;

/**
 * Built by the engine for getAttributeNullMissingAndType: whether the attribute is null
 * (FME_NULL_VALUE), missing (FME_MISSING_VALUE) or neither (FME_OTHER_VALUE), and its type
 * (one of the IFMEFeature FME_ATTR_ type codes).
 */
public class FMEAttributeProperties
{
	public static final int FME_NULL_VALUE = 0;
	public static final int FME_MISSING_VALUE = 1;
	public static final int FME_OTHER_VALUE = 2;

	private int value_;
	private int type_;

	public FMEAttributeProperties(int value, int type)
	{
		value_ = value;
		type_ = type;
	}

	/** Returns true when the attribute is null or missing. */
	public boolean isMissingOrNull() { return value_ == FME_NULL_VALUE || value_ == FME_MISSING_VALUE; }

	/** Returns the attribute's type code. */
	public int getType() { return type_; }
}
