package display;

import java.awt.Font;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import transform.TransformDialog;
import unicodeUtils.UnicodeChooserDialog;

/**
 * The registry of the program's dialogs and the reader of its resource strings.
 *
 * <p>Each dialog has a numeric id; getDialog(id) creates the dialog the first
 * time it is asked for and hands out the same one afterwards. runDialog(id, gp, data)
 * shows it for a panel. The strings of the dialogs, the error messages, the
 * miscellaneous strings and the fonts come from the bundles resources/gui/dialog,
 * error, misc and fonts; a missing key gives back the key itself.
 */
public class DialogManager {

	public static final int INFO_DIALOG = 100;
	public static final int UNDO_DIALOG = 101;
	public static final int AFFINE_TRANSFORM_DIALOG = 102;
	public static final int COMPOUND_TRANSFORM_DIALOG = 103;
	public static final int STATS_TRANSFORM_DIALOG = 104;
	public static final int TRANSFORM_EDIT_DIALOG = 105;
	public static final int TRANSFORM_ITERATE_DIALOG = 106;
	public static final int DILATE_DIALOG = 107;
	public static final int ROTATE_DIALOG = 108;
	public static final int TRANSLATE_DIALOG = 109;
	public static final int FUNCTION_NAME_DIALOG = 110;
	public static final int FUNCTION_DIALOG = 111;
	public static final int ITERATE_FUNCTION_DIALOG = 112;
	public static final int GRAPH_RESOLUTION_DIALOG = 113;
	public static final int LABEL_EDIT_DIALOG = 114;
	public static final int SHOW_PRIM_DIALOG = 115;
	public static final int CHOOSE_PRIM_DIALOG = 116;
	public static final int LOCUS_EDIT_DIALOG = 117;
	public static final int CONGRUENCE_MARK_DIALOG = 118;
	public static final int ARROW_DIALOG = 119;
	public static final int POINT_SIZE_DIALOG = 120;
	public static final int FONT_DIALOG = 121;
	public static final int TRANSLATE_TYPE_DIALOG = 122;
	public static final int ARC_INTERIOR_DIALOG = 123;
	public static final int HYPER_TRIANGLE_BASE_DIALOG = 124;
	public static final int IMAGE_NAME_CHECK_DIALOG = 125;
	public static final int TABLE_EDIT_DIALOG = 126;
	public static final int MOEBIUS_TRANSFORM_DIALOG = 127;
	public static final int WEB_LINK_DIALOG = 128;
	public static final int PRINT_TYPE_DIALOG = 129;
	public static final int PRINT_PREVIEW_DIALOG = 130;
	public static final int CUSTOM_TOOL_DIALOG = 131;
	public static final int CUSTOM_TOOL_MANAGE_DIALOG = 132;
	public static final int CUSTOM_TOOL_VIEW_DIALOG = 133;
	public static final int LICENSE_DIALOG = 134;
	public static final int TURTLE_DIALOG = 135;
	public static final int NONEUCLID_TRANSLATE_TYPE_DIALOG = 136;
	public static final int PAINT_CHOOSER_DIALOG = 139;
	public static final int STROKE_CHOOSER_DIALOG = 140;
	public static final int ANIMATION_DIALOG = 142;
	public static final int PROPERTIES_DIALOG = 143;
	public static final int UNICODE_CHOOSER_DIALOG = 146;

	/** the dialogs created so far, by id */
	private static Hashtable dialogs = new Hashtable();

	/**
	 * Bundles loaded so far, by base name.
	 */
	private static Hashtable bundles = new Hashtable();

	/**
	 * The dialog with the given id, created on the first call.
	 * Null for an unknown id and for the print preview, which is made for
	 * its panel in runDialog.
	 */
	public static BaseDialog getDialog(int id) {
		Integer key = new Integer(id);
		// Only dialogs that were made are cached. For an unknown id or the print preview,
		// makeDialog runs again on each call and returns null.
		BaseDialog d = (BaseDialog) dialogs.get(key);
		if (d == null) {
			d = makeDialog(id);
			if (d != null) {
				dialogs.put(key, d);
			}
		}
		return d;
	}

