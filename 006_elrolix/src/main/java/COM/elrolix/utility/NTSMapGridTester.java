/*
 * Reads an NTS cell ID from standard input, resolves it with level three as lettered cells rather
 * than quads, and prints the cell or an error.
 */
package COM.elrolix.utility;

import java.io.IOException;

public class NTSMapGridTester
{
	public static void main(String[] args) throws IOException 
	{
		new NTSMapGridTester();

		// Get input.
		byte input[] = new byte[80];
		// Reads at most 80 bytes; the unused zero bytes become characters that trim() strips along
		// with the newline.
		System.in.read(input);
		String inputString = new String(input);

		// Remove trailing garbage (like NL) from input string.
		inputString = inputString.trim();

		NTSMapGridCell cell = NTSMapGrid.getCell(inputString, false);
		if (cell == null)
			System.out.println("Invalid NTS cell ID: " + inputString);
		else
			System.out.println(cell.getID() + " level " + cell.getLevelNum() + " origin " + cell.getOrigin().getLat() + "," + cell.getOrigin().getLong()
					+ " width " + cell.getWidth() + " height " + cell.getHeight());
	}
}
