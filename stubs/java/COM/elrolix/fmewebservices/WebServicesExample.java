// The web services API's example (stands in for a program of the engine that uses the binding): gets
// both managers from FMEWebServices, points the named connection store at a work folder and runs each
// job on what it makes there, printing what comes back.
// Start: stubs/run COM.elrolix.fmewebservices.WebServicesExample [WORK_DIR]
package COM.elrolix.fmewebservices;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

public class WebServicesExample {
    public static void main(String[] args) throws Exception {
        Path dir = args.length > 0 ? Files.createDirectories(Path.of(args[0])) : Files.createTempDirectory("fmewebservices");
        IFMENamedConnectionManager conns = FMEWebServices.createFMENamedConnectionManager();
        IFMEWebServiceManager services = FMEWebServices.createFMEWebServiceManager();
        conns.useNonStandardDatabase(dir.toString(), "connections.db");
        print("store", conns.getLocationDirectory());

        // web services of each kind: create, save, get, list, check, delete
        IFMEBasicService basic = services.createBasicWebService();
        basic.setName("Intranet");
        basic.setAuthenticationMethod(FMEWSTypes.FMEHTTPAuthMethod.FME_HTTP_AUTH_METHOD_DIGEST);
        services.saveWebService(basic);
        IFMEOAuthV2WebService oauth = services.createOAuthWebService();
        oauth.setName("Maps");
        oauth.setClientID("client-1");
        oauth.setSupportHeaderAuthorization(true);
        oauth.setSupportQueryStringAuthorization(true);
        services.saveWebService(oauth);
        IFMEWebService derived = services.createWebServiceFromSource("Token", "Tiles");
        services.saveWebService(derived);
        IFMETokenService token = (IFMETokenService) services.getWebService("Tiles");
        print("web services", services.getWebServices() + ", installed " + services.getInstalledWebServices()
            + ", derived from Token " + services.getDerivedWebServices("Token"));
        print("get", "Intranet auth " + ((IFMEBasicService) services.getWebService("Intranet")).getAuthenticationMethod()
            + ", Maps client " + ((IFMEOAuthV2WebService) services.getWebService("Maps")).getClientID()
            + ", Tiles keys " + token.getKeys() + " source " + token.getSourceWebServiceName()
            + " derived " + token.isDerivedWebService() + " installed " + token.isInstalledWebService());

        // named connections of each kind: create, update, get, list
        IFMEBasicConnection b = conns.createBasicNamedConnection("intranet-login");
        b.setUserName("ann");
        b.setPassword("secret");
        conns.updateNamedConnection(b);
        IFMEOAuthV2Connection o = conns.createOAuthNamedConnection("maps-login");
        o.setAccessToken("abc123");
        conns.updateNamedConnection(o);
        IFMETokenConnection t = conns.createTokenNamedConnection("tiles-login");
        t.setKeyValues(Map.of("token", "xyz"));
        conns.updateNamedConnection(t);
        IFMEDatabaseConnection d = conns.createDatabaseNamedConnection("warehouse");
        d.setNameValues(Map.of("HOST", "localhost", "PORT", "5432"));
        conns.updateNamedConnection(d);
        d.setNameValues(Map.of("HOST", "127.0.0.1"));
        conns.updateNamedConnection(d);
        print("connections", conns.getNamedConnectionsWithServiceName() + ", by service Maps "
            + conns.getNamedConnectionsByService("Maps") + ", database class "
            + conns.getNamedConnectionsByClass(FMEWSTypes.FME_ClassType.FME_CLASS_DATABASE));
        print("get", "warehouse " + ((IFMEDatabaseConnection) conns.getNamedConnection("warehouse")).getNameValues());

        // authorization headers and the query string
        print("headers", ((IFMEBasicConnection) conns.getNamedConnection("intranet-login")).getAuthorizationHeader()
            + " | " + ((IFMEOAuthV2Connection) conns.getNamedConnection("maps-login")).getAuthorizationHeader()
            + " | " + ((IFMETokenConnection) conns.getNamedConnection("tiles-login")).getAuthorizationHeader()
            + " | " + o.getAuthorizationQueryString("http://localhost/tiles?z=1"));

        // export, delete, and a missing name
        Path export = dir.resolve("export.json");
        conns.exportNamedConnections(List.of("intranet-login", "warehouse"), export.toString());
        print("export", Files.readString(export).replaceAll("\\s+", " "));
        conns.deleteNamedConnection("warehouse");
        services.deleteWebService("Intranet");
        print("delete", conns.getNamedConnections() + ", Intranet exists " + services.webServiceExists("Intranet"));
        print("missing", "getNamedConnection " + conns.getNamedConnection("warehouse") + ", getWebService "
            + services.getWebService("Intranet"));
        try {
            conns.deleteNamedConnection("warehouse");
        } catch (DeleteConnectionException e) {
            print("missing", "deleteNamedConnection: " + e.getMessage());
        }
    }

    static void print(String job, String what) {
        System.out.println(job + ": " + what);
    }
}
