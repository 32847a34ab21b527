// Stand-in for the ColorPickerView library (not served by a registry): only the members the app
// calls.
package afzkl.development.colorpickerview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog that shows the colour it starts from.
 */
public class ColorPickerDialog extends AlertDialog {
	/**
	 * Shows only a swatch, not the library's colour picker.
	 */
	public ColorPickerDialog(Context context, int initialColor) {
		super(context);
		View swatch = new View(context);
		swatch.setBackgroundColor(initialColor);
		swatch.setMinimumHeight(160);
		setView(swatch);
	}
}
