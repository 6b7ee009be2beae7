package COM.elrolix.utility;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Vector;

/**
 * This class defines the NTS mapping grid. It has the ability to generate a cell
 * of the map grid given a cell ID in the NTS grid system.
 *
 */
public final class NTSMapGrid
{
	// The NTS map grid origin given in latitude and longitude.
	public static final double GRID_ORIGIN_LAT = 40;
	/**
	 * Longitudes in this grid grow westward from this origin and stay positive until getCell
	 * negates the final cell.
	 */
	public static final double GRID_ORIGIN_LONG = 48;

	/**
	 * Parses the specified cell ID into its component parts. Returns null if the cell 
	 * ID cannot be parsed into its component parts successfully.
	 *
	 * @param cellID (String) ID of map grid cell to parse into its component parts.
	 * @param levelThreeIsQuad (boolean) True if level three is a quad; false if it is a cell. 
	 * @return (NTSCellIDComponents) Map grid cell ID component parts, or null if ID could not be parsed.
	 */
	@SuppressWarnings("unused")
	public static NTSCellIDComponents getCellIDComponents(String cellID, boolean levelThreeIsQuad)
	{
		// Must have valid ID to parse.
		if (cellID.length() < 1)
			return null;

		// Reused for the first, third and fifth components, and cleared before each reuse.
		StringBuffer digitBuffer = new StringBuffer();
		StringBuffer letterBuffer; 

		Vector<String> components = new Vector<String>();
		StringCharacterIterator stringIterator = new StringCharacterIterator(cellID);

		// Isolate first cell ID component (digits).
		char ch;
		// The loop leaves ch on the first non-digit (or DONE), which starts the next component.
		// For example, "82E16" leaves ch on 'E'.
		for (ch = stringIterator.first(); ch != CharacterIterator.DONE; ch = stringIterator.next()) 
		{
			if (!Character.isDigit(ch))
				break;
			digitBuffer.append(ch);
		}
		int num;
		try {
			// An ID that does not start with a digit leaves the buffer empty, so parsing fails and
			// null is returned. The digits are stored as typed, so "082" is checked as 82 but kept
			// as "082".
			num = Integer.parseInt(digitBuffer.toString());
		} catch (NumberFormatException e) {
			return null;
		}

		// First NTS component must be from 0-119.
		if (num < 0 || num > 119)
			return null;
		else
			components.addElement(digitBuffer.toString());

		// Handle second component of map grid ID (if there is one).
		if (ch != CharacterIterator.DONE)
		{
			// Second component must be a letter from A-P.
			if (Character.isLetter(ch))
				ch = Character.toUpperCase(ch);
			else
				return null;
			String letter = String.valueOf(ch);
			// Every letter accepted by isLetter has a code at or above 'A', so this one test
			// limits the upper-cased letter to A-P.
			if (letter.compareTo("P") > 0)
				return null;
			else
				components.addElement(letter);

			// Handle third component (if there is one).
			ch = stringIterator.next();
			// An ID may stop after any component. Each such exit returns the components found so
			// far, from one to six entries.
			if (ch != CharacterIterator.DONE)
			{
				// Isolate third component (digits).
				digitBuffer.setLength(0);
				for (; ch != CharacterIterator.DONE; ch = stringIterator.next()) 
				{
					if (!Character.isDigit(ch))
						break;
					digitBuffer.append(ch);
				}
				try {
					// A letter not followed by a digit, as in "82EA", leaves the buffer empty and
					// fails here.
					num = Integer.parseInt(digitBuffer.toString());
				} catch (NumberFormatException e) {
					return null;
				}

				// Third component must be an integer from 1-16.
				if (num < 1 || num > 16)
					return null;
				else
					components.addElement(digitBuffer.toString());

				// Handle fourth cell ID component (if there is one). 
				if (ch != CharacterIterator.DONE)
				{
					// A quad must be exactly two characters that end the ID, so quad IDs never
					// have a fifth or sixth component. Case is ignored, so "sw" is stored as "SW".
					if (levelThreeIsQuad)
					{
						// Isolate fourth component (quad designation).
						letterBuffer = new StringBuffer();
						letterBuffer.setLength(0);
						letterBuffer.append(ch);
						ch = stringIterator.next();
						if (ch == CharacterIterator.DONE)
							return null;
						letterBuffer.append(ch);
						ch = stringIterator.next();
						if (ch != CharacterIterator.DONE)
							return null;
						String quadID = letterBuffer.toString().toUpperCase();
						if (quadID.equals("SW") || quadID.equals("SE") || quadID.equals("NW") ||
								quadID.equals("NE"))
							components.addElement(quadID);
						else
							return null;
					}
					else
					{
						// Fourth component must be a letter from A-L.
						if (Character.isLetter(ch))
							ch = Character.toUpperCase(ch);
						else
							return null;
						String letter1 = String.valueOf(ch);
						// This is the same check as the second component, limited to A-L.
						if (letter1.compareTo("L") > 0)
							return null;
						else
							components.addElement(letter1);
					}

					// Handle fifth component (if there is one).
					ch = stringIterator.next();
					if (ch != CharacterIterator.DONE)
					{
						// Isolate fifth component (digits).
						digitBuffer.setLength(0);
						for (; ch != CharacterIterator.DONE; ch = stringIterator.next()) 
						{
							if (!Character.isDigit(ch))
								break;
							digitBuffer.append(ch);
						}
						try {
							num = Integer.parseInt(digitBuffer.toString());
						} catch (NumberFormatException e) {
							return null;
						}

						// Fifth component must be an integer from 1-100.
						if (num < 1 || num > 100)
							return null;
						else
							components.addElement(digitBuffer.toString());

						// Handle sixth cell ID component (if there is one). 
						if (ch != CharacterIterator.DONE)
						{
							// Sixth component must be a letter from A-D.
							if (Character.isLetter(ch))
								ch = Character.toUpperCase(ch);
							else
								return null;
							String letter1 = String.valueOf(ch);
							if (letter1.compareTo("D") > 0)
								return null;
							else
								components.addElement(letter1);

							// There shouldn't be anything left at this point.
							ch = stringIterator.next();
							if (ch != CharacterIterator.DONE)
								return null;

							// Everything is valid. Create cell ID component object and return it.
							return new NTSCellIDComponents(components);
						}
						else
						{
							// Everything is valid. Create cell ID component object and return it.
							return new NTSCellIDComponents(components);
						}
					}
					else
					{
						// Everything is valid. Create cell ID component object and return it.
						return new NTSCellIDComponents(components);
					}
				}
				else
				{
					// Everything is valid. Create cell ID component object and return it.
					return new NTSCellIDComponents(components);
				}
			}
			else
			{
				// Everything is valid. Create cell ID component object and return it.
				return new NTSCellIDComponents(components);
			}
		}
		else
		{
			// Everything is valid. Create cell ID component object and return it.
			return new NTSCellIDComponents(components);
		}
	}

