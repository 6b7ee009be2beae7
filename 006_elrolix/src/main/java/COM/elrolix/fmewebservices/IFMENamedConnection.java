package COM.elrolix.fmewebservices;

/**
 * Common base of the four connection kinds. acceptVisitor lets callers reach the concrete kind
 * without instanceof checks, and dispose frees native state.
 */
public interface IFMENamedConnection
{

	/**
	 * release the native resources held by this connection
	 */
	void dispose();

	/**
	 * get the name of the connection.
	 * 
	 * @return the connection's name
	 */
	String getName();

	/**
	 * set the name of the connection.
	 * 
	 * @param aName
	 *            a name to be set
	 */
	void setName(String aName);

	/**
	 * accept the given visitor and let the visitor visit this named connection
	 * 
	 * @param visitor
	 *            visitor to which this connection will visit
	 * @exception VisitNamedConnectionException
	 *                If something goes wrong when visiting
	 */
	void acceptVisitor(IFMENamedConnectionVisitor visitor)
			throws VisitNamedConnectionException;
}
