/*
 * Models one configuration item as a node in a tree: it has a type and name, typed attributes,
 * files grouped by file type, dependencies, and a parent. From the chain of parents it derives two
 * paths, and caches them. The URI joins type and percent-encoded name segments, and the IRI joins
 * the raw names. Any change to name, type or parent clears the cached paths of this item and of
 * every descendant item and file. The next getURI or getIRI call then rebuilds them lazily,
 * pulling the parent's path first. Attributes are stored by name with their type, and a typed
 * getter returns a value only when the stored type matches.
 */
package COM.elrolix.fmeserver.configuration.migration;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A typed, named configuration item with attributes, files, dependencies and child items.
 *
 */
public class FMEConfigurationItem extends FMEConfigurationItemParent implements IFMEConfigurationItem, IFMEConfigurationMigrationConstants {

    /**
     * Cached paths. Null means stale and is rebuilt lazily by getURI/getIRI. An empty string means
     * the item has no name. Both are cleared whenever the name, type or parent changes.
     */
    private String                                           type_;
    /**
     * Set to "" by the type-only constructor; updateURI treats null and empty alike as having no
     * name.
     */
    private String                                           name_;
    private String                                           iri_;
    private String                                           uri_;

    /**
     * May be another item or some other kind of parent; only an item parent contributes a path
     * prefix.
     */
    private IFMEConfigurationItemParent                      parent_        = null;
    private List<IFMEConfigurationItemDependency>            dependencies_  = new ArrayList<>();

    /**
     * Keyed by attribute name, so one name holds at most one attribute whatever its type.
     */
    private Map<String, FMEConfigurationItemAttribute>       attributes_    = new HashMap<>();

    /**
     * Files are grouped by their own type; removeFile drops a type's key once its list empties.
     */
    private Map<String, List<IFMEConfigurationItemFile>>     files_         = new HashMap<>();

    /**
     * Create a {@link FMEConfigurationItem} representing the given type
     *
     * @param type
     *            The item type
     */
    public FMEConfigurationItem(String type) {
        type_ = type;
        // With an empty name, getURI and getIRI return "" until setName supplies one.
        name_ = "";
    }

    /**
     * Create a {@link FMEConfigurationItem} representing the given type/name pair
     *
     * @param type
     *            The item type
     * @param name
     *            The item Id/Name
     */
    public FMEConfigurationItem(String type, String name) {
        type_ = type;
        name_ = name;
    }

    /**
     * Clears the URI and IRI of this item and any children or translated files that have a URI.
     */
    private void clearURI() {
        // Setting null marks the cache stale rather than recomputing, so many edits in a row cost
        // nothing until a path is read.
        uri_ = null;
        iri_ = null;
        // Each descendant's path starts with this item's path, so the whole subtree must be
        // invalidated too.
        for (IFMEConfigurationItem child : getItems()) {
            FMEConfigurationItem childCast = (FMEConfigurationItem) child;
            childCast.clearURI();
        }
        for (IFMEConfigurationItemFile child : getFiles()) {
            FMEConfigurationItemFile childCast = (FMEConfigurationItemFile) child;
            childCast.clearURI();
        }
    }

    /**
     * Updates the URI and IRI of this item using the parent's URI if possible. When an item has no name the URI can not
     * be formed.
     */
    private void updateURI() {
        // A nameless item caches "" rather than null, so it is not rebuilt on every call.
        if (name_ == null || name_.isEmpty()) {
            uri_ = "";
            iri_ = "";
            return;
        }

        // The URI uses the percent-encoded name, the IRI the raw name.
        String percentEncodedName = name_;
        try {
            // For example, "My Repo" becomes "My+Repo" and "a/b" becomes "a%2Fb", so a name can
            // never add extra path segments to the URI.
            percentEncodedName = URLEncoder.encode(name_, "UTF-8");
        } catch (UnsupportedEncodingException uee) {
            // Ignore it
        }

        // Asking the parent for its path rebuilds the parent's cache first if it is stale, so a
        // stale chain is rebuilt from the root down. A parent with an empty name contributes an
        // empty prefix.
        if (parent_ != null && parent_ instanceof IFMEConfigurationItem) {
            iri_ = ((IFMEConfigurationItem) parent_).getIRI() + "/" + type_ + "/" + name_;
            uri_ = ((IFMEConfigurationItem) parent_).getURI() + "/" + type_ + "/" + percentEncodedName;
        } else {
            // With no item parent the path starts at the root: type "repository" and name "My
            // Repo" give IRI "/repository/My Repo" and URI "/repository/My+Repo".
            iri_ = "/" + type_ + "/" + name_;
            uri_ = "/" + type_ + "/" + percentEncodedName;
        }
    }

