/*
 * Benchmark that times, over repeated cycles, a fixed number of appends or inserts on
 * StringBuffer, Vector and Hashtable against NonSyncStringBuffer, NonSyncVector and
 * NonSyncHashtable, plus ArrayList on its own. Each timing brackets one loop with two Date
 * readings and converts the result to operations per second. It then prints the percent by which
 * the nonsynchronized rate exceeds the synchronized one. Those percents are summed per class
 * across cycles and averaged at the end, after which the program waits for input before returning.
 */
package COM.elrolix.utility.nonsync;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 *	A test to expose the performance differences among the 
 * synchronized and nonsynchronized classes.
 * 
 ***********************************************************************/
public class NonSyncTester
{
	//-----------------------------------------------------------------------------
	/**
	 * Main test method.
	 * 
	 * <p>
	 * Compares the performance of the synchronized and nonsynchronized classes.
	 * 
	 * @param <code>args</code>               Two values: arg[0] is the
	 *                                        desired number of operations per
	 *                                        test cycle, and arg[1] is the
	 *                                        number of test cycles to perform.
	 *                                        If you experience a heap-overflow
	 *                                        ("out of memory") error, lower
	 *                                        one or both of these arguments.
	 *                                        A value that is not a number
	 *                                        leaves both counts at zero.
	 ***********************************************************************/
  public static void main( String[] args )
  {
    int kNumOperations = 0;
    int numTestCycles = 0;
        // Both counts are required; with fewer than two arguments only the usage line is printed.
        if (args.length < 2)
        {
          System.out.println("Usage: NonSyncTester <operations per cycle> <test cycles>");
          return;
        }
        try
        {
        // If only the second number fails to parse, the first keeps its parsed value and the cycle
        // count stays 0.
        kNumOperations = Integer.parseInt(args[0]);
        numTestCycles = Integer.parseInt(args[1]);
        }
        catch (NumberFormatException e) { }

		new NonSyncTester();

		double loadFactor = 0.75;
		// Sizes both hashtables so that kNumOperations entries stay under the 0.75 load factor:
		// 1000 operations give 1000/0.75 + 10 = 1343.33, truncated to 1343.
		int capacity = (int) (kNumOperations / loadFactor + 10);  // with a little cushion
		System.out.println("Hashtable Capacity = " + capacity + "\n");

		// Main test loop
		int sumPercentDifferenceStringBuffer = 0;
		// Compound assignment converts the sum plus the double percent back to int each time,
		// dropping the fraction: 0 + 12.9 gives 12, then 12 + 12.9 gives 24.
		int sumPercentDifferenceVector = 0;
		int sumPercentDifferenceHashtable = 0;

       try
       {

        for ( int testCycleNum = 0; testCycleNum < numTestCycles; ++testCycleNum )
        {
            System.out.println("------------- TEST CYCLE " + testCycleNum + " -------------");
        /** Test 'StringBuffer' vs. 'NonSyncStringBuffer' **/

			// Sync
            StringBuffer syncStringBuffer = new StringBuffer();
            NonSyncStringBuffer nonsyncStringBuffer = new NonSyncStringBuffer();
       
            // Date has millisecond resolution, so a loop that ends within the same millisecond
            // gives elapsedSeconds 0 and an infinite rate.
            Date startDate = new Date(); 

    		for (int i=0; i < kNumOperations; ++i)
            {
    			syncStringBuffer.append( "hello" );
    		}

        Date endDate = new Date(); 
    		// Dropping the reference lets the filled buffer be collected before later tests
    		// allocate.
    		syncStringBuffer = null;

	      double elapsedSeconds = (endDate.getTime() - startDate.getTime()) / 1000.0;
   		  // For 1,000,000 operations in 250 ms this gives 1,000,000 / 0.25 = 4,000,000 per second.
   		  double numSyncOpsPerSecond = kNumOperations/elapsedSeconds;
        System.out.println("Synched StringBuffer appends/sec = " + (int) numSyncOpsPerSecond);

		    // Nonsync
            startDate = new Date(); 

    		for (int i=0; i < kNumOperations; ++i)
            {
    			nonsyncStringBuffer.append( "hello" );
    		}

    	  endDate = new Date(); 
    		nonsyncStringBuffer = null;

	      elapsedSeconds = (endDate.getTime() - startDate.getTime()) / 1000.0;
   		  double numNonSyncOpsPerSecond = kNumOperations/elapsedSeconds;
        System.out.println("Nonsynched StringBuffer appends/sec = " + (int) numNonSyncOpsPerSecond);
			
		    // Stats
		    double percentDifference = ( (numNonSyncOpsPerSecond - numSyncOpsPerSecond) /
                                     numSyncOpsPerSecond) * 100.0;
        // Positive when the nonsynchronized version is faster: 5,000,000 against 4,000,000 per
        // second gives (5 - 4) / 4 * 100 = 25.
        System.out.println("Percent Difference = " + (int) percentDifference + "\n");
			sumPercentDifferenceStringBuffer += percentDifference;

        

		/** Test 'Vector' vs. 'NonSyncVector' **/

			// Sync
       Vector<String> syncVector = new Vector<String>();
       // syncVector starts at the default capacity, so the cost of growing it is part of its
       // timing.
       NonSyncVector nonsyncVector = new NonSyncVector();
       
       startDate = new Date(); 

   		for (int i=0; i < kNumOperations; ++i)
       {
   			syncVector.addElement("hello");
   		}

        endDate = new Date(); 
   		syncVector = null;

	      elapsedSeconds = (endDate.getTime() - startDate.getTime()) / 1000.0;
   		numSyncOpsPerSecond = kNumOperations/elapsedSeconds;
       System.out.println("Synched Vector element-adds/sec = " + (int) numSyncOpsPerSecond);

       // Nonsync
       startDate = new Date(); 

   		for (int i=0; i < kNumOperations; ++i)
       {
   			nonsyncVector.addElement("hello");
   		}

   	    endDate = new Date(); 
   		nonsyncVector = null;

	      elapsedSeconds = (endDate.getTime() - startDate.getTime()) / 1000.0;
   		numNonSyncOpsPerSecond = kNumOperations/elapsedSeconds;
       System.out.println("Nonsynched Vector element-adds/sec = " + (int) numNonSyncOpsPerSecond);
			
		    // Stats
		    percentDifference = ( (numNonSyncOpsPerSecond - numSyncOpsPerSecond) /
                                     numSyncOpsPerSecond) * 100.0;
        System.out.println("Percent Difference = " + (int) percentDifference + "\n");
			sumPercentDifferenceVector += percentDifference;

		/** Benchmark the ArrayList class **/
        ArrayList<String> arrayList = new ArrayList<String>();
       
        startDate = new Date(); 

   		for (int i=0; i < kNumOperations; ++i)
      {
   			arrayList.add("hello");
   		}

        endDate = new Date(); 
  		arrayList = null;

	      elapsedSeconds = (endDate.getTime() - startDate.getTime()) / 1000.0;
   		// ArrayList has no counterpart here, so its rate is only printed; the variable is reused
   		// and not added to any sum.
   		numNonSyncOpsPerSecond = kNumOperations/elapsedSeconds;
      	System.out.println("ArrayList adds/sec = " + (int) numNonSyncOpsPerSecond + "\n");

		/** Test 'Hashtable' vs. 'NonSyncHashtable' **/

			// Sync
       Hashtable<Integer,String> syncHashtable = new Hashtable<Integer,String>(capacity);
       
       startDate = new Date(); 

   		for (int i=0; i < kNumOperations; ++i)
       {
   			// Keys 0 to kNumOperations - 1 are all distinct, so every put adds a new entry; both
   			// loops box keys the same way, keeping the timings comparable.
   			syncHashtable.put(new Integer(i), "hello");
   		}

        endDate = new Date(); 
   		syncHashtable = null;

	      elapsedSeconds = (endDate.getTime() - startDate.getTime()) / 1000.0;
   		numSyncOpsPerSecond = kNumOperations/elapsedSeconds;
       System.out.println("Synched Hashtable puts/sec = " + (int) numSyncOpsPerSecond);

       
       // Nonsync
       NonSyncHashtable nonsyncHashtable = new NonSyncHashtable(capacity);
       
       startDate = new Date(); 

   		for (int i=0; i < kNumOperations; ++i)
       {
   			nonsyncHashtable.put(new Integer(i), "hello");
   		}

    	endDate = new Date(); 
   		nonsyncHashtable = null;

	      elapsedSeconds = (endDate.getTime() - startDate.getTime()) / 1000.0;
   		numNonSyncOpsPerSecond = kNumOperations/elapsedSeconds;
       System.out.println("Nonsynched Hashtable puts/sec = " + (int) numNonSyncOpsPerSecond);
			
		    // Stats
		    percentDifference = ( (numNonSyncOpsPerSecond - numSyncOpsPerSecond) /
                                     numSyncOpsPerSecond) * 100.0;
        System.out.println("Percent Difference = " + (int) percentDifference + "\n");
			sumPercentDifferenceHashtable += percentDifference;

        }
            
        System.out.println("\n------------- " + numTestCycles + " TEST CYCLES ENDED "
                           + "-------------");
		    // With zero cycles this integer division throws ArithmeticException, which the catch
		    // below reports before waiting for input.
		    int averageStringBuffer = sumPercentDifferenceStringBuffer/numTestCycles;
		    System.out.println("Average Percent Difference for StringBuffer = " + averageStringBuffer);
        
		    int averageVector = sumPercentDifferenceVector/numTestCycles;
		    System.out.println("Average Percent Difference for Vector =       " + averageVector);
        
		    int averageHashtable = sumPercentDifferenceHashtable/numTestCycles;
		    System.out.println("Average Percent Difference for Hashtable =    " + averageHashtable + "\n");

        System.out.println("Press return to end...");
		}
		catch (Exception e)
		{
			System.out.println("Exception.");
			e.printStackTrace();
		}
      finally
      {
        try
        {
          // Blocks until input arrives, keeping a console window open; it runs even after an
          // exception, and a read failure is ignored.
          System.in.read();
        }
        catch (IOException e)
        {
        }
      }
	}

}
