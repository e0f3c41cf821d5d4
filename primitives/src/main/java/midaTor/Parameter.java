/*
 * Built-in "param" function. A non-sequence argument has its children copied into a new expression
 * sequence. A sequence argument is read as an index and a node, and the 1-based index, evaluated
 * first, selects one child of the node.
 */
package midaTor;

import parser.ASTExprSeqNode;
import parser.ASTIntegerNode;
import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

import garveNo.SimpleMath;

public class Parameter extends SimpleFunction
	implements MathParserTreeConstants 
{

	public Parameter()
	{
		name = new ASTNameNode( 50 );
		name.val = new String( "param" );
	}
	
	public SimpleNode evaluate( SimpleNode varSeq ) throws EvalException {
		return evaluate( varSeq, null );
	}
	
	public SimpleNode evaluate( SimpleNode varSeq, Cases c ) throws EvalException {
		
		// A leaf is returned unchanged rather than as an empty sequence.
		if ( !(varSeq instanceof ASTExprSeqNode) ) {
			ASTExprSeqNode params = new ASTExprSeqNode( 16 );
			if ( varSeq.jjtGetNumChildren() == 0 ) 
				return varSeq;
			for ( int i = 0 ; i < varSeq.jjtGetNumChildren(); ++i )
				params.jjtAddChild( (SimpleNode) varSeq.jjtGetChild( i ) );
			return params;
		}

		SimpleNode indexNode = ( (SimpleNode) varSeq.jjtGetChild( 0 ) ).eval( c );
		SimpleNode node = (SimpleNode) varSeq.jjtGetChild( 1 );
		
		// A non-numeric index returns null; a number that is not an integer throws.
		if ( SimpleMath.isNumber( indexNode ) ) {
			if ( !SimpleMath.isInteger( indexNode ) )
				throw new EvalException( "error: argument 1 to param must be a positive integer" );
		}
		else
			return null;
		
		int index = (int) ((ASTIntegerNode) indexNode).val.doubleValue();
		if ( index <= 0 )
			throw new EvalException( "error: argument 1 to param must be a positive integer" );

		if ( node.jjtGetNumChildren() < index ) {
			// Index 1 on a node with no children returns the node itself; any index beyond the
			// child count otherwise throws.
			if ( ( index == 1 ) && ( node.jjtGetNumChildren() == 0 ) )
				return node;
			throw new EvalException( "error: argument 1 to param must be a positive integer" );
		}

		SimpleNode result;		
		
		// Index 2 on children a, b, c yields b, which is stored at slot 1.
		result = (SimpleNode) node.jjtGetChild( index - 1 );
		return result;
	}
}
