/*
 * Base node for parsed math trees. Children and parents live in arrays that are copied into new
 * arrays on each add or remove. The default eval, simplify and deriv return the node itself, and
 * the default stringRep returns "undefined". Equality and hashing follow stringRep, so nodes with
 * the same printed form are equal. The kernel and parser fields are static and shared by every
 * node.
 */
package parser;

import java.util.Vector;

public class SimpleNode implements Node
{
	/**
	 * Static, so every node sees one kernel.
	 */
	public static Kernel kernel;
	public static MathParser mathParser;
	
	/**
	 * Usually one parent in slot 0, but jjtAddParent lets a node hang under several; null means
	 * none.
	 */
	protected Node[] parents;
	/**
	 * Null until a child is added; jjtGetNumChildren reads null as zero.
	 */
	protected Node[] children;
	/**
	 * Written by setNodeVisitData, which reaches only this node and its direct children.
	 */
	public Object nodeData = null;
	protected int id;

	public SimpleNode() {}
	
	public SimpleNode( int i ) {
		id = i;
	}
	
	// id 52 marks a non-AST node
	public SimpleNode( String ident ) {
		id = 52;
	}

	public SimpleNode( MathParser p, int i ) {
		this( i );
		mathParser = p;
	}

	public void jjtOpen() {}
	
	public void jjtClose() {}

	public void jjtSetParent( Node n ) {
		if ( parents == null )
			parents = new Node[ 1 ];
		parents[ 0 ] = n;
	}
	
	public Node jjtGetParent() {
		if ( parents == null )
			return null;
		return parents[ 0 ];
	}

	public Node jjtGetParent( int i ) {
		return parents[ i ];
	}
	
	/**
	 * Grows by copying into an array one slot longer; a parent already present is stored again.
	 */
	public void jjtAddParent( Node n ) {
		if ( parents == null ) {
			parents = new Node[ 1 ];
			parents[ 0 ] = n;
		}
		else {
			int i = parents.length;
			Node[] nodes = new Node[ i + 1 ];
			System.arraycopy( parents, 0, nodes, 0, parents.length );
			parents = nodes;
			parents[ i ] = n;
		}
	}

	/**
	 * Removes the first slot holding n by identity. With parents a, b, c and n = b, i stops at 1,
	 * slot 0 is kept and c moves to slot 1.
	 */
	public void jjtRemoveParent( Node n ) {
		if ( parents == null )
			return;
		if ( parents.length == 0 )
			return;
		int i = 0;
		
		for( i = 0; i < parents.length; i++ ) {
			SimpleNode parent = (SimpleNode) parents[ i ];
			if ( parent == n )
				break;
		}
		if ( i == parents.length )
			return;

		// Removing the sole parent resets the field to null, which jjtGetParent reports as no
		// parent.
		if ( parents.length == 1 ) {
			parents = null;
			return;
		}

		Node[] nodes = new Node[ parents.length - 1 ];
		if ( i == 0 )
			System.arraycopy( parents, 1, nodes, 0, parents.length - 1 );
		else {
			System.arraycopy( parents, 0, nodes, 0, i );
			System.arraycopy( parents, i + 1, nodes, i, parents.length - (i+1) );
		}
		parents = nodes;
	}

	/**
	 * Overwrites whatever sits at i and grows the array to i+1 if needed; skipped slots stay null
	 * but are still counted by jjtGetNumChildren.
	 */
	public void jjtAddChild( Node n, int i ) {
		if ( children == null )
			children = new Node[ i + 1 ];
		else
			if ( i >= children.length ) {
				Node[] c = new Node[ i + 1 ];
				System.arraycopy( children, 0, c, 0, children.length );
				children = c;
			}
		children[ i ] = n;
	}

	public void jjtRemoveChild( Node n ) {
		if ( children == null )
			return;
		if ( children.length == 0 )
			return;
		int i = 0;
		
		for( i = 0; i < children.length; i++ ) {
			SimpleNode child = (SimpleNode) children[ i ];
			if ( child == n )
				break;
		}
		if ( i == children.length )
			return;

		if ( children.length == 1 ) {
			children = null;
			return;
		}
		Node[] c = new Node[ children.length - 1 ];
		if ( i == 0 )
			System.arraycopy( children, 1, c, 0, children.length - 1 );
		else {
			System.arraycopy( children, 0, c, 0, i );
			System.arraycopy( children, i + 1, c, i, children.length - ( i + 1) );
		}
		children = c;
	}

	public void jjtAddChild( Node n ) {
		if ( children == null ) {
			children = new Node[ 1 ];
			children[ 0 ] = n;
		}
		else {
			int i = children.length;
			Node[] c = new Node[ children.length + 1 ]; 
			System.arraycopy( children, 0, c, 0, children.length );
			children = c;
			children[ i ] = n;
		} 
	}

