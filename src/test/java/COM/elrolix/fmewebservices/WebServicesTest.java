/*
 * Exercises the named-connection manager and the web-service manager against a connection store in
 * a temporary folder. JUnit builds a new instance for each test, so each test gets fresh managers,
 * and @BeforeEach points the connection manager at connections.db in that folder before anything
 * is created. The tests cover basic, OAuth, token and database connections; installed and derived
 * services; listing, lookup, export and deletion; authorization headers and query strings; and the
 * exceptions for unknown names and refused operations.
 */
package COM.elrolix.fmewebservices;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import COM.elrolix.fmewebservices.FMEWSTypes.FMEHTTPAuthMethod;
import COM.elrolix.fmewebservices.FMEWSTypes.FME_ClassType;

class WebServicesTest
{
    @TempDir Path dir;
    IFMENamedConnectionManager conns = FMEWebServices.createFMENamedConnectionManager();
    IFMEWebServiceManager services = FMEWebServices.createFMEWebServiceManager();

    @BeforeEach
    void store() throws Exception
    {
        // Must run before any connection is created, so every test writes only to its own
        // temporary store.
        conns.useNonStandardDatabase(dir.toString(), "connections.db");
    }

    /**
     * Saves an OAuth service named Maps with the two authorization flags; OAuth connections
     * created afterwards report Maps as their service without naming it.
     */
    IFMEOAuthV2WebService oauthService(boolean header, boolean query) throws Exception
    {
        IFMEOAuthV2WebService s = services.createOAuthWebService();
        s.setName("Maps");
        s.setSupportHeaderAuthorization(header);
        s.setSupportQueryStringAuthorization(query);
        services.saveWebService(s);
        return s;
    }

    @Test
    void namedConnectionsOfEachKind() throws Exception
    {
        oauthService(true, false);
        IFMEBasicConnection b = conns.createBasicNamedConnection("login");
        b.setUserName("ann");
        conns.updateNamedConnection(b);
        conns.updateNamedConnection(conns.createOAuthNamedConnection("maps"));
        conns.updateNamedConnection(conns.createTokenNamedConnection("tiles"));
        IFMEDatabaseConnection d = conns.createDatabaseNamedConnection("db");
        d.setNameValues(Map.of("HOST", "localhost"));
        conns.updateNamedConnection(d);
        d.setNameValues(Map.of("HOST", "127.0.0.1"));
        // Updating the same connection a second time replaces its values, so the HOST read back
        // later is 127.0.0.1.
        conns.updateNamedConnection(d);

        // Names come back sorted, not in the order they were created.
        assertEquals(List.of("db", "login", "maps", "tiles"), conns.getNamedConnections());
        // Basic and database connections map to an empty service name, while token connections map
        // to the installed Token service.
        assertEquals(Map.of("db", "", "login", "", "maps", "Maps", "tiles", "Token"), conns.getNamedConnectionsWithServiceName());
        assertEquals(List.of("maps"), conns.getNamedConnectionsByService("Maps"));
        assertEquals(List.of("tiles"), conns.getNamedConnectionsByClass(FME_ClassType.FME_CLASS_TOKEN));
        assertEquals("ann", ((IFMEBasicConnection) conns.getNamedConnection("login")).getUserName());
        assertEquals(Map.of("HOST", "127.0.0.1"), ((IFMEDatabaseConnection) conns.getNamedConnection("db")).getNameValues());
        assertEquals("Maps", ((IFMEOAuthV2Connection) conns.getNamedConnection("maps")).getOAuthWebService().getName());

        conns.exportNamedConnections(List.of("login", "db"), dir.resolve("out.json").toString());
        String out = Files.readString(dir.resolve("out.json"));
        // Only the names passed to export appear in the file; maps is left out.
        assertTrue(out.contains("\"login\"") && out.contains("\"db\"") && !out.contains("\"maps\""));
        conns.deleteNamedConnection("maps");
        assertEquals(List.of("db", "login", "tiles"), conns.getNamedConnections());
    }

