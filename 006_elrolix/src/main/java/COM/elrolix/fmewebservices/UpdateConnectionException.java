/*
 * Gives one error case its own FMEException type; each of its three constructors passes its
 * arguments on to the matching superclass constructor.
 */
package COM.elrolix.fmewebservices;

import COM.elrolix.fmegeneral.FMEException;

@SuppressWarnings("unused")
public class UpdateConnectionException extends FMEException{

	/**
	 * Fixed for Java serialization.
	 */
	private static final long serialVersionUID = 5990944327134759701L;
	
	public UpdateConnectionException(String message, int code, String explanation) {
		super(message, code, explanation);
	}
	public UpdateConnectionException(){
		super();
	}
	public UpdateConnectionException(String message) {
		super(message);
	}

}
