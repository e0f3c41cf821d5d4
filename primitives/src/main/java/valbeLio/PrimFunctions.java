/*
 * Registers the geometry built-in functions with a parser Kernel, and offers a static shortcut
 * that evaluates two kinds of expression strings against a panel. The constructor only stores the
 * kernel. init then makes one anonymous GeomFunction for each primitive class, keyed by that
 * class's name constant. Each one attaches its function data to the argument node and passes the
 * node to that class's static evaluate. init then adds a further set of ready-made function
 * objects. The kernel field is the only instance state: construct with a non-null kernel before
 * calling init. simpleEvaluate uses no instance state and never touches the kernel.
 */
package valbeLio;

import display.CustomTool;
import display.GeomPanel;

import lombok.SneakyThrows;

import parser.Cases;
import parser.EvalException;
import parser.Kernel;
import parser.SimpleNode;

import primitives.AnimateButton;
import primitives.Arrow;
import primitives.CongruenceMark;
import primitives.GraphInput;
import primitives.HideButton;
import primitives.IterateButton;
import primitives.MoveButton;
import primitives.PrimAffineTransform;
import primitives.PrimArc;
import primitives.PrimArcInterior;
import primitives.PrimBisector;
import primitives.PrimCircle;
import primitives.PrimCircleInterior;
import primitives.PrimCompoundTransform;
import primitives.PrimDilate;
import primitives.PrimEllipse;
import primitives.PrimExpressionPoint;
import primitives.PrimGraphCoordPair;
import primitives.PrimGraphDerivParametricFunction;
import primitives.PrimGraphDerivPolarFunction;
import primitives.PrimGraphDerivXYFunction;
import primitives.PrimGraphParametricFunction;
import primitives.PrimGraphPolarFunction;
import primitives.PrimGraphXYFunction;
import primitives.PrimGroup;
import primitives.PrimImage;
import primitives.PrimIntersection;
import primitives.PrimLine;
import primitives.PrimLocus;
import primitives.PrimMidpoint;
import primitives.PrimMoebiusTransform;
import primitives.PrimParralel;
import primitives.PrimPerpendicular;
import primitives.PrimPoint;
import primitives.PrimPointSet;
import primitives.PrimPolygonInterior;
import primitives.PrimPolygonalObject;
import primitives.PrimPolygonalObjectTransform;
import primitives.PrimPtOnObject;
import primitives.PrimRay;
import primitives.PrimReflect;
import primitives.PrimRotate;
import primitives.PrimSegment;
import primitives.PrimSymPoint;
import primitives.PrimTangent;
import primitives.PrimTraceObject;
import primitives.PrimTransformVer10;
import primitives.PrimTranslate;
import primitives.SequenceButton;
import primitives.ShowButton;
import primitives.ShowHideButton;
import primitives.TableBox;
import primitives.TextBox;
import primitives.Turtle;
import primitives.TurtleMove;
import primitives.TurtleTurn;
import primitives.WebLink;

/**
 * Holds the kernel that receives the registrations. Nothing is registered by construction alone;
 * registration happens only when init runs, so a PrimFunctions that is built but never initialised
 * adds no functions to the parser.
 */
public class PrimFunctions {

	/**
	 * Only stores the kernel and does no checking. A null kernelIn is accepted here but makes init
	 * fail with a NullPointerException on its first addBuiltInFunction call.
	 */
	public PrimFunctions(Kernel kernelIn) {
		this.kernel = kernelIn;
	}

	/* Load all the primitive and geometry related built-in functions into parser */
	@SneakyThrows
	public void init( ) {
		
		// ---- Primitive Graphic Objects ---- //
		kernel.addBuiltInFunction(new GeomFunction(AnimateButton.name) { 
		// Each anonymous GeomFunction below follows the same pattern. The name given to the
		// GeomFunction constructor is the key the kernel registers it under. The evaluate override
		// attaches this function's data to the argument node and delegates to a static evaluate on
		// the same class whose name was used. The Cases argument is not forwarded to the delegate.
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			// The function data is attached before delegating, so it is already on varSeq when the
			// static evaluate receives it. Swapping the two statements would hand the node over
			// without that data. The delegate's result is returned unchanged, and any
			// EvalException it throws propagates to the kernel's caller.
			varSeq.setNodeVisitData(getFunctionData()); return AnimateButton.evaluate(varSeq);}});

