package COM.elrolix.fmeserver.api;

/**
 * This interface contains constants that are used for
 * composing and parsing requests, and transmitting
 * messages to and from the FMEServer.
 */
public interface IFMEServerMessageConstants
{

  //  ----------------------------------------------------------------------
  //  General message constants
  //  ----------------------------------------------------------------------

  public static final String kMsgDelimiter = "\0";

  /**
   * The product 128*1024 is folded at compile time to 131072, far below the int limit of
   * 2147483647. Cutting a payload of 300000 into pieces of this size gives ceil(300000 / 131072) =
   * 3 pieces: 131072, 131072 and a final 37856. A payload of exactly 262144 gives two full pieces
   * and no remainder, and an empty payload gives none.
   */
  public static final int FILE_TRANSFER_CHUNK_SIZE = 128*1024;


  //  ----------------------------------------------------------------------
  //  General scheduler message constants
  //  ----------------------------------------------------------------------

  public static final String kFMESchedulerDateTimeFormat = ("yyyy-MM-dd HH:mm:ss");


  //  ----------------------------------------------------------------------
  //  API version message constants
  //  ----------------------------------------------------------------------

  public static final String kAPIVersionPrefix              = ("APIVERSION=");
  /**
   * kAPIVersionPrefix already ends with '=', so concatenating it with this int gives
   * "APIVERSION=1". String conversion writes the int's decimal digits, so no separate delimiter is
   * needed. Reading the number back means skipping the prefix's 11 characters and parsing the rest
   * as an int.
   */
  public static final int    kAPIVersion1Value              = (1);
  /**
   * This is itself a constant expression naming kAPIVersion1Value, so it also evaluates to 1 and
   * is treated as that literal wherever it is used. A newer protocol level needs its own constant
   * and this alias pointed at it. Callers compiled against the old alias keep the number 1 until
   * they are rebuilt.
   */
  public static final int    kAPIVersionLatestValue         = (kAPIVersion1Value);


  //  ----------------------------------------------------------------------
  //  FMEServer request type message constants
  //  ----------------------------------------------------------------------

  // General
  public static final String kReqTypeServerSessionInit           = ("SERVER_SESSION_INIT");
  /**
   * The general words carry no area prefix, so any prefix-based routing has to list them
   * separately from the TM_, REP_ and other grouped words that follow.
   */
  public static final String kReqTypeGetMode                     = ("GET_MODE");
  /**
   * SHUTDOWN is also the value of kReqTypeSubscriberShutdown and kReqTypePublisherShutdown. Equal
   * string literals are interned, so all three fields refer to one String object and neither
   * equals nor == tells them apart. Naming two of them as case labels in the same string switch is
   * a compile-time duplicate-label error. Only the context a word arrives in can show which
   * meaning applies.
   */
  public static final String kReqTypeShutdown                    = ("SHUTDOWN");
  /**
   * The field says GetProperty, but the wire word is SERVER_SESSION_GET_PROP. The value, not the
   * identifier, is what appears in traffic and has to be searched for.
   */
  public static final String kReqTypeServerSessionGetProperty    = ("SERVER_SESSION_GET_PROP");
  /**
   * Key names are lower camel case and, like most keys here, don't end with '='. Joining this key,
   * kReqKeyValueDelimeter and a value X gives sessionPropName=X.
   */
  public static final String kReqKeyServerSessionPropName        = ("sessionPropName");

  // Transformation Manager
  public static final String kReqTypeJobRequest                  = ("JOB_REQUEST");
  /**
   * This word, JOB_REQUEST above and ABORT_JOB_REQUEST below lack the TM_ prefix that the rest of
   * the group carries. A test such as startsWith("TM_") therefore does not cover every
   * Transformation Manager request.
   */
  public static final String kReqTypeGetJobResultString          = ("GET_JOB_RESULT_STRING");
  public static final String kReqTypeAbortJobRequest             = ("ABORT_JOB_REQUEST");
  public static final String kReqTypeGetCompletedJobs            = ("TM_GET_COMPLETED_JOBS");
  public static final String kReqTypeGetQueuedJobs               = ("TM_GET_QUEUED_JOBS");
  public static final String kReqTypeGetRunningJobs              = ("TM_GET_RUNNING_JOBS");
  /**
   * The scheduled-jobs word is TM_SCHEDULED_JOBS, without the GET_ that the queued, running and
   * completed list words carry. It can't be produced from its neighbours by a naming pattern.
   */
  public static final String kReqTypeGetScheduledJobs            = ("TM_SCHEDULED_JOBS");
  /**
   * TM_ABORT_JOBS and ABORT_JOB_REQUEST, held by kReqTypeAbortJobRequest, are unrelated strings.
   * One is plural and prefixed, the other singular and bare, so they never compare equal.
   */
  public static final String kReqTypeAbortJobs                   = ("TM_ABORT_JOBS");
  public static final String kReqTypeDeleteJobs                  = ("TM_DELETE_JOBS");
  public static final String kReqTypeGetFMEEngines               = ("TM_GET_FMEENGINES");
  public static final String kReqTypeGetJob                      = ("TM_GET_JOB");
  /**
   * Count words fuse the noun without its inner underscore: TM_GET_QUEUED_JOBS lists, while
   * TM_GET_NUMQUEUEDJOBS counts. Inserting NUM into a list word therefore does not give the count
   * word for the queued, running, scheduled or completed pairs. Only the engine pair,
   * TM_GET_FMEENGINES and TM_GET_NUMFMEENGINES, happens to follow simple insertion.
   */
  public static final String kReqTypeGetNumQueuedJobs            = ("TM_GET_NUMQUEUEDJOBS");
  public static final String kReqTypeGetNumRunningJobs           = ("TM_GET_NUMRUNNINGJOBS");
  public static final String kReqTypeGetNumScheduledJobs         = ("TM_GET_NUMSCHEDULEDJOBS");
  public static final String kReqTypeGetNumCompletedJobs         = ("TM_GET_NUMCOMPLETEDJOBS");
  public static final String kReqTypeGetNumFMEEngines            = ("TM_GET_NUMFMEENGINES");
  public static final String kReqTypePause                       = ("TM_PAUSE");
  public static final String kReqTypeGetIsPaused                 = ("TM_GET_ISPAUSED");

  // Log Manager
  public static final String kReqTypeLogFileExists               = ("LOG_FILEEXISTS");
  /**
   * Log words put GET_ before FILEINFO and FILE but have no separator inside LOG_FILEEXISTS. Keys
   * named after log files are under the Log File Management heading further down.
   */
  public static final String kReqTypeGetLogFileInfo              = ("LOG_GET_FILEINFO");
  public static final String kReqTypeGetLogFile                  = ("LOG_GET_FILE");
  public static final String kReqTypeLogDeleteFiles              = ("LOG_DELETE_FILES");

