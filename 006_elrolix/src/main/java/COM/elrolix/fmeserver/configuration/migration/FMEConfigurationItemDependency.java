package COM.elrolix.fmeserver.configuration.migration;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * A dependency kept as the raw tokens of the URI (type, name, type, name ...).
 */
public class FMEConfigurationItemDependency implements IFMEConfigurationItemDependency, IFMEConfigurationMigrationConstants {

    private String[] uriTokens_;
    private Type     type_;

    public FMEConfigurationItemDependency(String[] uriTokens, Type type) {
        uriTokens_ = uriTokens;
        type_ = type;
    }

    /**
     * Splits a URI as getURI writes it; empty segments are dropped and each token is decoded.
     */
    public static FMEConfigurationItemDependency fromURI(String uri, Type type) {
        List<String> tokens = new ArrayList<>();
        for (String token : uri.split(kConfigItemURISplit)) {
            if (!token.isEmpty()) {
                try {
                    token = URLDecoder.decode(token, "UTF-8");
                } catch (UnsupportedEncodingException uee) {
                    // Ignore it
                }
                tokens.add(token);
            }
        }
        return new FMEConfigurationItemDependency(tokens.toArray(new String[0]), type);
    }

    @Override
    public Type getType() {
        return type_;
    }

    /**
     * Each token is percent-encoded, as an item encodes its name in its URI.
     */
    @Override
    public String getURI() {
        StringBuilder uri = new StringBuilder();
        for (String token : uriTokens_) {
            try {
                token = URLEncoder.encode(token, "UTF-8");
            } catch (UnsupportedEncodingException uee) {
                // Ignore it
            }
            uri.append(kConfigItemURISplit).append(token);
        }
        return uri.toString();
    }
}