	/**
	 * Fails when there are no children or i is out of range, so callers check jjtGetNumChildren
	 * first.
	 */
	public Node jjtGetChild( int i ) {
		return children[ i ];
	}

	public int jjtGetNumChildren() {
		return (children == null) ? 0 : children.length;
	}

	public void setChild( int i, Node n ) {
		children[ i ] = n;
	}

	/**
	 * Inside the array it shifts later children up, so a, b with insertChild(1, x) gives a, x, b;
	 * at or past the end it acts like jjtAddChild(n, i).
	 */
	public void insertChild( int i, Node n ) {
		if ( children == null ) {
			children = new Node[ i + 1 ];
			children[ i ] = n;
		}
		else if ( i >= children.length ) {
			Node[] c = new Node[ i + 1 ];
			System.arraycopy( children, 0, c, 0, children.length );
			children = c;
			children[ i ] = n;
		}
		else {
			Node[] c = new Node[ children.length + 1 ];
			System.arraycopy( children, 0, c, 0, i );
			c[ i ] = n;
			System.arraycopy( children, i, c, i + 1, children.length - i );
			children = c;
		}
	}

	public String toString() {
		// id indexes jjtNodeName directly, so it must lie within that table.
		return MathParserTreeConstants.jjtNodeName[ id ];
	}

	public String toString( String prefix ) { 
		return prefix + toString();
	}

	/**
	 * Prints one line per node, adding one space of indent per level; null child slots are
	 * skipped.
	 */
	public void dump( String prefix ) {
		String firstStr = prefix;
		if ( id == 52 )
			firstStr += " #:nonAST:#";
		System.out.println( toString( firstStr ) );
		if ( children != null ) {
			for ( int i = 0; i < children.length; ++i ) {
				SimpleNode n = (SimpleNode) children[ i ];
				if ( n != null )
					n.dump( prefix + " " );
			}
		}
	}

	/** 
	 *   Returns all the nodes below this node.
	 */
	
	public Vector getAllNodes() {
		// Preorder: each child comes before its own descendants, and this node is not included.
		Vector nodeVec = new Vector();
		if ( children != null ) {
			for ( int i = 0; i < children.length; ++i ) {
				SimpleNode n = (SimpleNode) children[ i ];
				if ( n != null ) {
					nodeVec.addElement( n );
					nodeVec.addAll( n.getAllNodes() );
				}
			}
		}
		return nodeVec;
	}

	public String stringRep() {
		return stringRep( false );
	}
	
	public String stringRep( boolean showTypeInfo ) {
		// Nodes without their own form all print as "undefined" and therefore equal one another.
		return "undefined";
	}

	public void localizeVariableToName( String varStr, String nameStr )
	{
		if ( jjtGetNumChildren() == 0 )
			return;
		
		for ( int i = 0; i < jjtGetNumChildren(); i++ ) {
			SimpleNode n = (SimpleNode)jjtGetChild( i );
			n.localizeVariableToName( varStr, nameStr );
		}
	}
	
	public SimpleNode eval() throws EvalException {
		return eval( null );
	}

	public SimpleNode eval( Cases c ) throws EvalException {
		return this;
	}
	
	public SimpleNode evalAsBound() throws EvalException {
		return eval();
	}

	public SimpleNode evalAsBound( Cases c ) throws EvalException {
		return eval( c );
	}

	public SimpleNode simplify() throws EvalException {
		return this;
	}

	public SimpleNode deriv( ASTNameNode varNode ) throws EvalException {
		return this;
	}

	public void setNodeVisitData( Object data ) {
		nodeData = data;
		if ( children != null ) {
			for ( int i = 0; i < children.length; ++i ) {
				SimpleNode n = (SimpleNode) children[ i ];
				if ( n != null )
					n.nodeData = data;
			}
		}
	}
	
	/**
	 * A leaf matches; an inner node matches only if every child does, and the check stops at the
	 * first miss.
	 */
	public boolean varNameMatches( String varName ) {
		if ( jjtGetNumChildren() == 0 )
			return true;
		
		for ( int i = 0; i < jjtGetNumChildren(); i++ ) {
			SimpleNode n = (SimpleNode)jjtGetChild( i );
			if (!n.varNameMatches( varName ))
				return false;
		}
		return true;
	}

	public Object getNodeVisitData() {
		return nodeData;
	}
	
	public boolean contentEquals( SimpleNode n ) {
		return this.equals( n );
	}

	/**
	 * Identity hash, since hashCode follows the printed form.
	 */
	public int objectHashCode() {
		return super.hashCode();
	}

	public int hashCode() {
		return stringRep().hashCode();
	}

	/**
	 * A non-node is compared with the printed form, so a node printing x+1 equals the String
	 * "x+1".
	 */
	public boolean equals( Object obj ) {
		if ( obj instanceof SimpleNode )
			return stringRep().equals( ((SimpleNode) obj).stringRep() );
		else
			return stringRep().equals( obj );	
	}
}
