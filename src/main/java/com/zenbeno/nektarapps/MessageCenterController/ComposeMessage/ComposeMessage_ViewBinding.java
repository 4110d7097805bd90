/*
 * Wires views from a ComposeMessage screen's layout into its fields and routes clicks on the
 * add-contacts button to its selectContacts method, using Butter Knife helpers. The fields are set
 * once the constructor has run, and unbind later clears them and the click listener.
 */
package com.zenbeno.nektarapps.MessageCenterController.ComposeMessage;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbeno.nektarapps.R;

public class ComposeMessage_ViewBinding implements Unbinder {
  private ComposeMessage target;

  private View addMessageContactsView;

  /**
   * Uses the activity window's decor view as the root for every lookup.
   */
  public ComposeMessage_ViewBinding(ComposeMessage target) {
    this(target, target.getWindow().getDecorView());
  }

  public ComposeMessage_ViewBinding(final ComposeMessage target, View source) {
    this.target = target;

    View view;
    target.progressBarLayout = source.findViewById(R.id.progress_bar_layout);
    // Optional lookups leave a field null when its id is absent, while the button lookup below
    // throws instead.
    target.messageTokenizer = Utils.findOptionalViewAsType(source, R.id.compose_users, "field 'messageTokenizer'", MessageTokenizer.class);
    target.subjectEditText = Utils.findOptionalViewAsType(source, R.id.compose_subject, "field 'subjectEditText'", EditText.class);
    target.messageEditText = Utils.findOptionalViewAsType(source, R.id.compose_message, "field 'messageEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_message_contacts, "method 'selectContacts'");
    addMessageContactsView = view;
    // The debouncing listener drops rapid repeat clicks, so selectContacts is not run twice for
    // one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.selectContacts();
      }
    });
  }

  @Override
  public void unbind() {
    ComposeMessage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the check above.
    this.target = null;

    target.progressBarLayout = null;
    target.messageTokenizer = null;
    target.subjectEditText = null;
    target.messageEditText = null;

    addMessageContactsView.setOnClickListener(null);
    addMessageContactsView = null;
  }
}
