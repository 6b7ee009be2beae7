/*
 * Command-line entry point that requires exactly three arguments, passes them to
 * TextFileProcessor.convertFileToEscapedUnicode, and prints whether conversion succeeded.
 */
package COM.elrolix.utility;

public class ConvertFileToEscapedUnicode implements IUtilityConstants
	{
	public static void main(String[] args)
		{
		if (args.length != 3)
			{
			System.out.println("Usage: ConvertFileToEscapedUnicode <inputFilePath> <inputFileEncoding> <outputFilePath>");
			System.exit(0);
			}

		int status = TextFileProcessor.convertFileToEscapedUnicode(args[0], args[1], args[2]);
		// Any returned status other than kUTSuccess is reported as failure.
		System.out.println(status == kUTSuccess ? "Success: Converted file." : "Failure: Did not convert file.");
		System.exit(0);
		}
	}
