package COM.elrolix.fmeserver.api.management.security;

/**
 * The interface IFMEPermission requests various GETPERMISSIONS command to FME
 * Server. Read-only parameters:<br><br>
 * 
 * <ul> 
 * <li/> Permission Name
 * <li/> Permission Display Name
 * </ul>
 * 
 * This class contains the methods implemented by <code>FMEPermission</code> and
 * <code>FMESoapPermission</code> and is used to ensure that 
 * FMEServerConnection-generated objects implement a 
 * consistent interface.
 * 
 * @see FMEPermission
 *
 */
public interface IFMEPermission
{
	/**
	 * Gets the name of the permission.
	 * 
	 * @return The name of the permission.
	 */
	String getName();
	
	/**
	 * Gets the display name of the permission.
	 * 
	 * @return The display name of the permission.
	 */
	String getDisplayName();
}
