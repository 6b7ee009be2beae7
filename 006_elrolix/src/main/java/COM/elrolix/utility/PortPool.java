package COM.elrolix.utility;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Vector;

/**
 * Class encapsulating a list of usable ports.
 *
 */
public class PortPool 
{
	/**
	 * Set only by init when port 0 is listed. The bind methods then ignore the pool.
	 */
	private boolean anyAvailable_ = false;
	private Vector<Integer> portPool_ = null;

	/** 
	 * Initializes the port pool with the provided port definition. The port definition consists of one
	 * or more port (or port range) separated by a comma. If the value "0" is provided, then the InetSocketAddress
	 * used in a bind() operation will be provided a value of zero and thus the assignment of the port will be delegated
	 * to the operating system.
	 * @param poolDefinition port definition
	 * @throws NumberFormatException
	 * @throws IllegalArgumentException 
	 */
	public void init(String poolDefinition) throws NumberFormatException, IllegalArgumentException
	{
		// Allocate the pool.
		portPool_ = new Vector<Integer>();
		
		// Split the comma-separated entries.
		String[] allPorts = poolDefinition.split(",");

		// For each port or range of ports separated by a "-".
		for (String currentPort : allPorts)
		{
			currentPort = currentPort.trim();
			if (currentPort.equals("")) continue;
			// The limit of 2 keeps extra dashes in the second part, so "1-2-3" fails parsing. "-5"
			// also fails, because its first part is empty.
			String[] portRange = currentPort.split("-", 2);
			if (portRange.length > 1)
			{	
				// Port range. Start at lower numbered port and work up.
				int rangeMin = Integer.parseInt(portRange[0].trim());
				int rangeMax = Integer.parseInt(portRange[1].trim());
				
				// Make sure the range is in order.
				if (rangeMin > rangeMax)
					throw new IllegalArgumentException("Port range minimum value must be less than maximum value. "
							+ "Range in error is: " + currentPort);
				
				// Add the ports in the range.
				while (rangeMin <= rangeMax)
				{
					// Duplicates are dropped and first-seen order is kept, and the bind methods
					// try ports in that order. For example, "80, 8000-8002, 80" gives 80, 8000,
					// 8001, 8002.
					if (!portPool_.contains(rangeMin))
						portPool_.add(rangeMin);
					rangeMin++;
				}
			}
			else
			{
				// Individual port.
				Integer portNum = new Integer(currentPort);
				if (!portPool_.contains(portNum))
					portPool_.add(portNum);
			}
		}
		
		// If port zero (get any one that is available) was
		// found, then keep only that one, and set the any-available flag. 
		if (portPool_.contains(0))
		{
			anyAvailable_ = true;
			portPool_.clear();
			portPool_.add(0);
		}
	}
	
	/**
	 * Return a reference to the port pool vector.
	 * @return Vector<Integer> Reference to the port pool vector. Returns null
	 * if <code>init</code> has not been called.
	 */
	public Vector<Integer> ports()
	{
		// This is the live vector, not a copy, so changes made through it affect later binds.
		return portPool_;
	}
	
	/**
	 * Return the string representation of the ports in the port pool.
	 * @return String String representation of the ports in the port pool.
	 * Returns an empty string if null.
	 */
	@Override
	public String toString()
	{
		if (portPool_ == null) return "";
		
		StringBuilder allPorts = new StringBuilder();
		for (Integer port : portPool_)
			allPorts.append(port.toString() + ",");
		
		int length = allPorts.length();
		// Drops the trailing comma, so [80, 81] gives "80,81".
		return length > 0 ? allPorts.substring(0, length-1) : "";
	}
	
	/**
	 * Bind to an available port from the pool. The list of ports will be scanned
	 * starting from the first element in the pool until an available one is found.
	 * @param sc socket channel to bind.
	 * @param backlog not used.
	 * @return boolean true if successful, false otherwise. In the case of failure, the
	 * SocketChannel will remain unbound.  
	 */
	public boolean bindSocketChannel(SocketChannel sc, int backlog)
	{
		// A channel that is already bound counts as success, whatever its port.
		if (sc.socket().isBound()) return true;
		
		// If the OS will assign the port, don't set it in the bind.
		if (anyAvailable_)
		{
			try
			{
				sc.socket().bind(new InetSocketAddress(0));
				return true;
			}
			catch (IOException ex)
			{
				return false;
			}
		}
		
		// Loop through each port until one is bound,
		// or all are found to be in use.
		for (Integer port : portPool_)
		{
			try
			{ 
				// A failed bind leaves the socket unbound so the next port can be tried, and
				// isBound below decides success. init must run first, because the pool is null
				// until then.
				sc.socket().bind(new InetSocketAddress(port));
			}
			catch (IOException ex){ /* try the next port */}
			
			if (sc.socket().isBound())
				return true;
		}
		
		return false;
	}
	
	/**
	 * Bind to an available port from the pool. The list of ports will be scanned
	 * starting from the first element in the pool until an available one is found.
	 * @param ssc server socket channel to bind.
	 * @param backlog maximum number of pending connections on the socket. 
	 * @return boolean true if successful, false otherwise. In the case of failure, the
	 * ServerSocketChannel will remain unbound.  
	 */
	public boolean bindServerSocketChannel(ServerSocketChannel ssc, int backlog)
	{
		if (ssc.socket().isBound()) return true;
		
		// If the OS will assign the port, don't set it in the bind.
		if (anyAvailable_)
		{
			try
			{
				ssc.socket().bind(new InetSocketAddress(0), backlog);
				return true;
			}
			catch (IOException ex)
			{
				return false;
			}
		}
		
		// Loop through each port until one is bound,
		// or all are found to be in use.
		for (Integer port : portPool_)
		{
			try
			{ 
				ssc.socket().bind(new InetSocketAddress(port), backlog);
			}
			catch (IOException ex){ /* try the next port */}
			
			if (ssc.socket().isBound())
				return true;
		}
		
		return false;
	}
}
