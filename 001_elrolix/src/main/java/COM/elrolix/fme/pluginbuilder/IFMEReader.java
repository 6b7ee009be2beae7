/*
 * Declares what a reader offers: opening with a list of string parameters, reading features and
 * schema features into a feature passed in, spatial constraint setup and reset, property queries,
 * and abort and close.
 */
package COM.elrolix.fme.pluginbuilder;

import COM.elrolix.fmeobjects.IFMEFeature;

import java.util.ArrayList;

public interface IFMEReader
{
  public void open(ArrayList<String> params) throws Exception;
  public void abort() throws Exception;
  public void close() throws Exception;  
  public int id();    
  public IFMEFeature read(IFMEFeature Feature) throws Exception;
  public IFMEFeature readSchema(IFMEFeature schemaFeature) throws Exception;
  public boolean spatialEnabled() throws Exception;
  public void setConstraints(IFMEFeature constraints) throws Exception;
  public boolean getProperties(String propertyName, ArrayList<String> elements) throws Exception;
  public void resetConstraints() throws Exception;
}
