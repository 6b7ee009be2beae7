/*
 * Models a category as a name and display name, two lists of available FMEPermission objects
 * (category-level and resource-level), and a map from role name to permission names. In that map
 * an empty list means all permissions and a missing key means none. The node constructor reads a
 * CATEGORY element's ASSIGNEDROLES/USERROLE entries plus its AVAILABLE_CATEGORY_PERMISSIONS and
 * AVAILABLE_RESOURCE_PERMISSIONS blocks, and addElement writes the same structure back. Roles here
 * are tagged USERROLE rather than ROLE, so this XML and FMEApplicationResource's are not
 * interchangeable.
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

public class FMECategory implements IFMECategory, IFMEServerMessageConstants {
   private String name_;
   private String displayName_;
   /**
    * The getters return this list and availableResourcePermissions_ as stored, not copies, so
    * callers and the category share them.
    */
   private List<IFMEPermission> availableCategoryPermissions_;
   /**
    * Role name to permission names. An empty list means all permissions, and no key means none.
    * Being a Hashtable, it throws on a null role name.
    */
   private Map<String, List<String>> assignedCategoryPermissions_;
   private List<IFMEPermission> availableResourcePermissions_;

   public FMECategory(String name, String displayName, List<IFMEPermission> availableCategoryPermissions, List<IFMEPermission> availableResourcePermissions) {
      // The two available-permission lists are replaced just below by the caller's lists, which
      // are stored as given, null included. Only the new map survives, so a category built this
      // way starts with no assigned roles.
      availableCategoryPermissions_ = new ArrayList<>();
      assignedCategoryPermissions_ = new Hashtable<>();
      availableResourcePermissions_ = new ArrayList<>();
      name_ = name;
      displayName_ = displayName;
      availableCategoryPermissions_ = availableCategoryPermissions;
      availableResourcePermissions_ = availableResourcePermissions;
   }

   public FMECategory(Node node) {
      availableCategoryPermissions_ = new ArrayList<>();
      assignedCategoryPermissions_ = new Hashtable<>();
      availableResourcePermissions_ = new ArrayList<>();
      name_ = node.valueOf("@name");
      // The attribute is spelled dislayName here, in addElement and in FMEPermission. Readers and
      // writers must agree on that spelling for the display name to round-trip.
      displayName_ = node.valueOf("@dislayName");

      List<?> rolesNodes = node.selectNodes("./ASSIGNEDROLES");
      Iterator<?> iterRoles = rolesNodes.iterator();

      while(iterRoles.hasNext()) {
         Node rolesNode = (Node)iterRoles.next();
         // Roles are read from USERROLE children. As in the other loops, a repeated role name
         // keeps its last list, and several ASSIGNEDPERMISSIONS blocks under one role merge into
         // one list.
         List<?> roleNodes = rolesNode.selectNodes("./USERROLE");
         Iterator<?> iterRole = roleNodes.iterator();

         while(iterRole.hasNext()) {
            Node roleNode = (Node)iterRole.next();
            String roleName = roleNode.valueOf("@name");
            List<String> permissionNames = new ArrayList<>();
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

            assignedCategoryPermissions_.put(roleName, permissionNames);
         }
      }

      // Each PERMISSION under any AVAILABLE_CATEGORY_PERMISSIONS block is appended in document
      // order. The resource block below fills the other list the same way.
      List<?> categoryPermissionsNodes = node.selectNodes("./AVAILABLE_CATEGORY_PERMISSIONS");
      Iterator<?> iterPermissions = categoryPermissionsNodes.iterator();

      while(iterPermissions.hasNext()) {
         Node permissionsNode = (Node)iterPermissions.next();
         List<?> permissionNodes = permissionsNode.selectNodes("./PERMISSION");
         Iterator<?> iterPermission = permissionNodes.iterator();

         while(iterPermission.hasNext()) {
            Node permissionNode = (Node)iterPermission.next();
            availableCategoryPermissions_.add(new FMEPermission(permissionNode));
         }
      }

      List<?> resourcePermissionsNodes = node.selectNodes("./AVAILABLE_RESOURCE_PERMISSIONS");
      Iterator<?> iterPermissions1 = resourcePermissionsNodes.iterator();

      while(iterPermissions1.hasNext()) {
         Node permissionsNode = (Node)iterPermissions1.next();
         List<?> permissionNodes = permissionsNode.selectNodes("./PERMISSION");
         Iterator<?> iterPermission = permissionNodes.iterator();

         while(iterPermission.hasNext()) {
            Node permissionNode = (Node)iterPermission.next();
            availableResourcePermissions_.add(new FMEPermission(permissionNode));
         }
      }

   }

   @Override
   public String getName() {
      return FMEServerUtils.prettyUpString(name_);
   }

   @Override
   public String getDisplayName() {
      return FMEServerUtils.prettyUpString(displayName_);
   }

   @Override
   public List<IFMEPermission> getCategoryPermissions() {
      // Returns the live list, so additions by a caller change the category and what addElement
      // later writes.
      return availableCategoryPermissions_;
   }

   @Override
   public List<IFMEPermission> getResourcePermissions() {
      return availableResourcePermissions_;
   }

   @Override
   public List<String> getAssignedUserRoles(String permissionName) {
      // Collects the roles that hold the named permission. Example: with {admin=[], editor=[edit],
      // viewer=[view]} and edit, the result is admin (empty means all) and editor, in Hashtable
      // key order. Stored values are never null, since Hashtable refuses null values.
      List<String> roleNames = new ArrayList<>();
      Iterator<String> keys = assignedCategoryPermissions_.keySet().iterator();

      while(keys.hasNext()) {
         String roleName = keys.next();
         List<String> permissions = assignedCategoryPermissions_.get(roleName);
         if (permissions.isEmpty() || permissions.contains(permissionName)) {
            roleNames.add(roleName);
         }
      }

      return roleNames;
   }

   @Override
   public List<String> getAssignedPermissions(String roleName) {
       // Returns a new empty list for an unknown role, null when the role has all permissions, and
       // otherwise the stored list itself.
       List<String> permissions = assignedCategoryPermissions_.get(roleName);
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
      // One permissions list object is stored for every given role, so later changes to it affect
      // all of them. null grants all, and an empty list removes each role.
      for (int i = 0; i < roleNames.size(); ++i) {
          String roleName = roleNames.get(i);

          if (permissions == null) {
              // Reset permissions to contain all possible permissions
              assignedCategoryPermissions_.put(roleName, new ArrayList<>());
          }
          else if (permissions.size() == 0) {
              // Remove role mapping with no assigned permissions
              assignedCategoryPermissions_.remove(roleName);
          }
          else {
              // Add role mapping with list of permissions
              assignedCategoryPermissions_.put(roleName, permissions);
          }
      }
   }

   @Override
   public List<String> getAssignedUserRoles() {
      // Builds a fresh list of role names in Hashtable key order. Changing it does not alter the
      // map.
      List<String> roleNames = new ArrayList<>();
      Iterator<String> keys = assignedCategoryPermissions_.keySet().iterator();

      while (keys.hasNext()) {
         String roleName = keys.next();
         roleNames.add(roleName);
      }

      return roleNames;
   }

   public static List<IFMECategory> getCategoriesFromNode(Node categoriesNode) {
      ArrayList<IFMECategory> categories = new ArrayList<>();
      // Returns an empty list, not null, when no CATEGORY child exists.
      List<?> nodes = categoriesNode.selectNodes("./CATEGORY");
      Iterator<?> iter = nodes.iterator();

      while(iter.hasNext()) {
         Node node = (Node)iter.next();
         FMECategory category = new FMECategory(node);
         categories.add(category);
      }

      return categories;
   }

   public static IFMECategory getCategoryFromNode(Node categoryNode) {
      FMECategory category = null;
      // Only the first CATEGORY child is used. null comes back when there is none.
      Node node = categoryNode.selectSingleNode("./CATEGORY");
      if (node != null) {
         category = new FMECategory(node);
      }

      return category;
   }

   public static Element addElement(IFMECategory category, Element root) {
      Element elem = root.addElement("CATEGORY");
      elem.addAttribute("name", category.getName());
      elem.addAttribute("dislayName", category.getDisplayName());

      Element assignedRolesElem = elem.addElement("ASSIGNEDROLES");

      List<String> assignedRoles = category.getAssignedUserRoles();
      for (int i = 0; i < assignedRoles.size(); ++i) {
         String roleName = assignedRoles.get(i);

          Element assignedRoleElem = assignedRolesElem.addElement("USERROLE");
          assignedRoleElem.addAttribute("name", roleName);

          Element assignedPermissionsElem = assignedRoleElem.addElement("ASSIGNEDPERMISSIONS");

          List<String> assignedPermissions = category.getAssignedPermissions(roleName);
          // A null result (all permissions) writes an empty ASSIGNEDPERMISSIONS element, which the
          // constructor reads back as an empty list, meaning all permissions again.
          if (assignedPermissions != null) {
              for (int j = 0; j < assignedPermissions.size(); ++j) {
                 String permissionName = assignedPermissions.get(j);

                 Element assignedPermissionElem = assignedPermissionsElem.addElement("PERMISSION");
                 assignedPermissionElem.addAttribute("name", permissionName);
              }
         }
      }


      Element categoryPermissionsElem = elem.addElement("AVAILABLE_CATEGORY_PERMISSIONS");
      // Both available lists must be non-null here. A category built with null lists through the
      // first constructor throws NullPointerException on size().
      List<IFMEPermission> categoryPermissions = category.getCategoryPermissions();

      for(int i = 0; i < categoryPermissions.size(); ++i) {
         IFMEPermission permission = categoryPermissions.get(i);
         FMEPermission.addElement(permission, categoryPermissionsElem);
      }

      Element resourcePermissionsElem = elem.addElement("AVAILABLE_RESOURCE_PERMISSIONS");
      List<IFMEPermission> resourcePermissions = category.getResourcePermissions();

      for (int i = 0; i < resourcePermissions.size(); ++i) {
         IFMEPermission permission = resourcePermissions.get(i);
         FMEPermission.addElement(permission, resourcePermissionsElem);
      }

      return elem;
   }
}
