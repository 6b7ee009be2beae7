/*
 * Writes a string map as a STRINGMAP element with one STRINGMAP_ENTRY child per entry, and reads
 * such an element back into a HashMap. Keys and values are WWJDParser-encoded on the way out and
 * decoded on the way in, so the two methods mirror each other.
 */
package COM.elrolix.fmeserver.api;

import COM.elrolix.utility.WWJDParser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * A collection of functions for transforming objects into XML structures
 * and reading them back.
 */
public class BaseObjectEncoder implements IFMEServerMessageConstants
{
    public static void addStringMapElement(Element root, Map<String, String> value)
    {
        // Entries follow the map's iteration order; an empty map still yields an empty STRINGMAP
        // element.
        Element map = root.addElement("STRINGMAP");
        for(Map.Entry<String, String> entry : value.entrySet())
        {
            Element entryElement = map.addElement("STRINGMAP_ENTRY");
            entryElement.addAttribute("key", WWJDParser.wwjdEncode(entry.getKey()));
            entryElement.addAttribute("value", WWJDParser.wwjdEncode(entry.getValue()));
        }
    }
    
    public static Map<String, String> getStringMapFromNode( Node root )
    {
        Map<String, String> map = new HashMap<String, String>();
        // The root must have a STRINGMAP child, since the result is used with no null check.
        Node node = root.selectSingleNode("STRINGMAP");
        Iterator<?> iterator = node.selectNodes("STRINGMAP_ENTRY").iterator();
        while(iterator.hasNext())
        {
            Node entryNode = (Node)iterator.next();
            String key = WWJDParser.wwjdDecode(entryNode.valueOf("@key"));
            String val = WWJDParser.wwjdDecode(entryNode.valueOf("@value"));
            // A repeated key keeps the value of the last entry read.
            map.put(key, val);
        }
        return map;
    }
}
