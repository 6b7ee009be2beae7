/*
 * An FMEException subtype used only to tell this error apart by type; each constructor forwards
 * its arguments directly to FMEException.
 */
package COM.elrolix.fmewebservices;

import COM.elrolix.fmegeneral.FMEException;

@SuppressWarnings("unused")
public class VisitNamedConnectionException extends FMEException{
	/**
	 * A fixed Java serialization identifier for this type.
	 */
	private static final long serialVersionUID = -9150056150497668154L;

	public VisitNamedConnectionException(String message, int code, String explanation) {
		super(message, code, explanation);
	}
	/**
	 * The no-argument form relies on the superclass defaults for every field.
	 */
	public VisitNamedConnectionException(){
		super();
	}
	public VisitNamedConnectionException(String message) {
		super(message);
	}
}
