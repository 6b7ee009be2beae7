/*
 * Declares create, read, update and remove calls for services, and create, read and remove calls
 * for repositories, each addressed by name; every call can throw FMEServerException.
 */
package COM.elrolix.fmeserver.api;

import java.util.ArrayList;
import java.util.Map;

/**
 * Manages the services and repositories of the server.
 */
public interface IFMERepositoryManager {
	public boolean serviceExists(String name) throws FMEServerException;

	public ArrayList<IFMEService> getServices(Map<String, String> directives) throws FMEServerException;

	public IFMEService getService(String name) throws FMEServerException;

	public void addService(IFMEService service) throws FMEServerException;

	public void updateService(IFMEService service) throws FMEServerException;

	/**
	 * Removal returns a boolean, while addService, updateService and addRepository return nothing.
	 */
	public boolean removeService(String name) throws FMEServerException;

	public boolean repositoryExists(String name) throws FMEServerException;

	public ArrayList<IFMERepository> getRepositories(Map<String, String> directives) throws FMEServerException;

	/**
	 * Takes the same directives map as getRepositories, but returns a long count rather than the
	 * list.
	 */
	public long getNumRepositories(Map<String, String> directives) throws FMEServerException;

	public IFMERepository getRepository(String name) throws FMEServerException;

	public void addRepository(String name, String description) throws FMEServerException;

	public boolean removeRepository(String name) throws FMEServerException;

	public IFMEPropertyAccessor getPropertyAccessor(Map<String, String> directives) throws FMEServerException;

	public IFMEPropertyAccessor getGlobalAllItems() throws FMEServerException;
}