  // Repository Manager
  public static final String kReqTypeGlobalGetAllItems                    = ("REP_GLOBAL_GET_ALL_ITEMS");
  /**
   * Every repository word starts with REP_. After that, some put an underscore between verb and
   * noun (REP_GET_SERVICES) and some don't (REP_SERVICEEXISTS, REP_ITEMREGISTERED), so each word
   * must be copied exactly from its constant.
   */
  public static final String kReqTypeServiceExists                        = ("REP_SERVICEEXISTS");
  public static final String kReqTypeGetServices                          = ("REP_GET_SERVICES");
  /**
   * REP_GET_SERVICE is a prefix of both REP_GET_SERVICES and REP_GET_SERVICESUMMARIES. A
   * startsWith test on it would also accept those two words, so requests have to be matched with
   * equals.
   */
  public static final String kReqTypeGetService                           = ("REP_GET_SERVICE");
  public static final String kReqTypeAddService                           = ("REP_ADD_SERVICE");
  public static final String kReqTypeUpdateService                        = ("REP_UPDATE_SERVICE");
  public static final String kReqTypeRemoveService                        = ("REP_REMOVE_SERVICE");
  public static final String kReqTypeRepositoryExists                     = ("REP_REPOSITORYEXISTS");
  public static final String kReqTypeGetRepositories                      = ("REP_GET_REPOSITORIES");
  public static final String kReqTypeGetRepository                        = ("REP_GET_REPOSITORY");
  /**
   * REP_GET_NUMREPOSITORIES and REP_GET_NUMITEMSUMMARIES are the group's only two count words. The
   * repository plural ends in IES, so REP_GET_REPOSITORY is not a prefix of REP_GET_REPOSITORIES.
   * By contrast, the service and item words do nest inside their longer forms.
   */
  public static final String kReqTypeGetNumRepositories                   = ("REP_GET_NUMREPOSITORIES");
  public static final String kReqTypeAddRepository                        = ("REP_ADD_REPOSITORY");
  public static final String kReqTypeRemoveRepository                     = ("REP_REMOVE_REPOSITORY");
  public static final String kReqTypeItemExists                           = ("REP_ITEMEXISTS");
  /**
   * REP_GET_ITEM is a prefix of five longer words: REP_GET_ITEMRESOURCE,
   * REP_GET_ITEMRESOURCESVIEW, REP_GET_ITEMRESOURCEVIEW, REP_GET_ITEMVIEW and
   * REP_GET_ITEMSUMMARIES. Only an exact comparison picks it out.
   */
  public static final String kReqTypeGetItem                              = ("REP_GET_ITEM");
  public static final String kReqTypeAddItem                              = ("REP_ADD_ITEM");
  public static final String kReqTypeUpdateItem                           = ("REP_UPDATE_ITEM");
  public static final String kReqTypeRemoveItem                           = ("REP_REMOVE_ITEM");
  /**
   * The resource words repeat the item words with RESOURCE appended after ITEM, so REP_ITEMEXISTS
   * becomes REP_ITEMRESOURCEEXISTS. As a result, REP_ADD_ITEM is a prefix of REP_ADD_ITEMRESOURCE,
   * and the same holds for the get, update and remove pairs.
   */
  public static final String kReqTypeItemResourceExists                   = ("REP_ITEMRESOURCEEXISTS");
  public static final String kReqTypeGetItemResource                      = ("REP_GET_ITEMRESOURCE");
  public static final String kReqTypeAddItemResource                      = ("REP_ADD_ITEMRESOURCE");
  public static final String kReqTypeUpdateItemResource                   = ("REP_UPDATE_ITEMRESOURCE");
  public static final String kReqTypeRemoveItemResource                   = ("REP_REMOVE_ITEMRESOURCE");
  public static final String kReqTypeWorkspaceServiceExists               = ("REP_WORKSPACESERVICEEXISTS");
  /**
   * The workspace-services list word is REP_GET_WORKSPACESERVICES, with no VIEW ending even though
   * the field name ends in View. The view words that follow do end in VIEW.
   */
  public static final String kReqTypeGetWorkspaceServicesView             = ("REP_GET_WORKSPACESERVICES");
  public static final String kReqTypeRegisterWorkspaceService             = ("REP_REGISTER_WORKSPACESERVICE");
  public static final String kReqTypeDeregisterWorkspaceService           = ("REP_DEREGISTER_WORKSPACESERVICE");
  /**
   * The four accessor-update words differ only in the noun before PROPERTYACCESSOR: WORKSPACE,
   * FEATURETYPE, DATASET or SERVICE. The ID keys kReqKeyWorkspaceID, kReqKeyFeatureTypeID,
   * kReqKeyDatasetID and kReqKeyServiceID further down use the same four nouns.
   * kReqKeyPropertyAccessorObject is the one key named after the accessor.
   */
  public static final String kReqTypeUpdateWorkspacePropertyAccessor      = ("REP_UPDATE_WORKSPACEPROPERTYACCESSOR");
  public static final String kReqTypeUpdateFeatureTypePropertyAccessor    = ("REP_UPDATE_FEATURETYPEPROPERTYACCESSOR");
  public static final String kReqTypeUpdateDatasetPropertyAccessor        = ("REP_UPDATE_DATASETPROPERTYACCESSOR");
  public static final String kReqTypeUpdateServicePropertyAccessor        = ("REP_UPDATE_SERVICEPROPERTYACCESSOR");
  /**
   * View words come in plural and singular forms that differ inside the word, such as
   * REP_GET_WORKSPACESVIEW versus REP_GET_WORKSPACEVIEW, or REP_GET_WORKSPACESUMMARIESVIEW versus
   * REP_GET_WORKSPACESUMMARYVIEW. Neither form is a prefix of the other, but a one- or two-letter
   * edit turns a list word into a single-item word.
   */
  public static final String kReqTypeGetWorkspaceSummariesView            = ("REP_GET_WORKSPACESUMMARIESVIEW");
  public static final String kReqTypeGetWorkspaceSummaryView              = ("REP_GET_WORKSPACESUMMARYVIEW");
  public static final String kReqTypeGetWorkspacesView                    = ("REP_GET_WORKSPACESVIEW");
  public static final String kReqTypeGetWorkspaceView                     = ("REP_GET_WORKSPACEVIEW");
  public static final String kReqTypeGetCustomFormatsView                 = ("REP_GET_CUSTOMFORMATSVIEW");
  public static final String kReqTypeGetCustomFormatView                  = ("REP_GET_CUSTOMFORMATVIEW");
  public static final String kReqTypeGetCustomTransformersView            = ("REP_GET_CUSTOMTRANSFORMERSVIEW");
  public static final String kReqTypeGetCustomTransformerView             = ("REP_GET_CUSTOMTRANSFORMERVIEW");
  public static final String kReqTypeGetTemplatesView                     = ("REP_GET_TEMPLATESVIEW");
  public static final String kReqTypeGetTemplateView                      = ("REP_GET_TEMPLATEVIEW");
  public static final String kReqTypeGetItemResourcesView                 = ("REP_GET_ITEMRESOURCESVIEW");
  public static final String kReqTypeGetItemResourceView                  = ("REP_GET_ITEMRESOURCEVIEW");
  public static final String kReqTypeGetItemView                          = ("REP_GET_ITEMVIEW");
  /**
   * The registration words order their parts differently: REP_GET_REGISTEREDITEMS,
   * REP_ITEMREGISTERED, REP_REGISTERITEM and REP_DEREGISTERITEM. REGISTERITEM is the tail of both
   * REP_REGISTERITEM and REP_DEREGISTERITEM, so an endsWith test on it matches both.
   */
  public static final String kReqTypeGetRegisteredItems                   = ("REP_GET_REGISTEREDITEMS");
  public static final String kReqTypeIsItemRegistered                     = ("REP_ITEMREGISTERED");
  public static final String kReqTypeRegisterItem                         = ("REP_REGISTERITEM");
  public static final String kReqTypeDeregisterItem                       = ("REP_DEREGISTERITEM");
  public static final String kReqTypeGetItemSummaries                     = ("REP_GET_ITEMSUMMARIES");
  public static final String kReqTypeGetNumItemSummaries                  = ("REP_GET_NUMITEMSUMMARIES");
  public static final String kReqTypeGetServiceSummaries                  = ("REP_GET_SERVICESUMMARIES");
  /**
   * Limit keys follow one pattern across groups: a lower camel case noun followed by Limit.
   * Examples are repositoryLimit and itemSummaryLimit here, and jobLimit, userAccountLimit,
   * taskLimit, topicLimit and publisherLimit elsewhere.
   */
  public static final String kReqKeyRepositoryLimit                       = ("repositoryLimit");
  public static final String kReqKeyItemSummaryLimit                      = ("itemSummaryLimit");

  // Security Manager
  public static final String kReqTypeUserAccountExists                = ("SEC_USERACCOUNT_EXISTS");
  /**
   * Security words start with SEC_. Category words spell the noun APPRESCATEGORY and
   * application-resource words spell it APPRESOURCE, so a field such as kReqTypeCategoryExists,
   * whose value is SEC_APPRESCATEGORY_EXISTS, doesn't reveal its wire text.
   */
  public static final String kReqTypeUserRoleExists                   = ("SEC_USERROLE_EXISTS");
  public static final String kReqTypeApplicationResourceExists        = ("SEC_APPRESOURCE_EXISTS");
  /**
   * SEC_USERTOKEN_EXISTS and SEC_USERTOKEN_EXPIRED, held by kReqTypeUserTokenExpired, share their
   * first 16 characters, SEC_USERTOKEN_EX, and only part at the next letter.
   */
  public static final String kReqTypeUserTokenExists                  = ("SEC_USERTOKEN_EXISTS");
  public static final String kReqTypeCategoryExists                   = ("SEC_APPRESCATEGORY_EXISTS");
  /**
   * SEC_GET_USERACCOUNT is a prefix of SEC_GET_USERACCOUNTS, and SEC_GET_USERROLE and
   * SEC_GET_APPRESOURCE nest inside their plurals the same way. The category pair does not nest:
   * SEC_GET_APPRESCATEGORY and SEC_GET_APPRESCATEGORIES part at Y and I.
   */
  public static final String kReqTypeGetUserAccount                   = ("SEC_GET_USERACCOUNT");
  public static final String kReqTypeGetUserRole                      = ("SEC_GET_USERROLE");
  public static final String kReqTypeGetApplicationResource           = ("SEC_GET_APPRESOURCE");
  public static final String kReqTypeGetCategory                      = ("SEC_GET_APPRESCATEGORY");
  public static final String kReqTypeGetUserAccounts                  = ("SEC_GET_USERACCOUNTS");
  public static final String kReqTypeGetUserRoles                     = ("SEC_GET_USERROLES");
  public static final String kReqTypeGetApplicationResources          = ("SEC_GET_APPRESOURCES");
  /**
   * SEC_GET_USERTOKEN has no plural or count counterpart here. Accounts, roles, resources and
   * categories each have both.
   */
  public static final String kReqTypeGetUserToken                     = ("SEC_GET_USERTOKEN");
  public static final String kReqTypeGetCategories                    = ("SEC_GET_APPRESCATEGORIES");
  public static final String kReqTypeAddUserAccount                   = ("SEC_ADD_USERACCOUNT");
  public static final String kReqTypeAddUserRole                      = ("SEC_ADD_USERROLE");
  public static final String kReqTypeAddApplicationResource           = ("SEC_ADD_APPRESOURCE");
  public static final String kReqTypeAddUserToken                     = ("SEC_ADD_USERTOKEN");
  public static final String kReqTypeAddCategory                      = ("SEC_ADD_APPRESCATEGORY");
  public static final String kReqTypeUpdateUserAccount                = ("SEC_UPDATE_USERACCOUNT");
  public static final String kReqTypeUpdateUserRole                   = ("SEC_UPDATE_USERROLE");
  public static final String kReqTypeUpdateApplicationResource        = ("SEC_UPDATE_APPRESOURCE");
  public static final String kReqTypeUpdateUserToken                  = ("SEC_UPDATE_USERTOKEN");
  public static final String kReqTypeUpdateCategory                   = ("SEC_UPDATE_APPRESCATEGORY");
  public static final String kReqTypeRemoveUserAccount                = ("SEC_REMOVE_USERACCOUNT");
  public static final String kReqTypeRemoveUserRole                   = ("SEC_REMOVE_USERROLE");
  public static final String kReqTypeRemoveApplicationResource        = ("SEC_REMOVE_APPRESOURCE");
  public static final String kReqTypeRemoveUserToken                  = ("SEC_REMOVE_USERTOKEN");
  public static final String kReqTypeRemoveCategory                   = ("SEC_REMOVE_APPRESCATEGORY");
  public static final String kReqTypeGetPermissions                   = ("SEC_GET_PERMISSIONS");
  public static final String kReqTypeGetPermitted                     = ("SEC_GET_PERMITTED");
  public static final String kReqTypeUserTokenExpired                 = ("SEC_USERTOKEN_EXPIRED");
  /**
   * SEC_UPDATE_USERACCOUNT is a prefix of SEC_UPDATE_USERACCOUNT_PASSWORD, so the two update words
   * can only be told apart by exact comparison.
   */
  public static final String kReqTypeUpdateUserAccountPassword        = ("SEC_UPDATE_USERACCOUNT_PASSWORD");
  /**
   * Unlike the Transformation Manager words, each security count word is exactly its list word
   * with NUM inserted after SEC_GET_. For example, SEC_GET_USERROLES gives SEC_GET_NUMUSERROLES,
   * and the account, resource and category pairs follow the same rule.
   */
  public static final String kReqTypeGetNumUserAccounts               = ("SEC_GET_NUMUSERACCOUNTS");
  public static final String kReqTypeGetNumUserRoles                  = ("SEC_GET_NUMUSERROLES");
  public static final String kReqTypeGetNumAppResources               = ("SEC_GET_NUMAPPRESOURCES");
  public static final String kReqTypeGetNumCategories                 = ("SEC_GET_NUMAPPRESCATEGORIES");

  public static final String kReqKeyUserAccountName                        = ("userAccountName");
  /**
   * userAccountPassword is a prefix of userAccountPasswordNew on the next line. A pair
   * userAccountPasswordNew=X passes startsWith("userAccountPassword"), so keys must be compared
   * whole, up to the '='.
   */
  public static final String kReqKeyUserAccountPassword                    = ("userAccountPassword");
  public static final String kReqKeyUserAccountPasswordNew                 = ("userAccountPasswordNew");
  public static final String kReqKeyUserRoleName                           = ("userRoleName");
  /**
   * Application-resource keys shorten the noun to appRes. appResCategory
   * (kReqKeyApplicationResourceCategory) is a prefix of both appResCategoryName
   * (kReqKeyCategoryName) and appResCategoryLimit (kReqKeyApplicationResourceCategoryLimit).
   */
  public static final String kReqKeyApplicationResourceName                = ("appResourceName");
  public static final String kReqKeyCategoryName                           = ("appResCategoryName");
  /**
   * Every security noun with a name key above also has a key ending in Object. userTokenObject is
   * the one Object key without a matching name key.
   */
  public static final String kReqKeyUserAccountObject                      = ("userAccountObject");
  public static final String kReqKeyUserRoleObject                         = ("userRoleObject");
  public static final String kReqKeyApplicationResourceObject              = ("appResourceObject");
  public static final String kReqKeyUserTokenObject                        = ("userTokenObject");
  public static final String kReqKeyCategoryObject                         = ("appResCategoryObject");
  public static final String kReqKeyUserAccountLimit                       = ("userAccountLimit");
  public static final String kReqKeyUserRoleLimit                          = ("userRoleLimit");
  public static final String kReqKeyApplicationResourceLimit               = ("appResourceLimit");
  public static final String kReqKeyApplicationResourceCategoryLimit       = ("appResCategoryLimit");
  public static final String kReqKeyApplicationResourceCategory            = ("appResCategory");
  public static final String kReqKeyApplicationResourceRole                = ("appResRole");
  public static final String kReqKeyPermissionType                         = ("permissionType");
  public static final String kReqKeyPermissionName                         = ("permissionName");