    @Override
    public String getName() {
        return name_;
    }

    @Override
    public void setName(String name) {
        this.name_ = name;
        this.clearURI();
    }

    @Override
    public String getType() {
        return type_;
    }

    public void setType(String type) {
        this.type_ = type;
        // Descendant paths embed this type, so they are cleared as well.
        this.clearURI();
    }

    @Override
    public IFMEConfigurationItemParent getParent() {
        return parent_;
    }

    public void clearParent() {
        parent_ = null;
        this.clearURI();
    }

    public void setParent(IFMEConfigurationItemParent parent) {
        parent_ = parent;
        // The path now depends on the new parent's path, so the cached one is no longer valid.
        this.clearURI();
    }

    @Override
    public void addFile(IFMEConfigurationItemFile file) {
        // If we have not seen another IFMEConfigurationItemFile of this type create the internal listing.
        List<IFMEConfigurationItemFile> files = null;
        // The list for a file type is created on first use.
        if (null == (files = files_.get(file.getType()))) {
            files = new ArrayList<IFMEConfigurationItemFile>();
            files_.put(file.getType(), files);
        }
        files.add(file);
        FMEConfigurationItemFile fileCast = (FMEConfigurationItemFile) file;
        // The file's own path is derived from this item, so it is attached as the file's parent.
        fileCast.setParent(this);
    }

    @Override
    public void addFiles(List<IFMEConfigurationItemFile> files) {
        for (IFMEConfigurationItemFile file : files) {
            addFile(file);
        }
    }

    public boolean removeFile(IFMEConfigurationItemFile file) {
        List<IFMEConfigurationItemFile> files = files_.get(file.getType());
        boolean success = false;
        if (files != null) {
            // Removal uses equals on the list; success is false if this type has no list or the
            // file is not in it.
            success = files.remove(file);
            FMEConfigurationItemFile fileCast = (FMEConfigurationItemFile) file;
            fileCast.clearParent();
            // Keeping no empty lists means getFilesTypes lists only types that still have files.
            if (files.isEmpty()) {
                files_.remove(file.getType());
            }
        }
        return success;
    }

    @Override
    public List<IFMEConfigurationItemFile> getFiles(String type) {
        List<IFMEConfigurationItemFile> files = files_.get(type);
        // A copy is returned, so callers cannot change the item's file lists through it.
        return files == null ? new ArrayList<IFMEConfigurationItemFile>() : new ArrayList<>(files);
    }

    @Override
    public IFMEConfigurationItemFile getFirstFile(String type) {
        List<IFMEConfigurationItemFile> files = getFiles(type);
        // First means earliest added for that type.
        return files.isEmpty() ? null : files.get(0);
    }

    @Override
    public List<IFMEConfigurationItemFile> getFiles() {
        List<IFMEConfigurationItemFile> fileList = new ArrayList<IFMEConfigurationItemFile>();
        // Files come out grouped by type, but the order of the types follows HashMap iteration and
        // is not fixed.
        for (List<IFMEConfigurationItemFile> files : files_.values()) {
            fileList.addAll(files);
        }
        return fileList;
    }

    @Override
    public List<String> getFilesTypes() {
        return new ArrayList<String>(files_.keySet());
    }

    @Override
    public IFMEConfigurationItemFile getFile(String type, String name) {
        List<IFMEConfigurationItemFile> files = files_.get(type);
        if (files == null)
            return null;

        for (IFMEConfigurationItemFile file : files) {
            // This is a linear search within one type, and the first file with an equal name wins.
            if (file.getName().equals(name))
                return file;
        }
        return null;
    }

    public void addDependency(String[] dependencyURITokens) {
        // Dependencies added without a type default to STRONG.
        addDependency(dependencyURITokens, IFMEConfigurationItemDependency.Type.STRONG);
    }

