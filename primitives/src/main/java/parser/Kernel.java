/*
 * Holds the interpreter's shared state: one name table that maps name nodes to either variable
 * values or SimpleFunction definitions. It also holds shared constant nodes and marker nodes for
 * undefined results. The constructor builds the constants and then hands this kernel to each
 * primitive function library to initialise. Function lookup checks the GeomPanel's function master
 * first when a panel is set, then the name table.
 */
package parser;

import display.GeomPanel;

import java.util.Hashtable;

import measure.PrimMeasureFunctions;

import midaTor.GeneralFunctions;

import valbeLio.PrimFunctions;

import garveNo.MathFunctions;
import garveNo.MyBigInteger;

import drateRa.SetListFunctions;

public class Kernel implements MathParserTreeConstants
{
  /**
   * Variables and functions share this table, keyed by ASTNameNode, so a variable definition
   * replaces a function of the same name.
   */
  public Hashtable nameTable;
  public GeomPanel gp;


  public ASTIntegerNode unit, zero, neg_unit;
  public ASTRealNode e_const, pi_const;

  public ASTNullNode nullValue = new ASTNullNode(JJTNULLNODE) ;
  public ASTUndefinedNode undefined = new ASTUndefinedNode(100);
  public ASTUndefinedNode zero_power_zero = new ASTUndefinedNode(100);
  public ASTUndefinedNode divide_by_zero = new ASTUndefinedNode(100);
  public ASTIndeterminateNode indet = new ASTIndeterminateNode(100);

  public PrimFunctions primFcns;


  public Kernel()
  {
    nameTable = new Hashtable();

    // Types 1 and 2 tell the zero-power-zero and divide-by-zero markers apart from the plain
    // undefined marker.
    zero_power_zero.setType(1);
    divide_by_zero.setType(2);

    unit = new ASTIntegerNode(JJTINTEGERNODE);
    unit.val = new MyBigInteger("1");

    neg_unit = new ASTIntegerNode(JJTINTEGERNODE);
    neg_unit.val = new MyBigInteger("-1");

    zero = new ASTIntegerNode(JJTINTEGERNODE);
    zero.val= new MyBigInteger("0");

    e_const = new ASTRealNode(JJTREALNODE);
	  e_const.val = new Double(2.718281828459045);

    pi_const = new ASTRealNode(JJTREALNODE);
    pi_const.val = new Double(3.141592653589793);


    // add primitive math functions
    MathFunctions mathFcns = new MathFunctions(this);
    // The constants above are created before any library receives this kernel.
    mathFcns.init();

    // add primitive geometry functions
    primFcns = new PrimFunctions(this);
    primFcns.init();

    // add primitive measure functions
    PrimMeasureFunctions measureFcns = new PrimMeasureFunctions( this );
    measureFcns.init();

    // add primitive set functions
    SetListFunctions setListFcns = new SetListFunctions( this );
    setListFcns.init();

    // add primitive general functions
    GeneralFunctions generalFcns = new GeneralFunctions( this );
    generalFcns.init();

  }

  public void addVariableDef(ASTNameNode name, SimpleNode val)
  {
    nameTable.put(name, val);
  }

  public void addBuiltInFunction( SimpleFunction f )
  {
    // if built-in function then protect it
    f.setProtection(true);
    nameTable.put( f.name, f );
  }

  public void addFunctionDef(ASTNameNode name, SimpleNode varSeq, SimpleNode expr)
  {
    // If the name is unbound or holds a plain value, a new function replaces it. An existing
    // function instead gains another definition, keyed by its variable sequence and argument
    // count.
    SimpleFunction f = nameTable.get(name) instanceof SimpleFunction ? (SimpleFunction)nameTable.get(name) : null;
    if(f==null)
  {
    f = new SimpleFunction(name, varSeq, expr);
    nameTable.put(name, f);
  }
  else
  {
      f.assign(varSeq, expr);
    }

  }

  public void addFunctionSetValue(ASTNameNode name, String Xstr, SimpleNode Yval)
  {
    SimpleFunction f = nameTable.get(name) instanceof SimpleFunction ? (SimpleFunction)nameTable.get(name) : null;
    if(f==null)
  {
    f = new SimpleFunction(name, Xstr, Yval);
    nameTable.put(name, f);
  }
  else
  {
      // Adds a fixed input-text-to-result entry to the existing function's remembered values.
      f.remember(Xstr, Yval);
    }
  }


  public SimpleNode getVariableValue(ASTNameNode name)
  {
    Object value = null;

    value = nameTable.get(name);

    if ( value == null )
      return (null);

    // Missing names and function names both give null, so callers cannot tell them apart.
    if ( value instanceof SimpleFunction )
      return (null);

    return( (SimpleNode)value);
  }


  public SimpleFunction getFunction(ASTNameNode name)
  {
    SimpleFunction fcn = null;

    // The panel's function master takes precedence over the name table whenever it knows the name.
    if(gp!=null && gp.functionMaster != null && gp.functionMaster.getSimpleFunctionForName(name) != null)
        fcn = gp.functionMaster.getSimpleFunctionForName(name);
    else
    {
      // the name may also be bound to a plain variable value
      Object value = nameTable.get(name);
      if(value instanceof SimpleFunction)
    fcn = (SimpleFunction) value;
      else
    fcn =null;
    }

    return(fcn);
  }

  public SimpleFunction getFunction(String val)
  {
    ASTNameNode name = new ASTNameNode(JJTNAMENODE);
    name.val = val;
    return( getFunction(name) );

  }


  public void clearName(ASTNameNode name)
  {
    if( nameTable.get(name) instanceof SimpleFunction)
    {
      SimpleFunction f = (SimpleFunction)nameTable.get(name);
      // Protected entries are left untouched and not removed.
      if(f.protect)
    return;
      f.clearTables();
    }

    // An unprotected function has its tables cleared before its entry is removed.
    if(nameTable.get(name)!=null)
      nameTable.remove(name);

  }

  public void clearUndefined()
  {
    String prefix = new String("_UNDEFINED_");
    ASTNameNode name = new ASTNameNode(JJTNAMENODE);

    // The bound is inclusive: with GEN_FUNC at 2 it clears _UNDEFINED_0, _UNDEFINED_1 and
    // _UNDEFINED_2, then resets the shared counter to 0.
    for(int i = 0; i <= ASTArrowNode.GEN_FUNC; i++)
    {
      name.val = prefix + i;
      clearName(name);
    }
    ASTArrowNode.GEN_FUNC = 0;

  }
}
