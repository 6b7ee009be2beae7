/*
 * Holds only string constants for configuration migration: a path separator plus category, item
 * type and file type names, grouped into repository, service, security, notification, scheduling
 * and shared resource sections. Each section after Basic has one category value alongside the item
 * and file type values listed with it. In the repository section, the categories item type comes
 * just before that category value. No methods or state are declared, so any implementing class
 * simply inherits these names unqualified.
 */
package COM.elrolix.fmeserver.configuration.migration;

/**
 * Fields in an interface are implicitly public, static and final, so the explicit modifiers on
 * each line change nothing.
 */
public interface IFMEConfigurationMigrationConstants
{
	/***********************
	 * Basic
	 ***********************/
	final public String kConfigItemURISplit            = "/";


	/***********************
	 * Repository
	 ***********************/
	final public String kConfigItemType_Category                 = "categories";
	/**
	 * Category values are singular words, while item type values are plural snake_case names such
	 * as categories just above.
	 */
	final public String kConfigCategory_Repository               = "repository";
	
	final public String kConfigItemType_Repository               = "repositories";
	final public String kConfigItemType_Workspace                = "workspaces";
	final public String kConfigItemType_Template                 = "templates";
	final public String kConfigItemType_CustomFormat             = "custom_formats";
	final public String kConfigItemType_CustomTransformer        = "custom_transformers";
	final public String kConfigItemType_ItemServiceRegistration  = "item_service_registrations";

	/**
	 * File type values end in _files, which keeps them distinct from item types with the same
	 * stem, for example workspaces versus workspace_files.
	 */
	final public String kConfigFileType_WorkspaceFile            = "workspace_files";
	final public String kConfigFileType_TemplateFile             = "template_files";
	final public String kConfigFileType_CustomFormatFile         = "custom_format_files";
	final public String kConfigFileType_CustomTransformerFile    = "custom_transformer_files";
	final public String kConfigFileType_ResourceFile             = "resource_files";


	/***********************
	 * Service
	 ***********************/
	final public String kConfigCategory_Service                  = "service";
	final public String kConfigItemType_Service                  = "services";


	/***********************
	 * Security
	 ***********************/
	final public String kConfigCategory_Security                 = "security";

	final public String kConfigItemType_Role                     = "roles";
	final public String kConfigItemType_User                     = "users";
	final public String kConfigItemType_UserRoleRegistration     = "user_role_registrations";
	final public String kConfigItemType_UserToken                = "user_tokens";
	final public String kConfigItemType_AppResourceCategory      = "app_resource_categories";
	final public String kConfigItemType_AppResource              = "app_resources";
	final public String kConfigItemType_RolePermission           = "role_permissions";
	final public String kConfigItemType_Permission               = "permissions";
	final public String kConfigItemType_CategoryPermission       = "category_permissions";
	final public String kConfigItemType_ResourcePermission       = "resource_permissions";
	
	/**
	 * Java string equality is case-sensitive, so these capitalised values never equal the
	 * lower-case category values, for example Services versus service.
	 */
	final public String kConfigSecurityCategory_Repositories     = "Repositories";
	final public String kConfigSecurityCategory_Services         = "Services";
	final public String kConfigSecurityCategory_Topics           = "Topics";
	final public String kConfigSecurityCategory_SharedResources  = "SharedResources";


	/***********************
	 * Notification
	 ***********************/
	final public String kConfigCategory_Notification             = "notification";

	final public String kConfigItemType_Topic                    = "topics";
	final public String kConfigItemType_TopicRegistration        = "topic_registrations";
	final public String kConfigItemType_SubscriberProtocol       = "subscriber_protocols";
	final public String kConfigItemType_Subscriber               = "subscribers";
	/**
	 * A file type sits among the notification item types, and its value follows the same _files
	 * pattern as the repository file types.
	 */
	final public String kConfigFileType_SubscriptionFile         = "subscription_files";
	final public String kConfigItemType_PublisherProtocol        = "publisher_protocols";
	final public String kConfigItemType_Publisher                = "publishers";


	/***********************
	 * Scheduling
	 ***********************/
	final public String kConfigCategory_Scheduling               = "scheduling";

	final public String kConfigItemType_TaskCategory             = "task_categories";
	final public String kConfigItemType_Task                     = "tasks";


	/***********************
	 * SharedResource
	 ***********************/
	final public String kConfigCategory_SharedResource           = "shared_resource";

	/**
	 * The shared_resource category differs from this item type value only by its trailing s.
	 */
	final public String kConfigItemType_SharedResources          = "shared_resources";
	final public String kConfigItemType_SharedResourceFileInfo   = "shared_resource_file_infos";
	/**
	 * Like the other file types, its value ends in _files.
	 */
	final public String kConfigFileType_SharedResourceFile       = "shared_resource_files";
	
}
