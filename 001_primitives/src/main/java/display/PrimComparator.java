package display;

import java.util.Comparator;

import primitives.LabeledPrimitive;

/** Orders primitives by their hash codes.
  */

class PrimComparator implements Comparator {
  public int compare(Object o1, Object o2){
    LabeledPrimitive lpA = (LabeledPrimitive)o1;
    LabeledPrimitive lpB = (LabeledPrimitive)o2;
    Integer hashA = lpA.hashCode();
    Integer hashB = lpB.hashCode();
    return hashA.compareTo(hashB);
  }
}
