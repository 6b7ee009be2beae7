package COM.elrolix.fmeserver.api;

import java.util.ArrayList;
import java.util.List;

public class FMEFailoverHostPool {

   private List<String> availableHosts_ = new ArrayList<String>();
   /**
    * Each pool keeps its own current host, alongside its own host list.
    */
   private String currentHost_ = null;

	public FMEFailoverHostPool() {

	}
	
	public synchronized boolean init(List<String> availableHosts) {
		availableHosts_ = availableHosts;
		return true;
	}

	public synchronized String getCurrentHost() {
		// Until getNextHost is called, the first host counts as current. An empty pool then gives
		// null.
		if (availableHosts_.size() > 0 && currentHost_ == null) {
			return availableHosts_.get(0);
		} else {
			return currentHost_;
		}
	}

	public synchronized String getNextHost(String currentHost) {
		int idx = availableHosts_.indexOf(currentHost);
		// When the pool holds at most one host or the given host
		// is not in the pool, the given host stays the current one.
		if (availableHosts_.size() <= 1 || idx ==  -1) {
			currentHost_ = currentHost;
			return currentHost_;
		}

		// When current host is found and is the last
		// host in the pool, the next host is the first
		// one in the pool
		if (idx == (availableHosts_.size() - 1)) {
			currentHost_ = availableHosts_.get(0);
			return currentHost_;
		} else {
			// For hosts a, b, c, the host a gives b and the host b gives c.
			currentHost_ = availableHosts_.get(idx+1);
			return currentHost_;
		}
	}
}
