/*
 * Exception type declared by getAuthorizationHeader in the basic and OAuth connection classes;
 * each constructor just forwards its arguments to FMEException.
 */
package COM.elrolix.fmewebservices;

import COM.elrolix.fmegeneral.FMEException;

public class AuthorizationHeaderNotFoundException extends FMEException
{
    private static final long serialVersionUID = 8426794256520497203L;

    public  AuthorizationHeaderNotFoundException(java.lang.String message,int code,java.lang.String stackTrace) { super(message,code,stackTrace); }
    public  AuthorizationHeaderNotFoundException() {}
    public  AuthorizationHeaderNotFoundException(java.lang.String message) { super(message); }
}
