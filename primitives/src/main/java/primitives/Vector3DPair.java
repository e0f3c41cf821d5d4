package primitives;

/**
 * Vector3DPair represents a pair of elliptic points
 */
public class Vector3DPair
  { public Vector3D v1;
    public Vector3D v2;
    
    /**
     * Stores both vectors as given, without copying them.
     */
    public Vector3DPair(Vector3D v1, Vector3D v2)
      { this.v1 = v1; this.v2 = v2;
      }
  }
