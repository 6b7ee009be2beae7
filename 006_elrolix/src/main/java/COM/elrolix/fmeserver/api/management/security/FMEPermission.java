/*
 * Holds a permission's name and display name, built directly or from a PERMISSION element's name
 * and dislayName attributes. addElement writes them back in that same element shape.
 */
package COM.elrolix.fmeserver.api.management.security;

import COM.elrolix.fmeserver.api.FMEServerUtils;
import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

public class FMEPermission implements IFMEPermission, IFMEServerMessageConstants {
   private String name_;
   private String displayName_;

   public FMEPermission(String name, String displayName) {
      name_ = name;
      displayName_ = displayName;
   }

   public FMEPermission(Node node) {
      name_ = node.valueOf("@name");
      displayName_ = node.valueOf("@dislayName");
   }

   @Override
   public String getName() {
      // Both getters pass the stored value through FMEServerUtils.prettyUpString.
      return FMEServerUtils.prettyUpString(name_);
   }

   @Override
   public String getDisplayName() {
      return FMEServerUtils.prettyUpString(displayName_);
   }

   public static Element addElement(IFMEPermission permission, Element root) {
      Element elem = root.addElement("PERMISSION");
      // Writes the getter results, so the attributes hold the prettyUpString form of each value
      // rather than the raw fields.
      elem.addAttribute("name", permission.getName());
      elem.addAttribute("dislayName", permission.getDisplayName());
      return elem;
   }

   public static List<IFMEPermission> getPermissionsFromNode(Node permissionNode) {
      List<IFMEPermission> permissions = new ArrayList<>();
      // Only direct PERMISSION children are read. With none, the result is an empty list.
      List<?> nodes = permissionNode.selectNodes("./PERMISSION");
      Iterator<?> iter = nodes.iterator();

      while(iter.hasNext()) {
          Node node = (Node)iter.next();
          FMEPermission permission = new FMEPermission(node);
          permissions.add(permission);
      }

      return permissions;
   }
}