  // Schedule Manager
  public static final String kReqTypeScheduleGetCategories         = ("SCHEDULE_GET_CATEGORIES");
  /**
   * Schedule words begin with the full word SCHEDULE_. Each count word is its list word with NUM
   * inserted after SCHEDULE_GET_, as SCHEDULE_GET_CATEGORIES becomes SCHEDULE_GET_NUMCATEGORIES.
   */
  public static final String kReqTypeScheduleGetNumCategories      = ("SCHEDULE_GET_NUMCATEGORIES");
  /**
   * SCHEDULE_GET_TASK is a prefix of SCHEDULE_GET_TASKS, and SCHEDULE_TASK, two lines down, is a
   * prefix of SCHEDULE_TASK_EXISTS.
   */
  public static final String kReqTypeScheduleGetTask               = ("SCHEDULE_GET_TASK");
  public static final String kReqTypeScheduleRemoveTask            = ("SCHEDULE_REMOVE_TASK");
  public static final String kReqTypeScheduleTask                  = ("SCHEDULE_TASK");
  public static final String kReqTypeScheduleTaskExists            = ("SCHEDULE_TASK_EXISTS");
  public static final String kReqTypeScheduleUpdateTask            = ("SCHEDULE_UPDATE_TASK");
  public static final String kReqTypeScheduleRefreshTasks          = ("SCHEDULE_REFRESH_TASKS");
  public static final String kReqTypeScheduleGetTasks              = ("SCHEDULE_GET_TASKS");
  public static final String kReqTypeScheduleGetNumTasks           = ("SCHEDULE_GET_NUMTASKS");

  /**
   * The category and name keys are all lower case, taskcategory and taskname, while taskObject,
   * taskConfigObject and taskLimit use camel case. Comparisons are case-sensitive, so taskName
   * would not match.
   */
  public static final String kReqKeyScheduleTaskCategory        = ("taskcategory");
  public static final String kReqKeyScheduleTaskName            = ("taskname");
  public static final String kReqKeyScheduleTaskObject          = ("taskObject");
  public static final String kReqKeyScheduleTaskConfigObject    = ("taskConfigObject");
  public static final String kReqKeyScheduleTriggerObject       = ("triggerObject");
  public static final String kReqKeyTaskLimit                   = ("taskLimit");

  // Notification Manager
  public static final String kReqTypeNotificationPublish         = ("NM_PUBLISH");
  /**
   * Notification words start with NM_. Topic and subscriber words use those nouns, but
   * subscription words use CONFIG in their values (NM_GET_CONFIG, NM_ADD_CONFIG), matching the
   * CONFIGURATION element name used for a subscription in the XML section.
   */
  public static final String kReqTypeTopicExists                 = ("NM_TOPIC_EXISTS");
  public static final String kReqTypeGetTopics                   = ("NM_GET_TOPICS");
  public static final String kReqTypeGetNumTopics                = ("NM_GET_NUMTOPICS");
  /**
   * NM_GET_TOPIC is a prefix of NM_GET_TOPICS, and NM_GET_CONFIG and NM_GET_SUBSCRIBER nest inside
   * their plurals the same way. Each NM_GET_NUM count word is its list word with NUM inserted
   * after NM_GET_.
   */
  public static final String kReqTypeGetTopic                    = ("NM_GET_TOPIC");
  public static final String kReqTypeAddTopic                    = ("NM_ADD_TOPIC");
  public static final String kReqTypeUpdateTopic                 = ("NM_UPDATE_TOPIC");
  public static final String kReqTypeRemoveTopic                 = ("NM_REMOVE_TOPIC");
  public static final String kReqTypeSubscriptionExists          = ("NM_CONFIG_EXISTS");
  public static final String kReqTypeGetSubscriptions            = ("NM_GET_CONFIGS");
  public static final String kReqTypeGetNumSubscriptions         = ("NM_GET_NUMCONFIGS");
  public static final String kReqTypeGetSubscription             = ("NM_GET_CONFIG");
  public static final String kReqTypeAddSubscription             = ("NM_ADD_CONFIG");
  public static final String kReqTypeUpdateSubscription          = ("NM_UPDATE_CONFIG");
  public static final String kReqTypeRemoveSubscription          = ("NM_REMOVE_CONFIG");
  public static final String kReqTypeTestSubscription            = ("NM_TEST_CONFIG");
  public static final String kReqTypeSubscriberExists            = ("NM_SUBSCRIBER_EXISTS");
  public static final String kReqTypeGetSubscribers              = ("NM_GET_SUBSCRIBERS");
  public static final String kReqTypeGetNumSubscribers           = ("NM_GET_NUMSUBSCRIBERS");
  public static final String kReqTypeGetSubscriber               = ("NM_GET_SUBSCRIBER");
  public static final String kReqTypeAddSubscriber               = ("NM_ADD_SUBSCRIBER");
  public static final String kReqTypeUpdateSubscriber            = ("NM_UPDATE_SUBSCRIBER");
  public static final String kReqTypeRemoveSubscriber            = ("NM_REMOVE_SUBSCRIBER");
  /**
   * NM_ADD_CONFIGPROPDATAFILE begins with NM_ADD_CONFIG, the value of kReqTypeAddSubscription, so
   * the add-subscription word is a prefix of this one.
   */
  public static final String kReqTypeAddSubscriptionPropertyDataFile
                                                                 = ("NM_ADD_CONFIGPROPDATAFILE");

  /**
   * notificationObject is also the value of kReqKeySubscriberNotificationObject and
   * kReqKeyPublisherNotificationObject. All three fields refer to one interned String, so a pair
   * written under any of them reads back the same under the others.
   */
  public static final String kReqKeyNotificationObject     = ("notificationObject");
  public static final String kReqKeyTopicName              = ("topicName");
  public static final String kReqKeyTopicLimit             = ("topicLimit");
  public static final String kReqKeyTopicObject            = ("topicObject");
  /**
   * Two keys name a subscription: this one, configName, and kReqKeySubscriptionName2,
   * subscriptionName. They are different strings, so a value stored under one is not found under
   * the other.
   */
  public static final String kReqKeySubscriptionName       = ("configName");
  public static final String kReqKeySubscriptionLimit      = ("configLimit");
  public static final String kReqKeySubscriptionObject     = ("configObject");
  public static final String kReqKeySubscriberName         = ("subscriberName");
  public static final String kReqKeySubscriberLimit        = ("subscriberLimit");
  public static final String kReqKeySubscriberObject       = ("subscriberObject");
  public static final String kReqKeySubscriptionName2      = ("subscriptionName");
  /**
   * subscriptionName, subscriptionPropertyName, subscriptionFileName and
   * subscriptionFileCRCCheckingEnabled share the leading text subscription, which is not a key by
   * itself. The CRC key belongs to a family of five keys ending in FileCRCCheckingEnabled, each
   * with a different leading noun.
   */
  public static final String kReqKeySubscriptionPropertyName
                                                           = ("subscriptionPropertyName");
  public static final String kReqKeySubscriptionFileName   = ("subscriptionFileName");
  public static final String kReqKeySubscriptionFileCRCCheckingEnabled
                                                           = ("subscriptionFileCRCCheckingEnabled");

  /**
   * These six words carry no NM_ prefix. All but NOTIFICATION also appear in the publisher set
   * further down (REGISTRATION, SHUTDOWN, STARTUP, CONFIGURE, TEST), and SHUTDOWN also equals the
   * general kReqTypeShutdown. A receiver of a shared word learns only from context whether a
   * subscriber or a publisher is meant.
   */
  public static final String kReqTypeSubscriberRegistration      = ("REGISTRATION");
  public static final String kReqTypeSubscriberShutdown          = ("SHUTDOWN");
  public static final String kReqTypeSubscriberStartup           = ("STARTUP");
  public static final String kReqTypeSubscriberConfigure         = ("CONFIGURE");
  public static final String kReqTypeSubscriberNotification      = ("NOTIFICATION");
  public static final String kReqTypeSubscriberTest              = ("TEST");

  /**
   * configureObject, notificationObject and registrationObject equal
   * kReqKeyPublisherConfigureObject, kReqKeyPublisherNotificationObject and
   * kReqKeyPublisherRegistrationObject. subscriberObject instead equals kReqKeySubscriberObject
   * above and no publisher key.
   */
  public static final String kReqKeySubscriberConfigureObject      = ("configureObject");
  public static final String kReqKeySubscriberNotificationObject   = ("notificationObject");
  public static final String kReqKeySubscriberRegistrationObject   = ("registrationObject");
  public static final String kReqKeySubscriberSubscriberObject     = ("subscriberObject");

  // Resource Manager
  public static final String kReqTypePublicationExists           = ("RM_PUBLISHERCONFIG_EXISTS");
  /**
   * Resource words start with RM_ and spell publications as PUBLISHERCONFIG. The list word here
   * and the count word RM_GET_NUMPUBLISHERCONFIGS on the next line are spelled independently, so
   * neither results from the other by adding or removing NUM.
   */
  public static final String kReqTypeGetPublications             = ("RM_GET_PUBLISHERERCONFIGS");
  public static final String kReqTypeGetNumPublications          = ("RM_GET_NUMPUBLISHERCONFIGS");
  public static final String kReqTypeGetPublication              = ("RM_GET_PUBLISHERCONFIG");
  public static final String kReqTypeAddPublication              = ("RM_ADD_PUBLISHERCONFIG");
  public static final String kReqTypeUpdatePublication           = ("RM_UPDATE_PUBLISHERCONFIG");
  public static final String kReqTypeRemovePublication          = ("RM_REMOVE_PUBLISHERCONFIG");
  public static final String kReqTypeTestPublication             = ("RM_TEST_PUBLISHERCONFIG");
  public static final String kReqTypePublisherExists             = ("RM_PUBLISHER_EXISTS");
  public static final String kReqTypeGetPublishers               = ("RM_GET_PUBLISHERS");
  public static final String kReqTypeGetNumPublishers            = ("RM_GET_NUMPUBLISHERS");
  /**
   * RM_GET_PUBLISHER is a prefix of RM_GET_PUBLISHERS, RM_GET_PUBLISHERCONFIG and the publication
   * list word. Only exact comparison selects it.
   */
  public static final String kReqTypeGetPublisher                = ("RM_GET_PUBLISHER");
  public static final String kReqTypeAddPublisher                = ("RM_ADD_PUBLISHER");
  public static final String kReqTypeUpdatePublisher             = ("RM_UPDATE_PUBLISHER");
  public static final String kReqTypeRemovePublisher             = ("RM_REMOVE_PUBLISHER");
  /**
   * RM_RELAY_MESSAGE is a different string from the bare RELAY of kReqTypePublisherRelay.
   * relayObject, held by kReqKeyRelayObject, is the group's only relay key.
   */
  public static final String kReqTypeRelayMessage                = ("RM_RELAY_MESSAGE");