	private static BaseDialog makeDialog(int id) {
		switch (id) {
		case INFO_DIALOG: return new InfoDialog();
		case UNDO_DIALOG: return new UndoDialog();
		case AFFINE_TRANSFORM_DIALOG: return new AffineTransformDialog();
		case COMPOUND_TRANSFORM_DIALOG: return new CompoundTransformDialog();
		case STATS_TRANSFORM_DIALOG: return new StatsTransformDialog();
		case TRANSFORM_EDIT_DIALOG: return new TransformEditDialog();
		case TRANSFORM_ITERATE_DIALOG: return new TransformIterateDialog();
		case DILATE_DIALOG: return new TransformDialog(TransformDialog.DILATE);
		case ROTATE_DIALOG: return new TransformDialog(TransformDialog.ROTATE);
		case TRANSLATE_DIALOG: return new TransformDialog(TransformDialog.TRANSLATE);
		case FUNCTION_NAME_DIALOG: return new FunctionNameDialog();
		case FUNCTION_DIALOG: return new FunctionDialog();
		case ITERATE_FUNCTION_DIALOG: return new IterateFunctionDialog();
		case GRAPH_RESOLUTION_DIALOG: return new GraphResolutionDialog();
		case LABEL_EDIT_DIALOG: return new LabelEditDialog();
		case SHOW_PRIM_DIALOG: return new ShowPrimDialog();
		case CHOOSE_PRIM_DIALOG: return new ChoosePrimDialog();
		case LOCUS_EDIT_DIALOG: return new LocusEditDialog();
		case CONGRUENCE_MARK_DIALOG: return new CongruenceMarkDialog();
		case ARROW_DIALOG: return new ArrowDialog();
		case POINT_SIZE_DIALOG: return new PointSizeDialog();
		case FONT_DIALOG: return new FontDialog();
		// Both translate-type ids use one class with the argument choosing the variant; each id
		// gets its own instance.
		case TRANSLATE_TYPE_DIALOG: return new TranslateTypeDialog(0);
		case NONEUCLID_TRANSLATE_TYPE_DIALOG: return new TranslateTypeDialog(1);
		case ARC_INTERIOR_DIALOG: return new ArcInteriorDialog();
		case HYPER_TRIANGLE_BASE_DIALOG: return new HyperTriangleBaseDialog();
		case IMAGE_NAME_CHECK_DIALOG: return new ImageNameCheckDialog();
		case TABLE_EDIT_DIALOG: return new TableEditDialog();
		case MOEBIUS_TRANSFORM_DIALOG: return new MoebiusTransformDialog();
		case WEB_LINK_DIALOG: return new WebLinkDialog();
		case PRINT_TYPE_DIALOG: return new GeomPrintTypeDialog();
		case CUSTOM_TOOL_DIALOG: return new CustomToolDialog();
		case CUSTOM_TOOL_MANAGE_DIALOG: return new CustomToolManageDialog();
		case CUSTOM_TOOL_VIEW_DIALOG: return new CustomToolViewDialog();
		case LICENSE_DIALOG: return new LicenseDialog();
		case TURTLE_DIALOG: return new TurtleDialog();
		case PAINT_CHOOSER_DIALOG: return new PaintChooserDialog();
		case STROKE_CHOOSER_DIALOG: return new StrokeChooserDialog();
		case ANIMATION_DIALOG: return new AnimationDialog();
		case PROPERTIES_DIALOG: return new PropertiesDialog();
		// The application frame is read once, when this dialog is first made.
		case UNICODE_CHOOSER_DIALOG: return new UnicodeChooserDialog(AppletApplicationCoordinator.getApplicationFrame());
		default: return null;
		}
	}

