/*
 * Records a push or pop on a turtle primitive, both for display and as script text. The
 * constructor takes the panel from the turtle and makes the turtle the only parent. The type field
 * picks PUSH or POP.
 */
package display;

import primitives.LabeledPrimitive;

public class PrimTurtleRecord extends LabeledPrimitive {
	public static PrimTurtleRecord classObject = new PrimTurtleRecord();
	public static String name = "primturtlerecord";
    // type constants
    public static final int PUSH = 1;
	public static final int POP = 2;
    
    public LabeledPrimitive turtle;
    public int type;
	
	public PrimTurtleRecord() {
		super();
	}
    
    public PrimTurtleRecord(LabeledPrimitive t, int type) {
		super(t.gp);
		
		turtle = t;
        this.type = type;
		
		setParents();
	}
	
	public void setParents() {
		setOneParent(turtle);
	}

     public String userFriendlyString() {
	 	String str = "";
		if (type == PUSH) {
            str += DialogManager.getMiscString("TurtlePush");
        }
		else if (type == POP) {
            str += DialogManager.getMiscString("TurtlePop");
		}
        return str + "\n";
	}
	
    /**
     * Turns recordable on only for the toString call, then sets it to false.
     */
    public String toRecordString() {
        setRecordable(true);
        String str = toString();
        setRecordable(false);
        return str;
    }
    
    /**
     * Example: PUSH on a turtle with ID 5 gives "turtlepush(T(5));\n", with T being this record's
     * primtype(); any other type gives "".
     */
    public String toString() {
		String str = "";
		if (type == PUSH)
            str += "turtlepush" + "(" + primtype() + "(" + turtle.getPrimID() + "));\n";
		else if (type == POP)
            str += "turtlepop" + "(" + primtype() + "(" + turtle.getPrimID() + "));\n";
		return str;
	}
}
