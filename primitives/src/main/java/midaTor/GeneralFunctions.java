/*
 * Sixteen function objects, from Clear to Type, are created and handed to the kernel. The kernel
 * comes in through the constructor and is only used inside init, so nothing is registered until
 * init is called.
 */
package midaTor;

import parser.Kernel;

/** Registers the general built-in functions with the kernel.
*/
public class GeneralFunctions
{
	public Kernel kernel;
	public GeneralFunctions( Kernel kernel )
	{
		this.kernel = kernel;
	}
	
	/**
	 * Each call builds fresh instances, so calling it twice offers every function to the kernel
	 * twice.
	 */
	public void init()
	{
		kernel.addBuiltInFunction( new Clear() );
		kernel.addBuiltInFunction( new Const() );
		kernel.addBuiltInFunction( new Equal() );
		kernel.addBuiltInFunction( new Eval() );
		kernel.addBuiltInFunction( new HoldFunction() );
		kernel.addBuiltInFunction( new LastResult() );
		kernel.addBuiltInFunction( new Parameter() );
		kernel.addBuiltInFunction( new PrintFunction() );
		kernel.addBuiltInFunction( new Protect() );
		kernel.addBuiltInFunction( new Self() );
		kernel.addBuiltInFunction( new Store() );
		kernel.addBuiltInFunction( new StringFunc() );
		kernel.addBuiltInFunction( new UnEval() );
		kernel.addBuiltInFunction( new UnProtect() );
		kernel.addBuiltInFunction( new UnStore() );
		kernel.addBuiltInFunction( new Type() );
	}
}
