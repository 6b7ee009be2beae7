/*
 * Store of mapping-file lines: add and addDefLine take token lists, elements and fetchDefLines
 * iterate them, and the typed fetch methods look up a keyword's value; FMEMappingFile implements
 * it.
 */
package COM.elrolix.fme.pluginbuilder;

import java.util.ArrayList;
import java.util.Iterator;

public interface IFMEMappingFile {
	public void init();
	public void add(ArrayList<String> values);
	public void addDefLine(ArrayList<String> values);
	public Iterator fetchDefLines();
	public Iterator elements();

	public int fetchInt(String key) throws Exception;
	public double fetchDouble(String key) throws Exception;
	public String fetchString(String key) throws Exception;
	public ArrayList fetchStringArray(String key) throws Exception;
    public boolean fetchBoolean(String key) throws Exception;
}