	/**
	 * Returns the map grid cell for the specified ID. Returns null if the cell ID is invalid.
	 *
	 * @param cellID (String) ID of map grid cell to create.
	 * @param levelThreeIsQuad (boolean) True if level three is a quad; false if it is a cell.
	 * @return (NTSMapGridCell) Map grid cell for the specified ID, or null if ID was invalid.
	 */
	public static NTSMapGridCell getCell(String cellID, boolean levelThreeIsQuad)
	{
		// An invalid ID comes back as null and is passed on as null. cellID itself must not be
		// null, since parsing calls length() on it.
		NTSCellIDComponents cellIDComponents = NTSMapGrid.getCellIDComponents(cellID, 
				levelThreeIsQuad);
		if (cellIDComponents == null)
		{
			// Invalid cell ID.
			return null;
		}

		Vector<String> idComponents = cellIDComponents.getComponents();
		int numIDComponents = idComponents.size();

		// Create base grid reference origin.
		GeoPosition referenceOrigin = new GeoPosition(GRID_ORIGIN_LAT, GRID_ORIGIN_LONG);
		NTSMapGridCell cell = null;
		// Each level is placed inside the origin of the previous level's cell, so levels must run
		// in order from 0. Only the final cell is negated, because each origin is found by adding
		// to a positive-west parent origin. The level methods return null only when a number fails
		// to parse, which parsing has already ruled out.
		for (int levelNum = 0; levelNum < numIDComponents; levelNum++)
		{
			switch (levelNum)
			{
			case 0:
				cell = getLevelZeroCell(referenceOrigin, idComponents);
				break;

			case 1:
				cell = getLevelOneCell(cell.getOrigin(), idComponents);
				break;

			case 2:
				cell = getLevelTwoCell(cell.getOrigin(), idComponents);
				break;

			case 3:
				// A parsed quad ID has at most four components, so with quads this loop never
				// reaches levels four and five.
				if (levelThreeIsQuad)
					cell = getLevelThreeQuadCell(cell.getOrigin(), idComponents);
				else
					cell = getLevelThreeCell(cell.getOrigin(), idComponents);
				break;

			case 4:
				cell = getLevelFourCell(cell.getOrigin(), idComponents);
				break;

			case 5:
				cell = getLevelFiveCell(cell.getOrigin(), idComponents);
				break;
			}
		}

		// Grid longitudes are computed as positive degrees west; make them negative.
		cell.setLongNegative();

		return cell;
	}

