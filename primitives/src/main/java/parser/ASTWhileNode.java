/*
 * Represents a while loop whose child 0 is the condition and child 1 the body. It renders as text,
 * evaluates, differentiates and compares by structure. Evaluation first evaluates the condition.
 * If the result is not a boolean constant, it returns a new while node instead of looping, so the
 * loop stays symbolic. Otherwise it alternates body and condition evaluation and returns the last
 * body result.
 */
package parser;

public class ASTWhileNode extends SimpleNode implements MathParserTreeConstants
{
  public ASTWhileNode(int id) {super(id);}
  public ASTWhileNode(MathParser p, int id) {super(p, id);}


  public String stringRep()
  {
  	return this.stringRep(false);
  }

  public String stringRep(boolean preformat)
  {
    String info;

    info = new String("while ");
  	// Produces text of the form "while <condition> do <body>", passing preformat down to both
  	// children.
  	info += ((SimpleNode)this.jjtGetChild(0)).stringRep(preformat);
  	info += " do ";
  	info += ((SimpleNode)this.jjtGetChild(1)).stringRep(preformat);

  	return info;
  }


  public  SimpleNode eval() throws EvalException {
    return this.eval((Cases)null);}

  public  SimpleNode eval(Cases casePts) throws EvalException {

      // returnNode starts as kernel.nullValue, so a loop whose condition is false on the first
      // check returns the kernel's null value.
      SimpleNode checkExpr, doStmt, returnNode = kernel.nullValue, checkVal;

      checkExpr = (SimpleNode)this.jjtGetChild(0);
      doStmt = (SimpleNode)this.jjtGetChild(1);

      checkVal = checkExpr.eval(casePts);

      if( !(checkVal instanceof ASTBoolConstNode))
      {
        // The new node holds the evaluated condition and the body as it was, unevaluated.
        returnNode = new ASTWhileNode(JJTWHILENODE);
        (returnNode).jjtAddChild(checkVal);
        (returnNode).jjtAddChild(doStmt);

        return (returnNode);
      }

       while(((ASTBoolConstNode)checkVal).val)
       {
          returnNode = doStmt.eval(casePts);
          // A break result ends the loop at once, and ASTBreakNode.afterBreak decides what the
          // loop yields.
          if(returnNode instanceof ASTBreakNode)
            return ASTBreakNode.afterBreak(returnNode);
          else
          {
            checkVal = checkExpr.eval(casePts);
            // If the condition stops being a boolean constant partway through, the loop exits with
            // the last body result rather than a symbolic while node.
            if( !(checkVal instanceof ASTBoolConstNode))
            break;
          }
      }

      return(returnNode);
  }

  public SimpleNode deriv(ASTNameNode varNode) throws EvalException
  {
    ASTWhileNode derived = new ASTWhileNode(JJTWHILENODE);
    SimpleNode checkExpr, doStmt;

    checkExpr = (SimpleNode)this.jjtGetChild(0);
    doStmt = (SimpleNode)this.jjtGetChild(1);
    derived.jjtAddChild(checkExpr);
    // Only the body is differentiated, and the condition is reused as it stands.
    derived.jjtAddChild(doStmt.deriv(varNode));

    return (derived);
  }

  public boolean contentEquals(SimpleNode n)
  {
    if( ! ( n instanceof ASTWhileNode ) )
      return false;

    if( n.jjtGetNumChildren() != this.jjtGetNumChildren() )
      return false;

    ASTWhileNode node = (ASTWhileNode) n;

    for( int i = 0; i < jjtGetNumChildren(); i++ )
    {
      SimpleNode nodeElement = (SimpleNode) node.jjtGetChild(i);
      SimpleNode myElement = (SimpleNode) this.jjtGetChild(i);

      // Children are compared pairwise in order, calling the other node's child's contentEquals.
      if( ! nodeElement.contentEquals( myElement ) )
	return false;
    }

    return true;
  }
}