  /**
   * publisherName and publisherConfigName (kReqKeyPublicationName) share the text publisher.
   * publisherObject, two lines down, is also the value of kReqKeyPublisherPublisherObject.
   */
  public static final String kReqKeyPublisherName             = ("publisherName");
  public static final String kReqKeyPublisherLimit            = ("publisherLimit");
  public static final String kReqKeyPublisherObject           = ("publisherObject");
  public static final String kReqKeyPublicationName           = ("publisherConfigName");
  public static final String kReqKeyPublicationLimit          = ("publisherConfigLimit");
  public static final String kReqKeyPublicationObject         = ("publisherConfigObject");
  public static final String kReqKeyRelayObject               = ("relayObject");

  /**
   * Like the subscriber words, these six carry no RM_ prefix. RELAY is the only one not shared
   * with the subscriber set. Because kReqTypePublisherShutdown and kReqTypeSubscriberShutdown hold
   * the same value, using both as labels in one string switch does not compile.
   */
  public static final String kReqTypePublisherRegistration      = ("REGISTRATION");
  public static final String kReqTypePublisherShutdown          = ("SHUTDOWN");
  public static final String kReqTypePublisherStartup           = ("STARTUP");
  public static final String kReqTypePublisherConfigure         = ("CONFIGURE");
  public static final String kReqTypePublisherRelay             = ("RELAY");
  public static final String kReqTypePublisherTest              = ("TEST");

  /**
   * configureObject, notificationObject and registrationObject duplicate the subscriber keys of
   * the same text. Only publisherObject differs from its subscriber counterpart.
   */
  public static final String kReqKeyPublisherConfigureObject      = ("configureObject");
  public static final String kReqKeyPublisherNotificationObject   = ("notificationObject");
  public static final String kReqKeyPublisherRegistrationObject   = ("registrationObject");
  public static final String kReqKeyPublisherPublisherObject      = ("publisherObject");

  // Configuration Migration Tool
  public static final String kReqTypeConfigMigrationImportPackage = ("CONFIG_MIG_IMPORT_PACKAGE");
  /**
   * Migration words start with CONFIG_MIG_, but kReqTypeConfigUpdatePublicHostname uses
   * CONFIG_MNG_, so CONFIG_MIG_ doesn't select every request under this heading.
   * CONFIG_MIG_EXPORT_PACKAGE is also a prefix of CONFIG_MIG_EXPORT_PACKAGE_ASYNC.
   */
  public static final String kReqTypeConfigMigrationExportPackage = ("CONFIG_MIG_EXPORT_PACKAGE");
  public static final String kReqTypeConfigMigrationExportPackageAsync
                                                                  = ("CONFIG_MIG_EXPORT_PACKAGE_ASYNC");
  public static final String kReqTypeConfigMigrationGetProperties  = ("CONFIG_MIG_GET_PROPERTIES");
  public static final String kReqTypeConfigMigrationGetFilter     = ("CONFIG_MIG_GET_FILTER");
  /**
   * Every key under this heading begins with configuration (configurationFilter,
   * configurationHostname and the rest). That prefix marks the group but never a single key.
   */
  public static final String kReqKeyConfigurationFileCRCCheckingEnabled
                                                                  = ("configurationFileCRCCheckingEnabled");
  public static final String kReqKeyConfigurationFilter           = ("configurationFilter");
  public static final String kReqKeyConfigurationDetailLevel      = ("configurationDetailLevel");
  public static final String kReqKeyConfigurationImportMode       = ("configurationImportMode");
  public static final String kReqKeyConfigurationPauseNotifications
                                                                  = ("configurationPauseNotifications");
  public static final String kReqKeyConfigurationExportSharedResource
                                                                  = ("configurationExportSharedResource");
  public static final String kReqKeyConfigurationExportPath       = ("configurationExportPath");
  public static final String kReqKeyConfigurationNMDirectives     = ("configurationNMDirectives");
  public static final String kReqTypeConfigUpdatePublicHostname   = ("CONFIG_MNG_UPDATE_PUBLIC_HOSTNAME");
  public static final String kReqKeyConfigurationHostname         = ("configurationHostname");

  // Unified Storage
  public static final String kReqTypeGetSharedResources          = ("SR_GET_SHAREDRESOURCES");
  /**
   * Shared-resource words start with SR_. SR_GET is a prefix of SR_GET_SHAREDRESOURCES,
   * SR_GET_SHAREDRESOURCE and SR_GET_SRTYPES, and SR_GET_SHAREDRESOURCE is itself a prefix of the
   * plural, so exact comparison is needed throughout.
   */
  public static final String kReqTypeGetSharedResource           = ("SR_GET_SHAREDRESOURCE");
  public static final String kReqTypeSharedResourceExists        = ("SR_EXISTS");
  /**
   * SR_DOWNLOAD and SR_UPLOAD are prefixes of SR_DOWNLOAD_STREAM and SR_UPLOAD_STREAM. SR_EXISTS
   * is a prefix of SR_EXISTS_SR, one of the four words ending in _SR.
   */
  public static final String kReqTypeSharedResourceDownload      = ("SR_DOWNLOAD");
  public static final String kReqTypeSharedResourceUpload        = ("SR_UPLOAD");
  public static final String kReqTypeSharedResourceDownloadStream = ("SR_DOWNLOAD_STREAM");
  public static final String kReqTypeSharedResourceUploadStream  = ("SR_UPLOAD_STREAM");
  /**
   * SR_SR_COPY and SR_SR_MOVE end with SR_COPY and SR_MOVE respectively, so endsWith or contains
   * tests on the shorter words also match the longer ones.
   */
  public static final String kReqTypeSharedResourceCopy          = ("SR_COPY");
  public static final String kReqTypeSharedResourceMove          = ("SR_MOVE");
  public static final String kReqTypeSharedResourceGet           = ("SR_GET");
  public static final String kReqTypeSharedResourceList          = ("SR_LIST");
  public static final String kReqTypeSharedResourceMake          = ("SR_MAKE");
  public static final String kReqTypeSharedResourceDelete        = ("SR_DELETE");
  public static final String kReqTypeSharedResourceToSharedResourceCopy
                                                                 = ("SR_SR_COPY");
  public static final String kReqTypeSharedResourceToSharedResourceMove
                                                                 = ("SR_SR_MOVE");
  public static final String kReqTypeSharedResourceGetTypes      = ("SR_GET_SRTYPES");
   public static final String kReqTypeSharedResourceExistsSharedResource
                                                                 = ("SR_EXISTS_SR");
 public static final String kReqTypeSharedResourceAddSharedResource
                                                                 = ("SR_ADD_SR");
 public static final String kReqTypeSharedResourceUpdateSharedResource
                                                                 = ("SR_UPDATE_SR");
 public static final String kReqTypeSharedResourceRemoveSharedResource
                                                                 = ("SR_REMOVE_SR");
 public static final String kReqKeySharedResourceName           = ("srName");
  /**
   * Keys use the short form sr with Src and Dest variants: srName, srSrcName, srDestName, and
   * srPath, srSrcPath, srDestPath. None of them is a prefix of another.
   */
  public static final String kReqKeySharedResourceSrcName        = ("srSrcName");
  public static final String kReqKeySharedResourceDestName       = ("srDestName");
  public static final String kReqKeySharedResourcePath           = ("srPath");
  public static final String kReqKeySharedResourceSrcPath        = ("srSrcPath");
  public static final String kReqKeySharedResourceDestPath       = ("srDestPath");
  public static final String kReqKeySharedResourceRecursive      = ("srRecursive");
  public static final String kReqKeySharedResourceObject         = ("srObject");

   // Node Manager
  public static final String kReqTypeNodeExists                    = ("NODE_EXISTS");
  /**
   * Node words start with NODE_ and run verb and noun together after it (NODE_GETNODEINFO,
   * NODE_ADDNODE), so splitting a word on '_' yields only two parts.
   */
  public static final String kReqTypeGetDeploymentInfo             = ("NODE_GETDEPLOYMENTINFO");
  public static final String kReqTypeGetNodeInfos                  = ("NODE_GETNODEINFOS");
  public static final String kReqTypeGetNumNodes                   = ("NODE_GETNUMNODES");
  /**
   * NODE_GETNODEINFO is a prefix of NODE_GETNODEINFOS. NODE_GETNUMNODES is the group's only count
   * word.
   */
  public static final String kReqTypeGetNodeInfo                   = ("NODE_GETNODEINFO");
  public static final String kReqTypeAddNode                       = ("NODE_ADDNODE");
  public static final String kReqTypeRemoveNode                    = ("NODE_REMOVENODE");
  public static final String kReqTypeIsNodeRegistered              = ("NODE_ISREGISTERED");
  public static final String kReqTypeRegisterNode                  = ("NODE_REGISTER");
  public static final String kReqTypeDeregisterNode                = ("NODE_DEREGISTER");
  public static final String kReqKeyNodeName                       = ("nodeName");
  public static final String kReqKeyNodeInfoObject                 = ("nodeInfoObject");
  /**
   * NODE_GETPROCESSCONFIG (kReqTypeNodeGetProcessConfig) is a prefix of four other words here:
   * NODE_GETPROCESSCONFIGTEMPLATE, NODE_GETPROCESSCONFIGTEMPLATES, NODE_GETPROCESSCONFIGSBYTYPE
   * and NODE_GETPROCESSCONFIGS.
   */
  public static final String kReqTypeNodeGetProcessConfigTemplate  = ("NODE_GETPROCESSCONFIGTEMPLATE");
  public static final String kReqTypeNodeGetProcessConfigTemplates = ("NODE_GETPROCESSCONFIGTEMPLATES");
  public static final String kReqTypeNodeProcessConfigExists       = ("NODE_PROCESSCONFIGEXISTS");
  public static final String kReqTypeNodeAddProcessConfig          = ("NODE_ADDPROCESSCONFIG");
  public static final String kReqTypeNodeRemoveProcessConfig       = ("NODE_REMOVEPROCESSCONFIG");
  /**
   * The remove-by-type word uses singular CONFIG, NODE_REMOVEPROCESSCONFIGBYTYPE, while the
   * get-by-type word uses plural CONFIGS. NODE_REMOVEPROCESSCONFIG is a prefix of both
   * NODE_REMOVEPROCESSCONFIGBYTYPE and NODE_REMOVEPROCESSCONFIGS.
   */
  public static final String kReqTypeNodeRemoveProcessConfigsByType
                                                                   = ("NODE_REMOVEPROCESSCONFIGBYTYPE");
  public static final String kReqTypeNodeRemoveProcessConfigs      = ("NODE_REMOVEPROCESSCONFIGS");
  public static final String kReqTypeNodeGetProcessConfig          = ("NODE_GETPROCESSCONFIG");
  public static final String kReqTypeNodeGetProcessConfigsByType   = ("NODE_GETPROCESSCONFIGSBYTYPE");
  public static final String kReqTypeNodeGetProcessConfigs         = ("NODE_GETPROCESSCONFIGS");
  /**
   * NODE_STARTPROCESS is a prefix of NODE_STARTPROCESSES and NODE_STARTPROCESSESBYTYPE, and
   * NODE_STOPPROCESS nests the same way. NODE_GETPROCESSINFO likewise begins NODE_GETPROCESSINFOS
   * and NODE_GETPROCESSINFOSBYTYPE.
   */
  public static final String kReqTypeNodeStartProcessesByType      = ("NODE_STARTPROCESSESBYTYPE");
  public static final String kReqTypeNodeStartProcesses            = ("NODE_STARTPROCESSES");
  public static final String kReqTypeNodeStopProcessesByType       = ("NODE_STOPPROCESSESBYTYPE");
  public static final String kReqTypeNodeStopProcesses             = ("NODE_STOPPROCESSES");
  public static final String kReqTypeNodeGetProcessInfo            = ("NODE_GETPROCESSINFO");
  public static final String kReqTypeNodeGetProcessInfosByType     = ("NODE_GETPROCESSINFOSBYTYPE");
  public static final String kReqTypeNodeGetProcessInfos           = ("NODE_GETPROCESSINFOS");
  public static final String kReqTypeNodeStartProcess              = ("NODE_STARTPROCESS");
  public static final String kReqTypeNodeStopProcess               = ("NODE_STOPPROCESS");
  /**
   * processName and processType don't include node in their text, unlike nodeName, nodeInfoObject
   * and nodeFilter.
   */
  public static final String kReqKeyNodeProcessName                = ("processName");
  public static final String kReqKeyNodeProcessType                = ("processType");
  public static final String kReqKeyProcessConfigObject            = ("processConfigObject");
  public static final String kReqKeyNodeFilter                     = ("nodeFilter");
  /**
   * Registered is capitalized like the value words All, Enabled and Disabled further down. A
   * case-sensitive comparison with registered fails.
   */
  public static final String kReqValueRegistered                   = ("Registered");

