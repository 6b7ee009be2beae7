package COM.elrolix.fmeserver.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * This class FMEParameter implements the IFMEParameter interface to define information
 * relating to a Workbench workspace parameter published through FME Server
 */
public class FMEParameter implements IFMEParameter, IFMEServerMessageConstants
{
    private String name_ = null;
    private String type_ = null;
    private String defaultValue_ = null;
    private String description_ = null;
    private String optionsType_ = null;
    private String options_ = null;
    private boolean isPublished_ = true;
    private FMEWWJDParser wwjdParser_ = new FMEWWJDParser();
    
    /**
     * Constructs an FMEParameter object and sets the description string
     * @param name String containing the name of the target parameter
     * @param type String containing the parameter type string description
     * @param defaultValue String containing the default value of the target parameter
     * @param description String containing the description of the target parameter
     * @param optionsType String containing the options type. Either
     * FILEFILTER_CONFIG for file filter wildcards, SINGLECHOICE_CONFIG
     * for single options, MULTICHOICE_CONFIG for a list of multiple options, or
     * NOCHOICE_CONFIG for no options at all
     * @param options String containing the options information for this parameter. For
     * multiple values, each value is separated by "%"
     */
    public FMEParameter(String name, String type, String defaultValue, String description, String optionsType, String options, boolean isPublished)
    {
        this.name_ = name;
        this.type_ = type;
        this.defaultValue_ = defaultValue;
        this.description_ = description;
        this.optionsType_ = optionsType;
        this.options_ = options;
        this.isPublished_ = isPublished;
    }
    
    /**
     * Reads a PARAMETER element. A missing attribute yields the XPath string value of nothing, an
     * empty string. The element carries no published flag, so isPublished_ keeps its initial true.
     */
    public FMEParameter(Node node)
    {
        this.name_ = node.valueOf("@name");
        this.type_ = node.valueOf("@param_type");
        this.defaultValue_ = node.valueOf("@default_val");
        this.description_ = node.valueOf("@description");
        this.optionsType_ = node.valueOf("@options_type");
        this.options_ = node.valueOf("@options");
    }
    
    
    /**
     * Returns the string name of the parameter
     * @return name String containing the name of the parameter
     */
    public String getName()
    {
        return(FMEServerUtils.prettyUpString(name_));
    }
    
    /**
     * Returns the string containing the description of the parameter
     * @return description String containing the description of the parameter
     */
    public String getDescription()
    {
        return(FMEServerUtils.prettyUpString(description_));
    }
    
    /**
     * Gets the default value of the parameter
     * @return defaultValue String containing the default value of the parameter
     */
    public String getDefaultValue()
    {
        return(FMEServerUtils.prettyUpString(defaultValue_));
    }
    
    /**
     * Returns the parameter type, one of the *_TYPE constants
     */
    public String getType()
    {
        return(FMEServerUtils.prettyUpString(type_));
    }
    
    /**
     * Gets the options type, one of the *_CONFIG constants
     * @return optionsType String containing the parameter options type
     */
    public String getOptionsType()
    {
        return(FMEServerUtils.prettyUpString(optionsType_));
    }
    
    /**
     * Gets the options list
     * @return optionsList ArrayList containing the options for this parameter. If no
     * options exist, the list is empty
     */
    public ArrayList<String> getOptionsList()
    {	
    	ArrayList<String> optionsList;
    	
        // The raw field is compared, not getOptionsType(), so optionsType_ must be non-null here.
        // Any type not listed below gives an empty list.
        if (this.optionsType_.equals("FILEFILTER_CONFIG"))
        {
            optionsList = new ArrayList<String>();
            // A file filter is kept as one entry and is not split, even if it contains "%".
            optionsList.add(this.options_);
        } 
        else if (this.optionsType_.equals("SINGLECHOICE_CONFIG"))
        {
            // StringTokenizer skips empty tokens, so "a%%b%" gives [a, b] and an empty string
            // gives an empty list.
            optionsList = parseChoiceValue(this.options_, "%");
            // Lookup choices hold encoded "key,label" pairs. They are returned as a flattened
            // key/value list instead of the raw tokens.
            if (getType().startsWith("LOOKUP_CHOICE"))
                return parseLookupValues(optionsList);
        } 
        else if (this.optionsType_.equals("MULTICHOICE_CONFIG"))
        {        
            optionsList = parseChoiceValue(this.options_, "%");
            if (getType().startsWith("LOOKUP_LISTBOX"))
                return parseLookupValues(optionsList);
        } 
        else if (this.optionsType_.equals("OAUTH_CONFIG"))
        {
        	// OAuth options are split on commas, and each token is decoded on its own.
        	optionsList = parseWWJDChoiceValue(this.options_, ",");
        } 
        else
        {
        	optionsList = new ArrayList<String>();
        }
        
		return optionsList;
    }
    
    /**
     * Gets the options string
     * @return options String containing the options of the parameter
     */
    public String getOptions()
    {
        return(FMEServerUtils.prettyUpString(this.options_));
    }
    
    /**
     * Return whether the parameter should directly appear in the list of 
     * published parameters, which generally will be a subset of the total 
     * parameters. 
     * @return True if the parameter should be published.
     */
    public boolean getIsPublished()
    {
        return isPublished_;
    }
    
