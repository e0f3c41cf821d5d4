package parser;

import java.util.Stack;

/**
 * A user-defined function. Definitions are found by argument count, and results may be cached by
 * the argument text.
 */
public class SimpleFunction extends Function implements MathParserTreeConstants
{
    //=======================================================
    // DATA -------------------------------
    //=======================================================
    // the maximum depth OVERALL allowed on function calls
    public static int MAX_DEPTH = 1000;

    //needed for differentiation and automatic simplification
  // don't need to construct a new instance of kernel for every function
  public static Kernel kernel;

    public SimpleNode rhs;
    public SimpleNode varSeq = null;

  private boolean checkConstNodes = false;


    //=======================================================
    // Consts -------------------------------
    //=======================================================

    public SimpleFunction(ASTNameNode name, SimpleNode varSeq, SimpleNode rightSide)
  {
    this.name = name;

    this.varSeq = varSeq;
    this.rhs = rightSide;

    this.varSeqStack = new Stack();

    // Records the right side and makes this parameter sequence the one used for calls of its
    // arity.
    assign( varSeq, rightSide );
  }


    /**
     * Only seeds the remembered value for Xstr. varSeq stays null, so reassignRHS has no effect on
     * this object.
     */
    public SimpleFunction(ASTNameNode name, String Xstr, SimpleNode Yval)
  {
    this.name = name;

    this.rhs = Yval;
    this.varSeqStack = new Stack();
    rememberTable.put(Xstr, Yval);
  }

    public SimpleFunction(String name)
  {
    this.name = new ASTNameNode(JJTNAMENODE);
    this.name.val = name;
  }


  public SimpleFunction() {}

  //=======================================================
  // Methods -------------------------------
  //=======================================================

    public String stringRep()
    {
    if(name==null)
      return("");

  // With no right side the form is "name,null" without a space. Otherwise it is "name, rhs".
  if(this.rhs==null)
  return(this.name.val + "," + "null");
  else
      return(this.name.val + ", " + rhs.stringRep());
    }


    public void assign( SimpleNode varSeq, SimpleNode rightSide )
    {
    assignTable.put(varSeq, rightSide);

    int numVars;

    // Arity: an expression sequence counts its children, a null node counts 0, and any other node
    // counts 1. So (x, y) gives 2.
    if(varSeq instanceof ASTExprSeqNode)
        numVars = varSeq.jjtGetNumChildren();
    else if(varSeq instanceof ASTNullNode)
        numVars = 0;
    else
        numVars = 1;

    Integer numVarInt = new Integer(numVars);

    // A later definition of the same arity takes this entry, so calls of that arity use its
    // parameters.
    numVarsTable.put(numVarInt, varSeq);
    }


    public void reassignRHS( SimpleNode newRightSide )
    {
      // Objects built without a parameter sequence keep their right side unchanged.
      if( this.varSeq == null )
	return;

      this.rhs = newRightSide;
      this.assignTable.put( this.varSeq, newRightSide );
    }

    public  void remember( String Xstr, SimpleNode Yval )
    {
    rememberTable.put(Xstr, Yval);
    }

    public void clearTables()
  {
    // A protected function keeps every table and the call stack.
    if(this.protect)
      return;

    assignTable.clear();
    rememberTable.clear();
    numVarsTable.clear();
    varSeqStack.removeAllElements();
  }

  public void setProtection(boolean state)
  {
      this.protect = state;
    }



    public  SimpleNode evaluate(SimpleNode varSeq) throws EvalException
    {
    return( this.evaluate( varSeq, null ) );
  }

