/*
 * Built-in "lastresult": it returns the evaluator's last evaluation, reached through the panel
 * that getGeomPanel supplies.
 */
package midaTor;

import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import valbeLio.GeomFunction;

public class LastResult extends GeomFunction
	implements MathParserTreeConstants 
{

	public LastResult()
	{
		name = new ASTNameNode( 50 );
		name.val = new String( "lastresult" );
	}
	
	public SimpleNode evaluate( SimpleNode varSeq ) throws EvalException {
		return evaluate( varSeq, null );
	}
	
	public SimpleNode evaluate( SimpleNode varSeq, Cases c ) throws EvalException
	{
		// Tags the argument and its direct children with this function's data; the argument is
		// otherwise ignored.
		varSeq.setNodeVisitData( this.getFunctionData() );
		return this.getGeomPanel().notebook.evaluator.getLastEval();
	}
}
