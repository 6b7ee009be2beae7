package COM.elrolix.fmeserver.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Utility class that represents a dataset.
 */

public class FMEDataset implements IFMEDataset,IFMEServerMessageConstants {

   private IFMEServerChannel channelHelper_ = null;
   private FMEServerResourceHelper resourceHelper_ = null;
   private long id_;
   private String format_ = null;
   private String name_ = null;
   private String location_ = null;
   private boolean isSource_;
   private ArrayList<IFMEFeatureType> featureTypes_ = null;
   private IFMEPropertyAccessor propAccessor_ = null;

   public FMEDataset(IFMEServerChannel channelHelper, 
						   FMEServerResourceHelper resourceHelper, 
						   long id,
						   String format, 
						   String name, 
						   String location, 
						   boolean isSource, 
						   ArrayList<IFMEFeatureType> featureTypes,
						   IFMEPropertyAccessor propAccessor) {
	   channelHelper_ = channelHelper;
	   resourceHelper_ = resourceHelper;
	   id_ = id;
	   format_ = format;
	   name_ = name;
	   location_ = location;
	   isSource_ = isSource;
	   featureTypes_ = featureTypes;
	   propAccessor_ = propAccessor;
   }

   /**
    * Creates a dataset from its DATASET XML node.
    */
   public FMEDataset(IFMEServerChannel channelHelper, 
						   FMEServerResourceHelper resourceHelper, 
						   Node node) {
					   
	   channelHelper_ = channelHelper;
	   resourceHelper_ = resourceHelper;
	   // An absent dataset_id reads as an empty string, so Long.valueOf throws
	   // NumberFormatException. The id must be present and numeric.
	   id_ = Long.valueOf(node.valueOf("@dataset_id"));
	   format_ = node.valueOf("@format");
	   name_ = node.valueOf("@name");
	   location_ = node.valueOf("@location");
	   // Boolean.valueOf is true only for "true" in any letter case. An absent or other value
	   // makes the dataset a non-source.
	   isSource_ = Boolean.valueOf(node.valueOf("@is_source"));
	   // Always a list, never null; it is empty when the node has no FEATURE_TYPE children.
	   featureTypes_ = FMEFeatureType.getFeatureTypesFromNode(channelHelper_,resourceHelper_, node);
	   propAccessor_ = FMEPropertyAccessor.getPropertyAccessorFromNode(node);
   }

   /**
    * {@inheritDoc}
    */
   public String getName() {
	   // The raw name stays in name_ and the getter returns the prettyUpString form. addElement
	   // writes these getter results, not the raw fields.
	   return FMEServerUtils.prettyUpString(name_);
   }

   /**
    * {@inheritDoc}
    */
   public ArrayList<IFMEFeatureType> getFeatureTypes() {
	   // Returns the stored list itself, so changes made by the caller alter this dataset.
	   return featureTypes_;
   }

   /**
    * {@inheritDoc}
    */
   public String getFormat() {
	   return FMEServerUtils.prettyUpString(format_);
   }

   /**
    * {@inheritDoc}
    */
   public String getLocation() {
	   return FMEServerUtils.prettyUpString(location_);
   }

   /**
    * {@inheritDoc}
    */
   public boolean isSource() {
	   return isSource_;
   }

   /**
    * {@inheritDoc}
    */
   public IFMEPropertyAccessor getPropertyAccessor() {
	   return propAccessor_;
   }

   /**
    * {@inheritDoc}
    */
   public void updatePropertyAccessor(IFMEPropertyAccessor propertyAccessor) throws FMEServerException {
	   // Null is rejected before any request is built, and the message names the parameter.
	   if (propertyAccessor == null)
			throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter",new Object[] {"propertyAccessor",propertyAccessor}));	

	   // Only the server side is updated. propAccessor_ keeps its old value, so
	   // getPropertyAccessor still returns the previous accessor.
	   IFMEServerRequestMessage request = channelHelper_.createRequestMessage("REP_UPDATE_DATASETPROPERTYACCESSOR");
	   request.appendString("datasetID",String.valueOf(id_));
	   request.appendPropertyAccessor("propertyAccessorObject",propertyAccessor);
	   channelHelper_.genericRequest(request);
   }

   /**
    * Update the feature types.
	* @param featureTypes the list of IFMEFeatureType to associate 
	* to this dataset.
    */
   public void setFeatureTypes(ArrayList<IFMEFeatureType> featureTypes){
		featureTypes_ = featureTypes;
   }

   /**
    * Update the location.
	* @param location the location.
    */
   public void setLocation(String location) {
	   location_ = location;
   }

	/**
	 * Creates a list of datasets based on the result XML received.
	 * @param channelHelper the channelHelper used.
	 * @param resourceHelper the resourceHelper used.
	 * @param datasetsNode the result XML in a Node format.
	 * @return a list of IFMEDataset objects representing the datasets retrieved earlier.
	 */
	public static ArrayList<IFMEDataset> getDatasetsFromNode(IFMEServerChannel channelHelper, 
					FMEServerResourceHelper resourceHelper, 
				    Node datasetsNode) {
		ArrayList<IFMEDataset> datasets = new ArrayList<IFMEDataset>();
		// Only direct DATASET children are read; with none the result is an empty list.
		List nodes = datasetsNode.selectNodes("./DATASET");
		Iterator iter = nodes.iterator();
		while (iter.hasNext()) {
			Node node = (Node)iter.next();
			FMEDataset dataset = new FMEDataset(channelHelper, resourceHelper, node);
			datasets.add(dataset);
		}
		return datasets;
	}

	/**
	 * Add the element corresponding to this IFMEDataset object to 
	 * a root Element node.
	 * @param dataset the dataset to add to the xml Element
	 * @param root the root Element to add this IFMEDataset object to.
	 * @return the new Element.
	 */

	public static Element addElement(IFMEDataset dataset, Element root) {
        // Only FMEDataset holds the id, so any other IFMEDataset implementation throws
        // ClassCastException here.
        FMEDataset baseDataset = (FMEDataset)dataset;
		return addElement(baseDataset.id_,dataset,root);
	}

	/**
	 * Add the element corresponding to this IFMEDataset object to 
	 * a root Element node.
	 * @param datasetID the dataset id to add to the xml Element
	 * @param dataset the dataset to add to the xml Element
	 * @param root the root Element to add this IFMEDataset object to.
	 * @return the new Element.
	 */

	public static Element addElement(long datasetID, IFMEDataset dataset, Element root) {
		// Attribute names must match those the node constructor reads, or the written element
		// cannot be parsed back.
		Element elem = root.addElement("DATASET");
		elem.addAttribute("dataset_id",String.valueOf(datasetID));
		elem.addAttribute("format",dataset.getFormat());
		elem.addAttribute("location",dataset.getLocation());
		elem.addAttribute("name",dataset.getName());
		elem.addAttribute("is_source",String.valueOf(dataset.isSource()));

		// A null feature type list writes no FEATURE_TYPE children, the same as an empty one.
		if (dataset.getFeatureTypes() != null) {
			for (IFMEFeatureType featureType : dataset.getFeatureTypes()) {
				FMEFeatureType.addElement(featureType,elem);
			}
		}
		
		if (dataset.getPropertyAccessor() != null) {
			FMEPropertyAccessor.addElement(dataset.getPropertyAccessor(),elem);
		}

		return elem;
	}
}
