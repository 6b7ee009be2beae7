/*
 * Visitor over the four named connection types; each connection's acceptVisitor picks the matching
 * method, as FMETokenConnection does with visitTokenConnection.
 */
package COM.elrolix.fmewebservices;

public interface IFMENamedConnectionVisitor
{
	/**
	 * Interface field, so implicitly public static final.
	 */
	public static int kNamedConnectionVisitorVersion = 1;

	void visitBasicConnection(IFMEBasicConnection connection)
			throws VisitNamedConnectionException;

	void visitTokenConnection(IFMETokenConnection connection)
			throws VisitNamedConnectionException;

	void visitOAuthV2Connection(IFMEOAuthV2Connection connection)
			throws VisitNamedConnectionException;

	void visitDatabaseConnection(IFMEDatabaseConnection connection)
			throws VisitNamedConnectionException;
}