		kernel.addBuiltInFunction(new GeomFunction(Arrow.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return Arrow.evaluate(varSeq);}});
					
		kernel.addBuiltInFunction(new GeomFunction(CongruenceMark.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return CongruenceMark.evaluate(varSeq);}});
		
		kernel.addBuiltInFunction(new GeomFunction(GraphInput.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return GraphInput.evaluate(varSeq);}});
			
		kernel.addBuiltInFunction(new GeomFunction(HideButton.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return HideButton.evaluate(varSeq);}});
					
		kernel.addBuiltInFunction(new GeomFunction(IterateButton.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return IterateButton.evaluate(varSeq);}});

		kernel.addBuiltInFunction(new GeomFunction(MoveButton.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return MoveButton.evaluate(varSeq);}});
						
		// The same two-step pattern applies to every registration in this run. To add a primitive,
		// copy one block and change the class in both places: the name constant passed to the
		// constructor and the class whose evaluate is called. If the two disagree, the name
		// resolves to the wrong constructor.
		kernel.addBuiltInFunction(new GeomFunction(PrimAffineTransform.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimAffineTransform.evaluate(varSeq);}});
								
		kernel.addBuiltInFunction(new GeomFunction(PrimArc.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimArc.evaluate(varSeq);}});
											
		kernel.addBuiltInFunction(new GeomFunction(PrimArcInterior.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimArcInterior.evaluate(varSeq);}});		
		
		kernel.addBuiltInFunction(new GeomFunction(PrimBisector.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimBisector.evaluate(varSeq);}});
												
		kernel.addBuiltInFunction(new GeomFunction(PrimCircle.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimCircle.evaluate(varSeq);}});
													
		kernel.addBuiltInFunction(new GeomFunction(PrimCircleInterior.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimCircleInterior.evaluate(varSeq);}});			
																				
		kernel.addBuiltInFunction(new GeomFunction(PrimCompoundTransform.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimCompoundTransform.evaluate(varSeq);}});
																		
		kernel.addBuiltInFunction(new GeomFunction(PrimDilate.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimDilate.evaluate(varSeq);}});
																					
		kernel.addBuiltInFunction(new GeomFunction(PrimEllipse.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return	PrimEllipse.evaluate(varSeq);}});
																						
		// The registration order here is not strictly alphabetical; it does not change which
		// evaluator a name reaches, because each block is keyed by its own name constant.
		kernel.addBuiltInFunction(new GeomFunction(PrimGraphCoordPair.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException {
			varSeq.setNodeVisitData(getFunctionData());	return PrimGraphCoordPair.evaluate(varSeq);}});
				
		kernel.addBuiltInFunction(new GeomFunction(PrimExpressionPoint.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimExpressionPoint.evaluate(varSeq);}});
		
		kernel.addBuiltInFunction(new GeomFunction(PrimGraphDerivParametricFunction.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimGraphDerivParametricFunction.evaluate(varSeq);}});
		
		kernel.addBuiltInFunction(new GeomFunction(PrimGraphDerivPolarFunction.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimGraphDerivPolarFunction.evaluate(varSeq);}});
			
		kernel.addBuiltInFunction(new GeomFunction(PrimGraphDerivXYFunction.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimGraphDerivXYFunction.evaluate(varSeq);}});
			
		kernel.addBuiltInFunction(new GeomFunction(PrimGraphParametricFunction.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException {
			varSeq.setNodeVisitData(getFunctionData()); return PrimGraphParametricFunction.evaluate(varSeq);}});
					
		kernel.addBuiltInFunction(new GeomFunction(PrimGraphPolarFunction.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimGraphPolarFunction.evaluate(varSeq);} });

		kernel.addBuiltInFunction(new GeomFunction(PrimGraphXYFunction.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimGraphXYFunction.evaluate(varSeq);}});
					
		kernel.addBuiltInFunction(new GeomFunction(PrimGroup.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimGroup.evaluate(varSeq);}});
		
		kernel.addBuiltInFunction(new GeomFunction(PrimImage.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimImage.evaluate(varSeq);}});
			
		kernel.addBuiltInFunction(new GeomFunction(PrimIntersection.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData());	return PrimIntersection.evaluate(varSeq);}});
		
		kernel.addBuiltInFunction(new GeomFunction(PrimLine.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException {
			varSeq.setNodeVisitData(getFunctionData());	return PrimLine.evaluate(varSeq);}});
		
		kernel.addBuiltInFunction(new GeomFunction(PrimLocus.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData());	return PrimLocus.evaluate(varSeq);}});
					
		kernel.addBuiltInFunction(new GeomFunction(PrimMidpoint.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData());	return PrimMidpoint.evaluate(varSeq);}});
		
		kernel.addBuiltInFunction(new GeomFunction(PrimMoebiusTransform.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData());	return PrimMoebiusTransform.evaluate(varSeq);}});
		
		// PrimParralel is registered under its own name constant here and again below under a
		// literal name, so two names reach the same evaluator.
		kernel.addBuiltInFunction(new GeomFunction(PrimParralel.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimParralel.evaluate(varSeq);}});
		
		// A second name for the evaluator registered just above. It uses a literal string rather
		// than a class constant. The call to PrimParralel.evaluate is identical in both blocks, so
		// within this code the two registrations differ only in the name given to the GeomFunction
		// constructor and whatever function data that instance attaches to varSeq. Renaming this
		// literal changes the expression name without affecting the other registration.
		kernel.addBuiltInFunction(new GeomFunction("ultraparallel") { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimParralel.evaluate(varSeq);}});
			
		kernel.addBuiltInFunction(new GeomFunction(PrimPerpendicular.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return 	PrimPerpendicular.evaluate(varSeq);}});
		
		kernel.addBuiltInFunction(new GeomFunction(PrimPoint.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException {
			varSeq.setNodeVisitData(getFunctionData());	return PrimPoint.evaluate(varSeq);}});
			
		kernel.addBuiltInFunction(new GeomFunction(PrimPointSet.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException {
			varSeq.setNodeVisitData(getFunctionData());	return PrimPointSet.evaluate(varSeq);}});
				
		kernel.addBuiltInFunction(new GeomFunction(PrimPolygonInterior.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException {
			varSeq.setNodeVisitData(getFunctionData());	return PrimPolygonInterior.evaluate(varSeq);}});
			
		kernel.addBuiltInFunction(new GeomFunction(PrimPolygonalObject.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimPolygonalObject.evaluate(varSeq);}});
			
		kernel.addBuiltInFunction(new GeomFunction(PrimPolygonalObjectTransform.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimPolygonalObjectTransform.evaluate(varSeq);}});
			
		kernel.addBuiltInFunction(new GeomFunction(PrimPtOnObject.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimPtOnObject.evaluate(varSeq);}});
					
		kernel.addBuiltInFunction(new GeomFunction(PrimRay.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimRay.evaluate(varSeq);}});
		
		kernel.addBuiltInFunction(new GeomFunction(PrimReflect.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimReflect.evaluate(varSeq);}});
					
		kernel.addBuiltInFunction(new GeomFunction(PrimRotate.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimRotate.evaluate(varSeq);}});
			
		kernel.addBuiltInFunction(new GeomFunction(PrimSegment.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimSegment.evaluate(varSeq);}});
		
		kernel.addBuiltInFunction(new GeomFunction(PrimSymPoint.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimSymPoint.evaluate(varSeq);}});
			
		kernel.addBuiltInFunction(new GeomFunction(PrimTangent.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimTangent.evaluate(varSeq);}});
				
		kernel.addBuiltInFunction(new GeomFunction(PrimTraceObject.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimTraceObject.evaluate(varSeq);}});
			

		// Registered with the same wrapper as the other transform classes; the class supplies both
		// its name constant and its static evaluate.
		kernel.addBuiltInFunction(new GeomFunction(PrimTransformVer10.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimTransformVer10.evaluate(varSeq);}});
			

		kernel.addBuiltInFunction(new GeomFunction(PrimTranslate.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimTranslate.evaluate(varSeq);}});
		
		kernel.addBuiltInFunction(new GeomFunction(SequenceButton.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return SequenceButton.evaluate(varSeq);}});
		
		kernel.addBuiltInFunction(new GeomFunction(ShowButton.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return ShowButton.evaluate(varSeq);}});

		kernel.addBuiltInFunction(new GeomFunction(ShowHideButton.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return ShowHideButton.evaluate(varSeq);}});
								
		kernel.addBuiltInFunction(new GeomFunction(TableBox.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return TableBox.evaluate(varSeq);}});
			
		kernel.addBuiltInFunction(new GeomFunction(TextBox.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return TextBox.evaluate(varSeq);}});
			
		// The three turtle classes here are wrapped like the rest. The further turtle functions at
		// the end of init are registered as standalone objects instead.
		kernel.addBuiltInFunction(new GeomFunction(Turtle.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return Turtle.evaluate(varSeq);}});
			
		kernel.addBuiltInFunction(new GeomFunction(TurtleMove.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return TurtleMove.evaluate(varSeq);}});

		kernel.addBuiltInFunction(new GeomFunction(TurtleTurn.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return TurtleTurn.evaluate(varSeq);}});
																								
		kernel.addBuiltInFunction(new GeomFunction(WebLink.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return WebLink.evaluate(varSeq);}});
		
		// CustomTool comes from the display package rather than primitives, but it is registered
		// with the same wrapper: its name constant keys the function and its static evaluate
		// builds the result.
		kernel.addBuiltInFunction(new GeomFunction(CustomTool.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return CustomTool.evaluate(varSeq);}});
		
		// ---- Other Geometry built-in functions ---- //
		kernel.addBuiltInFunction(new AffineFunction());
		// From here on, each function is passed as an already constructed object built with no
		// arguments, instead of being wrapped in an anonymous GeomFunction. The name each is
		// registered under is not given at this call, so it must come from the object itself.
		// These classes are referenced without imports, so they sit in this same package.
		kernel.addBuiltInFunction(new ColorFunction());
		kernel.addBuiltInFunction(new GetSelection());
		// Several look-up variants are registered side by side. Each is a distinct object, so
		// adding or removing one does not affect the others' registration here.
		kernel.addBuiltInFunction(new KeyedPrimLookUp());
		kernel.addBuiltInFunction(new LookUpLabeledPrim());
		kernel.addBuiltInFunction(new LookUpPrimWithKey());
		kernel.addBuiltInFunction(new MoebiusFunction());
		kernel.addBuiltInFunction(new PrimLookUp());
		kernel.addBuiltInFunction(new ResizeByScaleGeomPanel());
		kernel.addBuiltInFunction(new ResizeGeomPanel());
		kernel.addBuiltInFunction(new SetAnimateControlData());
		kernel.addBuiltInFunction(new SetChildrenKeys());
		kernel.addBuiltInFunction(new SetChildrenLabels());
		kernel.addBuiltInFunction(new SetChildrenPrimIDs());
		kernel.addBuiltInFunction(new SetChildrenPrimKeys());
		// The setter functions that follow are each registered once. The order of these calls only
		// matters if the kernel treats a repeated name specially; within this list no class
		// appears twice.
		kernel.addBuiltInFunction(new SetColor());
		kernel.addBuiltInFunction(new SetEuclideanBounds());
		kernel.addBuiltInFunction(new SetEuclideanGraphicsModel());
		kernel.addBuiltInFunction(new SetFillStyle());
		kernel.addBuiltInFunction(new SetFont());
		kernel.addBuiltInFunction(new SetFunctionResolution());
		kernel.addBuiltInFunction(new SetGraphAt());
		kernel.addBuiltInFunction(new SetGraphAxisVisible());
		kernel.addBuiltInFunction(new SetGraphGridCross());
		kernel.addBuiltInFunction(new SetGraphGridStyle());
		kernel.addBuiltInFunction(new SetGraphGridType());
		kernel.addBuiltInFunction(new SetGraphKeys());
		kernel.addBuiltInFunction(new SetGraphLabels());
		kernel.addBuiltInFunction(new SetGraphTicDigits());
		kernel.addBuiltInFunction(new SetGraphTicUnitString());
		kernel.addBuiltInFunction(new SetGraphUnitAt());
		kernel.addBuiltInFunction(new SetGraphVisible());
		kernel.addBuiltInFunction(new SetGraphAxesVisible());
		kernel.addBuiltInFunction(new SetGraphGridVisible());
		// The hyperbolic bounds and graphics-model setters are registered separately from their
		// Euclidean counterparts above, as independent objects.
		kernel.addBuiltInFunction(new SetHyperBounds());
		kernel.addBuiltInFunction(new SetHyperGraphicsModel());
		kernel.addBuiltInFunction(new SetInputMeasureData());
		kernel.addBuiltInFunction(new SetLabelAt());
		kernel.addBuiltInFunction(new SetLabelColor());
		kernel.addBuiltInFunction(new SetLabelNameValueState());
		kernel.addBuiltInFunction(new SetLabelOverlineStyle());
		kernel.addBuiltInFunction(new SetLabelParams());
		kernel.addBuiltInFunction(new SetLabelPosition());
		kernel.addBuiltInFunction(new SetLabelUnderline());
		kernel.addBuiltInFunction(new SetLabelValue());
		kernel.addBuiltInFunction(new SetLabelVisible());
		kernel.addBuiltInFunction(new SetLookUpPrimKey());
		kernel.addBuiltInFunction(new SetMeasureNameVisible());
		kernel.addBuiltInFunction(new SetMeasureOverlineStyle());
		kernel.addBuiltInFunction(new SetMeasurePosition());
		kernel.addBuiltInFunction(new SetMeasureText());
		kernel.addBuiltInFunction(new SetMeasureUnderline());
		kernel.addBuiltInFunction(new SetPenStyle());
		kernel.addBuiltInFunction(new SetPointSize());
		kernel.addBuiltInFunction(new SetPrimID());
		kernel.addBuiltInFunction(new SetPrimKey());
		kernel.addBuiltInFunction(new SetPrimLabel());
		kernel.addBuiltInFunction(new SetPrimParameter());
		kernel.addBuiltInFunction(new SetQuadMode());
		kernel.addBuiltInFunction(new SetSliderData());
		kernel.addBuiltInFunction(new SetToolFramePalette());
		kernel.addBuiltInFunction(new SetTurtleColorTable());
		kernel.addBuiltInFunction(new SetTurtlePalette());
		kernel.addBuiltInFunction(new SetUserLabel());
		kernel.addBuiltInFunction(new SetVisible());
		// The last three registrations add the turtle controller and its push and pop functions.
		// They complete init; any checked exception raised while building or adding a function
		// escapes undeclared through the SneakyThrows annotation.
		kernel.addBuiltInFunction(new TurtleController());
		kernel.addBuiltInFunction(new TurtlePop());
		kernel.addBuiltInFunction(new TurtlePush());
	}

	/**
	 * The only instance field. It is assigned once in the constructor and read by every
	 * registration in init. It is public, so code elsewhere can reach the same kernel through this
	 * object.
	 */
	public Kernel kernel;

	/* Evaluates a look-up or visibility expression directly against the given panel; null for anything else */
	public static SimpleNode simpleEvaluate(String exprStr, GeomPanel gp) {
		// Trimming first lets leading or trailing whitespace around the expression still match a
		// prefix; the trimmed string, not the original, is what the delegate receives. A null
		// exprStr fails here with a NullPointerException before any prefix test.
		exprStr = exprStr.trim();
		// The prefixes are tested in this order and the first match wins. startsWith checks only
		// the beginning, so a prefix that appears later in the string does not match. A longer
		// name that merely begins with the same characters does match and is sent to that
		// delegate. The panel is passed straight through; no kernel or parser is involved.
		if (exprStr.startsWith(PrimLookUp.fcnStr))
			return PrimLookUp.simpleEvaluate(exprStr, gp);
		else if (exprStr.startsWith(SetVisible.fcnStr))
			return SetVisible.simpleEvaluate(exprStr, gp);

		// Reached for any trimmed string that begins with neither prefix, including the empty
		// string. Callers must treat null as "not handled here" and evaluate the expression some
		// other way.
		return null;
	}
		
}
