/*
 * Declares the request that the channel's createRequestMessage builds and its genericRequest
 * sends. Callers append keyword-value pairs, from plain strings and booleans to domain objects
 * such as services, user accounts, schedule tasks and shared resources. A request may also carry a
 * file or a stream; getFile, getInputStream and getOutputStream each return one.
 * getSerializedRequest returns the request as a String, and the TM and NM directive maps are held
 * beside it.
 */
package COM.elrolix.fmeserver.api;

import COM.elrolix.fmeserver.api.cleanup.IFMECleanupTask;
import COM.elrolix.fmeserver.api.configuration.migration.IFMEConfigurationFilter;
import COM.elrolix.fmeserver.api.management.distributed.IFMEProcessConfig;
import COM.elrolix.fmeserver.api.management.distributed.IFMEServerNodeInfo;
import COM.elrolix.fmeserver.api.management.security.IFMEApplicationResource;
import COM.elrolix.fmeserver.api.management.security.IFMECategory;
import COM.elrolix.fmeserver.api.management.security.IFMEUserAccount;
import COM.elrolix.fmeserver.api.management.security.IFMEUserRole;
import COM.elrolix.fmeserver.api.management.security.IFMEUserToken;
import COM.elrolix.fmeserver.api.notification.IFMENotification;
import COM.elrolix.fmeserver.api.notification.IFMESubscriber;
import COM.elrolix.fmeserver.api.notification.IFMESubscription;
import COM.elrolix.fmeserver.api.notification.IFMETopic;
import COM.elrolix.fmeserver.api.notification.subscriber.FMESubscriberRegistration;
import COM.elrolix.fmeserver.api.relay.IFMEPublication;
import COM.elrolix.fmeserver.api.relay.IFMEPublisher;
import COM.elrolix.fmeserver.api.relay.IFMERelay;
import COM.elrolix.fmeserver.api.relay.publisher.FMEPublisherRegistration;
import COM.elrolix.fmeserver.api.schedule.IFMETask;
import COM.elrolix.fmeserver.api.schedule.IFMETaskConfig;
import COM.elrolix.fmeserver.api.schedule.IFMETrigger;
import COM.elrolix.fmeserver.api.sharedresource.IFMEPath;
import COM.elrolix.fmeserver.api.sharedresource.IFMESharedResource;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

/**
 * A request to the server: built by appending keyword-value pairs, with an optional file or stream
 * to send or receive. The channel's genericRequest takes the RequestType.
 */
public interface IFMEServerRequestMessage {
    /**
     * Passed to the two-argument genericRequest of IFMEServerChannel; the one-argument overload
     * takes none.
     */
    public enum RequestType {DEFAULT, TRANSACTJOB, SUBMITJOB}

    /**
     * appendFile takes one of these values along with its File, and getFileDirection returns it,
     * so the channel can tell which way the file moves.
     */
    public enum FileDirection {SEND, RECEIVE, SEND_STREAM, RECEIVE_STREAM}

    public String getSerializedRequest();
    public File getFile();
    public FileDirection getFileDirection();
    /**
     * Match the tmDirectives and nmDirectives maps taken by the channel's three-argument
     * createRequestMessage; TM values are Objects while NM values are Strings.
     */
    public Map<String, Object> getTMDirectives();
    public Map<String, String> getNMDirectives();
    /**
     * Each append call takes the keyword first and then its value; the typed overloads below take
     * domain objects, from services and repositories to schedule tasks and notifications, instead
     * of text.
     */
    public void appendString(String requestKeyword, String requestValue);
    public void appendBool(String requestKeyword, boolean requestValue);
    /**
     * Takes a flat ArrayList of Strings rather than a map, so the pairing of keywords with values
     * rests on the order of the list.
     */
    public void appendKeywordValuePairs(ArrayList<String> requestKeywordValuePairs);
    public void appendFile(FileDirection direction, File file);
    public void appendService(String requestKeyword, IFMEService requestValue);
    public void appendRepository(String requestKeyword, IFMERepository requestValue);
    public void appendPropertyAccessor(String requestKeyword, IFMEPropertyAccessor requestValue);
    public void appendApplicationResource(String requestKeyword, IFMEApplicationResource requestValue);
    public void appendUserAccount(String requestKeyword, IFMEUserAccount requestValue);
    public void appendUserRole(String requestKeyword, IFMEUserRole requestValue);
    public void appendUserToken(String requestKeyword, IFMEUserToken requestValue);
    public void appendScheduleTaskConfig(String requestKeyword, IFMETaskConfig requestValue);
    public void appendScheduleTrigger(String requestKeyword, IFMETrigger requestValue);
    public void appendScheduleTask(String requestKeyword, IFMETask requestValue);
    public void appendTopic(String requestKeyword, IFMETopic requestValue);
    public void appendConfiguration(String requestKeyword, IFMESubscription requestValue);
    public void appendSubscriber(String requestKeyword, IFMESubscriber requestValue);
    public void appendSubscriberRegistration(String requestKeyword, FMESubscriberRegistration requestValue);
    public void appendCategory(String requestKeyword, IFMECategory requestValue);
    public void appendNotification(String requestKeyword, IFMENotification requestValue);
    public void appendPublisherRegistration(String requestKeyword, FMEPublisherRegistration requestValue);
    public void appendPublisherConfiguration(String requestKeyword, IFMEPublication requestValue);
    public void appendPublisher(String requestKeyword, IFMEPublisher requestValue);
    public void appendRelay(String requestKeyword, IFMERelay requestValue);
    public void appendConfigurationFilter(String requestKeyword, IFMEConfigurationFilter requestValue);
    public void appendPath(String requestKeyword, IFMEPath requestValue);
    /**
     * Getter counterparts of appendInputStream and appendOutputStream below.
     */
    public InputStream getInputStream();
    public OutputStream getOutputStream();
    public void appendInputStream(InputStream inputStream);
    public void appendOutputStream(OutputStream outputStream);
    public void appendURL(String requestKeyword, URL requestValue);
    /**
     * getCRChecking and setCRCChecking form a getter and setter pair, and getHandleFileExceptions
     * with setHandleFileExceptions form a second pair; each takes or returns a boolean.
     */
    public boolean getCRChecking();
    public void setCRCChecking(boolean enabled);
    public boolean getHandleFileExceptions();
    public void setHandleFileExceptions(boolean enabled);
    /**
     * appendProcessConfig, appendNodeInfo, appendCleanupTask and appendSharedResource follow the
     * same keyword-then-object form for distributed, cleanup and shared-resource types.
     */
    public void appendProcessConfig(String requestKeyword, IFMEProcessConfig requestValue);
    public void appendNodeInfo(String requestKeyword, IFMEServerNodeInfo requestValue);
    public void appendCleanupTask(String requestKeyword, IFMECleanupTask requestValue);
    public void appendSharedResource(String requestKeyword, IFMESharedResource requestValue);
    /**
     * Takes a whole Map of Strings under one keyword, unlike appendKeywordValuePairs, which takes
     * a flat list and no keyword.
     */
    public void appendStringMap(String requestKeyword, Map<String, String> requestValue);
}