    public void addDependency(String[] dependencyURITokens, IFMEConfigurationItemDependency.Type type) {
        dependencies_.add(new FMEConfigurationItemDependency(dependencyURITokens, type));
    }

    public void addDependencyByURI(String uri, IFMEConfigurationItemDependency.Type type) {
        dependencies_.add(FMEConfigurationItemDependency.fromURI(uri, type));
    }

    // Only used internally
    private void addDependency(IFMEConfigurationItemDependency dependency) {
        dependencies_.add(dependency);
    }

    @Override
    public List<IFMEConfigurationItemDependency> getDependencies() {
        // The list itself is returned, unlike the copies from getFiles and getAttributes, so
        // changes made by callers alter the item.
        return dependencies_;
    }

    @Override
    public String getURI() {
        if (uri_ == null) {
            // A single updateURI call fills both uri_ and iri_.
            updateURI();
        }
        return uri_;
    }

    @Override
    public String getIRI() {
        if (iri_ == null) {
            updateURI();
        }
        return iri_;
    }

    @Override
    public List<IFMEConfigurationItemAttribute> getAttributes() {
        return new ArrayList<IFMEConfigurationItemAttribute>(attributes_.values());
    }

    @Override
    public void setIntAttribute(String name, Integer value) {
        setAttribute(FMEConfigurationItemAttribute.AttributeType.INTEGER, name, value);
    }

    @Override
    public Integer getIntAttribute(String name) {
        // The value is returned only if the stored type is INTEGER: after setIntAttribute("n", 5),
        // getLongAttribute("n") returns null.
        return (Integer) getAttribute(name, FMEConfigurationItemAttribute.AttributeType.INTEGER);
    }

    @Override
    public void setLongAttribute(String name, Long value) {
        setAttribute(FMEConfigurationItemAttribute.AttributeType.LONG_INTEGER, name, value);
    }

    @Override
    public Long getLongAttribute(String name) {
        return (Long) getAttribute(name, FMEConfigurationItemAttribute.AttributeType.LONG_INTEGER);
    }

    @Override
    public void setBooleanAttribute(String name, Boolean value) {
        setAttribute(FMEConfigurationItemAttribute.AttributeType.BOOLEAN, name, value);

    }

    @Override
    public Boolean getBooleanAttribute(String name) {
        return (Boolean) getAttribute(name, FMEConfigurationItemAttribute.AttributeType.BOOLEAN);
    }

    @Override
    public void setFloatAttribute(String name, Float value) {
        setAttribute(FMEConfigurationItemAttribute.AttributeType.FLOAT, name, value);
    }

    @Override
    public Float getFloatAttribute(String name) {
        return (Float) getAttribute(name, FMEConfigurationItemAttribute.AttributeType.FLOAT);
    }

    @Override
    public void setStringAttribute(String name, String value) {
        setAttribute(FMEConfigurationItemAttribute.AttributeType.STRING, name, value);
    }

    @Override
    public String getStringAttribute(String name) {
        return (String) getAttribute(name, FMEConfigurationItemAttribute.AttributeType.STRING);
    }

    @Override
    public void setStringListAttribute(String name, List<String> values) {
        setAttribute(FMEConfigurationItemAttribute.AttributeType.STRING_LIST, name, values);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<String> getStringListAttribute(String name) {
        // The stored list object is returned as it is, with no copy made.
        List<String> values = (List<String>) getAttribute(name, FMEConfigurationItemAttribute.AttributeType.STRING_LIST);
        return values;
    }

    private void setAttribute(FMEConfigurationItemAttribute.AttributeType type, String name, Object value) {
        FMEConfigurationItemAttribute attribute = new FMEConfigurationItemAttribute(type, name, value);
        this.setAttribute(attribute);
    }

    public void setAttribute(FMEConfigurationItemAttribute attribute) {
        // An existing attribute with the same name is replaced, even if its type differs.
        attributes_.put(attribute.getName(), attribute);
    }

    private Object getAttribute(String name, FMEConfigurationItemAttribute.AttributeType type) {
        FMEConfigurationItemAttribute attribute;

        attribute = attributes_.get(name);

        // Returns null both when the name is absent and when the stored type differs from the one
        // asked for.
        if (null != attribute && attribute.getRealType() == type)
            return attribute.getValueObject();
        else
            return null;
    }
}
