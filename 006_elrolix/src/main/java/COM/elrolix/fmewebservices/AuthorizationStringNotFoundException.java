/*
 * Exception type declared by FMEOAuthV2Connection.getAuthorizationQueryString; its three
 * constructors pass message, code and stack-trace text straight on to FMEException.
 */
package COM.elrolix.fmewebservices;

import COM.elrolix.fmegeneral.FMEException;

public class AuthorizationStringNotFoundException extends FMEException
{
    private static final long serialVersionUID = 8204356951889215589L;

    public  AuthorizationStringNotFoundException(java.lang.String message,int code,java.lang.String stackTrace) { super(message,code,stackTrace); }
    public  AuthorizationStringNotFoundException() {}
    public  AuthorizationStringNotFoundException(java.lang.String message) { super(message); }
}
