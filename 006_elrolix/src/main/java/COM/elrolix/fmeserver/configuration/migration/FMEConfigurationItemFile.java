package COM.elrolix.fmeserver.configuration.migration;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A typed, named file of a configuration item. Its URI is built below the item's URI the way an
 * item's is built below its parent's.
 */
public class FMEConfigurationItemFile implements IFMEConfigurationItemFile, IFMEConfigurationMigrationConstants {

    private String                type_;
    private String                name_;
    private IFMEConfigurationItem parent_ = null;
    /**
     * Cached; null means stale and is rebuilt by getURI.
     */
    private String                uri_;

    public FMEConfigurationItemFile(String type, String name) {
        type_ = type;
        name_ = name;
    }

    @Override
    public String getType() {
        return type_;
    }

    @Override
    public String getName() {
        return name_;
    }

    @Override
    public IFMEConfigurationItem getParent() {
        return parent_;
    }

    void setParent(IFMEConfigurationItem parent) {
        parent_ = parent;
        clearURI();
    }

    void clearParent() {
        parent_ = null;
        clearURI();
    }

    void clearURI() {
        uri_ = null;
    }

    @Override
    public String getURI() {
        if (uri_ == null) {
            String percentEncodedName = name_;
            try {
                percentEncodedName = URLEncoder.encode(name_, "UTF-8");
            } catch (UnsupportedEncodingException uee) {
                // Ignore it
            }
            // Without a parent the path starts at the root.
            uri_ = (parent_ == null ? "" : parent_.getURI()) + kConfigItemURISplit + type_ + kConfigItemURISplit + percentEncodedName;
        }
        return uri_;
    }
}
