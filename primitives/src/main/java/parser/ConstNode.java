/*
 * Wraps another node so it acts as a constant: its derivative is always kernel.zero. Evaluation
 * delegates to the wrapped node, using evalAsBound when isBound is set. setConstNodesBound turns
 * that flag on or off across a whole tree.
 */
package parser;

public class ConstNode extends SimpleNode implements MathParserTreeConstants
{
  public SimpleNode node;
  /**
   * Chooses between evalAsBound and plain eval on the wrapped node.
   */
  public boolean isBound = false;

  public ConstNode(SimpleNode n)
  {
  	this.node = n;
  }

  public void dump(String prefix)
  {
  	System.out.println(prefix + ": ");
  }

  public String stringRep()
  {
  	return this.stringRep(false);
  }

  public String stringRep(boolean preformat)
  {
  	// preformat is ignored; the wrapped node is rendered with its default form.
  	return "const(" + this.node.stringRep() + ")";
  }

  public SimpleNode deriv(ASTNameNode varNode) throws EvalException
  {
    // set static variable of kernel<->all SimpleNode classes
    if(this.kernel==null)
      this.kernel = MathParser.kernel;
    return kernel.zero;
  }


  public SimpleNode eval() throws EvalException
  {
    if( isBound )
    {
      return this.node.evalAsBound();
    }
  	return this.node.eval();
  }

  public SimpleNode eval(Cases c) throws EvalException
  {
    if( isBound )
      return node.evalAsBound(c);
  	return this.node.eval(c);
  }

  public boolean contentEquals(SimpleNode n)
  {
    if( ! ( n instanceof ConstNode ) )
      return false;

    ConstNode constNode = (ConstNode)n;

    // Two wrappers match when their wrapped nodes match.
    return constNode.node.contentEquals( node );
  }

  public SimpleNode simpify()
  {
    return this;
  }

  public void setBoundToNode( boolean val )
  {
    isBound = val;
  }


  static public void setConstNodesBound( SimpleNode root, boolean val )
  {
    // Recursion stops at the first ConstNode on each path and does not descend into its wrapped
    // node, since that is not a child.
    if( root instanceof ConstNode )
    {
      ( (ConstNode)root ).setBoundToNode( val );
    }
    else
    {
      for( int i = 0; i < root.jjtGetNumChildren(); i++ )
      {
	SimpleNode child = (SimpleNode)root.jjtGetChild( i );
	setConstNodesBound( child, val );
      }
    }
  }
}
