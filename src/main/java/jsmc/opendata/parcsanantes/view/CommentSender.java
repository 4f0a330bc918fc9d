/*
 * Posts a comment about the application's currently selected parc to a remote endpoint as a
 * URL-encoded form, then reports the outcome to CommentView through its handler. The run method
 * reads the checkbox, comment and email fields directly from the view, so those widgets must exist
 * when it runs. The outcome reaches the view only as a Message whose Bundle carries user-facing
 * text under the key "message".
 */
package jsmc.opendata.parcsanantes.view;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import jsmc.opendata.parcsanantes.general.ApplicationGen;
import jsmc.opendata.parcsanantes.model.Parc;
import jsmc.opendata.parcsanantes.remote.HttpFetcher;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * Runnable that will send the comment to the remote server
 */
final class CommentSender implements Runnable {

    final CommentView commentView;

    CommentSender(CommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public final void run() {
        HttpFetcher fetcher = new HttpFetcher();
        // The parc is the application's current selection, not one held by the view. If none is
        // selected, selected.code below fails.
        Parc selected = ((ApplicationGen) commentView.getContext().getApplicationContext()).getCurrentParc();
        // The host comes from the system property parcsanantes.server and falls back to the
        // default when that property is unset, so setting the property redirects the post without
        // any code change.
        HttpPost post = new HttpPost(System.getProperty("parcsanantes.server", "https://docs.google.com") + "/spreadsheet/formResponse?formkey=YOUR_FORM_KEY&amp;ifq");
        List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
        valuePairs.add(new BasicNameValuePair("entry.0.single", Integer.toString(selected.code)));
        valuePairs.add(new BasicNameValuePair("entry.1.single", selected.name));
        // A checked box sends "on" and an unchecked one sends an empty value, so this field is
        // present in the form either way.
        valuePairs.add(new BasicNameValuePair("entry.2.group", commentView.checkId.isChecked() ? "on" : ""));
        valuePairs.add(new BasicNameValuePair("entry.4.single", commentView.commentText.getText().toString()));
        valuePairs.add(new BasicNameValuePair("entry.4.single", commentView.commentText.getText().toString()));
        valuePairs.add(new BasicNameValuePair("entry.6.single", commentView.commentEmail.getText().toString()));
        try {
            // UTF-8 encoding keeps accented comment text intact; the catch below sends the same
            // failure text as a rejected post.
            post.setEntity(new UrlEncodedFormEntity(valuePairs, "UTF-8"));
            // A true result from the fetcher selects the success message, and false selects the
            // retry message.
            if (fetcher.execute(post)) {
                android.os.Message msg = new android.os.Message();
                android.os.Bundle b = new android.os.Bundle();
                b.putString("message", "Votre commentaire a été envoyé avec succès !");
                msg.setData(b);
                commentView.handler.sendMessage(msg);
            } else {
                android.os.Message msg = new android.os.Message();
                android.os.Bundle b = new android.os.Bundle();
                b.putString("message", "Impossible d'envoyer votre commentaire, veuillez recommencer svp.");
                msg.setData(b);
                commentView.handler.sendMessage(msg);
            }
        } catch (UnsupportedEncodingException e) {
            android.os.Message msg = new android.os.Message();
            android.os.Bundle b = new android.os.Bundle();
            b.putString("message", "Impossible d'envoyer votre commentaire, veuillez recommencer svp.");
            msg.setData(b);
            commentView.handler.sendMessage(msg);
        }
    }
}