	/**
	 * Returns the map grid level zero cell for the specified ID. Cell origins are the south-east corners. 
	 *
	 * @param referenceOrigin (GeoPosition) Origin of referencing (parent) cell (i.e. the base grid origin).
	 * @param idComponents (Vector) ID components for this cell (the whole thing).
	 * @return (NTSMapGridCell) Map grid cell for the specified ID, or null if ID was invalid.
	 */
	public static NTSMapGridCell getLevelZeroCell(GeoPosition referenceOrigin, Vector<String> idComponents)
	{
		// Level definitions.
		// Each level must define the cell width in degrees longitude and the cell height in degrees latitude.
		final double LEVEL_CELL_WIDTH = 8f;
		final double LEVEL_CELL_HEIGHT = 4f;
		final int LEVEL_NUM = 0;
		// The last digit picks the row and the leading digits pick the column. For example, 82
		// gives lat 40 + 2 * 4 = 48 and long 48 + 8 * 8 = 112, a cell from 48 to 52 north and 112
		// to 120 west.
		final int LEVEL_ID_NUM_DIVISOR = 10;

		// Get the level index component for this level from the ID
		// and validate it.
		String levelID = idComponents.elementAt(0);
		int levelIDNum;
		try {
			levelIDNum = Integer.parseInt(levelID);
		} catch (NumberFormatException e) {
			return null;
		}

		// Multiply the level ID number by the cell origin offset for this level to get 
		// the cell's origin.
		double levelOriginLat = referenceOrigin.getLat() + 
		(((levelIDNum % LEVEL_ID_NUM_DIVISOR) * LEVEL_CELL_HEIGHT));
		double levelOriginLong = referenceOrigin.getLong() + 
		((levelIDNum/LEVEL_ID_NUM_DIVISOR)*LEVEL_CELL_WIDTH);
	
		// Create current cell.
		return new NTSMapGridCell(levelID, LEVEL_NUM, new GeoPosition(levelOriginLat, levelOriginLong), 
				LEVEL_CELL_WIDTH, LEVEL_CELL_HEIGHT);
	}

