/*
 * Forwards each click on the view it is attached to into a sendComment call on the held
 * CommentView.
 */
package jsmc.opendata.parcsanantes.view;

import android.view.View;

final class CommentClickListener implements View.OnClickListener {

	final CommentView commentView;
	
	CommentClickListener(CommentView commentView) {
		this.commentView = commentView;
	}
	
	@Override
	public final void onClick(View v) {
		commentView.sendComment();
	}
}
