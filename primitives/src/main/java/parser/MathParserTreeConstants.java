/*
 * Defines the integer kind identifiers that node constructors receive, such as new
 * ASTWhileNode(JJTWHILENODE). It also defines jjtNodeName, which maps each identifier to a
 * readable node name by index. Interface fields are implicitly public, static and final, so any
 * class that implements this interface can use the names without qualification.
 */
package parser;

public interface MathParserTreeConstants
{
  /**
   * Identifiers run without gaps from 0 to 52, and each one equals the index of its name in
   * jjtNodeName; for example, JJTWHILENODE is 11 and jjtNodeName[11] is "WhileNode". Adding or
   * reordering a kind means changing both lists in step.
   */
  public int JJTVOID = 0;
  public int JJTMULTISTATEMENTNODE = 1;
  public int JJTCONDNODE = 2;
  public int JJTLOADNODE = 3;
  public int JJTSAVENODE = 4;
  public int JJTEXITNODE = 5;
  public int JJTASSIGNMENTNODE = 6;
  public int JJTEMPTYNODE = 7;
  public int JJTSWITCHCASENODE = 8;
  public int JJTSWITCHNODE = 9;
  public int JJTDEFAULTCASENODE = 10;
  public int JJTWHILENODE = 11;
  public int JJTDONODE = 12;
  public int JJTFORNODE = 13;
  public int JJTFORSEQNODE = 14;
  public int JJTBREAKNODE = 15;
  public int JJTEXPRSEQNODE = 16;
  public int JJTARROWNODE = 17;
  public int JJTSETVALUENODE = 18;
  public int JJTORNODE = 19;
  public int JJTANDNODE = 20;
  public int JJTBITWISEORNODE = 21;
  public int JJTBITWISEXORNODE = 22;
  public int JJTBITWISEANDNODE = 23;
  public int JJTRELATIONNODE = 24;
  public int JJTRANGENODE = 25;
  public int JJTMULTNODE = 26;
  public int JJTPLUSNODE = 27;
  public int JJTUNIONNODE = 28;
  public int JJTSYMDIFFNODE = 29;
  public int JJTDIFFERENCENODE = 30;
  public int JJTPOWERNODE = 31;
  public int JJTMODNODE = 32;
  public int JJTINTERSECTNODE = 33;
  public int JJTUMINUSNODE = 34;
  public int JJTBITWISECOMPLNODE = 35;
  public int JJTNOTNODE = 36;
  public int JJTFACTORIALNODE = 37;
  public int JJTFUNCCALLNODE = 38;
  public int JJTSETNODE = 39;
  public int JJTLISTNODE = 40;
  public int JJTUNEVALEXPRNODE = 41;
  public int JJTARRAYREFNODE = 42;
  public int JJTINFINITYNODE = 43;
  public int JJTINTEGERNODE = 44;
  public int JJTREALNODE = 45;
  public int JJTSTRINGNODE = 46;
  public int JJTBOOLCONSTNODE = 47;
  public int JJTTUPLENODE = 48;
  public int JJTNULLNODE = 49;  
  public int JJTNAMENODE = 50;  
  public int JJTRATIONALNODE = 51;    
  /**
   * NON_AST_NODE is the last identifier, matching the final entry "NonAstNode".
   */
  public int NON_AST_NODE = 52;    

  /**
   * Holds 53 entries, one per identifier, in identifier order.
   */
  public String[] jjtNodeName = {
    "void",
    "MultiStatementNode",
    "CondNode",
    "LoadNode",
    "SaveNode",
    "ExitNode",
    "AssignmentNode",
    "EmptyNode",
    "SwitchCaseNode",
    "SwitchNode",
    "DefaultCaseNode",
    "WhileNode",
    "DoNode",
    "ForNode",
    "ForSeqNode",
    "BreakNode",
    "ExprSeqNode",
    "ArrowNode",
    "SetValueNode",
    "OrNode",
    "AndNode",
    "BitwiseOrNode",
    "BitwiseXORNode",
    "BitwiseAndNode",
    "RelationNode",
    "RangeNode",
    "MultNode",
    "PlusNode",
    "UnionNode",
    "SymDiffNode",
    "DifferenceNode",
    "PowerNode",
    "ModNode",
    "IntersectNode",
    "UMinusNode",
    "BitwiseComplNode",
    "NotNode",
    "FactorialNode",
    "FuncCallNode",
    "SetNode",
    "ListNode",
    "UnEvalExprNode",
    "ArrayRefNode",
    "InfinityNode",
    "IntegerNode",
    "RealNode",
    "StringNode",
    "BoolConstNode",
    "TupleNode",
    "NullNode", 
    "NameNode",  
    "RationalNode",   
    "NonAstNode"
  };

}