    @Test
    void webServicesOfEachKind() throws Exception
    {
        IFMEBasicService b = services.createBasicWebService();
        b.setName("Intranet");
        b.setAuthenticationMethod(FMEHTTPAuthMethod.FME_HTTP_AUTH_METHOD_NTLM);
        services.saveWebService(b);
        oauthService(true, true);
        // Tiles is derived from the installed Token service.
        services.saveWebService(services.createWebServiceFromSource("Token", "Tiles"));

        // The three installed services come first, followed by those saved in this test.
        assertEquals(List.of("HTTP Basic", "OAuth 2.0", "Token", "Intranet", "Maps", "Tiles"), services.getWebServices());
        assertEquals(List.of("HTTP Basic", "OAuth 2.0", "Token"), services.getInstalledWebServices());
        assertEquals(List.of("Tiles"), services.getDerivedWebServices("Token"));
        IFMETokenService t = (IFMETokenService) services.getWebService("Tiles");
        assertTrue(t.isDerivedWebService() && !t.isInstalledWebService() && services.getWebService("Token").isInstalledWebService());
        assertEquals("Token", t.getSourceWebServiceName());
        assertEquals(FMEHTTPAuthMethod.FME_HTTP_AUTH_METHOD_NTLM, ((IFMEBasicService) services.getWebService("Intranet")).getAuthenticationMethod());
        assertTrue(((IFMEOAuthV2WebService) services.getWebService("Maps")).supportQueryStringAuthorization());
        services.deleteWebService("Intranet");
        assertFalse(services.webServiceExists("Intranet"));
        assertTrue(services.webServiceExists("Maps"));
    }

    @Test
    void aConnectionGivesItsWebService() throws Exception
    {
        services.saveWebService(services.createWebServiceFromSource("Token", "Tiles"));
        conns.updateNamedConnection(conns.createTokenNamedConnection("tiles"));
        // The token connection resolves to the derived Tiles service saved above, not to the
        // installed Token.
        assertEquals("Tiles", ((IFMETokenConnection) conns.getNamedConnection("tiles")).getWebService().getName());
    }

    @Test
    void authorizationHeadersFollowWhatWasSet() throws Exception
    {
        // Both flags are on, so the OAuth connection can give a header as well as a query string.
        oauthService(true, true);
        IFMEBasicConnection b = conns.createBasicNamedConnection("login");
        b.setUserName("ann");
        b.setPassword("secret");
        conns.updateNamedConnection(b);
        // The OAuth and token connections are never saved; their headers are read from the unsaved
        // objects.
        IFMEOAuthV2Connection o = conns.createOAuthNamedConnection("maps");
        o.setAccessToken("abc");
        IFMETokenConnection t = conns.createTokenNamedConnection("tiles");
        t.setKeyValues(Map.of("token", "xyz"));

        assertEquals("Basic YW5uOnNlY3JldA==", ((IFMEBasicConnection) conns.getNamedConnection("login")).getAuthorizationHeader());
        assertEquals("Bearer abc", o.getAuthorizationHeader());
        // The token is appended with an ampersand because the URL already has a query.
        assertEquals("http://localhost/a?z=1&access_token=abc", o.getAuthorizationQueryString("http://localhost/a?z=1"));
        // The token connection's token value becomes a Bearer header.
        assertEquals("Bearer xyz", t.getAuthorizationHeader());
    }

    @Test
    void missingNamesAndRefusals() throws Exception
    {
        assertNull(conns.getNamedConnection("none"));
        assertNull(services.getWebService("none"));
        assertThrows(DeleteConnectionException.class, () -> conns.deleteNamedConnection("none"));
        assertThrows(DeleteWebServiceException.class, () -> services.deleteWebService("none"));
        assertThrows(ExportConnectionsException.class, () -> conns.exportNamedConnections(List.of("none"), dir.resolve("x").toString()));
        // A token service saved straight from createTokenWebService, with nothing set, is refused.
        assertThrows(SaveWebServiceException.class, () -> services.saveWebService(services.createTokenWebService()));
        // Setting a secret key on a token connection is refused.
        assertThrows(SetKeyValuesException.class, () -> conns.createTokenNamedConnection("t").setKeyValues(Map.of("secret", "1")));

        // With both flags off, the OAuth connection has neither a header nor a query string to
        // give.
        oauthService(false, false);
        IFMEOAuthV2Connection o = conns.createOAuthNamedConnection("maps");
        o.setAccessToken("abc");
        assertThrows(AuthorizationHeaderNotFoundException.class, o::getAuthorizationHeader);
        assertThrows(AuthorizationStringNotFoundException.class, () -> o.getAuthorizationQueryString("http://localhost/"));
        IFMEBasicConnection b = conns.createBasicNamedConnection("login");
        b.setUserName("ann");
        // A connection set to digest authentication gives no authorization header.
        b.setAuthenticationMethod(FMEHTTPAuthMethod.FME_HTTP_AUTH_METHOD_DIGEST);
        assertThrows(AuthorizationHeaderNotFoundException.class, b::getAuthorizationHeader);
    }
}
