/*
 * A separate FMEException subtype that callers can catch by type; it has no state of its own
 * beyond the serialization identifier.
 */
package COM.elrolix.fmewebservices;

import COM.elrolix.fmegeneral.FMEException;

@SuppressWarnings("unused")
public class SetNameValuesException extends FMEException {

	private static final long serialVersionUID = -8381084138146147894L;

	/**
	 * Every argument is forwarded unchanged to the matching superclass constructor.
	 */
	public SetNameValuesException(String message, int code, String explanation) {
		super(message, code, explanation);
	}
	
	public SetNameValuesException(){
		super();
	}
	public SetNameValuesException(String message) {
		super(message);
	}
}