    /**
     * Parses a choices list with the provided delimiters
     * @param value String containing the delimeted values
     * @param delims String specifies the delimiters
     * @return ArrayList containing each value in the list
     */
    private ArrayList<String> parseChoiceValue(String value, String delims)
    {
    	ArrayList<String> retList = new ArrayList<String>();
        StringTokenizer st = new StringTokenizer(value, delims);
        while (st.hasMoreTokens())
        {
            String token = st.nextToken();
            retList.add(token);
        }
        return retList;
    }
    
    /**
     * Parses an OAuth options list with the provided delimiters
     * @param value String containing the delimeted values
     * @param delims String specifies the delimiters
     * @return ArrayList containing each value decoded and in the list
     */
    private ArrayList<String> parseWWJDChoiceValue(String value, String delims)
    {
    	ArrayList<String> retList = new ArrayList<String>();
        StringTokenizer st = new StringTokenizer(value, delims);
        while (st.hasMoreTokens())
        {
            String token = st.nextToken();
            retList.add(wwjdParser_.wwjdDecode(token));
        }
        return retList;
    }
    
    /**
     * Converts the given parameter value list, formatted as a set of &ltEncodedValue&gt,&ltEncodedLabel&gt
     * @param optionsList the list of parameter values to process
     * @return the processed list, alternating each decoded key with its distinct decoded
     * values joined by spaces. Values containing spaces are wrapped in double quotes.
     */
    private ArrayList<String> parseLookupValues(List<String> optionsList)
    {
        // LinkedHashMap keeps keys in first-seen order, so the output follows the order of the
        // options.
        Map<String, List<String>> optionMap = new LinkedHashMap<String, List<String>>();
    	for (String option : optionsList)
    	{
			// split drops trailing empty strings, so "k," has length 1. Anything other than
			// exactly one comma is skipped.
			String[] valuePair = option.split(",");
			if (valuePair.length != 2)
        		continue; // invalid option, so just skip it
			String optionKey = wwjdParser_.wwjdDecode(valuePair[0]);
			String optionVal = wwjdParser_.wwjdDecode(valuePair[1]);
			
        	// Quoting happens before the duplicate check, so duplicates are compared in their
        	// quoted form.
        	if (optionVal.contains(" "))
            	optionVal = "\"" + optionVal + "\"";

			List<String> optionMapVal = optionMap.get(optionKey);	
			if (optionMapVal != null)
			{
				// A key keeps each distinct value once. A repeated key,value pair adds nothing.
				if (!optionMapVal.contains(optionVal))
				{
				    optionMapVal.add(optionVal);
				    optionMap.put(optionKey, optionMapVal);
                }
			}
			else
			{
				List<String> newOptionVal = new ArrayList<String>();
				newOptionVal.add(optionVal);
				optionMap.put(optionKey, newOptionVal);
			}
    	}
    	
		// Example: pairs decoding to (A,x), (A,y), (B,p q), (A,x) give [A, "x y", B, "\"p q\""].
		// The result always has an even size: key, then values.
		ArrayList<String> pairedValueOptionsList = new ArrayList<String>();
        for (Map.Entry<String, List<String>> entry : optionMap.entrySet())
        {
        	pairedValueOptionsList.add(entry.getKey());
        	// Values are joined by single spaces. Because values that contain a space were quoted,
        	// a two-word value stays distinguishable from two values.
        	String optionValStr = "";
        	List<String> optionValList = entry.getValue();
        	for (int i = 0; i < optionValList.size(); ++i)
        	{
        		if (i > 0)
        			optionValStr += " ";
        		optionValStr += optionValList.get(i);
        	}
        	pairedValueOptionsList.add(optionValStr);
        }
        return pairedValueOptionsList;
    }
    
    /**
     * Returns an IFMEParameter list of parameter objects populated for the
     * information in the provided XML node.
     * @param parametersNode a Node containing one or more PARAMETER nodes
     * @return a list of IFMEParameter parameter objects populated for the
     * information in the provided XML node
     */
    public static ArrayList<IFMEParameter> getParametersFromNode(Node parametersNode)
    {
    	// Only direct PARAMETER children are read. With none, the list is empty. Every parameter
    	// built here reports isPublished true.
    	ArrayList<IFMEParameter> parameters = new ArrayList<IFMEParameter>();
        
		List<?> nodes = parametersNode.selectNodes("./PARAMETER");
		
		Iterator<?> i = nodes.iterator();
		while (i.hasNext())
		{
			Node node = (Node) i.next();
			FMEParameter parameter = new FMEParameter(node);
			parameters.add(parameter);
		}
        
        return parameters;
    }
    
    /**
     * Adds a parameter element describing this parameter to the given parent node and
     * returns the element for the parameter
     * @param parm the IFMEParameter object to add
     * @param root the parent node that this element will be a child of
     * @return the Element corresponding to the added parameter
     */
    public static Element addElement(IFMEParameter parm, Element root)
    {
         // The published flag is not written. Reading this element back with getParametersFromNode
         // therefore always gives isPublished true.
         Element elem = root.addElement("PARAMETER");
         elem.addAttribute("name", parm.getName());
         elem.addAttribute("description", parm.getDescription());
         elem.addAttribute("default_val", parm.getDefaultValue());
         elem.addAttribute("param_type", parm.getType());
         elem.addAttribute("options_type", parm.getOptionsType());
         // Options are written through getOptions() without WWJD encoding. Lookup and OAuth
         // options must already be in their encoded form.
         elem.addAttribute("options", parm.getOptions());
         
         return elem;
    }
}
