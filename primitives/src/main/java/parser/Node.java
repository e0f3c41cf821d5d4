package parser;

/**
 * All nodes of the syntax trees built by the MathParser implement this
 * interface (JJTree style). It gives the basic machinery for building
 * the parent and child links between nodes.
 */
public interface Node {

  /** Called after the node has been made the current node. */
  public void jjtOpen();

  /** Called after all the child nodes have been added. */
  public void jjtClose();

  /** Sets the parent of this node. */
  public void jjtSetParent(Node n);

  /** Returns the parent of this node. */
  public Node jjtGetParent();

  /** Adds the node to the list of children at position i. */
  public void jjtAddChild(Node n, int i);

  /** Returns child number i (numbered from 0, left to right). */
  public Node jjtGetChild(int i);

  /** Returns the number of children the node has. */
  public int jjtGetNumChildren();
}
