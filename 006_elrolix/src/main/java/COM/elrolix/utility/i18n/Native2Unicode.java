package COM.elrolix.utility.i18n;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

/**
 * Converts a natively encoded file into ASCII with Unicode escapes;
 * the encoding name can be given as an input argument.
 */
public class Native2Unicode {
	private String inputFilePath_;
	private String outputFilePath_;
	private String encoding_;
	
	/**
	 * Constructor
	 */
	public Native2Unicode(String in, String out, String encoding)
	{
		// A missing path ends the process through showHelp, which never returns.
		if(in == null || out == null)
		{
			showHelp();
		}
		inputFilePath_ = in;
		outputFilePath_ = out;
		if (encoding == null)
		{
			encoding_ = System.getProperty("file.encoding");
		}
		else
		{
			encoding_ = encoding;
		}
	}
	
	/**
	 * Command line entry point.
	 * Usage: java -classpath <SD>\resources\native2unicode COM.elrolix.utility.i18n.Native2Unicode 
	 *              -in inputfile -out outputfile -encoding encoding
	 */
	public static void main(String[] args) {
		String encoding = null;
		String in = null;
		String out = null;
		
		for (int i = 0; i < args.length; i ++)
		{
			// Every flag takes a value, so a flag in last position has none and exits with the
			// usage text.
			if(i == args.length -1 )
			{
				showHelp();
			}
			if(args[i].equals("-encoding")) 
			{
				i++;
				encoding = args[i];
			}
			else if(args[i].equals("-in"))
			{
				i++;
				in = args[i];				
			}
			else if(args[i].equals("-out"))
			{
				i++;
				out = args[i];
			}
			else
			{
				// Unknown arguments, including a value with no flag before it, stop the program.
				showHelp();
			}
		}
		
		Native2Unicode native2unicode = new Native2Unicode(in, out, encoding);
		native2unicode.convert2Unicode();
	}
	
	/**
	 * show usage instruction to System.err and exit
	 */
	public static void showHelp()
	{
		System.err.println("Usage: java -classpath <SD>\\resources\\native2unicode Native2Unicode" 
				         + " -encoding <encodingname> -in <filepath> -out <filepath> ");
		System.exit(-1);
	}

	/**
	 * Converts native encoded file to Unicode file
	 */
	public void convert2Unicode()
	{
		try
		{
			FileInputStream fis = new FileInputStream(inputFilePath_);
			BufferedReader br = new BufferedReader(new InputStreamReader(fis, encoding_));
			FileOutputStream fos = new FileOutputStream(outputFilePath_);
			StringBuffer outStr = new StringBuffer();
			// Uses the platform default encoding, which is enough because only ASCII is ever
			// written.
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));
			String line = br.readLine();
			while ( line != null )
			{
				for (int i=0; i < line.length(); i++)
				{
					char ch = line.charAt(i);
					if (ch >= 0 && ch <= 127 )
						outStr.append(ch);
					else {
						 outStr.append("\\u");
						 String hex = Integer.toHexString(ch);
						 if (hex.length()==2)
							 outStr.append("00");
						 else if (hex.length()==3)
							 outStr.append("0");
						 outStr.append(hex);
					}
				}
				bw.write(outStr.toString());
				// Writes the platform line separator, so line endings may differ from the input's.
				bw.newLine();
				outStr.setLength(0);
				line = br.readLine();
			}
			br.close();
			bw.close();
		} catch (UnsupportedEncodingException e) {
			System.err.println("The encoding is not supported: " + encoding_);
			System.exit(-1);
		} catch (FileNotFoundException e) {
			System.err.println(e.getMessage());
			System.exit(-1);
		} catch (IOException e) {
			System.err.println(e.getMessage());
			System.exit(-1);
		}
	}
}