	/**
	 * Returns the map grid level one cell for the specified ID. Cell origins are the south-east corners. 
	 *
	 * @param referenceOrigin (GeoPosition) Origin of referencing (parent) cell.
	 * @param idComponents (Vector) ID components for this cell (the whole thing).
	 * @return (NTSMapGridCell) Map grid cell for the specified ID, or null if ID was invalid.
	 */
	public static NTSMapGridCell getLevelOneCell(GeoPosition referenceOrigin, Vector<String> idComponents)
	{
		// Level definitions.
		// Each level must define the cell width in degrees longitude and the cell height in degrees latitude.
		final double LEVEL_CELL_WIDTH = 2f;
		// Four columns of 2 and four rows of 1 fill the 8 by 4 level zero cell.
		final double LEVEL_CELL_HEIGHT = 1;
		final int LEVEL_NUM = 1;
		
		// Combine the first two components into this cell's ID and get the letter for this level.
		StringBuffer idBuffer = new StringBuffer();
		for (int i = 0; i < 2; i++)
			idBuffer.append(idComponents.elementAt(i));
		String levelID = idComponents.elementAt(1);
		// getNumericValue gives 10 for 'A' up to 25 for 'P', so the differences below are columns
		// 0 to 3.
		int levelIDNum = Character.getNumericValue(levelID.charAt(0));

		// Each group of four letters (A-D, E-H, I-L, M-P) is one row of the parent cell, counted from
		// the south. The rows alternate direction, so E-H and M-P count their columns backwards.
		int startLatOffset;
		int startLongOffset;
		if (levelID.compareTo("E") < 0) {
			startLatOffset = 0;
			startLongOffset = levelIDNum - Character.getNumericValue('A');
		} else if (levelID.compareTo("I") < 0) {
			startLatOffset = 1;
			startLongOffset = Character.getNumericValue('H') - levelIDNum;
		} else if (levelID.compareTo("M") < 0) {
			startLatOffset = 2;
			startLongOffset = levelIDNum - Character.getNumericValue('I');
		} else {// must be in the range "M" to "P".
			startLatOffset = 3;
			startLongOffset = Character.getNumericValue('P') - levelIDNum;
		}
		
		// Multiply the level ID number by the cell origin offset and number factor for this level.
		double levelOriginLat = (startLatOffset * LEVEL_CELL_HEIGHT) +  referenceOrigin.getLat();
		// Column 0 is the eastern column because longitude grows westward. For example, 82E gives
		// lat 48 + 1 * 1 = 49 and long 112 + (17 - 14) * 2 = 118.
		double levelOriginLong = (startLongOffset * LEVEL_CELL_WIDTH) + referenceOrigin.getLong();
		
		// Create current cell.
		return new NTSMapGridCell(idBuffer.toString(), LEVEL_NUM, new GeoPosition(levelOriginLat, levelOriginLong),
				LEVEL_CELL_WIDTH, LEVEL_CELL_HEIGHT);
	}