    public  SimpleNode evaluate(SimpleNode varSeq, Cases casePts) throws EvalException
    {
    // Remembered results are keyed by the argument text, so arguments that print alike share one
    // entry.
    String varStr = varSeq.stringRep();
    SimpleNode rightSide, localVarSeq, varStackNode = null, result;
    ASTNameNode var;
    int numVars;


    //If we have remembered values then use those
    if(rememberTable.get(varStr) != null)
      return((SimpleNode)rememberTable.get(varStr));

    //if not remembered check if we are re-defined
    if(varSeq instanceof ASTExprSeqNode)
        numVars = varSeq.jjtGetNumChildren();
    else if(varSeq instanceof ASTNullNode)
        numVars = 0;
    else
        numVars = 1;

    Integer numVarInt = new Integer(numVars);

    localVarSeq = (SimpleNode) numVarsTable.get(numVarInt);
    // No definition of this arity gives null, not an error.
    if(localVarSeq == null)
  return( null );


        //=======================================================
    // ...first save off any values of previously assigned
    //  function such that we can reset values not used.
    // This might need to be saved for recursive calls...
        //=======================================================
        if( localVarSeq instanceof ASTNameNode )
        {
	    ((ASTNameNode) localVarSeq).evaluateTo( varSeq, casePts );
        }
    else if( localVarSeq instanceof ASTNullNode )
    {
      ;//do nothing
    }
        else
	      {
	        // Assumes each parameter is an ASTNameNode and the argument sequence has at least as
	        // many children. The arity lookup makes the counts match.
	        for( int i = 0; i < localVarSeq.jjtGetNumChildren(); i++ )
	          {
	        var = (ASTNameNode)localVarSeq.jjtGetChild(i);

            var.evaluateTo((SimpleNode)varSeq.jjtGetChild(i), casePts);
	      }
        }



        //===================================================
        // Handle recursive calls by reassigning node values
        //===================================================
    if(!varSeqStack.empty())
    {
        // The enclosing call's arguments are kept so the parameters can be rebound to them after
        // this call. This lets recursion return with the outer values intact.
        if(varSeqStack.peek() != null)
        varStackNode = (SimpleNode)varSeqStack.peek();
    }

    // Every exit after this push must pop once, including the early null return and the exception
    // path.
    varSeqStack.push(varSeq);


        //=======================================================
        // Now look up the right side for the function's parameters
        //=======================================================

        // check to see if we've defined the right size
    rightSide = (SimpleNode)assignTable.get(localVarSeq);
    if(rightSide ==null)
      {
	if(!varSeqStack.empty())
	  varSeqStack.pop();
	return(null);
      }


  // for function calls for now -- make SimpleNode
  // have a flag for function calls so we don't need to loop
  // over entire tree
  if( checkConstNodes )
  {
    // Constant nodes are bound only during evaluation and unbound on both the normal and the
    // exception path.
    ConstNode.setConstNodesBound( rightSide, true );
  }

        try
        {
          result = rightSide.eval(casePts);
        }
        catch( EvalException e )
        {
          if( checkConstNodes )
          {
            ConstNode.setConstNodesBound( rightSide, false );
          }
          if(!varSeqStack.empty())
            varSeqStack.pop();
          throw e;
        }

  if( checkConstNodes )
  {
    ConstNode.setConstNodesBound( rightSide, false );
  }


        //===================================================
        // Reset parameter values to states before evaluation
        //===================================================

        if(varStackNode !=null)
        {
	        // Runs only for a nested call. An outermost call leaves the parameters bound to its
	        // own arguments.
	        if( localVarSeq instanceof ASTNameNode )
	        {
	          ((ASTNameNode)localVarSeq).evaluateTo( varStackNode, casePts );
	        }
          else if( localVarSeq instanceof ASTNullNode )
        {
            ;//do nothing
        }
	        else
          {
	          // should be doing an evaluateTo on all expressions to avoid
	          // puting two vars with a single value in there in cartesian cases
	          for(int i = 0; i < localVarSeq.jjtGetNumChildren(); i++)
            {
              var = (ASTNameNode)localVarSeq.jjtGetChild(i);
	            var.evaluateTo( (SimpleNode)varStackNode.jjtGetChild(i), casePts);
	          }
          }
        }



        //===================================================
        // Reset the multi values if needed.
        //===================================================
    if(!varSeqStack.empty())
        varSeqStack.pop();

        //=======================================================
    // Remember values if desired
        //=======================================================
    if(storeVals)
        this.rememberTable.put(varStr,result);

        return(result);

    }


    public  SimpleNode evaluateArgs(SimpleNode args) throws EvalException
    {
        return( evaluateArgs( args, null ) );
    }

    public  SimpleNode evaluateArgs(SimpleNode args, Cases casePts) throws EvalException
    {
        return( args.eval(casePts) );
    }


    /**
     * Returns the node unchanged.
     */
    public SimpleNode simplify(SimpleNode n) throws EvalException
  {
    return n;
  }

    public void setFunctionData(Object obj)
    {
    this.data = obj;
  }

    public Object getFunctionData()
    {
    return this.data;
    }

  /**
   * Reports no discontinuity for any interval.
   */
  public boolean bracketsDiscontinuity( double v1, double v2 )
  {
    return false;
  }


  public void setCheckConstNodes( boolean val )
  {
    checkConstNodes = val;
  }

  /**
   * The node is returned as given, not differentiated.
   */
  public SimpleNode getDerivative( SimpleNode node, ASTNameNode nameNode )
    throws EvalException
  {
    return(node);
  }

}
