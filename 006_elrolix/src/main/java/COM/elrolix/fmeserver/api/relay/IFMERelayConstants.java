/*
 * Holds constant strings: two property names for publisher schema and publisher data, five GUI
 * attribute keys (label, type, config, flags, global ID), and the OPTIONAL flag value.
 */
package COM.elrolix.fmeserver.api.relay;

public interface IFMERelayConstants {

    public static final String kPropFMEPublisherSchema       = "FMEPUBLISHERSCHEMA";
    public static final String kPropFMEPublisherData         = "FMEPUBLISHERDATA";

    public static final String kGUIAttrLabel                 = "gui_label";
    public static final String kGUIAttrType                  = "gui_type";
    public static final String kGUIAttrConfig                = "gui_config";
    public static final String kGUIAttrFlags                 = "gui_flags";
    public static final String kGUIAttrGlobalID              = "fme_global_id";

    public static final String kGUIFlagOptional              = "OPTIONAL";

} // interface...
