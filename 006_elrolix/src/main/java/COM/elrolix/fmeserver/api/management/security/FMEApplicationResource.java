/*
 * Models one application resource as four descriptive strings plus a map from role name to
 * permission names, read from and written back to an APPRESOURCE XML element through dom4j. The
 * node constructor and the static getApplicationResource(s)FromNode helpers parse the
 * ASSIGNEDROLES/ROLE/ASSIGNEDPERMISSIONS/PERMISSION nesting into that map, and addElement emits
 * the same nesting. In the map an empty list stands for every permission and a missing key for
 * none. getAssignedPermissions turns these into null and an empty list, and setAssignedPermissions
 * maps them back.
 */
package COM.elrolix.fmeserver.api.management.security;

import COM.elrolix.fmeserver.api.FMEServerUtils;
import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.dom4j.Node;

public class FMEApplicationResource implements IFMEApplicationResource, IFMEServerMessageConstants {

   private String name_;
   private String displayName_;
   private String clientID_;
   private String category_;

   /**
    * Keyed by role name. An empty list means the role holds all permissions, and an absent key
    * means it holds none. Hashtable rejects null keys and values with NullPointerException, and
    * its key iteration order is unspecified.
    */
   private Map<String, List<String>> assignedPermissions_ = new Hashtable<>();

   public FMEApplicationResource(String name, String displayName, String clientID, String category) {
      name_ = name;
      displayName_ = displayName;
      clientID_ = clientID;
      category_ = category;
   }

   public FMEApplicationResource(Node node) {
      name_ = node.valueOf("@name");
      displayName_ = node.valueOf("@displayname");
      clientID_ = node.valueOf("@clientid");
      category_ = node.valueOf("@category");

      // ASSIGNED ROLES
      List<?> rolesNodes = node.selectNodes("./ASSIGNEDROLES");
      Iterator<?> iterRoles = rolesNodes.iterator();
      while(iterRoles.hasNext()) {
         Node rolesNode = (Node)iterRoles.next();

         // Every ASSIGNEDROLES block is walked. A role name seen twice keeps only its last list,
         // because put replaces the earlier entry.
         List<?> roleNodes = rolesNode.selectNodes("./ROLE");
         Iterator<?> iterRole = roleNodes.iterator();
         while(iterRole.hasNext()) {
            Node roleNode = (Node)iterRole.next();
            String roleName = roleNode.valueOf("@name");

            // Permissions from every ASSIGNEDPERMISSIONS block under one role merge into this one
            // list. A role with no PERMISSION children ends up with an empty list, which reads as
            // all permissions.
            List<String> permissionNames = new ArrayList<>();

            // ASSIGNED PERMISSIONS
            List<?> permissionsNodes = roleNode.selectNodes("./ASSIGNEDPERMISSIONS");
            Iterator<?> iterPermissions = permissionsNodes.iterator();
            while(iterPermissions.hasNext()) {
               Node permissionsNode = (Node)iterPermissions.next();

               List<?> permissionNodes = permissionsNode.selectNodes("./PERMISSION");
               Iterator<?> iterPermission = permissionNodes.iterator();
               while(iterPermission.hasNext()) {
                  Node permissionNode = (Node)iterPermission.next();

                  String permissionName = permissionNode.valueOf("@name");
                  permissionNames.add(permissionName);
               }
            }

            assignedPermissions_.put(roleName, permissionNames);
         }
      }
   }

   @Override
   public String getCategory() {
      // Getters return the field passed through FMEServerUtils.prettyUpString, while setters store
      // the raw argument, so a getter's result is the prettyUpString output, not the field itself.
      return FMEServerUtils.prettyUpString(category_);
   }

   @Override
   public String getClientID() {
      return FMEServerUtils.prettyUpString(clientID_);
   }

   @Override
   public String getName() {
      return FMEServerUtils.prettyUpString(name_);
   }

   @Override
   public void setCategory(String category) {
      this.category_ = category;
   }

   @Override
   public void setClientID(String clientID) {
      this.clientID_ = clientID;
   }

   @Override
   public void setName(String name) {
      this.name_ = name;
   }

   @Override
   public String getDisplayName() {
      return FMEServerUtils.prettyUpString(displayName_);
   }

   @Override
   public void setDisplayName(String displayName) {
      this.displayName_ = displayName;
   }

