/*
 * Distinct exception type built on FMEException; its constructors add no checks or fields and pass
 * every argument straight to the parent.
 */
package COM.elrolix.fmewebservices;

import COM.elrolix.fmegeneral.FMEException;

@SuppressWarnings("unused")
public class VersionDoesNotExistException extends FMEException {

	private static final long serialVersionUID = 3600633872411570610L;

	/**
	 * The message, numeric code and explanation are handed to FMEException unchanged.
	 */
	public VersionDoesNotExistException(String message, int code, String explanation) {
		super(message, code, explanation);
	}
	
	public VersionDoesNotExistException(){
		super();
	}
	public VersionDoesNotExistException(String message) {
		super(message);
	}
}
