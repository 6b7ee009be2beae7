package COM.elrolix.fmeobjects;

import java.lang.ref.WeakReference;

/**
 Holds a weak reference together with a hash code.  This class is package friendly and should be
 treated as such.
*/

final class FMEWeakRefBucket
{
  // package friendly
  int hashCode;
  WeakReference weakReference;

  /**
   * The hash code is kept beside the reference because the weakly held object may be collected at
   * any time.
   */
  public FMEWeakRefBucket (int hashCode, WeakReference weakReference) {
    this.hashCode = hashCode;
    this.weakReference = weakReference;
  }
  
  /**
   * Being private, this forces both fields to be supplied through the public constructor.
   */
  private FMEWeakRefBucket () {
  }


}