	/**
	 * Returns the map grid level two cell for the specified ID. Cell origins are the south-east corners. 
	 *
	 * @param referenceOrigin (GeoPosition) Origin of referencing (parent) cell.
	 * @param idComponents (Vector) ID components for this cell (the whole thing).
	 * @return (NTSMapGridCell) Map grid cell for the specified ID, or null if ID was invalid.
	 */
	public static NTSMapGridCell getLevelTwoCell(GeoPosition referenceOrigin, Vector<String> idComponents)
	{
		// Level definitions.
		// Each level must define the cell width in degrees longitude and the cell height in degrees latitude.
		final double LEVEL_CELL_WIDTH = 0.5f;
		// Four columns of 0.5 and four rows of 0.25 fill the 2 by 1 level one cell. Numbers 1-16
		// run in rows like the letters A-P, with 5-8 and 13-16 counted backwards.
		final double LEVEL_CELL_HEIGHT = 0.25f;
		final int LEVEL_NUM = 2;
				
		// Get the level index component for this level from the ID.
		// Isolate first three components in reference to this level's ID and combine them together.
		StringBuffer idBuffer = new StringBuffer();
		for (int i = 0; i < 3; i++)
			idBuffer.append(idComponents.elementAt(i));
		String levelID = idComponents.elementAt(2);
		int levelIDNum;
		try {
			levelIDNum = Integer.parseInt(levelID);
		} catch (NumberFormatException e) {
			return null;
		}
		int startLatOffset;
		int startLongOffset;
		if (levelIDNum < 5) {
			startLatOffset = 0;
			startLongOffset = levelIDNum - 1;
		} else if (levelIDNum < 9) {
			startLatOffset = 1;
			startLongOffset = 8 - levelIDNum;
		} else if (levelIDNum < 13) {
			startLatOffset = 2;
			startLongOffset = levelIDNum - 9;
		} else {// must be in the range 13 to 16.
			startLatOffset = 3;
			startLongOffset = 16 - levelIDNum;
		}
		
		// Multiply the level ID number by the cell origin offset and number factor for this level.
		double levelOriginLat = (startLatOffset * LEVEL_CELL_HEIGHT) + referenceOrigin.getLat();
		// For example, 82E16 is row 3, column 0, giving lat 49 + 0.75 = 49.75 and long 118.
		double levelOriginLong = (startLongOffset * LEVEL_CELL_WIDTH) + referenceOrigin.getLong();

		// Create current cell.
		return new NTSMapGridCell(idBuffer.toString(), LEVEL_NUM, new GeoPosition(levelOriginLat, levelOriginLong),
				LEVEL_CELL_WIDTH, LEVEL_CELL_HEIGHT);
	}

	/**
	 * Returns the map grid level three cell for the specified ID. Cell origins are the south-east corners. 
	 *
	 * @param referenceOrigin (GeoPosition) Origin of referencing (parent) cell.
	 * @param idComponents (Vector) ID components for this cell (the whole thing).
	 * @return (NTSMapGridCell) Map grid cell for the specified ID, or null if ID was invalid.
	 */
	public static NTSMapGridCell getLevelThreeCell(GeoPosition referenceOrigin, Vector<String> idComponents)
	{
		// Level definitions.
		// Each level must define the cell width in degrees longitude and the cell height in degrees latitude.
		final double LEVEL_CELL_WIDTH = 0.125;
		// Four columns and three rows fill the 0.5 by 0.25 level two cell. This height is not
		// exact in binary, so origins from this level down carry small rounding errors.
		final double LEVEL_CELL_HEIGHT = (0.25/3);
		final int LEVEL_NUM = 3;

		// Get the level index component for this level from the ID.
		StringBuffer idBuffer = new StringBuffer();
		for (int i = 0; i < 4; i++)
			idBuffer.append(idComponents.elementAt(i));
		String levelID = idComponents.elementAt(3);
		int levelIDNum = Character.getNumericValue(levelID.charAt(0));

		// Each group of four letters (A-D, E-H, I-L) is one row of the parent cell, counted from the
		// south. The middle row (E-H) counts its columns backwards.
		int startLatOffset;
		int startLongOffset;
		if (levelID.compareTo("E") < 0) {
			startLatOffset = 0;
			startLongOffset = levelIDNum - Character.getNumericValue('A');
		} else if (levelID.compareTo("I") < 0) {
			startLatOffset = 1;
			startLongOffset = Character.getNumericValue('H') - levelIDNum;
		} else {// must be in the range "I" to "L".
			startLatOffset = 2;
			startLongOffset = levelIDNum - Character.getNumericValue('I');
		}
		
		// Multiply the level ID number by the cell origin offset and number factor for this level.
		double levelOriginLat = (startLatOffset * LEVEL_CELL_HEIGHT) + referenceOrigin.getLat();
		// For example, letter G is row 1, column 17 - 16 = 1, so its origin is the parent's plus
		// 0.25/3 in lat and 0.125 in long.
		double levelOriginLong = (startLongOffset * LEVEL_CELL_WIDTH) +  referenceOrigin.getLong();

		// Create current cell.
		return new NTSMapGridCell(idBuffer.toString(), LEVEL_NUM, new GeoPosition(levelOriginLat, levelOriginLong),
				LEVEL_CELL_WIDTH, LEVEL_CELL_HEIGHT);
	}

