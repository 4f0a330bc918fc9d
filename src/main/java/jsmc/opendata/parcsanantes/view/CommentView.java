/*
 * Collects comment text, an email and a checkbox from the layout, and sends them on a background
 * thread. A sending flag and a progress dialog keep repeated clicks from starting a second send
 * while one is running.
 */
package jsmc.opendata.parcsanantes.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import jsmc.opendata.parcsanantes.R;

public class CommentView extends FlippedView {
	protected ProgressDialog progressDialog;
	EditText commentText, commentEmail;
	CheckBox checkId;
	private Button sendButton;
	/**
	 * Set to true when a send starts; resetSending clears it. While it is true, sendComment does
	 * nothing, so each click after the first is ignored.
	 */
	boolean sending = false;
	final Handler handler = new CommentMessageHandler(this);

	public CommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Allows a new comment to be sent
	static void resetSending(CommentView view) {
		view.sending = false;
	}

	@Override
	public final void setupViews() {
		commentText = (EditText) findViewById(R.id.comment_text);
		commentEmail = (EditText) findViewById(R.id.comment_email);
		checkId = (CheckBox) findViewById(R.id.check_id);
		sendButton = (Button) findViewById(R.id.comment_send);
		sendButton.setOnClickListener(new CommentClickListener(this));
	}

	final void sendComment() {
		if (!sending) {
			sending = true;
			progressDialog = ProgressDialog.show(getContext(),
					"Patientez", "Envoi de votre commentaire...", true);
			// The send runs on its own thread so the UI thread stays free to show the dialog;
			// CommentSender is given this view.
			new Thread(new CommentSender(this)).start();
		}

	}

	@Override
	public final void onPause() {
	}

	@Override
	public final void onResume() {
	}

	@Override
	public final void onDestroy() {
	}
}
