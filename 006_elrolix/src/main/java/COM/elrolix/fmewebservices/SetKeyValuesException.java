/*
 * Marks one failure as its own FMEException subtype, so callers can catch it apart from the
 * others; each constructor passes its arguments unchanged to the superclass.
 */
package COM.elrolix.fmewebservices;

import COM.elrolix.fmegeneral.FMEException;

@SuppressWarnings("unused")
public class SetKeyValuesException extends FMEException {

	private static final long serialVersionUID = -2829278613392340404L;

	/**
	 * The message, integer code and explanation go straight to FMEException.
	 */
	public SetKeyValuesException(String message, int code, String explanation) {
		super(message, code, explanation);
	}
	
	public SetKeyValuesException(){
		super();
	}
	public SetKeyValuesException(String message) {
		super(message);
	}
}