	/**
	 * Returns the map grid level three quad cell for the specified ID. Cell origins are the south-east corners.
	 *
	 * @param referenceOrigin (GeoPosition) Origin of referencing (parent) cell.
	 * @param idComponents (Vector) ID components for this cell--the whole thing.
	 * @return (NTSMapGridCell) Map grid cell for the specified ID, or null if ID was invalid.
	 */
	public static NTSMapGridCell getLevelThreeQuadCell(GeoPosition referenceOrigin, Vector<String> idComponents)
	{
		// Level definitions.
		// Each level must define the cell width in degrees longitude and the cell height in degrees latitude.
		final double LEVEL_CELL_WIDTH = .25f;
		// Each quad is half the 0.5 by 0.25 level two cell in each direction.
		final double LEVEL_CELL_HEIGHT = .125f;
		final int LEVEL_NUM = 3;
		
		// Get the level index component for this level from the ID.
		StringBuffer idBuffer = new StringBuffer();
		for (int i = 0; i < 4; i++)
			idBuffer.append(idComponents.elementAt(i));
		String levelID = idComponents.elementAt(3);
		double levelOriginLat;
		double levelOriginLong;

		// Each quad gets its offset directly: western quads add one cell width,
		// northern quads add one cell height.
		if (levelID.equals("SW")) {
			levelOriginLat = referenceOrigin.getLat();
			levelOriginLong = LEVEL_CELL_WIDTH + referenceOrigin.getLong();
		} else if (levelID.equals("SE")) {
			levelOriginLat = referenceOrigin.getLat();
			levelOriginLong = referenceOrigin.getLong();
		} else if (levelID.equals("NE")) {
			levelOriginLat = LEVEL_CELL_HEIGHT + referenceOrigin.getLat();
			levelOriginLong = referenceOrigin.getLong();
		} else {
			// Only "NW" reaches this branch, since parsing admits just the four upper-case quad
			// names.
			levelOriginLat = LEVEL_CELL_HEIGHT + referenceOrigin.getLat();
			levelOriginLong = LEVEL_CELL_WIDTH + referenceOrigin.getLong();
		}

		// Create current cell.
		return new NTSMapGridCell(idBuffer.toString(), LEVEL_NUM, new GeoPosition(levelOriginLat, levelOriginLong), 
				LEVEL_CELL_WIDTH, LEVEL_CELL_HEIGHT);
	}

