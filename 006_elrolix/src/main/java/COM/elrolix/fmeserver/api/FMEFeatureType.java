package COM.elrolix.fmeserver.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Utility class that represents a feature type.
 */

public class FMEFeatureType implements IFMEFeatureType ,IFMEServerMessageConstants {
	IFMEServerChannel channelHelper_ = null;
	FMEServerResourceHelper resourceHelper_ = null;
	
	private long id_;
	private String name_ = null;
	private String description_ = null;
	private ArrayList<IFMEAttribute> attributes_ = null;
	private IFMEPropertyAccessor propMgr_ = null;
	
	public FMEFeatureType(IFMEServerChannel channelHelper, 
							   FMEServerResourceHelper resourceHelper, 
							   long id,
							   String name, 
							   String description, 
							   ArrayList<IFMEAttribute> attributes,
							   IFMEPropertyAccessor propMgr) {
							   
		channelHelper_ = channelHelper;
		resourceHelper_ = resourceHelper;
		id_ = id;
		name_ = name;
		description_ = description;
		attributes_ = attributes;
		propMgr_ = propMgr;
	}

   /**
    * Creates a feature type from its FEATURE_TYPE XML node.
    */
	public FMEFeatureType(IFMEServerChannel channelHelper, 
						 FMEServerResourceHelper resourceHelper, 
						 Node node) {
		channelHelper_ = channelHelper;
		resourceHelper_ = resourceHelper;
		// An absent feature_type_id reads as an empty string, so Long.valueOf throws
		// NumberFormatException.
		id_ = Long.valueOf(node.valueOf("@feature_type_id"));
		name_ = node.valueOf("@name");
		// An absent name or description becomes an empty string, not null.
		description_ = node.valueOf("@description");
		attributes_ = FMEAttribute.getAttributesFromNode(node);
		propMgr_ = FMEPropertyAccessor.getPropertyAccessorFromNode(node);
	}
	
   /**
    * {@inheritDoc}
    */
	public String getName() {
		// The getter returns the prettyUpString form, and addElement writes that form, not name_.
		return FMEServerUtils.prettyUpString(name_);
    }

   /**
    * {@inheritDoc}
    */
	public String getDescription() {
		return FMEServerUtils.prettyUpString(description_);
	}

   /**
    * {@inheritDoc}
    */
	public ArrayList<IFMEAttribute> getAttributes() {
		// Returns the stored list itself, so changes made by the caller alter this feature type.
		return attributes_;
	}

   /**
    * {@inheritDoc}
    */
	public IFMEPropertyAccessor getPropertyAccessor() {
		return propMgr_;
	}

	
   /**
    * {@inheritDoc}
    */
	public void updatePropertyAccessor(IFMEPropertyAccessor propertyAccessor) throws FMEServerException {
		// Null is rejected before any request is built, and the message names the parameter.
		if (propertyAccessor == null)
			throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter",new Object[] {"propertyAccessor",propertyAccessor}));	

		// Only the server side is updated. propMgr_ keeps its old value, so getPropertyAccessor
		// still returns the previous one.
		IFMEServerRequestMessage request = channelHelper_.createRequestMessage("REP_UPDATE_FEATURETYPEPROPERTYACCESSOR");
		request.appendString("featureTypeID",String.valueOf(id_));
		request.appendPropertyAccessor("propertyAccessorObject",propertyAccessor);
		channelHelper_.genericRequest(request);
	}
	
	/**
	 * Creates a list of feature types based on the result XML received.
	 * @param channelHelper the channelHelper used.
	 * @param resourceHelper the resourceHelper used.
	 * @param featureTypesNode the result XML in a Node format.
	 * @return a list of IFMEFeatureType objects representing the FME Feature Types retrieved earlier.
	 */
	public static ArrayList<IFMEFeatureType> getFeatureTypesFromNode(IFMEServerChannel channelHelper, 
					FMEServerResourceHelper resourceHelper, 
				    Node featureTypesNode) {
		ArrayList<IFMEFeatureType> featureTypes = new ArrayList<IFMEFeatureType>();
		// Only direct FEATURE_TYPE children are read; with none the result is an empty list.
		List nodes = featureTypesNode.selectNodes("./FEATURE_TYPE");
		Iterator iter = nodes.iterator();
		while (iter.hasNext()) {
			Node node = (Node)iter.next();
			FMEFeatureType featureType = new FMEFeatureType(channelHelper, resourceHelper, node);
			featureTypes.add(featureType);
		}
		return featureTypes;
	}

	/**
	 * Add the element corresponding to this IFMEFeatureType object to 
	 * a root Element node.
	 * @param ft the feature type to add to the root element
	 * @param root the root Element to add this IFMEFeatureType object to.
	 * @return the new Element.
	 */
	public static Element addElement(IFMEFeatureType ft, Element root) {
        // The id lives only in FMEFeatureType, so any other IFMEFeatureType implementation throws
        // ClassCastException here.
        FMEFeatureType baseFeature = (FMEFeatureType)ft;
		return addElement(baseFeature.id_,ft,root);
	}

	/**
	 * Add the element corresponding to this IFMEFeatureType object to 
	 * a root Element node.
	 * @param featureTypeID the feature type ID to add to the root element
	 * @param ft the feature type to add to the root element
	 * @param root the Element to add this IFMEFeatureType object to.
	 * @return the new Element.
	 */
	public static Element addElement(long featureTypeID, IFMEFeatureType ft, Element root) {
		Element elem = root.addElement("FEATURE_TYPE");
		// These names must match what the node constructor reads, so the element can be parsed
		// back.
		elem.addAttribute("feature_type_id",String.valueOf(featureTypeID));
		elem.addAttribute("name",ft.getName());
		elem.addAttribute("description",ft.getDescription());
		
		// A null attribute list writes no attribute children, the same as an empty one.
		if (ft.getAttributes() != null) {
			for (IFMEAttribute attribute : ft.getAttributes()) {
				FMEAttribute.addElement(attribute,elem);
			}
		}
		
		if (ft.getPropertyAccessor() != null) {
			FMEPropertyAccessor.addElement(ft.getPropertyAccessor(),elem);
		}
		return elem;
	}
}
