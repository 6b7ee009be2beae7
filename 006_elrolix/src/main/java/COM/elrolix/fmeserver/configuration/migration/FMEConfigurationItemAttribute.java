/*
 * Holds one named attribute value with a type from a fixed set. It can be built from a ready Java
 * object, or parsed from a type name and text or a string list. getType reports the type in lower
 * case, and getValue or getValues returns the value in text form, depending on whether the
 * attribute is a list.
 */
package COM.elrolix.fmeserver.configuration.migration;

import java.util.ArrayList;
import java.util.List;

public class FMEConfigurationItemAttribute implements IFMEConfigurationItemAttribute {
    public enum AttributeType {
        INTEGER, LONG_INTEGER, FLOAT, DOUBLE, BOOLEAN, STRING, STRING_LIST, UNKNOWN
    }

    private AttributeType type_;
    private String        name_;
    private Object        value_;
    private boolean       isList_;

    FMEConfigurationItemAttribute(AttributeType type, String name, Object value) {
        type_ = type;
        name_ = name;
        value_ = value;
        // Only STRING_LIST counts as a list, so getValue returns null for it and getValues returns
        // null for everything else.
        isList_ = type == AttributeType.STRING_LIST;
    }

    public FMEConfigurationItemAttribute(String type, String name, String value) {
        initializeFromString(type, name, value);
    }

    public FMEConfigurationItemAttribute(String type, String name, List<String> values) {
        initializeFromStringList(type, name, values);
    }

    @Override
    public String getName() {
        return name_;
    }

    @Override
    public String getType() {
        // For example, LONG_INTEGER gives "long_integer", a form the string constructors accept
        // back.
        return type_.toString().toLowerCase();
    }

    public AttributeType getRealType() {
        return type_;
    }

    @Override
    public String getValue() {
        if (isList() || null == value_)
            return null;
        else
            return value_.toString();
    }

    public Object getValueObject() {
        return value_;
    }

    @Override
    public boolean isList() {
        return isList_;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<String> getValues() {
        if (!isList() || null == value_)
            return null;

        List<String> list = new ArrayList<String>();
        List<Object> objList = (List<Object>) value_;
        for (Object obj : objList) {
            // Each element is converted with toString into a new list, so the stored list is never
            // handed out.
            list.add(obj.toString());
        }
        return list;
    }

    private void initializeFromString(String type, String name, String value) {
        name_ = name;
        isList_ = false;

        try {
            // The type name is matched ignoring case, and an unrecognised name becomes UNKNOWN
            // with value_ left null.
            type_ = AttributeType.valueOf(type.toUpperCase());
        } catch (IllegalArgumentException ex) {
            type_ = AttributeType.UNKNOWN;
        }

        switch (type_) {
        case INTEGER:
            // Text that does not parse as a number throws NumberFormatException out of the
            // constructor.
            value_ = Integer.valueOf(value);
            break;
        case LONG_INTEGER:
            value_ = Long.valueOf(value);
            break;
        case FLOAT:
            value_ = Float.valueOf(value);
            break;
        case DOUBLE:
            value_ = Double.valueOf(value);
            break;
        case BOOLEAN:
            // Any text other than "true", ignoring case, gives false.
            value_ = Boolean.valueOf(value);
            break;
        case STRING:
            value_ = value;
            break;
        // UNKNOWN and STRING_LIST land here, so value_ stays null.
        default:
            break;
        }
    }

    private void initializeFromStringList(String type, String name, List<String> values) {
        name_ = name;
        // The list flag is set whatever the type, but values are kept only for STRING_LIST. Any
        // other type leaves value_ null, so getValues returns null.
        isList_ = true;

        try {
            type_ = AttributeType.valueOf(type.toUpperCase());
        } catch (IllegalArgumentException ex) {
            type_ = AttributeType.UNKNOWN;
        }

        switch (type_) {
        case STRING_LIST:
            value_ = values;
            break;
        default:
            break;
        }
    }
}
