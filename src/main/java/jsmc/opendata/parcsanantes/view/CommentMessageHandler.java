/*
 * Each message closes the comment view's progress dialog, shows the message's "message" string as
 * a short toast, then resets the sending state. The no-argument Handler constructor binds it to
 * the thread that creates it.
 */
package jsmc.opendata.parcsanantes.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class CommentMessageHandler extends Handler {

	final CommentView commentView;
	
	CommentMessageHandler(CommentView commentView) {
		super();
		this.commentView = commentView;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		this.commentView.progressDialog.dismiss();
		// A message whose data lacks this key gives null as the toast text.
		String message = msg.getData().getString("message");
		Toast.makeText(commentView.getContext(), message, Toast.LENGTH_SHORT).show();
		CommentView.resetSending(this.commentView);
	}


}