	/**
	 * Returns the map grid level four cell for the specified ID. Cell origins are the south-east corners. 
	 *
	 * @param referenceOrigin (GeoPosition) Origin of referencing (parent) cell.
	 * @param idComponents (Vector) ID components for this cell--the whole thing.
	 * @return (NTSMapGridCell) Map grid cell for the specified ID, or null if ID was invalid.
	 */
	public static NTSMapGridCell getLevelFourCell(GeoPosition referenceOrigin, Vector<String> idComponents)
	{
		// Level definitions.
		// Each level must define the cell width in degrees longitude and the cell height in degrees latitude.
		final double LEVEL_CELL_WIDTH = 0.0125;
		// Ten columns of 0.0125 and ten rows of 0.125/15 fill the 0.125 by 0.25/3 level three
		// cell.
		final double LEVEL_CELL_HEIGHT = (0.125/15);
		final int LEVEL_NUM = 4;
		final int LEVEL_ID_NUM_DIVISOR = 10;
		
		// Get the level index component for this level from the ID.
		StringBuffer idBuffer = new StringBuffer();
		for (int i = 0; i < 5; i++)
			idBuffer.append(idComponents.elementAt(i));
		String levelID = idComponents.elementAt(4);
		int levelIDNum;
		try {
			levelIDNum = Integer.parseInt(levelID);
		} catch (NumberFormatException e) {
			return null;
		}

		// Multiply the level ID number by the cell origin offset for this level to get the cell's origin.
		// IDs run from 1 in rows of ten, so (ID - 1) / 10 is the row counted from the south and
		// (ID - 1) % 10 is the column.
		double levelOriginLat = referenceOrigin.getLat() + 
		(((levelIDNum - 1) / LEVEL_ID_NUM_DIVISOR) * LEVEL_CELL_HEIGHT);
		// Unlike the other levels, rows here are not reversed: every row starts at the eastern
		// edge. For example, 37 is row 3, column 6, adding 3 * 0.125/15 = 0.025 to lat and 6 *
		// 0.0125 = 0.075 to long.
		double levelOriginLong = referenceOrigin.getLong() + 
		(((levelIDNum - 1) % LEVEL_ID_NUM_DIVISOR) * LEVEL_CELL_WIDTH);

		// Create current cell.
		return new NTSMapGridCell(idBuffer.toString(), LEVEL_NUM, new GeoPosition(levelOriginLat, levelOriginLong), 
				LEVEL_CELL_WIDTH, LEVEL_CELL_HEIGHT);
	}

	/**
	 * Returns the map grid level five cell for the specified ID. Cell origins are the south-east corners. 
	 *
	 * @param referenceOrigin (GeoPosition) Origin of referencing (parent) cell.
	 * @param idComponents (Vector) ID components for this cell--the whole thing.
	 * @return (NTSMapGridCell) Map grid cell for the specified ID, or null if ID was invalid.
	 */
	public static NTSMapGridCell getLevelFiveCell(GeoPosition referenceOrigin, Vector<String> idComponents)
	{
		// Level definitions.
		// Each level must define the cell width in degrees longitude and the cell height in degrees latitude.
		final double LEVEL_CELL_WIDTH = 0.00625;
		// These are half the level four cell each way (0.0125/2 and (0.125/15)/2), so the four
		// cells A-D fill it.
		final double LEVEL_CELL_HEIGHT = 0.004166666666666667;
		final int LEVEL_NUM = 5;
				
		// Get the level index component for this level from the ID.
		StringBuffer idBuffer = new StringBuffer();
		for (int i = 0; i < 6; i++)
			idBuffer.append(idComponents.elementAt(i));
		String levelID = idComponents.elementAt(5);
		int levelIDNum = Character.getNumericValue(levelID.charAt(0));
		int startLatOffset;
		int startLongOffset;
		if (levelID.compareTo("C") < 0) {
			startLatOffset = 0;
			startLongOffset = levelIDNum - Character.getNumericValue('A');
		} else {// must be "C" to "D".
			// The northern row counts its columns backwards.
			startLatOffset = 1;
			// For example, C gives column 13 - 12 = 1, making it the north-west cell, while D is
			// the north-east cell.
			startLongOffset = Character.getNumericValue('D') - levelIDNum;
		}
	
		// Multiply the level ID number by the cell origin offset and number factor for this level.
		double levelOriginLat = (startLatOffset * LEVEL_CELL_HEIGHT) + referenceOrigin.getLat();
		double levelOriginLong = (startLongOffset * LEVEL_CELL_WIDTH) +  referenceOrigin.getLong();

		// Create current cell.
		return new NTSMapGridCell(idBuffer.toString(), LEVEL_NUM, new GeoPosition(levelOriginLat, levelOriginLong), 
				LEVEL_CELL_WIDTH, LEVEL_CELL_HEIGHT);
	}
}