	/** Shows the dialog with the given id for the panel; data is what it works on (may be null). */
	public static void runDialog(int id, GeomPanel gp, Object data) {
		// Made anew on each call and never cached.
		if (id == PRINT_PREVIEW_DIALOG) {
			new PrintPreviewDialog(gp); // shows itself (modal) when made
			return;
		}
		BaseDialog d = getDialog(id);
		if (d != null) {
			// Nothing happens for an id without a dialog.
			d.run(gp, data);
		}
	}

	// ---------------------------------------------------------------- strings

	/** The bundle with the given base name for the program's locale, null if there is none. */
	private static ResourceBundle getBundle(String baseName) {
		// Bundles are cached by base name with the locale current at the first lookup, so a later
		// locale change does not reach a cached bundle.
		ResourceBundle rb = (ResourceBundle) bundles.get(baseName);
		if (rb == null) {
			try {
				rb = ResourceBundle.getBundle(baseName, AppletApplicationCoordinator.getLocale());
			} catch (MissingResourceException e) {
				// A missing bundle is not cached, so the lookup is tried again on every call and
				// each key falls back to itself.
				return null;
			}
			bundles.put(baseName, rb);
		}
		return rb;
	}

	/** The string for the key in the bundle, the key itself if it is missing. */
	private static String getString(String baseName, String key) {
		ResourceBundle rb = getBundle(baseName);
		if (rb == null) {
			return key;
		}
		try {
			return rb.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	public static String getDialogString(String key) {
		return getString("resources/gui/dialog", key);
	}

	/** A comma separated dialog string as an array (an escaped "\," stays in its item). */
	public static String[] getDialogStringArray(String key) {
		return StringUtilities.fixCommas(getDialogString(key).split(","));
	}

	public static String getErrorString(String key) {
		return getString("resources/gui/error", key);
	}

	public static String getMiscString(String key) {
		return getString("resources/gui/misc", key);
	}

	/**
	 * A misc string; with useLocale false it is read from the default (US) bundle,
	 * for values that are names rather than text (file formats, resource names).
	 */
	public static String getMiscString(String key, boolean useLocale) {
		if (useLocale) {
			return getMiscString(key);
		}
		try {
			// Read on each call and kept out of the bundle cache, so the program's locale never
			// applies here.
			return ResourceBundle.getBundle("resources/gui/misc", Locale.US).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/** A misc value read as an integer; throws NumberFormatException if it is missing or not a number. */
	public static int getMiscInt(String key) {
		// The value is trimmed first, so " 12 " gives 12.
		return Integer.parseInt(getMiscString(key).trim());
	}

	/**
	 * The font for the key of the fonts bundle, whose value is "Family,style,size"
	 * with style PLAIN, BOLD, ITALIC or BOLDITALIC; a plain 12 point Dialog font
	 * if the key is missing or malformed.
	 */
	public static Font getFont(String key) {
		// For example, "Serif, bold, 14" gives a 14 point bold Serif font; fields after the third
		// are ignored.
		String[] vals = getString("resources/gui/fonts", key).split(",");
		if (vals.length < 3) {
			return new Font("Dialog", Font.PLAIN, 12);
		}
		String styleStr = vals[1].trim().toUpperCase();
		int style = Font.PLAIN;
		// The style is matched without regard to case, and any other word gives PLAIN.
		if (styleStr.equals("BOLD")) {
			style = Font.BOLD;
		} else if (styleStr.equals("ITALIC")) {
			style = Font.ITALIC;
		} else if (styleStr.equals("BOLDITALIC")) {
			style = Font.BOLD | Font.ITALIC;
		}
		int size;
		try {
			size = Integer.parseInt(vals[2].trim());
		} catch (NumberFormatException e) {
			// Only a bad size falls back; the family and style from the value are kept.
			size = 12;
		}
		return new Font(vals[0].trim(), style, size);
	}
}
