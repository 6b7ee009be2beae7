/*
 * Exception type carrying a message, an int code and stack-trace text, all handed straight to
 * FMEException; the no-argument form relies on its default constructor.
 */
package COM.elrolix.fmewebservices;

import COM.elrolix.fmegeneral.FMEException;

public class DeleteWebServiceException extends FMEException {
    private static final long serialVersionUID = -8947076071689842478L;

    public  DeleteWebServiceException(java.lang.String message,int code,java.lang.String stackTrace) { super(message,code,stackTrace); }
    public  DeleteWebServiceException() {}
    public  DeleteWebServiceException(java.lang.String message) { super(message); }
}
