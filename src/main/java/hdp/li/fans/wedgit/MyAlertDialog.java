/*
 * Builds a themed dialog from the dialog layout: the Builder collects a title and two optional
 * listeners, and create() fills the title, wires both buttons and focuses the positive one.
 */
package hdp.li.fans.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import hdp.li.fans.R;

/**
 * Yes/no question dialog with a title. A button whose listener is null just closes the dialog.
 */
public class MyAlertDialog extends Dialog
{
	public MyAlertDialog(Context context, int theme)
	{
		super(context, theme);
	}

	/**
	 * Collects settings through chained setters; nothing is inflated until create() is called.
	 */
	public static class Builder
	{
		private Context context;
		private String title;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context)
		{
			this.context = context;
		}

		public Builder setTitle(String title)
		{
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(DialogInterface.OnClickListener listener)
		{
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(DialogInterface.OnClickListener listener)
		{
			this.negativeButtonClickListener = listener;
			return this;
		}

		public MyAlertDialog create()
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Uses the app's dialog style instead of the default dialog theme.
			final MyAlertDialog dialog = new MyAlertDialog(context, R.style.dialog);
			// Inflated without a parent; setContentView attaches it to the dialog below.
			View layout = inflater.inflate(R.layout.dialog, null);
			((TextView) layout.findViewById(R.id.tv_dialog_title)).setText(title);
			bind(dialog, layout.findViewById(R.id.ibt_dialog_positive), positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			bind(dialog, layout.findViewById(R.id.ibt_dialog_native), negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			// Puts the focus on the positive button first, so key navigation starts there.
			layout.findViewById(R.id.ibt_dialog_positive).requestFocus();
			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * Clicking runs the listener, if any, with the dialog and the given BUTTON_POSITIVE or
		 * BUTTON_NEGATIVE value.
		 */
		private void bind(final MyAlertDialog dialog, View button, final DialogInterface.OnClickListener listener, final int which)
		{
			button.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					if (listener != null)
					{
						listener.onClick(dialog, which);
					}
					// Dismisses after the listener in every case, so a listener cannot keep the
					// dialog open.
					dialog.dismiss();
				}
			});
		}
	}
}
