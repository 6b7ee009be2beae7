package COM.elrolix.fmeobjects;

/** 
Text geometry representation on a map.
*/
public interface IFMEText extends IFMEGeometry {
	/** 
	Returns the location object of the text
	The caller is responsible for destroying the returned object.
	@return the geometry of where the text is located 
	*/
	public IFMEGeometry getLocation();
	
    /** 
    Returns the location point of the text
    The caller is responsible for destroying the returned object.
    @return the point of where the text is located 
    @see text#getlocation 
    */
    public IFMEPoint getLocationAsPoint();
	/** 
	Returns the textstring
	@return (string) the text
	*/
	public String getTextString();
	
	/** Retrieves text size in mm. */
	public double getTextSize();
	/** Returns the text rotation in degree */
	public double getTextRotation();

	/** 
	Initializes the text with another text.
	@param obj (input) the object to copy from 
	*/
    public void reset(IFMEText obj);
	/** Sets the text location 
	@param geom (input) the geometry where to locate the text 
	*/
	public void setLocation(IFMEGeometry geom)
	throws FMEException;
	/** 
	Sets the text string
	@param value (input) the text string 
	*/
	
	public void setTextString(String value);
	/** 
	Sets the text's size in mm.
	@param value (input) the textsize in mm 
	*/
	public void setTextSize(double value);
	/** 
	Sets the text rotation.
	@param rotation (input) the text's rotation in degree 
	*/
	public void setTextRotation(double  rotation);

	/** 
	Scales the location of the text in the X,Y,Z, and Text Size dimensions 
	in an arbitrary affine coordinate system.
	@param sx (input) the x scale factor
	@param sy (input) the y scale factor
	@param sz (input) the z scale factor 
	@param scaleTextsize (input) a boolean to indicate whether the
	text size should also be scaled or not 
	*/
	public void scaleXYZT(double sx, double sy, double sz, boolean scaleTextsize)
	throws FMEException;

	/** 
	Scales the location of the text in the X,Y and Z dimensions in an 
	arbitrary affine coordinate system.
	@param sx (input) the x scale factor
	@param sy (input) the y scale factor
	@param sz (input) the z scale factor 
		
	*/
    public void scaleXYZ(double sx, double sy, double sz)
	throws FMEException;

	/** 
	Rotates the textlocation a given number of degrees clockwise (mathematical way) around a point.
	@param center (input) the center of rotation 
	@param angle (input) the rotation angle in degrees 
	*/
	public void rotate2D(IFMEPoint center, double angle)
	throws FMEException;
	/** 
	Offsets the point. This translates the point along a vector
	@param offset (input) the point representing a translation vector 
	*/
    public void offset(IFMEPoint offset)
	throws FMEException;

	/** 
	Returns the text string in the given encoding.
	@param encoding (input) the desired encoding 
	*/
	public String getEncodedTextString(String encoding)
	throws FMEException;
	
	/** 
	Sets the text string using a given encoding.
	@param text (input) the text string 
	@param encoding (input) the desired encoding 
	*/
    public void setEncodedTextString(String text, String encoding);
	
	/** 
	Returns the encoding name of the text string.
	Returns "None" if no specific encoding applies.
	*/
	public String getTextEncodingName();
}
