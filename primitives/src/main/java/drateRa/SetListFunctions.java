/*
 * Registers fifteen set and list primitives with a Kernel. Constructing the object only stores the
 * kernel, and nothing is registered until init is called.
 */
package drateRa;

import parser.Kernel;

public class SetListFunctions
{
	public Kernel kernel;
	public SetListFunctions(Kernel kernel)
	{
		this.kernel = kernel;
	}
	
	public void init()
	{
		// Each primitive is a fresh instance whose constructor has already set the name it answers
		// to.
		kernel.addBuiltInFunction(new SetUnion());
		kernel.addBuiltInFunction(new SetIntersect());
		kernel.addBuiltInFunction(new SetSymDiff());
		kernel.addBuiltInFunction(new SetDifference());
		kernel.addBuiltInFunction(new Accumulate());
		kernel.addBuiltInFunction(new CountIf());
		kernel.addBuiltInFunction(new ForEach());
		kernel.addBuiltInFunction(new Map());
		kernel.addBuiltInFunction(new MapCopy());
		kernel.addBuiltInFunction(new Reject());
		kernel.addBuiltInFunction(new Reverse());
		kernel.addBuiltInFunction(new Select());
		kernel.addBuiltInFunction(new Append());
		kernel.addBuiltInFunction(new TableFunction());
		kernel.addBuiltInFunction(new ArrayFunction());
	}
}
