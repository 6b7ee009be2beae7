/*
 * Exception type declared by FMENamedConnectionManager.deleteNamedConnection; the three
 * constructors only pass message, code and stack-trace text to FMEException.
 */
package COM.elrolix.fmewebservices;

import COM.elrolix.fmegeneral.FMEException;

public class DeleteConnectionException extends FMEException

{
    private static final long serialVersionUID = -9206459106880116973L;

    public  DeleteConnectionException(java.lang.String message,int code,java.lang.String stackTrace) { super(message,code,stackTrace); }
    public  DeleteConnectionException() {}
    public  DeleteConnectionException(java.lang.String message) { super(message); }
}