  // Cleanup Manager
  public static final String kReqTypeCleanupGetTask              = ("CU_GETTASK");
  /**
   * Cleanup words start with CU_ and join verb and noun with no underscore. CU_GETTASK is a prefix
   * of CU_GETTASKS.
   */
  public static final String kReqTypeCleanupTaskExists           = ("CU_TASKEXISTS");
  public static final String kReqTypeCleanupGetTasks             = ("CU_GETTASKS");
  public static final String kReqTypeCleanupGetNumTasks          = ("CU_GETNUMTASKS");
  public static final String kReqTypeCleanupAddTask              = ("CU_ADDTASK");
  public static final String kReqTypeCleanupUpdateTask           = ("CU_UPDATETASK");
  public static final String kReqTypeCleanupRemoveTask           = ("CU_REMOVETASK");
  public static final String kReqTypeCleanupDoCleanup            = ("CU_DOCLEANUP");
  /**
   * The cleanup keys category and name are the same strings as many XML attribute names, including
   * kXmlCleanupTask_Category and kXmlCleanupTask_Name. The object key is cuTaskObject.
   */
  public static final String kReqKeyCleanupTaskCategory          = ("category");
  public static final String kReqKeyCleanupTaskName              = ("name");
  public static final String kReqKeyCleanupTaskObject            = ("cuTaskObject");

  // Common
  public static final String kReqKeyValueDelimeter                  = ("=");
  /**
   * kReqKeyValueDelimeter is the single character '='. Joined with this key and a value X it gives
   * userID=X. Splitting at the first '=' recovers the value even when it holds '=' itself:
   * userID=a=b yields key userID and value a=b.
   */
  public static final String kReqKeyUserID                          = ("userID");
  /**
   * userPassword is a different key from the security key userAccountPassword, so neither can
   * stand in for the other.
   */
  public static final String kReqKeyUserPassword                    = ("userPassword");
  public static final String kReqKeyUserToken                       = ("userToken");
  public static final String kReqKeyClientAddress                   = ("clientAddress");
  public static final String kReqKeySsoAuthData                     = ("ssoAuthData");
  public static final String kReqKeyIdentityObject                  = ("identityObject");
  public static final String kReqKeyClientID                        = ("clientID");
  public static final String kReqKeyKeyword                         = ("keyword");

  // Transformation Manager
  public static final String kReqKeyRequest                         = ("request");
  /**
   * request, the key above, is a prefix of requesterHost and requesterResultPort, and jobID is a
   * prefix of jobIDs. Key matching must therefore include the '=' or compare whole keys.
   */
  public static final String kReqKeyJobID                           = ("jobID");
  public static final String kReqKeyJobLimit                        = ("jobLimit");
  public static final String kReqKeyJobIDs                          = ("jobIDs");
  public static final String kReqKeyJobMaxAgeSeconds                = ("jobMaxAgeSeconds");
  public static final String kReqKeyJobCategory                     = ("jobCategory");
  public static final String kReqKeyDescription                     = ("description");
  public static final String kReqKeyPriority                        = ("priority");
  public static final String kReqKeyRequesterHost                   = ("requesterHost");
  public static final String kReqKeyRequesterResultPort             = ("requesterResultPort");
  public static final String kReqKeyNotificationMsg                 = ("notificationMsg");
  public static final String kReqKeyTag                             = ("tag");
  public static final String kReqKeyTTL                             = ("ttl");
  public static final String kReqKeyRTC                             = ("rtc");
  public static final String kReqKeyEnableFilter                    = ("enableFilter");

  // Repository Manager
  public static final String kReqKeyServiceName                     = ("serviceName");
  /**
   * serviceName, serviceObject and serviceID share the text service, and repositoryName and
   * repositoryObject share repository. None is a prefix of another, since each continues with a
   * different capitalized word.
   */
  public static final String kReqKeyServiceObject                   = ("serviceObject");
  public static final String kReqKeyRepositoryName                  = ("repositoryName");
  public static final String kReqKeyRepositoryObject                = ("repositoryObject");
  public static final String kReqKeyItemType                        = ("itemType");
  public static final String kReqKeyItemVersion                     = ("itemVersion");
  public static final String kReqKeyItemName                        = ("itemName");
  /**
   * itemFileCRCCheckingEnabled and resourceFileCRCCheckingEnabled join logFileCRCCheckingEnabled,
   * subscriptionFileCRCCheckingEnabled and configurationFileCRCCheckingEnabled. These five keys
   * share the 22-character suffix FileCRCCheckingEnabled.
   */
  public static final String kReqKeyItemFileCRCCheckingEnabled      = ("itemFileCRCCheckingEnabled");
  public static final String kReqKeyResourceName                    = ("resourceName");
  public static final String kReqKeyResourceFileCRCCheckingEnabled  = ("resourceFileCRCCheckingEnabled");
  public static final String kReqKeyWorkspaceName                   = ("workspaceName");
  public static final String kReqKeyCustomFormatName                = ("customFormatName");
  public static final String kReqKeyCustomTransformerName           = ("customTransformerName");
  public static final String kReqKeyTemplateName                    = ("templateName");
  public static final String kReqKeyWorkspaceID                     = ("workspaceID");
  public static final String kReqKeyFeatureTypeID                   = ("featureTypeID");
  public static final String kReqKeyDatasetID                       = ("datasetID");
  public static final String kReqKeyServiceID                       = ("serviceID");
  public static final String kReqKeyPropertyAccessorObject          = ("propertyAccessorObject");

  // Log File Management
  public static final String kReqKeyFileLength              = ("fileLength=");
  /**
   * Unlike the other keys, fileLength= above and fileCRC= here already end in '=', so a value is
   * appended directly. A length of 4096 gives fileLength=4096; appending kReqKeyValueDelimeter as
   * well would give fileLength==4096.
   */
  public static final String kReqKeyFileCRC                 = ("fileCRC=");
  public static final String kReqKeyLogFileCRCCheckingEnabled
                                                            = ("logFileCRCCheckingEnabled");
  public static final String kReqKeyFileMaxAgeSeconds       = ("fileMaxAgeSeconds");

  // Transformation Manager Results
  public static final String kReqKeyPause                         = ("pause");
  /**
   * resultMode and resultDatasetKeywords sit under their own heading but are built like every
   * other key: lower camel case with no '='.
   */
  public static final String kReqKeyResultMode                    = ("resultMode");
  public static final String kReqKeyResultDatasetKeywords         = ("resultDatasetKeywords");

    // Server Session Initalization Response Properties
  public static final String kPropServerSessionInit_Identity            = ("IDENTITY");
  /**
   * The session-init property names are upper case, while the XML names below for the two security
   * items are lower case (security_enabled, security_pubparm). Lookups are case-sensitive, so the
   * set must match the form being read. IDENTITY also equals kXmlIdentity_Element.
   */
  public static final String kPropServerSessionInit_SecurityEnabled     = ("SECURITY_ENABLED");
  public static final String kPropServerSessionInit_SecurityPubParm     = ("SECURITY_PUBPARM");

  public static final String kXmlServerSessionInit_SecurityEnabled      = ("security_enabled");
  public static final String kXmlServerSessionInit_SecurityPubParm      = ("security_pubparm");


  //  ----------------------------------------------------------------------
  //  FMEServer request key value constants
  //  ----------------------------------------------------------------------

  public static final String kReqValueAll                        = ("All");
  /**
   * All, Enabled and Disabled are capitalized words. They are not the true and false text of
   * kResponseIsTrue and kResponseIsFalse.
   */
  public static final String kReqValueEnabled                    = ("Enabled");
  public static final String kReqValueDisabled                   = ("Disabled");


  //  ----------------------------------------------------------------------
  //  FMEServer response message constants
  //  ----------------------------------------------------------------------

  public static final String kResponseIsFalse                     = ("false");
  /**
   * true and false are lower case, the exact text Boolean.toString produces, so String.valueOf of
   * a boolean yields one of these two values. String.equals is case-sensitive, while
   * Boolean.parseBoolean ignores case.
   */
  public static final String kResponseIsTrue                      = ("true");
  /**
   * ERROR and SUCCESS are upper case, and ready_to_transfer is lower case with underscores. Each
   * must be matched exactly as spelled.
   */
  public static final String kResponseIsError                     = ("ERROR");
  /**
   * Each error prefix ends with a colon and a space. Their lengths are 22 for Authentication
   * Error: and 21 each for Authorization Error: and Communication Error:, so for Authentication
   * Error: X the text after index 22 is X. The first two share only their opening Auth, so
   * startsWith on a full prefix tells them apart.
   */
  public static final String kResponseAuthenticationErrorPrefix   = ("Authentication Error: ");
  public static final String kResponseAuthorizationErrorPrefix    = ("Authorization Error: ");
  public static final String kResponseCommunicationErrorPrefix    = ("Communication Error: ");
  public static final String kResponseIsSuccess                   = ("SUCCESS");
  /**
   * ready_to_transfer is the only response word in lower case with underscores.
   */
  public static final String kResponseReadyToTransfer             = ("ready_to_transfer");


