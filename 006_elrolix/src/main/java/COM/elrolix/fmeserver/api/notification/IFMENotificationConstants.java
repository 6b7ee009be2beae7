package COM.elrolix.fmeserver.api.notification;

/**
 * Notification subscription specific constants.
 *
 * @see COM.elrolix.fmeserver.api.notification.IFMENotification
 */
public interface IFMENotificationConstants
{
    /**
     * The raw XML subscriber schema stored as a property under a subscriber.
     */
    public static final String kPropFMESubscriberSchema = "FMESUBSCRIBERSCHEMA";

    /**
     * The raw XML subscriber data stored as a property under a subscriber.
     */
    public static final String kPropFMESubscriberData = "FMESUBSCRIBERDATA";

    /**
     * A PropertyRank attribute identifying the user interface label to be
     * used for a particular property or field.  Example:
     * 
     * <pre>Setting flag=&quot;gui_label:SMTP Server&quot; will indicate that
     * in any user interface drawn using the subscriber directory information,
     * the text box intended to collect SMTP server information should be
     * labelled with the text &quot;SMTP Server&quot;.
     * </pre>
	 * 
	 * See also {@link #kGUIAttrType}.
     */
    public static final String kGUIAttrLabel = "gui_label";

    /**
     * A PropertyRank attribute identifying an alternate display type for the
     * text box.
     * 
     * @see #kGUIAttrLabel kGUIAttrLabel: An example of how to use the user interface hints.
	 *
	 */
    public static final String kGUIAttrType = "gui_type";

	/**
     * A PropertyRank attribute holding configuration that modifies the
     * form's behaviour, such as validation rules for the field.
     * 
     * @see #kGUIAttrLabel kGUIAttrLabel: An example of how to use the user interface hints.
	 *
	 */
    public static final String kGUIAttrConfig = "gui_config";

    /**
     * PropertyRank attribute that holds the flags for the field.
     * Valid values are empty and <CODE>kGUIFlagOptional</CODE>.
     */
    public static final String kGUIAttrFlags = "gui_flags";

	/**
     * A PropertyRank attribute holding a hint (tooltip) text for the field.
	 */
    public static final String kGUIAttrHint = "gui_hint";

    /**
     * Optional attribute holding a global identifier for a property.
     */
    public static final String kGUIAttrGlobalID = "fme_global_id";

    /**
     * Flag passed with attribute flags indicating this field is
     * optional.
     */
    public static final String kGUIFlagOptional = "OPTIONAL";

    /**
     * Macro that can be used within subscriber properties.
     * This macro refers to the configured value of the subscription directory.
     *
     * @see #kGUIAttrLabel kGUIAttrLabel: An example of how to use the user interface hints.
	 */
    public static final String kMacroFMESubscriptionDir = "$(FME_SUBSCRIPTION_DIR)";

    /**
     * GUI type value for a file upload field, used with the
     * {@link #kGUIAttrType} <CODE>gui_type</CODE> attribute.
     * 
	 * @see #kGUIAttrConfig The gui_config property.
	 * @see #kGUIAttrLabel Example of the user interface hints.
     */
    public static final String kGUIAttrType_FileUpload = "FILE_UPLOAD";
}
