/*
 * Exception type declared by FMENamedConnectionManager.exportNamedConnections; the constructors
 * only forward message, code and stack-trace text to FMEException.
 */
package COM.elrolix.fmewebservices;

import COM.elrolix.fmegeneral.FMEException;

public class ExportConnectionsException extends FMEException
{
    private static final long serialVersionUID = -7112120010187515552L;

    public  ExportConnectionsException(java.lang.String message,int code,java.lang.String stackTrace) { super(message,code,stackTrace); }
    public  ExportConnectionsException() {}
    public  ExportConnectionsException(java.lang.String message) { super(message); }
}