  //  ----------------------------------------------------------------------
  //  XPath constants
  //  ----------------------------------------------------------------------

  public static final String kXmlNodeValuePrefix                    = ("@");
  public static final String kXmlNodeNamePrefix                     = ("./");


  //  ----------------------------------------------------------------------
  //  XML document generation request message constants
  //  ----------------------------------------------------------------------

  // Repository Mgr XML Elements
  public static final String kXmlService_Element                                  = ("SERVICE");
  /**
   * XML element names here are upper case, and attribute names are lower case, mostly with
   * underscores. The attribute name is shared by many elements, so its value only means something
   * relative to the element it sits on.
   */
  public static final String kXmlService_ID                                       = ("service_id");
  public static final String kXmlService_Name                                     = ("name");
  public static final String kXmlService_DisplayName                              = ("display_name");
  public static final String kXmlService_Description                              = ("description");
  public static final String kXmlService_URLPattern                                = ("url_pattern");
  public static final String kXmlService_IsEnabled                                = ("is_enabled");
  /**
   * The four registration flags are is_workspace_reg_allowed, is_customformat_reg_allowed,
   * is_customtransform_reg_allowed and is_template_reg_allowed. The transformer flag says
   * customtransform even though the element is CUSTOMTRANSFORMER.
   */
  public static final String kXmlService_IsWorkspaceRegistrationAllowed           = ("is_workspace_reg_allowed");
  public static final String kXmlService_IsCustomFormatRegistrationAllowed        = ("is_customformat_reg_allowed");
  public static final String kXmlService_IsCustomTransformRegistrationAllowed     = ("is_customtransform_reg_allowed");
  public static final String kXmlService_IsTemplateRegistrationAllowed            = ("is_template_reg_allowed");
  /**
   * The service-summary names name and display_name repeat two of the SERVICE attribute names
   * above as separate constants.
   */
  public static final String kXmlServiceSummary_Element                           = ("SERVICE_SUMMARY");
  public static final String kXmlServiceSummary_Name                              = ("name");
  public static final String kXmlServiceSummary_DisplayName                       = ("display_name");
  /**
   * ITEM uses filesize, as does kXmlResource_FileSize, while FILEINFO and LOGFILEINFO use size.
   * The two spellings don't match each other.
   */
  public static final String kXmlItem_Element                                     = ("ITEM");
  public static final String kXmlItem_RepositoryName                              = ("repository_name");
  public static final String kXmlItem_Name                                        = ("name");
  public static final String kXmlItem_Title                                       = ("title");
  public static final String kXmlItem_Description                                 = ("description");
  public static final String kXmlItem_FileSize                                    = ("filesize");
  public static final String kXmlItem_Category                                    = ("category");
  public static final String kXmlItem_Requirements                                = ("requirements");
  public static final String kXmlItem_RequirementsKeyword                         = ("requirementskeyword");
  public static final String kXmlItem_Usage                                       = ("usage");
  public static final String kXmlItem_History                                     = ("history");
  public static final String kXmlItem_LastSaveDate                                = ("lastsavedate");
  public static final String kXmlItem_LastSaveBuild                               = ("lastsavebuild");
  public static final String kXmlItem_BuildNumber                                 = ("buildnumber");
  public static final String kXmlItem_LegalTermsConditions                        = ("legaltermsconditions");
  public static final String kXmlItem_Version                                     = ("version");
  /**
   * isdeprecated has no underscore after is, unlike is_enabled and is_source elsewhere. guid and
   * priorguids differ by more than a suffix.
   */
  public static final String kXmlItem_Guid                                        = ("guid");
  public static final String kXmlItem_PriorGuids                                  = ("priorguids");
  public static final String kXmlItem_IsDeprecated                                = ("isdeprecated");
  /**
   * ITEM_SUMMARY repeats three ITEM names, name, title and lastsavedate, as separate constants
   * with equal values.
   */
  public static final String kXmlItemSummary_Element                              = ("ITEM_SUMMARY");
  public static final String kXmlItemSummary_Name                                 = ("name");
  public static final String kXmlItemSummary_Title                                = ("title");
  public static final String kXmlItemSummary_LastSaveDate                         = ("lastsavedate");
  public static final String kXmlWorkspaceSummary_Element                         = ("WORKSPACE_SUMMARY");
  public static final String kXmlWorkspaceSummary_Name                            = ("name");
  public static final String kXmlWorkspaceSummary_Title                           = ("title");
  public static final String kXmlWorkspaceSummary_Description                     = ("description");
  public static final String kXmlWorkspaceSummary_IsEnabled                       = ("is_enabled");
  public static final String kXmlWorkspaceService_Element                         = ("WORKSPACE_SERVICE");
  /**
   * ATTRIBUTE is also the value of kXmlPropAttribute_Element, which sits under ATTRIBUTES. A
   * search by name alone from the document root would find both kinds.
   */
  public static final String kXmlAttribute_Element                                = ("ATTRIBUTE");
  public static final String kXmlAttribute_Decimals                               = ("decimals");
  public static final String kXmlAttribute_FMEType                                = ("fme_type");
  public static final String kXmlAttribute_Width                                  = ("width");
  public static final String kXmlAttribute_Name                                   = ("name");
  /**
   * DATASET uses dataset_id and is_source, and FEATURE_TYPE uses feature_type_id. Both also have a
   * name attribute.
   */
  public static final String kXmlDataset_Element                                  = ("DATASET");
  public static final String kXmlDataset_ID                                       = ("dataset_id");
  public static final String kXmlDataset_Format                                   = ("format");
  public static final String kXmlDataset_Location                                 = ("location");
  public static final String kXmlDataset_Name                                     = ("name");
  public static final String kXmlDataset_IsSource                                 = ("is_source");
  public static final String kXmlFeatureType_Element                              = ("FEATURE_TYPE");
  public static final String kXmlFeatureType_ID                                   = ("feature_type_id");
  public static final String kXmlFeatureType_Name                                 = ("name");
  public static final String kXmlFeatureType_Description                          = ("description");
  /**
   * default_val, param_type and options_type are abbreviated or compound attribute names on
   * PARAMETER, beside plain name, description and options.
   */
  public static final String kXmlParameter_Element                                = ("PARAMETER");
  public static final String kXmlParameter_Name                                   = ("name");
  public static final String kXmlParameter_Description                            = ("description");
  public static final String kXmlParameter_DefaultVal                             = ("default_val");
  public static final String kXmlParameter_ParamType                              = ("param_type");
  public static final String kXmlParameter_OptionsType                            = ("options_type");
  public static final String kXmlParameter_Options                                = ("options");

  /**
   * The option-type values are upper case. All but DEFAULT end in _CONFIG, so a suffix test on
   * _CONFIG excludes only DEFAULT.
   */
  public static final String kParameterOptionTypeValue_Default                    = ("DEFAULT");
  public static final String kParameterOptionTypeValue_SingleChoiceConfig         = ("SINGLECHOICE_CONFIG");
  public static final String kParameterOptionTypeValue_MultiChoiceConfig          = ("MULTICHOICE_CONFIG");
  public static final String kParameterOptionTypeValue_FileFilterConfig           = ("FILEFILTER_CONFIG");
  public static final String kParameterOptionTypeValue_OAUTHConfig                = ("OAUTH_CONFIG");
  
  /**
   * These two values are written without parentheses. Parentheses around a literal change nothing
   * in Java; both forms are the same constant expression.
   */
  public static final String kParameterType_LookupChoice                          = "LOOKUP_CHOICE";   
  public static final String kParameterType_LookupListBox                         = "LOOKUP_LISTBOX"; 

