/*
 * Three-level logger keyed by numeric message ID, with variadic substitution values.
 */
package COM.elrolix.utility;

public interface ILogger
	{
	void error(int messageID, Object... substitutions);
	void warn(int messageID, Object... substitutions);
	void inform(int messageID, Object... substitutions);
	}