   @Override
   public List<String> getAssignedUserRoles() {
      // Builds a fresh list, so callers can change it without touching the map. The order follows
      // the Hashtable's key iteration.
      List<String> roleNames = new ArrayList<>();

      Iterator<String> keys = assignedPermissions_.keySet().iterator();

      while (keys.hasNext()) {
         String roleName = keys.next();
         roleNames.add(roleName);
      }

      return roleNames;
   }

   @Override
   public void setAssignedUserRoles(List<String> roleNames) {
       // Replaces all roles, so earlier per-role restrictions are lost, and each given role gets
       // an empty list, which grants it all permissions. A null argument throws only after the
       // clear, leaving the map empty.
       assignedPermissions_.clear();

       for( int i=0; i<roleNames.size(); ++i )
       {
          assignedPermissions_.put(roleNames.get(i), new ArrayList<>());
       }
   }

   public static IFMEApplicationResource getApplicationResourceFromNode(Node appResourceNode) {
      FMEApplicationResource appResource = null;
      // Only the first APPRESOURCE child is read. With none, null is returned rather than an empty
      // resource.
      Node node = appResourceNode.selectSingleNode("./APPRESOURCE");

      if (node != null) {
         appResource = new FMEApplicationResource(node);
      }

      return appResource;
   }

   @Override
   public List<String> getAssignedPermissions(String roleName) {
      // Example: with {admin=[], user=[read]}, admin gives null, user gives the stored [read] list
      // itself, and guest gives a new empty list.
      List<String> permissions = assignedPermissions_.get(roleName);
      if (permissions == null) {
         // Passed in role not in map, so no permissions assigned
         return new ArrayList<>();
      }
      if (permissions.size() == 0) {
         // The role is successfully assigned all permissions
         return null;
      }
      return permissions;
   }

   @Override
   public void setAssignedPermissions(List<String> roleNames, List<String> permissions) {
      // Every named role receives the same permissions list object, so later changes to the
      // caller's list show up in all of those roles. null grants all, and an empty list removes
      // the role.
      for (int i = 0; i < roleNames.size(); ++i) {
          String roleName = roleNames.get(i);

          if (permissions == null) {
              // Reset permissions to contain all possible permissions
              assignedPermissions_.put(roleName, new ArrayList<>());
          }
          else if (permissions.size() == 0) {
              // Remove role mapping with no assigned permissions
              assignedPermissions_.remove(roleName);
          }
          else {
              // Add role mapping with list of permissions
              assignedPermissions_.put(roleName, permissions);
          }
      }
   }

   public static ArrayList<IFMEApplicationResource> getApplicationResourcesFromNode(Node appResourcesNode) {
      ArrayList<IFMEApplicationResource> appResources = new ArrayList<>();

      // Builds one resource per APPRESOURCE child, so an element with none yields an empty list.
      List<?> nodes = appResourcesNode.selectNodes("./APPRESOURCE");

      Iterator<?> iter = nodes.iterator();

      while (iter.hasNext()) {
         Node node = (Node)iter.next();

         FMEApplicationResource appResource = new FMEApplicationResource(node);

         appResources.add(appResource);
      }

      return appResources;
   }

   public static Element addElement(IFMEApplicationResource resource, Element root) {
      Element elem = root.addElement("APPRESOURCE");

      elem.addAttribute("name", resource.getName());
      elem.addAttribute("displayname", resource.getDisplayName());
      elem.addAttribute("clientid", resource.getClientID());
      elem.addAttribute("category", resource.getCategory());

      Element assignedRolesElem = elem.addElement("ASSIGNEDROLES");

      List<String> assignedRoles = resource.getAssignedUserRoles();

      for (int i = 0; i < assignedRoles.size(); ++i) {
         String roleName = assignedRoles.get(i);

         Element assignedRoleElem = assignedRolesElem.addElement("ROLE");
         assignedRoleElem.addAttribute("name", roleName);

         Element assignedPermissionsElem = assignedRoleElem.addElement("ASSIGNEDPERMISSIONS");

         List<String> assignedPermissions = resource.getAssignedPermissions(roleName);
         // A null result (all permissions) still writes an empty ASSIGNEDPERMISSIONS element. The
         // node constructor reads that back as an empty list, so the all-permissions state
         // survives a round trip.
         if (assignedPermissions != null) {
             for (int j = 0; j < assignedPermissions.size(); ++j) {
                String permissionName = assignedPermissions.get(j);

                Element assignedPermissionElem = assignedPermissionsElem.addElement("PERMISSION");
                assignedPermissionElem.addAttribute("name", permissionName);
             }
         }
      }

      return elem;
   }
}