  /**
   * PROPERTY is also the value of kXmlXFormRequest_PropElement and kXmlXFormResult_PropElement.
   * All three use name and value as attribute names.
   */
  public static final String kXmlPropAccessor_Element                             = ("PROPERTY_ACCESSOR");
  public static final String kXmlPropMgr_Element                                  = ("PROPERTY");
  public static final String kXmlPropMgr_Category                                 = ("category");
  public static final String kXmlPropMgr_Name                                     = ("name");
  public static final String kXmlPropMgr_Value                                    = ("value");
  public static final String kXmlPropAttributes_Element                           = ("ATTRIBUTES");
  public static final String kXmlPropAttribute_Element                            = ("ATTRIBUTE");
  public static final String kXmlPropAttribute_Name                               = ("name");
  public static final String kXmlPropAttribute_Value                              = ("value");
  /**
   * The workspace element is WORKSPACE_DEFINITIONS. The string WORKSPACE belongs to
   * kXmlRequest_Workspace in the request section, and the two are not interchangeable.
   */
  public static final String kXmlWorkspace_Element                                = ("WORKSPACE_DEFINITIONS");
  public static final String kXmlWorkspace_ID                                     = ("workspace_id");
  public static final String kXmlWorkspace_IsEnabled                              = ("is_enabled");
  public static final String kXmlCustomFormat_Element                             = ("CUSTOMFORMAT");
  public static final String kXmlCustomTransformer_Element                        = ("CUSTOMTRANSFORMER");
  public static final String kXmlTemplate_Element                                 = ("TEMPLATE");
  /**
   * RESOURCE uses filesize, like ITEM, rather than the size used by FILEINFO.
   */
  public static final String kXmlResource_Element                                 = ("RESOURCE");
  public static final String kXmlResource_Name                                    = ("name");
  public static final String kXmlResource_Description                             = ("description");
  public static final String kXmlResource_FileSize                                = ("filesize");
  public static final String kXmlRepository_Element                               = ("REPOSITORY");
  public static final String kXmlRepository_Name                                  = ("name");
  public static final String kXmlRepository_Description                           = ("description");
  /**
   * -XML_PARAMETER begins with a single '-', the value of kFMEDirectivePrefix, so a
   * startsWith("-") test accepts it. It doesn't begin with --.
   */
  public static final String kXmlRequest_Parameter                                = ("-XML_PARAMETER");
  /**
   * The escaped quotes become plain double quotes in the string. The header declares ISO-8859-1,
   * so a document beginning with it must be written as ISO-8859-1 bytes for the declaration to
   * hold. That encoding has one byte per character up to U+00FF and none beyond; é is the single
   * byte 0xE9 there but two bytes in UTF-8.
   */
  public static final String kXmlRequest_Header                                   = ("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
  public static final String kXmlRequest_TransformationRequest                    = ("TRANSFORMATION_REQUEST");
  public static final String kXmlRequest_Workspace                                = ("WORKSPACE");
  /**
   * PUBLISHED_PARAMETER and FME_DIRECTIVE are reused below by
   * kXmlXFormRequest_PublishedParameter_Element and kXmlXFormRequest_FMEDirective_Element. These
   * are constant expressions that always equal these values.
   */
  public static final String kXmlRequest_PublishedParameter                       = ("PUBLISHED_PARAMETER");
  public static final String kXmlRequest_FMEDirective                             = ("FME_DIRECTIVE");
  public static final String kXmlRequest_AttributeName                            = ("name");
  public static final String kXmlRequest_Encoding                                 = ("encoding");
  public static final String kXmlRequest_Hex                             	  = ("HEX");
  /**
   * Published-parameter names start with two hyphens and directives with one. Because -- starts
   * with -, the directive test also accepts --NAME, so testing kPublishedParameterPrefix first
   * separates --NAME (a published parameter) from -NAME (a directive).
   */
  public static final String kPublishedParameterPrefix                            = ("--");
  public static final String kFMEDirectivePrefix                                  = ("-");
  /**
   * The three end markers are an end tag and two empty-element spellings, without and with a space
   * before the slash. A text search for the end of a request has to try all three, and other
   * spacing is not covered. The element name is typed out in each rather than built from
   * kXmlRequest_TransformationRequest, so renaming it means editing these as well.
   */
  public static final String kXMLTransformationRequestEndTag1                     = ("</TRANSFORMATION_REQUEST>");
  public static final String kXMLTransformationRequestEndTag2                     = ("<TRANSFORMATION_REQUEST/>");
  public static final String kXMLTransformationRequestEndTag3                     = ("<TRANSFORMATION_REQUEST />");

  public static final String kXmlXFormRequest_PropElement                         = ("PROPERTY");
  public static final String kXmlXFormRequest_PropName                            = ("name");
  public static final String kXmlXFormRequest_PropValue                           = ("value");
  /**
   * This is a constant expression naming kXmlRequest_TransformationRequest, so it always has the
   * same value; it changes only when that source constant changes.
   */
  public static final String kXmlXFormRequest_Element                             = (kXmlRequest_TransformationRequest);
  /**
   * subsection and workspacepath are lower case with no separator.
   */
  public static final String kXmlXFormRequest_Subsection                          = ("subsection");
  public static final String kXmlXFormRequest_WorkspacePath                       = ("workspacepath");
  public static final String kXmlXFormRequest_PublishedParameter_Element          = (kXmlRequest_PublishedParameter);
  public static final String kXmlXFormRequest_FMEDirective_Element                = (kXmlRequest_FMEDirective);
  /**
   * TM_DIRECTIVE and NM_DIRECTIVE sit beside FME_DIRECTIVE. Of the three, only FME_DIRECTIVE comes
   * from an earlier constant.
   */
  public static final String kXmlXFormRequest_TMDirective_Element                 = ("TM_DIRECTIVE");
  public static final String kXmlXFormRequest_NMDirective_Element                 = ("NM_DIRECTIVE");
  public static final String kXmlXFormRequest_Name                                = ("name");
  public static final String kXmlXFormRequest_Value                               = ("value");


  // Transformation Mgr XML Elements
  public static final String kXmlJob_Element                                      = ("JOB");
  /**
   * JOB has six attributes beginning with date_: delivered, finished, queued, started, submitted
   * and requested_run.
   */
  public static final String kXmlJob_ID                                           = ("job_id");
  public static final String kXmlJob_DateDelivered                                = ("date_delivered");
  public static final String kXmlJob_DateFinished                                 = ("date_finished");
  public static final String kXmlJob_DateQueued                                   = ("date_queued");
  public static final String kXmlJob_DateStarted                                  = ("date_started");
  public static final String kXmlJob_DateSubmitted                                = ("date_submitted");
  public static final String kXmlJob_DateRequestedRun                             = ("date_requested_run");
  public static final String kXmlJob_Description                                  = ("description");
  public static final String kXmlJob_Request                                      = ("request");
  public static final String kXmlJob_JobStatus                                    = ("job_status");
  public static final String kXmlJob_FMEEngineName                                = ("fmeengine_name");
  public static final String kXmlJob_FMEEngineHost                                = ("fmeengine_host");
  /**
   * username here equals kXmlUserAccount_UserName, the same string under a different element.
   */
  public static final String kXmlJob_UserName                                     = ("username");
  /**
   * TRANSFORMATION_RESULT uses PROPERTY elements with name and value, the same three strings as
   * the request's property constants.
   */
  public static final String kXmlXFormResult_Element                              = ("TRANSFORMATION_RESULT");
  public static final String kXmlXFormResult_PropElement                          = ("PROPERTY");
  public static final String kXmlXFormResult_PropName                             = ("name");
  public static final String kXmlXFormResult_PropValue                            = ("value");
  /**
   * FMEENGINE pairs its success and failure names: result_success_count with result_failure_count,
   * and max_tx_result_success with max_tx_result_failure. tx_port uses the same tx abbreviation.
   */
  public static final String kXmlFMEEngine_Element                                = ("FMEENGINE");
  public static final String kXmlFMEEngine_CurrentJobID                           = ("current_job_id");
  public static final String kXmlFMEEngine_FMEHostName                            = ("fmehost_name");
  public static final String kXmlFMEEngine_FMEInstanceName                        = ("fmeinstance_name");
  public static final String kXmlFMEEngine_FMEPlatform                            = ("fme_platform");
  public static final String kXmlFMEEngine_FMEBuildNumber                         = ("fmebuild_number");
  public static final String kXmlFMEEngine_TransactionPort                        = ("tx_port");
  public static final String kXmlFMEEngine_ResultSuccessCount                     = ("result_success_count");
  public static final String kXmlFMEEngine_ResultFailureCount                     = ("result_failure_count");
  public static final String kXmlFMEEngine_MaxTransactionResultSuccess            = ("max_tx_result_success");
  public static final String kXmlFMEEngine_MaxTransactionResultFailure            = ("max_tx_result_failure");

  // Security Mgr XML Elements
  public static final String kXmlIdentity_Element                                  = ("IDENTITY");
  public static final String kXmlIdentity_ID                                      = ("id");
  public static final String kXmlIdentity_RolesElement                            = ("ROLES");
  /**
   * ROLE is the element name under IDENTITY's ROLES, USERACCOUNT's ASSIGNEDROLES and APPRESOURCE's
   * ASSIGNEDROLES. That is three constants holding one string, each resolved relative to its own
   * parent.
   */
  public static final String kXmlIdentity_RoleElement                             = ("ROLE");
  public static final String kXmlIdentity_Name                                    = ("name");
  public static final String kXmlIdentity_IsAuthenticated                         = ("is_authenticated");
  /**
   * SSO_IDENTITY carries state and auth_data. The request key kReqKeySsoAuthData is the different
   * string ssoAuthData.
   */
  public static final String kXmlSsoIdentity_Element                              = ("SSO_IDENTITY");
  public static final String kXmlSsoIdentity_State                                = ("state");
  public static final String kXmlSsoIdentity_AuthData                             = ("auth_data");
  /**
   * USERACCOUNT also appears nested under USERROLE's ASSIGNEDUSERACCOUNTS through
   * kXmlUserRole_UserAccountElement, so ./USERACCOUNT finds different elements depending on the
   * context node. The attribute userpassword is a prefix of userpasswordmodified.
   */
  public static final String kXmlUserAccount_Element                              = ("USERACCOUNT");
  public static final String kXmlUserAccount_UserName                             = ("username");
  public static final String kXmlUserAccount_UserPassword                         = ("userpassword");
  public static final String kXmlUserAccount_FullName                             = ("fullname");
  public static final String kXmlUserAccount_UserPasswordModified                 = ("userpasswordmodified");
  public static final String kXmlUserAccount_AssignedRolesElement                 = ("ASSIGNEDROLES");
  public static final String kXmlUserAccount_RoleElement                          = ("ROLE");
  public static final String kXmlUserAccount_RoleName                             = ("name");
  public static final String kXmlUserRole_Element                                 = ("USERROLE");
  public static final String kXmlUserRole_Name                                    = ("name");
  public static final String kXmlUserRole_AssignedUserAccountsElement             = ("ASSIGNEDUSERACCOUNTS");
  public static final String kXmlUserRole_UserAccountElement                      = ("USERACCOUNT");
  public static final String kXmlUserRole_UserAccountName                         = ("name");
  /**
   * APPRESOURCE writes displayname with no separator and clientid in lower case. Its
   * ASSIGNEDPERMISSIONS and PERMISSION names are the same strings used by the category block
   * further down.
   */
  public static final String kXmlApplicationResource_Element                      = ("APPRESOURCE");
  public static final String kXmlApplicationResource_Name                         = ("name");
  public static final String kXmlApplicationResource_DisplayName                  = ("displayname");
  public static final String kXmlApplicationResource_ClientID                     = ("clientid");
  public static final String kXmlApplicationResource_Category                     = ("category");
  public static final String kXmlApplicationResource_AssignedRolesElement         = ("ASSIGNEDROLES");
  public static final String kXmlApplicationResource_RoleElement                  = ("ROLE");
  public static final String kXmlApplicationResource_RoleName                     = ("name");
  public static final String kXmlApplicationResource_AssignedPermissionsElement   = ("ASSIGNEDPERMISSIONS");
  public static final String kXmlApplicationResource_PermissionElement            = ("PERMISSION");
  public static final String kXmlApplicationResource_PermissionName               = ("name");
  /**
   * LOGFILEINFO uses size, not the filesize used by ITEM and RESOURCE.
   */
  public static final String kXmlLogFileInfo_Element                              = ("LOGFILEINFO");
  public static final String kXmlLogFileInfo_Size                                 = ("size");
  /**
   * The token element is USERTOKEN, but its attribute constants use the kXmlToken_ names. All six
   * attributes are lower case with no separators, and expirationtimeout and expirationdate share
   * the text expiration.
   */
  public static final String kXmlUserToken_Element                                = ("USERTOKEN");
  public static final String kXmlToken_Token                                      = ("token");
  public static final String kXmlToken_ClientAddress                              = ("clientaddress");
  public static final String kXmlToken_ExpirationTimeout                          = ("expirationtimeout");
  public static final String kXmlToken_FirstTokenDate                             = ("firsttokendate");
  public static final String kXmlToken_LastTokenDate                              = ("lasttokendate");
  public static final String kXmlToken_ExpirationDate                             = ("expirationdate");

  // Schedule Mgr XML Elements
  public static final String kXmlTask_Element                                     = ("TASK");
  /**
   * TASK and TASKCONFIG are separate elements. TASKCONFIG carries category, name and description,
   * and TRANSFORMATIONTASKCONFIG adds request.
   */
  public static final String kXmlTask_IsEnabled                                   = ("is_enabled");
  public static final String kXmlTaskConfig_Element                               = ("TASKCONFIG");
  public static final String kXmlTaskConfig_Category                              = ("category");
  public static final String kXmlTaskConfig_Name                                  = ("name");
  public static final String kXmlTaskConfig_Description                           = ("description");
  public static final String kXmlTransformationTaskConfig_Element                 = ("TRANSFORMATIONTASKCONFIG");
  public static final String kXmlTransformationTaskConfig_Request                 = ("request");
  /**
   * TRIGGER carries starttime and endtime. DATEINTERVALTRIGGER adds intervalunit and
   * repeatinterval, and CRONTRIGGER adds cronexpression.
   */
  public static final String kXmlTrigger_Element                                  = ("TRIGGER");
  public static final String kXmlTrigger_StartTime                                = ("starttime");
  public static final String kXmlTrigger_EndTime                                  = ("endtime");
  public static final String kXmlDateIntervalTrigger_Element                      = ("DATEINTERVALTRIGGER");
  public static final String kXmlDateIntervalTrigger_IntervalUnit                 = ("intervalunit");
  public static final String kXmlDateIntervalTrigger_RepeatInterval               = ("repeatinterval");
  public static final String kXmlCronTrigger_Element                              = ("CRONTRIGGER");
  public static final String kXmlCronTrigger_CronExpression                       = ("cronexpression");

  // Category and permission XML Elements
  public static final String kXmlCategory_Element                                 = ("CATEGORY");
  public static final String kXmlCategory_Name                                    = ("name");
  public static final String kXmlCategory_DisplayName                             = ("dislayName");
  /**
   * The two AVAILABLE_ element names differ only in CATEGORY versus RESOURCE.
   */
  public static final String kXmlCategory_AvailableCategoryPermissionsElement     = ("AVAILABLE_CATEGORY_PERMISSIONS");
  public static final String kXmlCategory_AvailableResourcePermissionsElement     = ("AVAILABLE_RESOURCE_PERMISSIONS");
  /**
   * ASSIGNEDROLES and ASSIGNEDPERMISSIONS repeat the strings used under USERACCOUNT and
   * APPRESOURCE, so they need a parent element to resolve to one place.
   */
  public static final String kXmlCategory_AssignedRolesElement                    = ("ASSIGNEDROLES");
  public static final String kXmlCategory_AssignedPermissionsElement              = ("ASSIGNEDPERMISSIONS");
  public static final String kXmlPermission_Element                               = ("PERMISSION");
  public static final String kXmlPermission_Name                                  = ("name");
  /**
   * Display-name attributes are spelled differently across elements (compare
   * kXmlService_DisplayName, kXmlApplicationResource_DisplayName and this one). Each element must
   * be read with its own constant.
   */
  public static final String kXmlPermission_DisplayName                           = ("dislayName");
  public static final String kXmlPermission_Allowed                               = ("allowed");

  // Notification Mgr XML Elements
  public static final String kXmlItemService_Element                              = ("ITEM_SERVICE");
  /**
   * ITEM_SERVICE begins with ITEM, so ITEM is a prefix of both ITEM_SERVICE and ITEM_SUMMARY.
   */
  public static final String kXmlTopic_Element                                    = ("TOPIC");
  public static final String kXmlTopic_Name                                       = ("name");
  public static final String kXmlTopic_Description                                = ("description");
  public static final String kXmlSubscriber_Element                               = ("SUBSCRIBER");
  public static final String kXmlSubscriber_Name                                  = ("name");
  public static final String kXmlSubscriber_DisplayName                           = ("display_name");
  /**
   * A subscription is written as a CONFIGURATION element, matching the CONFIG in the NM_ request
   * words.
   */
  public static final String kXmlSubscription_Element                             = ("CONFIGURATION");
  public static final String kXmlSubscription_Name                                = ("name");
  public static final String kXmlSubscription_SubscriberName                      = ("subscriber_name");
  /**
   * The container and entry names differ only by a trailing S: ASSIGNEDTOPICS and ASSIGNEDTOPIC,
   * SUCCESSTOPICS and SUCCESSTOPIC, FAILURETOPICS and FAILURETOPIC. Each entry's attribute is
   * topic.
   */
  public static final String kXmlSubscription_AssignedTopicsElement               = ("ASSIGNEDTOPICS");
  public static final String kXmlSubscription_AssignedTopicElement                = ("ASSIGNEDTOPIC");
  public static final String kXmlSubscription_TopicName                           = ("topic");
  public static final String kXmlSubscription_SuccessTopicsElement                = ("SUCCESSTOPICS");
  public static final String kXmlSubscription_SuccessTopicElement                 = ("SUCCESSTOPIC");
  public static final String kXmlSubscription_FailureTopicsElement                = ("FAILURETOPICS");
  public static final String kXmlSubscription_FailureTopicElement                 = ("FAILURETOPIC");

  // Resource Mgr XML Elements
  public static final String kXmlPublisher_Element                                = ("PUBLISHER");
  public static final String kXmlPublisher_Name                                   = ("name");
  public static final String kXmlPublisher_DisplayName                            = ("display_name");
  /**
   * PUBLISHERCONFIG's topic element and attribute strings equal those of CONFIGURATION, so both
   * kinds of topic list read with the same names.
   */
  public static final String kXmlPublication_Element                              = ("PUBLISHERCONFIG");
  public static final String kXmlPublication_Name                                 = ("name");
  public static final String kXmlPublication_PublisherName                        = ("publisher_name");
  public static final String kXmlPublication_AssignedTopicsElement                = ("ASSIGNEDTOPICS");
  public static final String kXmlPublication_AssignedTopicElement                 = ("ASSIGNEDTOPIC");
  public static final String kXmlPublication_TopicName                            = ("topic");
  public static final String kXmlPublication_SuccessTopicsElement                 = ("SUCCESSTOPICS");
  public static final String kXmlPublication_SuccessTopicElement                  = ("SUCCESSTOPIC");
  public static final String kXmlPublication_FailureTopicsElement                 = ("FAILURETOPICS");
  public static final String kXmlPublication_FailureTopicElement                  = ("FAILURETOPIC");

  // Unified Storage XML Elements
  public static final String kXmlSharedResource_Element                           = ("SHAREDRESOURCE");
  /**
   * SHAREDRESOURCE writes displayname and ismigratable with no separator.
   */
  public static final String kXmlSharedResource_Name                              = ("name");
  public static final String kXmlSharedResource_DisplayName                       = ("displayname");
  public static final String kXmlSharedResource_Description                       = ("description");
  public static final String kXmlSharedResource_IsMigratable                      = ("ismigratable");
  public static final String kXmlSharedResource_Type                              = ("type");
  /**
   * FILEINFO carries filetype, size and date. PATH carries name, dirpath and abspath.
   */
  public static final String kXmlFileInfo_Element                                 = ("FILEINFO");
  public static final String kXmlFileInfo_FileType                                = ("filetype");
  public static final String kXmlFileInfo_Size                                    = ("size");
  public static final String kXmlFileInfo_Date                                    = ("date");
  public static final String kXmlPath_Element                                     = ("PATH");
  public static final String kXmlPath_Name                                        = ("name");
  public static final String kXmlPath_DirPath                                     = ("dirpath");
  /**
   * abspath is all lower case, while kXmlFileSystemInfo_AbsPath is absPath. A case-sensitive
   * lookup for one won't find the other.
   */
  public static final String kXmlPath_AbsPath                                     = ("abspath");

  // General Migration Tool
  public static final String kXmlConfigurationFilter_Element                      = ("CONFIGURATIONFILTER");
  /**
   * CONFIGURATION, the subscription element, is a prefix of CONFIGURATIONFILTER.
   */
  public static final String kXmlConfigurationFilter_Name                         = ("name");

  // Cleanup Manager
  public static final String kXmlCleanupTask_Element                              = ("CLEANUPTASK");
  /**
   * CLEANUPTASK uses the same category, name, description and is_enabled strings as other
   * elements.
   */
  public static final String kXmlCleanupTask_Category                             = ("category");
  public static final String kXmlCleanupTask_Name                                 = ("name");
  public static final String kXmlCleanupTask_Description                          = ("description");
  public static final String kXmlCleanupTask_IsEnabled                            = ("is_enabled");
  /**
   * The file-task attributes are camel case (srcLocator, destLocator, compressFiles, fileFilter,
   * maxFileAge), unlike the snake case used elsewhere. DELETEFILETASK repeats srcLocator,
   * fileFilter and maxFileAge, while the job-history tasks use maxJobAge.
   */
  public static final String kXmlArchiveFileTask_Element                          = ("ARCHIVEFILETASK");
  public static final String kXmlArchiveFileTask_SourceLocator                    = ("srcLocator");
  public static final String kXmlArchiveFileTask_DestLocator                      = ("destLocator");
  public static final String kXmlArchiveFileTask_CompressFiles                    = ("compressFiles");
  public static final String kXmlArchiveFileTask_FileFilter                       = ("fileFilter");
  public static final String kXmlArchiveFileTask_MaxFileAge                       = ("maxFileAge");
  public static final String kXmlArchiveJobHistoryTask_Element                    = ("ARCHIVEJOBHISTORYTASK");
  public static final String kXmlArchiveJobHistoryTask_DestLocator                = ("destLocator");
  public static final String kXmlArchiveJobHistoryTask_CompressFiles              = ("compressFiles");
  public static final String kXmlArchiveJobHistoryTask_MaxJobAge                  = ("maxJobAge");
  public static final String kXmlDeleteFileTask_Element                           = ("DELETEFILETASK");
  public static final String kXmlDeleteFileTask_SourceLocator                     = ("srcLocator");
  public static final String kXmlDeleteFileTask_FileFilter                        = ("fileFilter");
  public static final String kXmlDeleteFileTask_MaxFileAge                        = ("maxFileAge");
  public static final String kXmlDeleteJobHistoryTask_Element                     = ("DELETEJOBHISTORYTASK");
  public static final String kXmlDeleteJobHistoryTask_MaxJobAge                   = ("maxJobAge");
  /**
   * Both location elements carry locationName, held by kXmlCleanupLocation_FullPath.
   */
  public static final String kXmlCleanupLocation_Source_Element                   = ("CLEANUPLOCATION_SOURCE");
  public static final String kXmlCleanupLocation_Dest_Element                     = ("CLEANUPLOCATION_DEST");
  public static final String kXmlCleanupLocation_FullPath                         = ("locationName");
  /**
   * FILESYSTEMINFO's four attributes are camel case: absPath, totalSpace, freeSpace and
   * usableSpace.
   */
  public static final String kXmlFileSystemInfo_Element                           = ("FILESYSTEMINFO");
  public static final String kXmlFileSystemInfo_AbsPath                           = ("absPath");
  public static final String kXmlFileSystemInfo_TotalSpace                        = ("totalSpace");
  public static final String kXmlFileSystemInfo_FreeSpace                         = ("freeSpace");
  public static final String kXmlFileSystemInfo_UsableSpace                       = ("usableSpace");

  // Re-usable XML Elements and Attributes
  public static final String kXmlStringMap_Element                                = ("STRINGMAP");
  /**
   * STRINGMAP is a prefix of STRINGMAP_ENTRY, and key and value are the attribute names kept under
   * this heading.
   */
  public static final String kXmlStringMap_Entry_Element                          = ("STRINGMAP_ENTRY");
  public static final String kXmlStringMap_Key                                    = ("key");
  public static final String kXmlStringMap_Value                                  = ("value");

}
