package display;

import java.util.Comparator;

import primitives.LabeledPrimitive;

/** Orders primitives by their ids, i.e. in the order they were made.
  */

class PrimComparator implements Comparator {
  public int compare(Object o1, Object o2){
    LabeledPrimitive lpA = (LabeledPrimitive)o1;
    LabeledPrimitive lpB = (LabeledPrimitive)o2;
    Integer hashA = lpA.getPrimID();
    Integer hashB = lpB.getPrimID();
    // Equal ids compare as 0, so a sorted set keeps only one primitive per id.
    return hashA.compareTo(hashB);
  }
}
